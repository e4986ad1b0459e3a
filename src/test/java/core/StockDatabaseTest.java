package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.android.stockquery.StockNameQuery;
import com.elveza.android.stockquery.StockQueryHelper;
import com.elveza.android.stockquery.StockTableUpdater;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

import standin.StandInServer;

/**
 * 股票库: 从 res/raw 复制出的库中搜索 (代码、拼音、中文)、按代码查名称、外盘市场名称, 以及 5506 增量更新
 */
@RunWith(RobolectricTestRunner.class)
public class StockDatabaseTest {
	private Context context;
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = StockQueryHelper.openDatabase(context);
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** 结果写成 "市场前缀+代码 名称", 与搜索框显示的相同 */
	private List<String> search(String key) {
		List<String> out = new ArrayList<String>();
		for (StockQueryHelper.QueryResult r : StockQueryHelper.queryStock(db, key)) {
			out.add(EmOuterXmlManager.getMarketName(context, r.market) + r.code + " " + r.name);
		}
		return out;
	}

	@Test
	public void findsStockByCodePinyinAndChineseName() {
		assertEquals("SH600000 浦发银行", search("600000").get(0));
		assertEquals("SH600000 浦发银行", search("pfyh").get(0));
		assertEquals("SH600000 浦发银行", search("浦发银行").get(0));
		// 第二种拼音写法, 与同名港股
		List<String> pa = search("zgpingan");
		assertEquals("[SH601318 中国平安]", pa.toString());
		List<String> gsyh = search("gsyh");
		assertEquals("SH601398 工商银行", gsyh.get(0));
		assertTrue(gsyh.toString(), gsyh.contains("HK|01398 工商银行"));
		// 代码尾部: "700" 找到港股 00700
		assertTrue(search("700").contains("HK|00700 腾讯控股"));
		// 板块以 BK 存放
		assertEquals("BI" + "BK0475 银行", search("BK0475").get(0));
		assertTrue(search("qqqqqq").isEmpty());
	}

	@Test
	public void updateBringsMissingRowsFromTheServer() throws Exception {
		// 库里少了腾讯控股 (更新号 39), 版本退回 38: 更新后它回到库中
		db.execSQL("DELETE FROM StockTable WHERE code='00700' AND market='116'");
		db.setVersion(38);
		db.close();
		StandInServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StockTableUpdater updater = StockTableUpdater.getInstance(activity);
		updater.startUpdate();
		for (int i = 0; i < 200; i++) {
			db = StockQueryHelper.openDatabase(context);
			if (db.getVersion() == 74) {
				break;
			}
			db.close();
			Thread.sleep(50);
		}
		assertEquals(74, db.getVersion());
		assertEquals("HK|00700 腾讯控股", search("txkg").get(0));
	}

	@Test
	public void namesByCodeAndOuterMarkets() {
		assertEquals("浦发银行", StockNameQuery.queryNameByCode(context, "SH600000"));
		assertEquals("银行", StockNameQuery.queryNameByCode(context, "90", "0475"));
		assertEquals("苹果", StockQueryHelper.queryStockName(db, "NASDAQ|AAPL"));
		// 库中没有的代码返回代码本身
		assertEquals("SH688888", StockNameQuery.queryNameByCode(context, "SH688888"));
		assertEquals("HK|", EmOuterXmlManager.getMarketName(context, "116"));
		assertEquals("QQZS|", EmOuterXmlManager.getMarketName(context, "100"));
		assertEquals("BI", EmOuterXmlManager.getMarketName(context, "90"));
	}
}
