/*
 * Caches the first page of each news list in a SQLite table, keyed by list type plus stock code
 * for per-stock types, with the list stored as a Java-serialized blob. saveCache overwrites the
 * entry for a key and loadCache reads it back. Both methods and close are synchronized on the
 * instance, and after close both do nothing.
 */
package com.elveza.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elveza.android.berlin.Stock;
import com.elveza.android.util.log.Logger;

/**
 * 资讯列表第一页的缓存: 按类型 (个股类型再加股票代码) 保存, 下次打开时先显示
 */
public class Cacher {
	private static final String TAG = "Cacher";
	private static final String DB_NAME = "list_cache.db";
	private static final String TABLE = "ListCache";

	/**
	 * 缓存的列表类型; Single* 为个股的新闻、公告、研报
	 */
	public enum CacheType {
		/**
		 * INVALID is never saved or loaded.
		 */
		INVALID, SingleNews, SingleGonggao, SingleYanbao, DPFX, GGDJ, GSYJ, JSGD, MGYW, ZLDX, YWJH, ZXXW, ZXGG, ZXYB
	}

	private SQLiteOpenHelper mHelper;

	public Cacher(Context context) {
		// The application context keeps the helper from holding an activity. Version 1 with an
		// empty onUpgrade means the schema is only created, never migrated.
		mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, content BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private static String getKey(Stock stock, CacheType type) {
		// For example SingleNews with stock 600000 gives "SingleNews_600000". Other types ignore
		// the stock, and a Single type with a null stock uses the bare name.
		if (stock != null && type.name().startsWith("Single")) {
			return type.name() + "_" + stock.getStockNum();
		}
		return type.name();
	}

	public synchronized void saveCache(Stock stock, ArrayList<Map<String, Object>> list, CacheType type) {
		if (mHelper == null || list == null || type == CacheType.INVALID) {
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Copied into an ArrayList so the stored type matches what loadCache casts to. Map
			// values that are not serializable throw, and the error is only logged.
			oos.writeObject(new ArrayList<Map<String, Object>>(list));
			oos.close();
			ContentValues values = new ContentValues();
			values.put("cache_key", getKey(stock, type));
			values.put("content", baos.toByteArray());
			// replace overwrites any row with the same key, so each key holds only its latest
			// list.
			mHelper.getWritableDatabase().replace(TABLE, null, values);
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}

	/**
	 * 没有缓存时返回 null
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<Map<String, Object>> loadCache(Stock stock, CacheType type) {
		if (mHelper == null || type == CacheType.INVALID) {
			return null;
		}
		Cursor c = null;
		try {
			c = mHelper.getReadableDatabase().query(TABLE, new String[] { "content" }, "cache_key=?",
					new String[] { getKey(stock, type) }, null, null, null);
			// No row, or a blob that can't be read back, gives null.
			if (c.moveToFirst()) {
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0)));
				return (ArrayList<Map<String, Object>>) ois.readObject();
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public synchronized void close() {
		if (mHelper != null) {
			mHelper.close();
			mHelper = null;
		}
	}
}
