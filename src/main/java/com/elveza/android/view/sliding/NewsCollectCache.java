/*
 * Keeps up to 100 collected news items in a local SQLite table, opened once in the constructor
 * from external storage when it is mounted, or from app-private files otherwise. saveCache writes
 * on a fresh background thread. It updates the row with the same newsid, or inserts a new one, and
 * once the limit is reached it overwrites the oldest row instead. loadCache pages through the rows
 * by save time. Every method treats a null mDatabase, left by a failed open or by close, as an
 * empty cache, and saveCache and close synchronize on the same database object.
 */
package com.elveza.android.view.sliding;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.elveza.android.util.log.Logger;
import com.elveza.gpad.news.bean.NewsCollect;

import java.io.File;
import java.util.ArrayList;

public class NewsCollectCache {
	// The database that will be used to create data.
	private SQLiteDatabase mDatabase;
	// The database name
	private static final String DATABASE_NAME = "news_cacher_new.db";
	/**
	 * Directory on external storage; the constructor creates it with a single mkdir, so only its
	 * last folder is created.
	 */
	private final String PATH = Environment.getExternalStorageDirectory()
			+ "/eastmoney/";
	// main table name and field names
	private final String TABLE_NAME = "news_cacher_new";
	private final String COLUMN_NEWS_TYPE = "newstype";
	private final String COLUMN_NEWS_ID = "newsid";
	private final String COLUMN_NEWS_CONTENT = "newscontent";
	private final String COLUMN_NEWS_SELFDATA = "newsselfdata";
	/**
	 * The description column is filled from getNewstitle and the title column from getNewshead, as
	 * mapped in saveCache.
	 */
	private final String COLUMN_NEWS_DESCRIPTION = "newsdescription";
	private final String COLUMN_NEWS_TIME = "newstime";
	private final String COLUMN_NEWS_TITLE = "newstitle";
	private final String COLUMN_TIME = "time";
	private final String COLUMN_NEWS_PICURL = "newspicurl";
	private final String COLUMN_NEWS_SIMTITLE = "newssimtitle";

	// Maximum number of cached items; once reached, the oldest one is overwritten.
	private final int ITEM_COUNT = 100;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public NewsCollectCache(Context context) {
		// Chooses the database location: the external directory when storage is mounted, else the
		// app file returned by getFileStreamPath.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		try {
			String path = null;
			if (sdCardExist) {
				path = this.PATH + DATABASE_NAME;
			} else {
				path = context.getFileStreamPath(DATABASE_NAME)
						.getAbsolutePath();
			}
			printLog("cacher path:" + path);
			// The directory is created before opening because openOrCreateDatabase creates the
			// database file but not missing parent folders.
			File fl = new File(PATH);
			if (!fl.exists()) {
				fl.mkdir();
			}

			mDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
			onCreate(mDatabase);
		} catch (Exception e) {
			// Any failure leaves mDatabase null, so callers see an empty cache instead of an
			// exception.
			printLog("openOrCreateDatabase exception");
		}
	}

	/**
	 * Create DataBase or Table
	 * 
	 * @param db
	 */
	public void onCreate(SQLiteDatabase db) {
		if (mDatabase != null) {
			// The "if not exists" clause lets this run on every construction without touching
			// existing rows. newsid has no unique constraint, so keeping one row per id relies on
			// saveCache looking the id up first.
			String sql = "create table if not exists "
					+ TABLE_NAME
					+ " (" + COLUMN_NEWS_TYPE
					+ " text not null,"
					+ COLUMN_NEWS_ID
					+ " text not null,"
					+ COLUMN_NEWS_CONTENT
					+ " text,"
					+ COLUMN_NEWS_SELFDATA
					+ " text,"
					+ COLUMN_TIME
					+ " integer,"
					+ COLUMN_NEWS_DESCRIPTION
					+ " text,"
					+ COLUMN_NEWS_TIME
					+ " text,"
					+ COLUMN_NEWS_TITLE
					+ " text,"
					+ COLUMN_NEWS_PICURL
					+ " text);";
			mDatabase.execSQL(sql);
		}
	}

	/**
	 * Save data to database
	 */
	public void saveCache(final NewsCollect newsData, final Completed completed) {
		if (mDatabase == null || newsData == null) {
			return;
		}
		// Get data begin
		String COLUMN_NEWS_ID_CONTENT = newsData.getNewsid() == null ? "NULL"
				: newsData.getNewsid();
		String COLUMN_NEWS_TYPE_CONTENT = newsData.getNewstype() == null ? "NULL"
				: newsData.getNewstype();
		String COLUMN_NEWS_CONTENT_CONTENT = newsData.getNewscontent() == null ? "NULL"
				: newsData.getNewscontent();
		String COLUMN_NEWS_SELFDATA_CONTENT = newsData.getNewsSelfData() == null ? "NULL"
				: newsData.getNewsSelfData();
		String COLUMN_NEWS_DESCRIPTION_CONTENT = newsData.getNewstitle() == null ? "NULL"
				: newsData.getNewstitle();
		String COLUMN_NEWS_TIME_CONTENT = newsData.getNewstime() == null ? "NULL"
				: newsData.getNewstime();
		String COLUMN_NEWS_TITLE_CONTENT = newsData.getNewshead() == null ? "NULL"
				: newsData.getNewshead();
		String COLUMN_NEWS_PICURL_CONTENT = newsData.getNewspicurl() == null ? "NULL"
				: newsData.getNewspicurl();
		// Put the content values
		final ContentValues values = new ContentValues();
		values.put(COLUMN_NEWS_ID, COLUMN_NEWS_ID_CONTENT);
		values.put(COLUMN_NEWS_TYPE, COLUMN_NEWS_TYPE_CONTENT);
		values.put(COLUMN_NEWS_CONTENT, COLUMN_NEWS_CONTENT_CONTENT);
		values.put(COLUMN_NEWS_SELFDATA, COLUMN_NEWS_SELFDATA_CONTENT);
		// Every save stamps the current time, so re-saving an existing id also makes it the newest
		// row for ordering and eviction.
		values.put(COLUMN_TIME, System.currentTimeMillis());
		values.put(COLUMN_NEWS_DESCRIPTION, COLUMN_NEWS_DESCRIPTION_CONTENT);
		values.put(COLUMN_NEWS_TIME, COLUMN_NEWS_TIME_CONTENT);
		values.put(COLUMN_NEWS_TITLE, COLUMN_NEWS_TITLE_CONTENT);
		values.put(COLUMN_NEWS_PICURL, COLUMN_NEWS_PICURL_CONTENT);
		// The runnable reads the id and type through these final copies.
		final String cacheId = COLUMN_NEWS_ID_CONTENT;
		final String cacheType = COLUMN_NEWS_TYPE_CONTENT;

		// Start a new thread to write content in
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SQLiteDatabase db = mDatabase;
				if (db == null) {
					if (completed != null) {
						completed.onCompleted(false);
					}
					return;
				}
				// Sync database
				synchronized (db) {
					// Re-checked under the lock because close() may null mDatabase between the
					// first check and taking the monitor; close locks the same object, so it
					// cannot close the database mid-write.
					if (mDatabase == null) {
						if (completed != null) {
							completed.onCompleted(false);
						}
						return;
					}
					Cursor cursor = mDatabase.query(TABLE_NAME, new String[] {
							COLUMN_NEWS_ID, COLUMN_TIME }, COLUMN_NEWS_ID
							+ "=? ", new String[] { cacheId }, null, null, null);
					// If exist the one , then update.No more then insert.
					if (cursor.moveToNext()) {
						mDatabase.update(TABLE_NAME, values, COLUMN_NEWS_ID
								+ "=?", new String[] { cacheId });
						cursor.close();
						printLog(cacheId + "\n" + cacheType + "\n" + values);
						if (completed != null) {
							completed.onCompleted(true);
						}
					} else {
						if (cursor != null) {
							cursor.close();
						}
						// Get all data order by COLUMN_TIME
						cursor = mDatabase.query(TABLE_NAME, new String[] {
								COLUMN_NEWS_ID, COLUMN_TIME }, null, null, null,
								null, COLUMN_TIME);
						int ret = -1;
						// If the known count is more than ITEM_COUNT,then get
						// the first cursor's COLUMN_TIME and update it
						if (cursor.getCount() >= ITEM_COUNT) {
							cursor.moveToFirst();
							long time = cursor.getLong(cursor
									.getColumnIndex(COLUMN_TIME));
							ret = mDatabase.update(TABLE_NAME, values,
									COLUMN_TIME + "=?",
									new String[] { time + "" });
						} else {// else insert the values
							ret = (int) mDatabase.insert(TABLE_NAME, null,
									values);
						}
						printLog(cacheId + "\n" + cacheType + "\n" + values);
						// close cursor
						cursor.close();
						// Judge the insert result
						if (ret < 0) {
							if (completed != null) {
								completed.onCompleted(false);
							}
						} else {
							if (completed != null) {
								completed.onCompleted(true);
							}
						}

					}
				}
			}
		}).start();
	}

	/**
	 * 
	 * @param page
	 *            page index, starting at 0
	 * @param countPerpage
	 * @param sort
	 *            -1 ->desc, otherwise asc
	 * @return
	 */
	public ArrayList<NewsCollect> loadCache(int page, int countPerpage,
			int sort) {
		ArrayList<NewsCollect> results = new ArrayList<NewsCollect>();
		if (mDatabase == null) {
			return results;
		}
		String sortStr = "asc";
		if (sort == -1) {
			sortStr = "desc";
		}
		// A fresh cursor sits before the first row, so move(page*countPerpage) followed by
		// moveToNext lands on that offset. For example, page 2 with 10 per page moves to position
		// 19, then reads rows 20 to 29. An offset past the end yields an empty list.
		Cursor cursor = mDatabase.query(TABLE_NAME, null, null, null, null,
				null, COLUMN_TIME + " " + sortStr);
		// Skip to the start of the requested page
		cursor.move(page * countPerpage);
		// Count to get the needed count.
		int count = 0;
		// Stops after countPerpage items or at the last row. count is checked only after adding,
		// so a countPerpage of 0 or less still returns one row, taken from offset 0.
		while (cursor.moveToNext()) {
			// Get cursor value
			String COLUMN_NEWS_ID_CONTENT = null;
			String COLUMN_NEWS_TYPE_CONTENT = null;
			String COLUMN_NEWS_CONTENT_CONTENT = null;
			String COLUMN_NEWS_SELFDATA_CONTENT = null;
			String COLUMN_NEWS_DESCRIPTION_CONTENT = null;
			String COLUMN_NEWS_TIME_CONTENT = null;
			String COLUMN_NEWS_TITLE_CONTENT = null;
			String COLUMN_NEWS_PICURL_CONTENT = null;
			// A failed read leaves that field and all later ones null, but the row is still added.
			try {
				COLUMN_NEWS_ID_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_ID));
				COLUMN_NEWS_TYPE_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_TYPE));
				COLUMN_NEWS_CONTENT_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_CONTENT));
				COLUMN_NEWS_SELFDATA_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_SELFDATA));
				COLUMN_NEWS_DESCRIPTION_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_DESCRIPTION));
				COLUMN_NEWS_TIME_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_TIME));
				COLUMN_NEWS_TITLE_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_TITLE));
				COLUMN_NEWS_PICURL_CONTENT = cursor.getString(cursor
						.getColumnIndex(COLUMN_NEWS_PICURL));
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Print the content to check data
			printLog(COLUMN_NEWS_ID_CONTENT + "\n" + COLUMN_NEWS_TYPE_CONTENT
					+ "\n" + COLUMN_NEWS_CONTENT_CONTENT);
			// Build the item and add it to the results.
			NewsCollect newsData = new NewsCollect(COLUMN_NEWS_ID_CONTENT,
					COLUMN_NEWS_TYPE_CONTENT, COLUMN_NEWS_CONTENT_CONTENT,
					COLUMN_NEWS_SELFDATA_CONTENT,
					COLUMN_NEWS_DESCRIPTION_CONTENT, COLUMN_NEWS_TIME_CONTENT,
					COLUMN_NEWS_TITLE_CONTENT, COLUMN_NEWS_PICURL_CONTENT);
			results.add(newsData);
			count++;
			if (count >= countPerpage) {
				break;
			}
		}
		cursor.close();
		return results;
	}

	/**
	 * Counts rows by querying the whole table; saveCache alone never grows it past ITEM_COUNT.
	 */
	public int getTotalCount() {
		if (mDatabase == null) {
			return 0;
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, null, null, null, null,
				null, null);
		int totalCount = cursor.getCount();
		cursor.close();
		return totalCount;
	}

	/**
	 * 
	 * @param cacheId
	 * @return If success then true.Else false.
	 */
	public boolean deleteCache(String cacheId) {
		if (mDatabase == null || cacheId == null) {
			return false;
		}
		// Removes every row with this id and reports true if at least one was removed.
		int ret = mDatabase.delete(TABLE_NAME, COLUMN_NEWS_ID + "=?",
				new String[] { cacheId });
		if (ret > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param cacheId
	 * @return If cached return true.Else false.
	 */
	public boolean isCached(String cacheId) {
		if (mDatabase == null) {
			return false;
		}
		// True when at least one row carries this id.
		Cursor cursor = mDatabase.query(TABLE_NAME, new String[] {
				COLUMN_NEWS_ID, COLUMN_TIME }, COLUMN_NEWS_ID + "=? ",
				new String[] { cacheId }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Close database
	 */
	public void close() {
		final SQLiteDatabase db = mDatabase;
		if (db != null) {
			// Locking the captured instance waits for any save in progress; the identity check
			// makes a second concurrent close do nothing.
			synchronized (db) {
				if (mDatabase == db) {
					db.close();
					mDatabase = null;
				}
			}
		}
	}

	void printLog(String message) {
		Logger.d("NewsCollectCache", message);
	}

	/**
	 * Outcome of saveCache: false when the database was closed before the write or when insert
	 * returned -1, true otherwise.
	 */
	public interface Completed {
		public abstract void onCompleted(boolean result);
	}
}
