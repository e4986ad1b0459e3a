/*
 * Reads the market info XML with SAX into the caller's map and list. The handler keeps the market
 * element currently open; each item element inside it becomes an EmOuterItemInfo added to that
 * market, and the market end tag clears the current market. All attribute values are stored as raw
 * strings, unparsed.
 */
package com.elveza.android.util.xml.outer.marketinfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.elveza.android.util.log.Logger;

/**
 * 解析 res/raw/market_info_v2:
 * &lt;markets&gt;&lt;market id="116" name="HK"&gt;&lt;item id="00700" name="腾讯控股" floatBase="3"
 * shareBoardLot="100" decimal="3"/&gt;&lt;/market&gt;&lt;/markets&gt;
 */
public class EmOuterMarketParser {

	/**
	 * 结果以市场号为键放入 map, 并按文件顺序放入 list; 出错时保留已解析的部分
	 */
	public static void parse(InputStream is, final HashMap<String, EmOuterMarketInfo> map, final List<EmOuterMarketInfo> list) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
				private EmOuterMarketInfo market;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if ("market".equals(qName)) {
						market = new EmOuterMarketInfo();
						market.setMarketId(attributes.getValue("id"));
						market.setMarketName(attributes.getValue("name"));
						// A repeated market id replaces the map entry while the list keeps both
						// objects; later items go only into the newer one.
						map.put(market.getMarketId(), market);
						list.add(market);
					} else if ("item".equals(qName) && market != null) {
						EmOuterItemInfo item = new EmOuterItemInfo();
						item.itemId = attributes.getValue("id");
						item.itemName = attributes.getValue("name");
						item.floatBase = attributes.getValue("floatBase");
						item.shareBoardLot = attributes.getValue("shareBoardLot");
						item.decimal = attributes.getValue("decimal");
						market.addItem(item);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if ("market".equals(qName)) {
						market = null;
					}
				}
			});
		} catch (Exception e) {
			Logger.e("EmOuterMarketParser", e.toString());
		}
	}
}
