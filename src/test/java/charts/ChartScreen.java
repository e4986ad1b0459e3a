/*
 * Shared steps for stock-detail tests. A detail screen is opened as a user would, from a row of
 * the A-share list or through the title-bar search popup. waitForChart then waits for a new
 * fragment tagged chart with its view created and stores it in chart, which view and text read
 * from afterwards. Helpers search the fragment tree and the view tree, capture text a view draws,
 * read private fields by reflection, and build expected quote strings from Market using the
 * instrument's decimal places. closeMain tears the main screen down after each test.
 */
package charts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentChart;

import harness.AppTest;
import standin.Market;

/**
 * 个股详情测试的共同步骤: 像用户那样打开详情 (沪深列表的一行, 或标题栏的搜索), 读屏幕上的文字与视图的数据
 */
abstract class ChartScreen extends AppTest {

	/**
	 * Detail fragment from the latest open, replaced on each open; it is null before the first.
	 */
	protected FragmentChart chart;

	/** 前一个测试的主界面停下 (它的自动刷新线程不再往新的详情写行情) */
	@After
	public void closeMain() {
		if (controller != null) {
			// Stops the main screen's lifecycle in order, then clears controller so a later call
			// does nothing.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/** 沪深标签的 A 股列表, 点第 row 行; 返回该行的股票 */
	protected Market.Instrument openFromHsList(int row) throws Exception {
		tab(R.id.btn_hsgg);
		// Takes the third ListView in depth-first order under R.id.listview.
		final ListView left = views(main.findViewById(R.id.listview), ListView.class).get(2);
		// Waits until the adapter holds at least row + 1 rows.
		waitFor("list rows", () -> left.getAdapter() != null && left.getAdapter().getCount() > row);
		Market.Instrument s = listed(left, row);
		left.performItemClick(null, row, row);
		waitForChart();
		return s;
	}

	/** 列表第 row 行显示的品种 */
	static Market.Instrument listed(ListView list, int row) {
		// Builds a fresh row view from the adapter and matches both its code and its name against
		// Market; an AssertionError is thrown when none matches.
		View v = list.getAdapter().getView(row, null, list);
		String code = ((TextView) v.findViewById(R.id.code)).getText().toString();
		String name = ((TextView) v.findViewById(R.id.name)).getText().toString();
		for (Market.Instrument s : Market.get().all()) {
			if (s.bare.equals(code) && s.name.equals(name)) {
				return s;
			}
		}
		throw new AssertionError("no instrument " + code + " " + name);
	}

	/** 标题栏的搜索: 输入 input, 点结果中代码为 code 的一行 */
	protected Market.Instrument openBySearch(String input, final String code) throws Exception {
		run(850);
		main.findViewById(R.id.ui_searchtext).performClick();
		// The popup is the latest one the shadow application recorded.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_search_list);
		((EditText) pop.getContentView().findViewById(R.id.ui_searchtext)).setText(input);
		final int[] row = { -1 };
		// Scans every row; when several match, the last one wins, and row stays -1 until one is
		// found.
		waitFor("search result " + code, () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((Stock) list.getAdapter().getItem(i)).getStockNum().equals(code)) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		list.performItemClick(null, row[0], row[0]);
		waitForChart();
		return Market.get().find(code);
	}

	private void waitForChart() throws Exception {
		// Remembers the previous fragment so a stale one from an earlier open is not accepted.
		final FragmentChart before = chart;
		waitFor("detail screen", () -> {
			chart = fragment("chart");
			return chart != null && chart != before && chart.getView() != null;
		});
		run(300);
	}

	protected View view(int id) {
		return chart.getView().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** 详情中 (包括子页中) 某一类的第一个已显示的页 */
	protected <T extends Fragment> T child(Class<T> type) {
		return child(chart, type);
	}

	static <T extends Fragment> T child(Fragment parent, Class<T> type) {
		// A fragment manager with no fragments can return null here.
		if (parent.getChildFragmentManager().getFragments() == null) {
			return null;
		}
		// Searches depth-first, skipping null and unadded fragments and descending into each
		// fragment before its next sibling; the first match wins.
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (f != null && f.isAdded()) {
				if (type.isInstance(f)) {
					return type.cast(f);
				}
				T found = child(f, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等到详情中出现某一类的页 */
	protected <T extends Fragment> T waitForChild(final Class<T> type) throws Exception {
		// Also requiring the view lets callers read it right away.
		waitFor(type.getSimpleName(), () -> child(type) != null && child(type).getView() != null);
		return child(type);
	}

	static <T extends View> List<T> views(View v, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(v, type, out);
		return out;
	}

	/**
	 * Pre-order, so a matching ViewGroup comes before its children.
	 */
	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** 自己画字的视图画出的全部文字, 按画的顺序 */
	static List<String> drawnTexts(View v) {
		final List<String> texts = new ArrayList<String>();
		// The bitmap is at least 1x1 because a view that has not been laid out has zero size, and
		// createBitmap rejects that.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				super.drawText(text, x, y, paint);
				texts.add(text);
			}
		};
		v.draw(canvas);
		return texts;
	}

	/** 视图或页的字段 (测试读它显示的数据) */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// Searches the class and then its superclasses, so a subclass field hides a superclass
		// field of the same name. A wrong T fails with ClassCastException at the caller's
		// assignment.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// 在父类中找
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Market.Quote quote(Market.Instrument s) {
		return s.quote(Market.now());
	}

	static Market.Quote quote(String code) {
		Market.Instrument s = Market.get().find(code);
		assertNotNull(code, s);
		return quote(s);
	}

	/** 价格按品种的小数位数 */
	static String price(Market.Instrument s, double p) {
		// The scaled integer is shifted left by decimals; for example, 1234 with 2 decimals gives
		// "12.34".
		return BigDecimal.valueOf(s.scaled(p)).movePointLeft(s.decimals).toPlainString();
	}

	/** 行情条上的现价、涨跌与涨跌幅 */
	static String[] quoteBar(Market.Instrument s) {
		Market.Quote q = quote(s);
		int now = s.scaled(q.price), close = s.scaled(q.prevClose);
		// Computed from scaled integers and rounded half-up to two places; for example, 1050
		// against 1000 gives "5.00%". A close of 0 gives an infinite value, which
		// BigDecimal.valueOf rejects with NumberFormatException.
		String rate = BigDecimal.valueOf((now - close) * 100.0 / close).setScale(2, RoundingMode.HALF_UP).toPlainString();
		// The change is shifted the same way; for example, 50 with 2 decimals gives "0.50".
		return new String[] { price(s, q.price), BigDecimal.valueOf(now - close).movePointLeft(s.decimals).toPlainString(),
				rate + "%" };
	}

	protected String[] quoteBarOnScreen() {
		// Same order as quoteBar: price, change, percent.
		return new String[] { text(R.id.txt_nowprice), text(R.id.txt_zhangdie), text(R.id.txt_zhangdief) };
	}

	/** 在视图上按下、移动或抬起 */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0; dispatchTouchEvent runs the
		// intercept logic too.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
