/*
 * Plain holder that pairs a related-stock string with a body string, read and set only through its
 * getters and setters.
 */
package com.elveza.gpad.news.bean;

public class RelativeStockAndLinks {

	private String relativeStock;
	private String body;

	public String getRelativeStock() {
		return relativeStock;
	}

	public void setRelativeStock(String relativeStock) {
		this.relativeStock = relativeStock;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
