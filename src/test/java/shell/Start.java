package shell;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elveza.gpad.mocha.PadMainActivity;
import com.elveza.gpad.mocha.WelcomeActivity;

import standin.StandInServer;

/**
 * 启动命令 (不在测试之列, 不检查什么): 启动替身服务器 (并给出设置), 在 Robolectric 中以平板运行 WelcomeActivity,
 * 进入它打开的 PadMainActivity, 等首页的数据到达后把主界面存为 target/main-screen.png.
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** 主界面运行多久后截图 (毫秒) */
	private static final long RUN = Long.getLong("start.millis", 8000);

	private static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	@Test
	public void start() throws Exception {
		StandInServer.start();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		// The welcome screen gets at most 100 × 100 ms, about 10 seconds, to start the next
		// activity; if it does not, next stays null and the main screen is built without that
		// intent.
		for (int i = 0; i < 100 && next == null; i++) {
			run(100);
			next = shadowOf(welcome).getNextStartedActivity();
		}
		System.out.println("welcome opened " + next);
		PadMainActivity main = Robolectric.buildActivity(PadMainActivity.class, next).setup().get();
		run(RUN);

		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target/test-classes/com/android/tools/test_config.properties -> target/
		File target = new File(Start.class.getClassLoader().getResource("com/android/tools/test_config.properties")
				.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
		File png = new File(target, "main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen: " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
	}
}
