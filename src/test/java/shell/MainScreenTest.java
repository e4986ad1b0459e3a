package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.gpad.login.LoginActivity;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;

import standin.StandInServer;

/**
 * 主界面: 标题栏登录, 个人中心, 自选股管理弹窗
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	private ActivityController<PadMainActivity> controller;
	private PadMainActivity main;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() throws Exception {
		PadApplication.getMyApp().exitAccount();
		controller = Robolectric.buildActivity(PadMainActivity.class).setup();
		main = controller.get();
		run(500);
	}

	private static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static String rowsText(ListView list, int textId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) row.findViewById(textId);
			if (t != null) {
				sb.append(t.getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/** 从标题栏的登录按钮登录 */
	private void login(String user, String password) throws Exception {
		main.findViewById(R.id.login_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.login_account)).setText(user);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		for (int i = 0; i < 200 && !login.isFinishing(); i++) {
			run(50);
		}
		controller.pause().resume();
	}

	@After
	public void tearDown() {
		// 登录状态在静态字段中, 不留给别的测试
		PadApplication.getMyApp().exitAccount();
	}

	@Test
	public void loginFromTheTitleBarShowsTheNickname() throws Exception {
		login("guba01", "111111");
		TextView name = (TextView) main.findViewById(R.id.right_title_name_txt);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("价值投资者", name.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login_button).getVisibility());
	}

	/** 个人中心内容区中最上面 (最后加入) 的一页里的控件 */
	private View top(int id) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_personal_info_content);
		return content.getChildAt(content.getChildCount() - 1).findViewById(id);
	}

	@Test
	public void personalCentreShowsAndSavesTheProfile() throws Exception {
		login("guba05", "555555");
		main.findViewById(R.id.right_title_name_txt).performClick();
		run(500);
		assertEquals("老股民", ((TextView) top(R.id.tv_show_nickname)).getText().toString());
		assertEquals("江苏  南京", ((TextView) top(R.id.tv_show_local)).getText().toString());
		top(R.id.btn_edit_personal_info).performClick();
		run(500);
		((TextView) top(R.id.et_show_introduce)).setText("炒股二十一年");
		top(R.id.btn_save_edit).performClick();
		for (int i = 0; i < 200 && !"修改成功！".equals(ShadowToast.getTextOfLatestToast()); i++) {
			run(50);
		}
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("炒股二十一年", main.getSharedPreferences("eastmoney", 0).getString("intro", ""));
		run(300);
		assertEquals("炒股二十一年", ((TextView) top(R.id.tv_show_introduce)).getText().toString());
	}

	@Test
	public void selfStockManagerListsTheSelfStocks() throws Exception {
		run(900);
		main.findViewById(R.id.btn_selfstock).performClick();
		run(500);
		SelfStockMainFragment tab = (SelfStockMainFragment) main.getSupportFragmentManager().findFragmentByTag("zixuan");
		tab.getView().findViewById(R.id.manage).performClick();
		run(500);
		assertTrue(SelfStockMainFragment.sc.isShowing());
		ListView list = (ListView) SelfStockMainFragment.sc.mRefreshView.findViewById(android.R.id.list);
		assertEquals("000001\n399001\n", rowsText(list, R.id.label));
		SelfStockMainFragment.sc.mRefreshView.findViewById(R.id.button_close).performClick();
		run(300);
		assertTrue(!SelfStockMainFragment.sc.isShowing());
	}
}
