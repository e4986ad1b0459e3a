/*
 * Maps each entry of a bar search response's "re" array to a Stock, passing its bar code through
 * SyncStockUtil.ConvertToLocStr and keeping its bar name. A missing array or a parse failure
 * returns the stocks built so far.
 */
package com.cynono.android.guba.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.elveza.android.berlin.Stock;

/**
 * 按吧名搜索的结果. Search.aspx?type=3 返回 {"rc":1,"re":[{"stockbar_code","stockbar_name"}]};
 * 股票吧的 6 位代码换成本地代码 (如 SH600000), 话题吧保持原样
 */
public class GubaSearchStock {

	public static ArrayList<Stock> parse(String content) {
		ArrayList<Stock> list = new ArrayList<Stock>();
		try {
			JSONArray array = new JSONObject(content).optJSONArray("re");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				String code = SyncStockUtil.ConvertToLocStr(o.optString("stockbar_code"));
				list.add(new Stock(code, o.optString("stockbar_name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
