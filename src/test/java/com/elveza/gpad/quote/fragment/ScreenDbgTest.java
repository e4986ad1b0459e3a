package com.elveza.gpad.quote.fragment;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.elveza.android.berlin.Stock;
import com.elveza.android.util.CustomFragmentManger;
import com.elveza.gpad.mocha.PadMainActivity;
import java.io.FileOutputStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.Market;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDbgTest {
	private static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}
	static void shot(PadMainActivity main, String name) throws Exception {
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("/tmp/charts-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	@Test
	public void screens() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 30, 5, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		PadMainActivity main = Robolectric.buildActivity(PadMainActivity.class).setup().get();
		run(3000);
		for (String code : System.getProperty("codes", "SH600000").split(",")) {
			System.out.println("DEBUG ==== " + code);
			CustomFragmentManger.openChartFragment(true, main.getSupportFragmentManager(), "chart", new Stock(code, Market.get().find(code).name));
			run(4000);
			for (android.support.v4.app.Fragment fr : main.getSupportFragmentManager().getFragments()) {
				if (fr != null) System.out.println("DEBUG frag " + fr.getClass().getSimpleName() + " tag=" + fr.getTag() + " added=" + fr.isAdded() + " view=" + (fr.getView() != null) + (fr.getView() != null && fr.getView().findViewById(com.elveza.gpad.mocha.R.id.txt_stockname) != null ? " name=" + ((android.widget.TextView) fr.getView().findViewById(com.elveza.gpad.mocha.R.id.txt_stockname)).getText() : ""));
			}
			shot(main, code.replace('|', '_'));
			for (String tab : System.getProperty("tabs", "").split(",")) {
				if (tab.isEmpty()) continue;
				int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
				main.findViewById(id).performClick();
				run(4000);
				shot(main, code.replace('|', '_') + "-" + tab);
			}
		}
		Market.setNow(0);
	}
}
