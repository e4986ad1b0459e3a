package net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elveza.android.update.UpdateDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * S20: 检查更新 (version_info 与安装包大小都从替身服务器取)
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	@After
	public void restoreVersion() {
		StandInServer.settings().setProperty("version.code", "1");
	}

	@Test
	public void anUpdateIsOfferedOnlyForANewerVersion() {
		// 服务器上的版本与安装的相同
		assertFalse(UpdateDialog.getInstance().softIsNeedUpdate());
		StandInServer.settings().setProperty("version.code", "2");
		assertTrue(UpdateDialog.getInstance().softIsNeedUpdate());
	}
}
