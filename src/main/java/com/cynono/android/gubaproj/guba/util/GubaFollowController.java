/*
 * Toggles a follow state on the server for a stock bar, a topic bar or a user, and reports back
 * through the caller's Handler. Stock bars are handed to the bridge API. Topics and users build a
 * follow or unfollow URL from the current flag, send it through send(), and on success flip the
 * flag on the object read from the bundle. send() registers a one-shot listener that removes
 * itself on completion or error and turns the reply into a boolean; reply() then writes isSuccess
 * into the same bundle and posts it as msg.obj.
 */
package com.cynono.android.gubaproj.guba.util;

import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaAccountInfo;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;

/**
 * 关注与收藏: 股票吧 (加入或删除自选股), 话题吧 (收藏), 用户 (关注).
 * 结果以 msg.obj = 传入的 Bundle 交给 handler, Bundle 中 "stock" 或 "GubaAccountInfo" 已更新, "isSuccess" 为是否成功
 */
public class GubaFollowController {

	private static GubaFollowController mInstance;

	/**
	 * The single instance is created lazily, and synchronized prevents two threads from each
	 * creating one. The class has no instance fields, so the instance only groups the methods.
	 */
	public static synchronized GubaFollowController getInstance() {
		if (mInstance == null) {
			mInstance = new GubaFollowController();
		}
		return mInstance;
	}

	/** 股票吧: 加入或删除自选股 (Bundle: "stock", "isDialogShow") */
	public void followStock(Activity activity, String uid, Bundle bundle, Handler handler) {
		Stock stock = (Stock) bundle.getSerializable("stock");
		// The bridge receives the bundle and handler itself, so for stock bars the reply comes
		// from it, not from reply() here.
		EastmoneyBridger.getApi().addOrDelStock(activity, bundle, handler, bundle.getBoolean("isDialogShow"),
				stock.getStockNum(), stock.getStockName());
	}

	/** 话题吧: 未收藏时收藏, 已收藏时取消 (按 "stock" 的 isAdd) */
	public void followTopic(Activity activity, String uid, final Bundle bundle, final Handler handler) {
		final Stock stock = (Stock) bundle.getSerializable("stock");
		final boolean isAdd = stock.getIsAdd();
		final String code = stock.getStockNum();
		// isAdd true means the topic is already collected, so the unfollow URL is used; false
		// sends follow.
		String url = isAdd ? GubaApiConstants.getUrlUnFollowTopic(uid, code) : GubaApiConstants.getUrlFollowTopic(uid,
				code);
		send(url, new Callback() {
			@Override
			public void done(boolean success) {
				if (success) {
					// On success both the flag and the app's topic record flip. On failure both
					// stay as they were, and the bundle still goes back with isSuccess false.
					stock.setIsAdd(!isAdd);
					MyApp.getMyApp().setVecTopic(code, !isAdd);
				}
				bundle.putSerializable("stock", stock);
				reply(bundle, success, handler);
			}
		});
	}

	/** 用户: 未关注时关注, 已关注时取消 (按 "GubaAccountInfo" 的 mBCared) */
	public void followSomeone(Activity activity, String uid, final Bundle bundle, final Handler handler) {
		final GubaAccountInfo info = (GubaAccountInfo) bundle.getSerializable("GubaAccountInfo");
		// mBCared is a string, and Boolean.parseBoolean treats anything except "true" (in any
		// case), including null, as false. An unset value therefore sends a follow.
		final boolean cared = Boolean.parseBoolean(info.getmBCared());
		String url = cared ? GubaApiConstants.getUrlUnFollowSomeOne(uid, info.getmUid()) : GubaApiConstants
				.getUrlFollowSomeOne(uid, info.getmUid());
		send(url, new Callback() {
			@Override
			public void done(boolean success) {
				if (success) {
					// Stored back as the string "true" or "false".
					info.setmBCared(String.valueOf(!cared));
				}
				bundle.putSerializable("GubaAccountInfo", info);
				reply(bundle, success, handler);
			}
		});
	}

	private void reply(Bundle bundle, boolean success, Handler handler) {
		bundle.putBoolean("isSuccess", success);
		// With a null handler, isSuccess is still written into the bundle but nothing is posted.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

	private interface Callback {
		void done(boolean success);
	}

	/** 发出请求; 应答 {"rc":1} 为成功, 网络出错或其他应答为失败 */
	private void send(String url, final Callback callback) {
		final EmNetManager net = EmNetManager.getInstance();
		final SpecialRequest request = new SpecialRequest(url, true, true);
		// Each call gets a fresh listener that matches only its own request by identity, so
		// concurrent follows do not see each other's replies.
		HttpListener listener = new HttpListener() {
			@Override
			public boolean acceptResponse(RequestInterface req) {
				return req == request;
			}

			@Override
			public void completed(ResponseInterface resp) {
				// Removed first, so this listener handles only one reply and the manager does not
				// keep it.
				net.removeHttpListener(this);
				boolean success = false;
				if (resp instanceof SpecialResponse) {
					try {
						// Success only when rc is exactly 1. A missing rc reads as 0, and content
						// that is not JSON throws; both fail, as does {"rc":0}.
						success = new JSONObject(((SpecialResponse) resp).content).optInt("rc") == 1;
					} catch (Exception e) {
						success = false;
					}
				}
				callback.done(success);
			}

			@Override
			public void exception(Exception e, HttpHandler handler) {
				net.removeHttpListener(this);
				callback.done(false);
			}
		};
		// Registered with the manager and also passed to addRequest; acceptResponse limits it to
		// this one request.
		net.addHttpListener(listener);
		net.addRequest(request, true, listener);
	}
}
