/*
 * Helpers shared by the news tests on top of AppTest: find a visible TextView by its exact text
 * and click it, read a list row's text, find and click a row by text, send a vertical finger drag,
 * open the news tab, pick one of its child pages, and read the HTML last loaded into a WebView.
 * Rows are built by the adapter with no recycled view, so their text can be read whether or not
 * they are on screen.
 */
package news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.fragment.MyBaseFragment;
import com.elveza.gpad.news.fragment.NewsInfoFragmentNew;

import harness.AppTest;

/**
 * 资讯各测试共用的手势: 找写着某段文字的视图, 点列表的一行, 手指拖动, 打开资讯标签
 */
abstract class NewsScreens extends AppTest {

	/** 视图树中显示着这段文字的 TextView */
	static TextView find(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree, so text inside hidden containers is
		// never matched.
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text matches, unlike position(), which matches part of a row.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			// Depth first in child order; the first match is returned.
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = find(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 点写着这段文字的视图 */
	static void click(View root, String text) throws Exception {
		TextView t = find(root, text);
		// Fails with the searched text as message when no visible view shows it.
		assertNotNull(text, t);
		t.performClick();
		run(300);
	}

	/** 列表第 position 行 (含头部) 显示的文字 */
	static String row(AbsListView list, int position) {
		// Positions index the list's adapter directly, so header and footer rows count.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** 显示着这段文字的第一行, 没有时为 -1 */
	static int position(AbsListView list, String text) {
		// A null adapter gives -1 through the loop condition; a row matches if it contains the
		// text anywhere.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (row(list, i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** 点显示着这段文字的一行 */
	static void clickRow(AbsListView list, String text) throws Exception {
		int p = position(list, text);
		// Passes a freshly built row view and the adapter's item id, the same arguments a tap
		// would send to the list's click listener.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
		run(300);
	}

	/** 手指按在视图上部 (向上拖时在下部), 竖直拖动 dy 后松开 */
	static void drag(View v, int dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Example: on a view 400 high, dy = 300 starts at y = 100 and ends at 400; dy = -300
		// starts at 300 and ends at 0, so the finger stays inside the view.
		float x = v.getWidth() / 2f, y = v.getHeight() * (dy > 0 ? 1 : 3) / 4f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart, each one tenth of dy further, then the release at t + 220.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
		run(300);
	}

	/** 点左边的"资讯"标签 */
	protected NewsInfoFragmentNew openNews() throws Exception {
		tab(R.id.btn_news);
		// The news tab's fragment is found under the tag "NEWS".
		return fragment("NEWS");
	}

	/** 资讯标签中某一类的页面 (多个时取标签文字相符的) */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(NewsInfoFragmentNew news, Class<T> type, String tabText) {
		// The first child of the type wins; with tabText given, the match also needs the fragment
		// to be a MyBaseFragment.
		for (Fragment f : news.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && (tabText == null
					|| tabText.equals(((MyBaseFragment) f).strTabText))) {
				return (T) f;
			}
		}
		return null;
	}

	/** 详细区 (资讯正文等) 当前的页面 */
	protected <T extends Fragment> T detail() {
		// The detail area uses the lower-case tag "news", which is a different fragment from the
		// "NEWS" tab.
		return fragment("news");
	}

	/** 正文页 WebView 最后载入的 HTML */
	static String html(View web) {
		// Null until loadDataWithBaseURL has been called on the WebView.
		return shadowOf((WebView) web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
	}
}
