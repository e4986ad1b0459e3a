package com.elveza.gpad.quote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.TimeManager;
import com.elveza.android.stockdetail.view.controller.MinuteFiveFragment;
import com.elveza.gpad.ui.fragment.*;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import standin.Market;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SmokeDbgTest {
	static void run(Fragment f, String code) throws Exception {
		System.out.println("DEBUG ==== " + f.getClass().getSimpleName() + " " + code);
		Bundle b = new Bundle();
		b.putSerializable("stock", new Stock(code, Market.get().find(code).name));
		f.setArguments(b);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
		if (f instanceof KLineFragment) {
			KLineFragment k = (KLineFragment) f;
			System.out.println("DEBUG kline len=" + (k.getSharedData().mData == null ? -1 : k.getSharedData().mData.length) + " kdec=" + k.getSharedData().mKDec + " dec=" + k.getSharedData().mDecLen + (k.getSharedData().mData == null ? "" : " last=" + java.util.Arrays.toString(k.getSharedData().mData[k.getSharedData().mData.length - 1])));
		}
	}
	@Test
	public void smoke() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 30, 5, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
		TimeManager.setServerTime(20150601, 103005);
		run(new TSVolumnFragment(), "SH600000");
		run(new TSVolumnGNQHFragment(), "SF040120");
		run(new ZhishuPankouFragment(), "SH000001");
		run(new ZijinFragment(), "SH600000");
		run(new ZijinFragment(), "SH000001");
		run(new PankouFragment(), "SH600000");
		run(new BkPanKouFragment(), "BI0475");
		run(new USABaojiaFragment(), "NASDAQ|AAPL");
		run(new HKBaojiaFragment(), "HK00700");
		run(new GlobalBaojiaFragment(), "QQZS|HSI");
		run(new QQBaojiaFragment(), "SO10000071");
		run(new QQDetailFragment(), "SO10000071");
		run(new MinuteFiveFragment(), "HK00700");
		run(new MinuteFiveFragment(), "SF040120");
		run(new MinuteFiveFragment(), "SH000001");
		KLineFragment k = KLineFragment.newInstace(); k.setCycleType((byte) 7); run(k, "HK00700");
		k = KLineFragment.newInstace(); k.setCycleType((byte) 2); run(k, "NASDAQ|AAPL");
		k = KLineFragment.newInstace(); k.setCycleType((byte) 8); run(k, "SF040120");
		k = KLineFragment.newInstace(); k.setCycleType((byte) 9); run(k, "SH000001");
		k = KLineFragment.newInstace(); k.setCycleType((byte) 3); run(k, "SZ000001");
		KLineFragment.mLastIndexType = 11; k = KLineFragment.newInstace(); k.setCycleType((byte) 7); run(k, "SH600000");
		System.out.println("DEBUG ddz " + (k.DDZData == null ? -1 : k.DDZData.length));
		KLineFragment.mLastIndexType = 0;
		Market.setNow(0);
	}
}
