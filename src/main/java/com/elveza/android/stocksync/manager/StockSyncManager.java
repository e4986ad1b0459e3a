/*
 * Keeps the account watchlist in step with the local one. SyncOperation posts add, del or save
 * only when logged in. downloadStockList posts get, and completed either replaces the local list
 * with the account's or uploads the local list when the account is empty. Both paths go through
 * send, and responses come back to this shared singleton through the HttpListener callbacks.
 */
package com.elveza.android.stocksync.manager;

import java.net.URLEncoder;

import android.content.Intent;
import android.os.Handler;

import com.elveza.android.data.manager.StockManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.req.SyncRequest;
import com.elveza.android.util.Const;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.gpad.mocha.PadApplication;

/**
 * 自选股与账户同步: 登录后把增加、删除、保存的自选股发给自选股服务器, 登录时取回账户的自选股.
 * 请求为 POST mystocks_mobile.php?op=add|del|save|get, 表单 uid、stocks (SyncStockUtil 的 web 格式);
 * 应答为操作后账户的全部自选股 (web 格式, 空时为 "{}").
 */
public class StockSyncManager implements HttpListener {
	private static final String TAG = "StockSyncManager";
	private static final String SYNC_URL = "http://mystockapi.example/mystocks_mobile.php";
	/**
	 * Message ids tag requests so completed can tell a get response from a change response.
	 */
	private static final short MSG_SYNC = 1101;
	private static final short MSG_GET = 1102;

	private static StockSyncManager instance;
	private LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(TAG);
	/** 登录时取自选股的失败通知 */
	private Handler mErrorHandler;

	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls don't create two.
	 */
	public static synchronized StockSyncManager getInstance() {
		if (instance == null) {
			instance = new StockSyncManager();
		}
		return instance;
	}

	/**
	 * 把一次自选股的变化同步到账户; 未登录时只保存在本地
	 */
	public void SyncOperation(SyncRequest.SyncOP op, String webStockStream) {
		// Requires the login flag and a non-empty uid; otherwise the change stays local.
		if (!PadApplication.mPassFlag || PadApplication.mUid == null || PadApplication.mUid.length() == 0) {
			return;
		}
		String name;
		// Any op other than the two simple ones is sent as "save".
		switch (op) {
		case ADDSTOCKSIMPLE:
			name = "add";
			break;
		case DELSTOCKSIMPLE:
			name = "del";
			break;
		default:
			name = "save";
			break;
		}
		send(name, webStockStream, MSG_SYNC);
	}

	/**
	 * 登录后取账户的自选股: 账户有自选股时替换本地列表, 没有时把本地列表存到账户. 失败时 errorHandler 收到 what=1
	 */
	public void downloadStockList(Handler errorHandler) {
		// Kept until a get request fails; a later call replaces it.
		mErrorHandler = errorHandler;
		send("get", "", MSG_GET);
	}

	private void send(String op, String stocks, short msgId) {
		// The op is at the end of the URL, which exception matches with endsWith("op=get").
		SpecialRequest request = new SpecialRequest(SYNC_URL + "?op=" + op);
		request.msg_id = msgId;
		try {
			// Both form values are URL-encoded; a null stock string is sent as empty.
			request.postParams = "uid=" + URLEncoder.encode(PadApplication.mUid, "UTF-8") + "&stocks="
					+ URLEncoder.encode(stocks == null ? "" : stocks, "UTF-8");
		} catch (Exception e) {
			// If encoding fails nothing is sent and no listener is told.
			log4j.error(e, e);
			return;
		}
		EmNetManager.getInstance().addHttpListener(this);
		EmNetManager.getInstance().addRequest(request, false, this);
	}

	@Override
	public boolean acceptResponse(RequestInterface request) {
		return true;
	}

	@Override
	public void completed(ResponseInterface response) {
		SpecialResponse resp = (SpecialResponse) response;
		log4j.info("sync " + resp.msg_id + ": " + resp.content);
		// Responses to change requests are only logged.
		if (resp.msg_id != MSG_GET) {
			return;
		}
		String stocks = resp.content == null ? "" : resp.content.trim();
		// An empty or "{}" reply means the account has no stocks, so the local list is saved to
		// it.
		if (stocks.length() == 0 || "{}".equals(stocks)) {
			// 账户里还没有自选股, 存入本地的
			SyncOperation(SyncRequest.SyncOP.SAVESTOCKLIST,
					SyncStockUtil.ConvertToWeb(PadApplication.getMyApp().getVecFreeStock()));
		} else {
			// Otherwise the account list replaces the local one and screens are told through the
			// same broadcast as a local change.
			StockManager.getInstance().setContext().SyncStockList(stocks);
			PadApplication.getMyApp().sendBroadcast(new Intent(Const.ACTION_ADDSTOCK));
		}
	}

	@Override
	public void exception(Exception e, HttpHandler handler) {
		log4j.error(e, e);
		// 只有登录时取自选股的失败需要提示
		String url = handler == null ? null : handler.getExceptionUrl();
		// Fires once per downloadStockList: the handler is cleared after the first get failure.
		if (mErrorHandler != null && url != null && url.endsWith("op=get")) {
			mErrorHandler.sendEmptyMessage(1);
			mErrorHandler = null;
		}
	}
}
