package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elveza.android.global.TimeManager;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Market;
import standin.StandInServer;

/**
 * C5: 休市日列表从服务器下载 (替身服务器时钟所在年份的沪深休市日)
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
	}

	@AfterClass
	public static void resetClock() {
		Market.setNow(0);
	}

	@Test
	public void holidayListIsDownloadedAndConsulted() throws Exception {
		TimeManager.vactions.clear();
		TimeManager.checkAndUpateVactionsList(RuntimeEnvironment.getApplication());
		ServerListTest.waitFor(() -> TimeManager.vactions.size() > 0);
		assertEquals(Market.get().holidays(2015).size(), TimeManager.vactions.size());
		assertEquals("20150101", TimeManager.vactions.get(0));
		// 端午节与国庆节; 周六不在列表中, 普通交易日不是休市日
		assertTrue(TimeManager.isVacation("20150622"));
		assertTrue(TimeManager.isVacation("20151007"));
		assertFalse(TimeManager.isVacation("20151003"));
		assertFalse(TimeManager.isVacation("20150623"));
	}
}
