/*
 * SAX handler that collects one Stock per stock element into a list, which the caller reads with
 * getList after parsing finishes.
 */
package com.elveza.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.elveza.android.berlin.Stock;

/**
 * 旧版自选股文件 blog.xml 的解析: 每个 &lt;stock code="SH600000" name="浦发银行"/&gt; 为一只
 */
public class StockListParserHandler extends DefaultHandler {
	private ArrayList<Stock> mList = new ArrayList<Stock>();

	public ArrayList<Stock> getList() {
		return mList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		String name = localName != null && localName.length() > 0 ? localName : qName;
		if ("stock".equals(name)) {
			String code = attributes.getValue("code");
			// Elements with a missing or empty code are skipped; a missing name becomes an empty
			// string.
			if (code != null && code.length() > 0) {
				String stockName = attributes.getValue("name");
				mList.add(new Stock(code, stockName == null ? "" : stockName, false));
			}
		}
	}
}
