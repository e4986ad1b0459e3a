/*
 * Manages the local stock SQLite file in the app's files directory and answers lookups against it.
 * openDB seeds a missing file by copying the bundled raw stock database, createDatabase builds a
 * fresh empty schema, and updateDataBase merges or deletes rows with priorities computed by
 * PinyinQuerier and CodeQuerier. Search methods delegate SQL to CodeQuerier, PinyinQuerier and
 * ChineseQuerier, then processResult turns their cursors into QueryResult lists, keeping only a
 * fixed set of market numbers and closing each cursor. A returned SQLiteDatabase belongs to the
 * caller, who must close it; the query mode set by SwitchQuerierMode is static and shared by all
 * later queries.
 */
package com.elveza.android.stockquery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.elveza.android.berlin.Stock;
import com.elveza.android.eastmoneyforandroidsdk.R;
import com.elveza.android.util.log.LoggerFile;
import com.elveza.android.util.xml.outer.EmOuterXmlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StockQueryHelper {

	/**
	 * 股票更新项
	 */
	public static class UpdateItem {
		public final String code;
		public final String name;
		/**
		 * A decimal market number; updateDataBase passes it to Integer.parseInt, so a non-numeric
		 * value throws NumberFormatException.
		 */
		public final String market;
		public final String pinyin;
		public final int type;
		/**
		 * 0 inserts or replaces the row in updateDataBase; any other value deletes it.
		 */
		public final int status;

		public UpdateItem(String code, String name, String market, String pinyin, int type, int status) {
			this.code = code;
			this.name = name;
			this.market = market;
			this.pinyin = pinyin;
			this.type = type;
			this.status = status;
		}
	}

	/**
	 * 查询结果数据类
	 */
	public static class QueryResult {
		public final String market;
		public final String code;
		public final String name;
		public final int type;
		/**
		 * Holds the pinyin with every '|' removed by processResult.
		 */
		public final String pinyin;

		public QueryResult(String market, String code, String name, int type, String pinyin) {
			this.market = market;
			this.code = code;
			this.name = name;
			this.type = type;
			this.pinyin = pinyin;
		}
	}
	
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("StockQueryHelper");
	
	/**
	 * Primary and backup file names, both kept in the files directory; openDB seeds either one
	 * from the same raw resource when it is missing.
	 */
	public static final String DATABASE_FILENAME = "stock_new.db";
	public static final String DATABASE_FILENAME2 = "stock_new_old.db";

	// 查询优先级字段
	public static final String COMPLETE_PRIORITY = "complete_priority";
	public static final String INCOMPLETE_PRIORITY = "incomplete_priority";
	public static final String NORMAL_PRIORITY = "normal_priority";
	public static final String SPECIAL_PRIORITY = "special_priority";

	public static final int ALL_MARKET = 1;
	public static final int ONLY_SH_SZ = 2;

	/**
	 * Default result limit used by the one-argument-key queryStock.
	 */
	private static final int MAX_RESULTS_LENGTH = 20;

	/**
	 * 设置查询模式
	 * 
	 * @param mode 必须是ALL_MARKET或ONLY_SH_SZ
	 */
	public static void SwitchQuerierMode(int mode) {
		// Both querier classes read these static fields, so the mode applies globally to every
		// later search.
		CodeQuerier.QUERY_MODE = mode;
		PinyinQuerier.QUERY_MODE = mode;
	}

	/**
	 * Creates the directory if needed, copies the raw resource when the file is missing, then
	 * opens it; any exception is logged and null is returned.
	 */
	private static SQLiteDatabase openDB(Context context,String DB,String DBpath) {
		SQLiteDatabase db = null;
		try {
			String path = DBpath + DB;
			File fpath = new File(DBpath);
			if (!fpath.exists()) {
				fpath.mkdir();
			}

			File file = new File(path);
			if (!file.exists()) {
				// copy database from RAW
				InputStream is = context.getResources().openRawResource(R.raw.stock_new);
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(path);
					byte[] buffer = new byte[8192];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					copied = true;
				} finally {
					// A failed copy deletes the partial file so the next open retries the copy
					// instead of opening a truncated database.
					if (!copied) {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception ignored) {
							}
						}
						file.delete();
					}
					try {
						is.close();
					} catch (Exception ignored) {
					}
				}
			}
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
		} catch (Exception e) {
			Log.e("StockTableUpdater", e.getMessage());
			log4j.error(e, e);
			e.printStackTrace();
		}
		return db;
	}
	
	public static SQLiteDatabase openDatabase(Context context) {
		return openDB(context,DATABASE_FILENAME,context.getFilesDir().getAbsolutePath() + "/");
	}
	
	public static SQLiteDatabase openDatabaseBackUp(Context context) {
		return openDB(context,DATABASE_FILENAME2,context.getFilesDir().getAbsolutePath() + "/");
	}

	/**
	 * 创建新的空数据库，需要手动调用db.close()
	 */
	public static SQLiteDatabase createDatabase(Context context) {
		// Any existing primary file is deleted first so the CREATE TABLE statements below cannot
		// fail on tables that already exist; on failure null is returned.
		SQLiteDatabase db = null;
		try {
			String path = context.getFilesDir().getAbsolutePath() + "/" + DATABASE_FILENAME;

			File dbpath = new File(context.getFilesDir().getAbsolutePath() + "/");
			if (!dbpath.exists()) {
				dbpath.mkdir();
			}

			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}

			db = SQLiteDatabase
					.openOrCreateDatabase(path, new SQLiteDatabase.CursorFactory() {
						@Override
						public Cursor newCursor(SQLiteDatabase db,
								SQLiteCursorDriver masterQuery, String editTable,
								SQLiteQuery query) {
							return null;
						}
					});

			createStockTable(db);
			createCodeFile(db);
		} catch (Exception e) {
			log4j.error(e, e);
			e.printStackTrace();
			db = null;
		}
		return db;
	}

	/**
	 * 删除数据库
	 */
	public static boolean deleteDatabase(Context context) {
		// Returns true only when the primary file existed and was deleted.
		boolean ret = false;
		try {
			String path = context.getFilesDir().getAbsolutePath() + "/" + DATABASE_FILENAME;

			File dbpath = new File(context.getFilesDir().getAbsolutePath() + "/");
			if (!dbpath.exists()) {
				dbpath.mkdir();
			}

			File file = new File(path);
			if (file.exists()) {
				ret = file.delete();
			}
		} catch (Exception e) {
			log4j.error(e, e);
			e.printStackTrace();
		}
		return ret;
	}

	// 代码文件表
	private static void createCodeFile(SQLiteDatabase db) {
		String sql = "CREATE TABLE CodeFile (content blob not null);";
		db.execSQL(sql);
	}
	
	public static class StockQueryDatabaseHelper {

		/**
		 * Tries the primary file, then the backup, and returns null when neither ends up open.
		 */
		public static SQLiteDatabase getDatabase(Context context) {
			SQLiteDatabase auxDb = null;
			if (null == auxDb || !auxDb.isOpen()) {
				auxDb = openDatabase(context);
			}
			if (null == auxDb || !auxDb.isOpen()) {
				auxDb = openDatabaseBackUp(context);
			}
			if (null == auxDb || !auxDb.isOpen()) {
				auxDb = null;
			}
			return auxDb;
		}

		public static void closeDatabase(SQLiteDatabase db) {
			db.close();
		}
	}

	// 初始化股票代码信息表
	private static void createStockTable(SQLiteDatabase db) {
		// The (code, market) primary key makes the "replace into" in updateDataBase overwrite an
		// existing row for the same code and market.
		String sql = "CREATE TABLE StockTable (" + "code VARCHAR, " + "pinyin VARCHAR, " + "name VARCHAR, "
				+ "market VARCHAR, " + "type INTEGER, " + COMPLETE_PRIORITY + " INTEGER, " + INCOMPLETE_PRIORITY
				+ " INTEGER, " + NORMAL_PRIORITY + " INTEGER, " + SPECIAL_PRIORITY + " INTEGER, "
				+ "constraint pk_t2 primary key (code, market));";
		db.execSQL(sql);
	}

	/**
	 * 将item列表中的股票信息合并到数据库中
	 * 
	 * @param items
	 */
	public static void updateDataBase(SQLiteDatabase db, List<UpdateItem> items) {
		// A null list is treated as empty.
		int len = items == null ? 0 : items.size();
		for (int i = 0; i < len; i++) {
			UpdateItem item = items.get(i);
			updateDataBase(db, item);
		}
	}

	/**
	 * 将item中的股票信息合并到数据库中
	 * 
	 * @param item
	 */
	public static void updateDataBase(SQLiteDatabase db, UpdateItem item) {
		// 拼音优先级
		int pinyin_priority_index = PinyinQuerier.getPriority(Integer.parseInt(item.market), item.code);
		// One index from getPriority selects both pinyin priority values, and likewise for the
		// code priorities below; they are stored per row for the queriers to order by.
		int complete_priority = PinyinQuerier.PINYIN_COMPLETE_PRIORITY[pinyin_priority_index];
		int incomplete_priority = PinyinQuerier.PINYIN_INCOMPLETE_PRIORITY[pinyin_priority_index];

		// 代码优先级
		int code_priority_index = CodeQuerier.getPriority(Integer.parseInt(item.market), item.code);
		int normal_priority = CodeQuerier.CODE_NORMAL_PRIORITY[code_priority_index];
		int special_priority = CodeQuerier.CODE_SPECIAL_PRIORITY[code_priority_index];

		if (item.status == 0) {
			db.execSQL("replace into StockTable(code, pinyin, name, market, type, "
					+ "complete_priority, incomplete_priority, normal_priority, special_priority) "
					+ "values(?,?,?,?,?,?,?,?,?);", new Object[] {item.code, item.pinyin, item.name, item.market,
					item.type, complete_priority, incomplete_priority, normal_priority, special_priority});
		} else {
			db.execSQL("DELETE FROM StockTable WHERE code=? AND market=?;", new Object[] {item.code, item.market});
		}
	}

	/**
	 * Reads columns as code, name, market, type, pinyin and returns limit minus the total rows of
	 * all non-null cursors. Example: limit 20 with cursors of 5 and 3 rows returns 12, even if
	 * some rows were dropped by the market filter.
	 */
	public static int processResult(List<QueryResult> items,Cursor[] results,int limit) {
		int count = limit;
		int len = results == null ? 0 : results.length;
		for (int i = 0; i < len; i++) {
			Cursor cursor = results[i];
			if (cursor != null) {
				int len2 = cursor.getCount();
				count -= len2;
				while (cursor.moveToNext()) {
					String code = cursor.getString(0);
					String name = cursor.getString(1);
					String market = cursor.getString(2);
					int type = cursor.getInt(3);
					String pinyin = cursor.getString(4).replaceAll("\\|", "");
					// Rows from any other market are skipped but still counted against the limit.
					if (market.equals("0") || market.equals("1") || market.equals("90") || market.equals("105") || market.equals("107") ||
							market.equals("116") || market.equals("100") || market.equals("106") || market.equals("8") || market.equals("63"))
						items.add(new QueryResult(market, code, name, type, pinyin));
				}
				cursor.close();
			}
		}
		
		return count;
	}

	public static List<QueryResult> queryStock(SQLiteDatabase db, String key) {
		return queryStock(db, key, MAX_RESULTS_LENGTH);
	}
	/**
	 * 通过关键字查询股票
	 * 
	 * @param key 关键字可以是：代码，中文，拼音
	 * @return List<QueryResult> 查询结果
	 */
	public static List<QueryResult> queryStock(SQLiteDatabase db, String key, int limit) {
		// A key of one to six digits goes only to the code query; any other key is tried as pinyin
		// first, then as code and Chinese name.
		List<QueryResult> items = null;
		if (key.matches("^[0-9]{1,6}$")) {
			items = CodeQuerier.query(db, key, limit);
		} else {
			List<QueryResult> items2 = null;
			List<QueryResult> items3 = null;
			List<QueryResult> pinyinItems = PinyinQuerier.query(db, key, limit);
			int size = pinyinItems==null ? 0 : pinyinItems.size();
			// The code and Chinese queries are each asked for up to limit minus the pinyin count,
			// e.g. limit 20 with 15 pinyin hits allows up to 5 from each.
			if(size<limit){
				items2 = CodeQuerier.query(db, key, limit-size);
			}
			if(size<limit){
				items3 = ChineseQuerier.query(db, key, limit-size);
			}
			items = pinyinItems;
			
			List<QueryResult> temp=null;
			temp = CodeQuerier.queryUSAStock(db, key);
			// A single US match goes second when the first pinyin hit's trimmed name is as long as
			// the key, otherwise first; with no pinyin list it is not added.
			if(items!=null && items.size()>=1 && temp!=null && temp.size()==1)
			{
				if(items.get(0).name!=null && key!=null && items.get(0).name.trim().length()==key.length())
					items.add(1,temp.get(0));
				else
					items.add(0,temp.get(0));
			}
			
			if(pinyinItems==null)
				items=items2;
						
			if(pinyinItems!=null && items2!=null)
				items.addAll(items2);
			if(items3!=null && items3.size()>0)
				items.addAll(items3);
		}
	
		return items;
	}

	/**
	 * 股票代码查询
	 * 
	 * @param codeWithMarket 带市场的股票代码
	 * @return List<QueryResult> 查询结果
	 */
	public static List<QueryResult> queryStockByCode(SQLiteDatabase db, String codeWithMarket) {
		List<QueryResult> items = new LinkedList<QueryResult>();
		String marketnum=String.valueOf(Stock.getMarket(codeWithMarket));
		String code = Stock.getCode(codeWithMarket);
		// Market "90" codes are stored with a BK prefix, so it is added when missing.
		if (marketnum.equals("90") && !code.startsWith("BK"))
			code = "BK" + code;
		Cursor[] results = CodeQuerier.queryStockByCode(db, code,marketnum);	
		// The returned remaining count is ignored; every row that passes the market filter is
		// kept.
		processResult(items,results,1);		
		return items;
	}
	
	public static String queryStockName(SQLiteDatabase db, String StockCode){
		// Returns the name of the first result whose code equals the plain code, BK-prefixed for
		// market "90", or null when none matches.
		List<QueryResult> aResults = StockQueryHelper.queryStockByCode(db, StockCode);
		if(aResults.size()>0){
			for (QueryResult aQueryResult : aResults) {
				   String cCode=aQueryResult.code;
				   String cName=aQueryResult.name;
				   String stockcode="";
				   if("90".equals(aQueryResult.market)) {
					   stockcode= "BK" + Stock.getCode(StockCode);
				   } else {
					   stockcode=Stock.getCode(StockCode);
				   }
				   if(cCode!=null && cCode.equals(stockcode)) {
					   return cName;
				   }
			}
		}
		return null;
	}
	
	public static String queryStockName(SQLiteDatabase db, String Market, String StockCode){
		// StockCode is compared exactly as given, so callers must add any BK prefix themselves.
		List<QueryResult> aResults = StockQueryHelper.queryStockByCode(db, Market, StockCode);
		if(aResults.size()>0){
			for (QueryResult aQueryResult : aResults) {
				   String cCode=aQueryResult.code;
				   String cName=aQueryResult.name;
				   if(cCode!=null && cCode.equals(StockCode)) {
					   return cName;
				   }
			}
		}
		return null;
	}
	public static List<QueryResult> queryStockByCode(SQLiteDatabase db, String Market,String code) {
		List<QueryResult> items = new LinkedList<QueryResult>();
		Cursor[] results = CodeQuerier.queryStockByCode(db, code,Market);	
		processResult(items,results,1);		
		return items;
	}

	/**
	 * 查询股票总数
	 * 
	 * @param db
	 * @return 数据库中股票总数
	 */
	public static int queryCountStock(SQLiteDatabase db) {
		return CodeQuerier.queryCountStock(db);
	}

	public static List<QueryResult> queryUSACode(SQLiteDatabase db,String code) {
		return CodeQuerier.queryUSAStock(db, code);
	}
	
	public static Stock queryNextStock(Context context, SQLiteDatabase db, String codeWithMarket) {
		String marketnum = String.valueOf(Stock.getMarket(codeWithMarket));
		String code = Stock.getCode(codeWithMarket);
		// The neighbour row is chosen by CodeQuerier from market number and plain code; parseStock
		// builds the Stock from it.
		Cursor cursor = CodeQuerier.queryNextStock(db, marketnum, code);	
		
		return parseStock(context, cursor);		
	}
	
	public static Stock queryPreviousStock(Context context, SQLiteDatabase db, String codeWithMarket) {
		String marketnum = String.valueOf(Stock.getMarket(codeWithMarket));
		String code = Stock.getCode(codeWithMarket);
		Cursor cursor = CodeQuerier.queryPreviousStock(db, marketnum, code);
		
		return parseStock(context, cursor);		
	}

	/**
	 * Builds a Stock from the first row that passes processResult's market filter, using market
	 * name followed by code as its identifier; a null cursor gives null.
	 */
	private static Stock parseStock(Context context, Cursor cursor) {
		if (cursor==null) {
			return null;
		}
		
		List<QueryResult> results = new ArrayList<QueryResult>(1);
		StockQueryHelper.processResult(results, new Cursor[]{cursor}, 1);
		QueryResult result = results.get(0);
		
		String marketnum = result.market;
		String code = result.code;
		String name = result.name;
		
		String market = EmOuterXmlManager.getMarketName(context, marketnum);
		return new Stock(market + result.code, code, name, Integer.parseInt(marketnum));
	}
}
