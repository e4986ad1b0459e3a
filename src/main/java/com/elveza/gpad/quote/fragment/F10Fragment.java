/*
 * Builds the F10 page address from the "stock" argument. Market type 5 and US stocks put the code
 * into their own URL patterns; all other stocks use the stock number plus the current time in
 * milliseconds. With no stock it returns null, so nothing loads.
 */
package com.elveza.gpad.quote.fragment;

import android.os.Bundle;

import com.elveza.android.berlin.Stock;
import com.elveza.android.util.URLConfigration;

/**
 * F10 资料页：沪深用 F10_URL，港股用 F10_HK_URL，美股用 F10_USA_URL。参数 "stock"。
 */
public class F10Fragment extends WebViewFragment {

	@Override
	protected String getUrl(Bundle args) {
		Stock stock = args == null ? null : (Stock) args.getSerializable("stock");
		if (stock == null) {
			return null;
		}
		if (stock.getMarketType() == 5) {
			return String.format(URLConfigration.F10_HK_URL, stock.getCode());
		}
		if (stock.isUSA()) {
			return String.format(URLConfigration.F10_USA_URL, stock.getCode());
		}
		return String.format(URLConfigration.F10_URL, stock.getStockNum(), System.currentTimeMillis());
	}
}
