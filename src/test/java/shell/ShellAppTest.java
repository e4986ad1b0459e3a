/*
 * Holds the actions that the shell tests share on top of AppTest, all working on the main activity
 * `main` or on popups and dialogs shown from it. dialog and press read and answer the latest alert
 * dialog; menu and chart drive the title bar's settings popup and the search popup. next takes the
 * next activity started from a given screen, checks its class, runs it through setup and keeps its
 * controller in opened, so tests can tear it down later. rows flattens a list into one
 * newline-joined string, which the other helpers and the tests match against.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

import harness.AppTest;

/**
 * 外壳的测试从主界面起; 这里是它们共用的动作: 标题栏的设置菜单、打开下一个界面、读对话框与列表.
 */
abstract class ShellAppTest extends AppTest {

	/** 显示着的提示对话框 (不算进度框) 的文字, 没有时为 null */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so it is excluded by type; a latest dialog that has
		// already been dismissed also gives null.
		return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
	}

	/** 点显示着的对话框的一个按钮 */
	static void press(int which) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The 300 ms run lets the app react to the button before the caller checks anything.
		run(300);
	}

	/** 在标题栏的设置菜单中点一行 */
	void menu(String row) throws Exception {
		main.findViewById(R.id.setting_button).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The settings list is the content of the popup that the settings button just opened.
		ListView list = (ListView) pop.getContentView().findViewById(R.id.setting_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by their text and clicked by index; the error lists every row's
			// text when the wanted one is missing.
			if (row.equals(rows(list, R.id.setting_item_tv).split("\n")[i])) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				run(300);
				return;
			}
		}
		throw new AssertionError(row + " not in " + rows(list, R.id.setting_item_tv));
	}

	/** 在显示着的搜索框中找 code, 点结果打开个股图表 */
	void chart(String code) throws Exception {
		PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// If a search popup is already showing, such as one opened from the self-stock manager, it
		// is reused; otherwise the search box on the main screen opens one.
		if (shown == null || !shown.isShowing()) {
			main.findViewById(R.id.ui_searchtext).performClick();
		}
		PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) search.getContentView().findViewById(R.id.ui_searchtext)).setText(code);
		final ListView results = (ListView) search.getContentView().findViewById(R.id.lv_search_list);
		// Waiting for exactly one result makes sure the typed code has narrowed the list before
		// row 0 is clicked.
		waitFor("found", () -> results.getAdapter().getCount() == 1);
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		run(500);
	}

	/** next 最后运行起来的界面 */
	ActivityController<? extends Activity> opened;

	/** from 打开的下一个界面: 检查它的类, 并像系统那样把它运行起来 */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start
		// in order, and a second call for the same start fails with "nothing started".
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume as the system would; the controller is kept in
		// opened so the test can pause, stop and destroy this activity itself.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened = c;
		return c.get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 列表中各行 id 为 textId 的文字, 每行一个 */
	static String rows(ListView list, int textId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows without a view with textId are skipped, so the result can have fewer lines than
			// the adapter count; each kept row adds its text and a newline, and an empty list
			// gives "".
			View row = list.getAdapter().getView(i, null, list);
			TextView t = row == null ? null : (TextView) row.findViewById(textId);
			if (t != null) {
				sb.append(t.getText()).append('\n');
			}
		}
		return sb.toString();
	}
}
