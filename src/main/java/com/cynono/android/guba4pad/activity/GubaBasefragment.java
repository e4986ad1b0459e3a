/*
 * Base page that tracks when it is really visible: it counts as shown only when it and all its
 * parent fragments are not hidden. While resumed it listens to the main tabs' refresh observable
 * through a wrapper that drops notices for hidden pages. onCustomResume runs on resume and
 * whenever a hidden page becomes visible again, and cascades to visible, resumed child pages.
 */
package com.cynono.android.guba4pad.activity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.cynono.android.berlin.MyApp;
import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.ui.fragment.HttpListenerFragment;

/**
 * 股吧页面的基类. 页面显示时 (恢复, 或由隐藏变为显示) 调用 onCustomResume;
 * 显示中的页面收到主页"刷新"按钮的通知 (update)
 */
public abstract class GubaBasefragment extends HttpListenerFragment implements Observer {

	/** 两次点击的最短间隔 (毫秒) */
	private static final long CLICK_INTERVAL = 500;
	/** 上次点击的时刻, 还没有点击过时为 -1 */
	private long mLastClickTime = -1;

	/** 只把通知交给显示中的页面 */
	private final Observer mRefreshObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// Resumed but hidden pages, such as tabs behind the current one, are still registered,
			// so the visibility check has to sit here.
			if (isShownInTree()) {
				GubaBasefragment.this.update(observable, data);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Added on every resume and removed on every pause. Observable ignores an observer that is
		// already present, so repeated resumes register it only once.
		GubaPMainTabsActivity.getRefreshObserver().addObserver(mRefreshObserver);
		if (isShownInTree()) {
			onCustomResume();
		}
	}

	@Override
	public void onPause() {
		GubaPMainTabsActivity.getRefreshObserver().deleteObserver(mRefreshObserver);
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a page that is paused does nothing here; its onResume will call onCustomResume
		// instead.
		if (!hidden && isResumed()) {
			dispatchShown();
		}
	}

	/** 本页变为显示: 本页与其中显示着的子页面都调用 onCustomResume */
	private void dispatchShown() {
		if (!isShownInTree()) {
			return;
		}
		onCustomResume();
		List<Fragment> children = getChildFragmentManager().getFragments();
		if (children != null) {
			for (Fragment f : children) {
				// Recursing lets a grandchild page get onCustomResume only when every page between
				// it and this one is resumed and not hidden.
				if (f instanceof GubaBasefragment && f.isResumed() && !f.isHidden()) {
					((GubaBasefragment) f).dispatchShown();
				}
			}
		}
	}

	/** 本页及所有上层页面都未隐藏 */
	protected boolean isShownInTree() {
		for (Fragment f = this; f != null; f = f.getParentFragment()) {
			if (f.isHidden()) {
				return false;
			}
		}
		return true;
	}

	/** 页面显示时调用 */
	public void onCustomResume() {
	}

	/** 重新加载本页 */
	public void onRefresh() {
		onCustomResume();
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * 未登录时打开登录页
	 * 
	 * @return 打开了登录页时为 true
	 */
	protected boolean openLoginDialog() {
		if (!MyApp.getMyApp().isLogin()) {
			EastmoneyBridger.getApi().openLoginActvity(getActivity());
			return true;
		}
		return false;
	}

	/** 防止连续点击: 距上次点击不足 500 毫秒时为 false */
	public boolean isButtonEnable() {
		long now = SystemClock.elapsedRealtime();
		// The first click always passes because the time starts at -1. With clicks at 1000, 1300
		// and 1600 ms, the second is refused and leaves the stored time at 1000, so the third, 600
		// ms after that, passes. elapsedRealtime is unaffected by wall-clock changes.
		if (mLastClickTime >= 0 && now - mLastClickTime < CLICK_INTERVAL) {
			return false;
		}
		mLastClickTime = now;
		return true;
	}

	/** 按键 (返回键) 由本页处理时返回 true */
	public boolean onCustomKeyDown() {
		return false;
	}

	/** 关闭本页 (从详情栈中弹出, 显示上一页) */
	public void popFragment() {
		EastmoneyBridger.getApi().popBackFragment();
	}

	/** 关闭详情栈中的所有页面 */
	public void popAllFragment() {
		EastmoneyBridger.getApi().clearFragment();
	}
}
