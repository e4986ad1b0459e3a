/*
 * Keeps a set of read-item ids in a one-column SQLite table whose primary key makes each id
 * unique. insertClicked adds an id, skipping nulls and ignoring duplicates. query returns every
 * stored id. Both methods are synchronized on this helper, so calls from different threads run one
 * at a time.
 */
package com.elveza.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已读资讯的记录 (资讯代码或地址), 列表据此显示已读状态
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "clicked.db";
	private static final String TABLE = "Clicked";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 所有已读的 id
	 */
	public synchronized String[] query() {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id" }, null, null, null, null, null);
		try {
			// Sized from the cursor count, so an empty table gives an empty array, not null.
			String[] ids = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getString(0);
			}
			return ids;
		} finally {
			c.close();
		}
	}

	public synchronized void insertClicked(String id) {
		if (id == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("id", id);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
