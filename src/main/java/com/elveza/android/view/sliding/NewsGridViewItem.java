/*
 * Immutable holder for the text of one column grid entry.
 */
package com.elveza.android.view.sliding;

/**
 * 栏目网格的一项: 显示的文字
 */
public class NewsGridViewItem {
	private String text;

	public NewsGridViewItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
