/*
 * Mutable holder for one market's id and name and its items keyed by item id, filled in by
 * EmOuterMarketParser.
 */
package com.elveza.android.util.xml.outer.marketinfo;

import java.util.HashMap;

/**
 * 外盘市场实体: 市场号、市场名称及其下各品种 (EmOuterItemInfo, 以品种id为键)
 */
public class EmOuterMarketInfo {
	private String marketId;
	private String marketName;
	private HashMap<String, EmOuterItemInfo> items = new HashMap<String, EmOuterItemInfo>();

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	@SuppressWarnings("rawtypes")
	public HashMap getItems() {
		// Returns the live internal map, untyped; changes made through it affect this market.
		return items;
	}

	public void addItem(EmOuterItemInfo item) {
		// An item whose id is already present replaces the earlier one.
		items.put(item.itemId, item);
	}

	@Override
	public String toString() {
		return "EmOuterMarketInfo [marketId=" + marketId + ", marketName=" + marketName + ", items=" + items + "]";
	}
}
