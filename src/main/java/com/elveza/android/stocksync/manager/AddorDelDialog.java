/*
 * Adds or removes one watchlist stock through StockQuoteAPI, broadcasts that the watchlist
 * changed, and forwards the result to the caller's handler. synSelfStock writes the local
 * watchlist to file and then saves the whole list to the account.
 */
package com.elveza.android.stocksync.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.api.StockQuoteAPI;
import com.elveza.android.berlin.Stock;
import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.req.SyncRequest;
import com.elveza.android.util.Const;
import com.elveza.gpad.mocha.PadApplication;

/**
 * 加入或删除一只自选股: Bundle 中 "stock" 为股票, "isDialogShow" 为是否先询问. 已在自选股中则删除, 否则加入;
 * 写入文件并与账户同步, 然后把 isAdd 已更新的股票放回 Bundle 交给调用者的 handler, 并广播自选股有变化.
 */
public class AddorDelDialog {

	/**
	 * Lets callers use synSelfStock without starting an add or delete.
	 */
	public AddorDelDialog() {
	}

	public AddorDelDialog(Activity ctx, Bundle bundle, final Handler handler) {
		// The bundle must hold a Stock under "stock"; its number and name are read below.
		Stock stock = (Stock) bundle.getSerializable("stock");
		// A no-argument Handler binds to the constructing thread's Looper, so that thread must
		// have one.
		Handler resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The broadcast goes out before the caller's handler hears the result.
				PadApplication.getMyApp().sendBroadcast(new Intent(Const.ACTION_ADDSTOCK));
				if (handler != null) {
					// Only what and obj are copied into a new message for the caller's handler.
					handler.sendMessage(Message.obtain(handler, msg.what, msg.obj));
				}
			}
		};
		new StockQuoteAPI().addOrDelStock(ctx, bundle, resultHandler, bundle.getBoolean("isDialogShow"),
				stock.getStockNum(), stock.getStockName());
	}

	/**
	 * 自选股列表 (顺序) 改变后: 写入文件, 并把整个列表存到账户
	 */
	public void synSelfStock() {
		// The local file is written first; the account sync then sends the whole list in web
		// format.
		StockManager.getInstance().writeToFile();
		StockSyncManager.getInstance().SyncOperation(SyncRequest.SyncOP.SAVESTOCKLIST,
				SyncStockUtil.ConvertToWeb(PadApplication.getMyApp().getVecFreeStock()));
	}
}
