/*
 * SAX handler that builds a list of provinces and a map from province code to that province's
 * cities, both in document order. Each province start tag opens a new city list, and the city tags
 * that follow go into it with the last province's code. Read the results through getProvinceData
 * and getData after parsing.
 */
package com.elveza.gpad.setting.fragment;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析 res/raw/province: &lt;province code name&gt; 下的 &lt;city name&gt;, 得到省份列表
 * 和以省份编号为键的城市列表 (都按文件中的顺序)
 */
public class SAXHandler_address extends DefaultHandler {

	private final ArrayList<Address_Item> mProvinces = new ArrayList<Address_Item>();
	private final HashMap<Integer, ArrayList<Address_Item>> mCities = new HashMap<Integer, ArrayList<Address_Item>>();
	private ArrayList<Address_Item> mCurrentCities;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String tag = localName == null || localName.length() == 0 ? qName : localName;
		if ("province".equals(tag)) {
			// Integer.valueOf throws NumberFormatException when code is missing or not a number,
			// which stops the parse.
			Address_Item province = new Address_Item(attributes.getValue("name"),
					Integer.valueOf(attributes.getValue("code")));
			mProvinces.add(province);
			mCurrentCities = new ArrayList<Address_Item>();
			// A repeated province code replaces the earlier city list in the map, while both
			// provinces stay in the province list.
			mCities.put(province.getCode(), mCurrentCities);
		} else if ("city".equals(tag) && mCurrentCities != null) {
			// City tags that come before any province are skipped by the condition above.
			mCurrentCities.add(new Address_Item(attributes.getValue("name"), mProvinces.get(mProvinces.size() - 1)
					.getCode()));
		}
	}

	/** 省份编号 -> 城市 */
	public HashMap<Integer, ArrayList<Address_Item>> getData() {
		return mCities;
	}

	public ArrayList<Address_Item> getProvinceData() {
		return mProvinces;
	}

	/** 省份或城市: 名称与所属省份编号 */
	public static class Address_Item {
		private final String name;
		private final Integer code;

		public Address_Item(String name, Integer code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public Integer getCode() {
			return code;
		}
	}
}
