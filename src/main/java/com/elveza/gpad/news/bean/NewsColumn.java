/*
 * Holds a news column's id and name, set once in the constructor and never changed.
 */
package com.elveza.gpad.news.bean;

/**
 * 资讯栏目: 栏目id(数字id或代码)和名称
 */
public class NewsColumn {
	private String id;
	private String name;

	public NewsColumn(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
