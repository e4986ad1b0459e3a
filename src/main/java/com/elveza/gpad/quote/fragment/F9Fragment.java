/*
 * Builds the F9 page address from the "stock" argument, using the stock number and the current
 * time in milliseconds; setUIArguments merges new arguments in and reloads.
 */
package com.elveza.gpad.quote.fragment;

import android.os.Bundle;

import com.elveza.android.berlin.Stock;
import com.elveza.android.util.URLConfigration;

/**
 * F9 深度资料页（F9_URL）。参数 "stock"；再次显示时由 setUIArguments 换成新的股票。
 */
public class F9Fragment extends WebViewFragment {

	public void setUIArguments(Bundle args) {
		getArguments().putAll(args);
		loadUrl();
	}

	@Override
	protected String getUrl(Bundle args) {
		Stock stock = args == null ? null : (Stock) args.getSerializable("stock");
		if (stock == null) {
			return null;
		}
		return String.format(URLConfigration.F9_URL, stock.getStockNum(), System.currentTimeMillis());
	}
}
