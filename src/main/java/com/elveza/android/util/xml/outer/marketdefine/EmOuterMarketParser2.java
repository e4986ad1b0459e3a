/*
 * Reads the market definition XML with SAX and fills the caller's map and list with one
 * EmOuterItemInfo2 per item element. The anonymous handler remembers the most recent group element
 * and stamps its name on each item that follows it.
 */
package com.elveza.android.util.xml.outer.marketdefine;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.elveza.android.util.log.Logger;

/**
 * 解析 res/raw/markets_define: 分组元素 (ems_markets、gss_markets、old_ser_markets) 下的
 * &lt;item id="105" name="纳斯达克"/&gt;, 分组名记入 market
 */
public class EmOuterMarketParser2 {

	/**
	 * 结果以 id 为键放入 map, 并按文件顺序放入 list; 出错时保留已解析的部分
	 */
	public static void parse(InputStream is, final HashMap<String, EmOuterItemInfo2> map, final List<EmOuterItemInfo2> list) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
				// Never cleared on an end tag, so an item after a group closes still carries that
				// group; an item before any group gets null.
				private String group;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (EmOuterItemInfo2.EMS_MARKETS.equals(qName) || EmOuterItemInfo2.GSS_MARKETS.equals(qName)
							|| EmOuterItemInfo2.OLD_SER_MARKETS.equals(qName)) {
						group = qName;
					} else if ("item".equals(qName)) {
						EmOuterItemInfo2 item = new EmOuterItemInfo2();
						item.id = attributes.getValue("id");
						item.name = attributes.getValue("name");
						item.market = group;
						// A repeated id replaces the map entry, but the list keeps both items.
						map.put(item.id, item);
						list.add(item);
					}
				}
			});
		} catch (Exception e) {
			Logger.e("EmOuterMarketParser2", e.toString());
		}
	}
}
