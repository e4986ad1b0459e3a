/*
 * Stores serialized objects in the SQLite table guba_cache through the mDatabase inherited from
 * SQLHelper. Each row holds a key, a value blob, a save time and a lifetime in milliseconds.
 * insert replaces any earlier row for the same key. The two select methods return only rows that
 * are still fresh and delete expired ones as they scan. When the database already exists, the
 * constructor runs a sweep at most once a day, tracked by a marker row keyed TIME_STAMP_SAVE.
 * Every operation first calls checkDataBase, so after close or deleteDB each call quietly does
 * nothing or returns null.
 */
package com.elveza.android.gubaapi.db.imp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.elveza.android.gubaapi.db.IGubaDao;
import com.elveza.android.gubaapi.db.model.GubaCacher;
import com.elveza.android.gubaapi.db.service.SQLHelper;

/**
 * 股吧数据库操作实现类
 * 
 */
public class GubaDao extends SQLHelper implements IGubaDao{
	
	private static final String TAG = "db_cache";
	/**
	 * One day in milliseconds, 24*60*60*1000 = 86,400,000. The L suffix makes the product a long.
	 */
	private static final long mOneDay = 24 * 60 * 60 * 1000L;//一天刷新一次
	/**
	 * Static, so it is shared by all instances. It only caches the last marker time that clearDB
	 * read.
	 */
	private static long mTimeStamp = 0;
	
	
	public GubaDao(Context context,boolean isDeleteDB) {
		super(context);
		// A sweep runs only when the caller does not request deletion and the database file is
		// already present.
		if (!isDeleteDB && isDBExist()) {
			clearDB();
		}
	}
	
	/**
	 * 功能描述：每次进去都需要判断下时间，看看是否需要清除垃圾数据
	 */
	private synchronized void clearDB(){
		// selectSaveTime returns 0 when the marker row is missing. In that case now - 0 is always
		// at least one day, so the first run always sweeps.
		mTimeStamp = selectSaveTime("TIME_STAMP_SAVE");
		if (System.currentTimeMillis() - mTimeStamp >= mOneDay) {
			Log.e(TAG, "发现缓存过期，开始扫描数据库");
			//如果数据库的缓存过期了
			clean();
			// Re-inserting the marker resets its SAVE_TIME to now, which delays the next sweep by
			// at least a day. The 100-day lifetime keeps clean from removing the marker in the
			// meantime.
			insert("TIME_STAMP_SAVE", "TIME_STAMP_SAVE",100);
		}
	}

	/**
	 * 功能描述："guba_cache"表新数据插入
	 * 
	 * @param key
	 *            缓存的名字
	 * @param value
	 *            缓存的内容
	 * @param savedays
	 *            缓存的时间
	 */
	@Override
	public synchronized void insert(String key, Object value, int savedays) {
		if (!checkDataBase()) {
			return;
		}
		//如果key为空了，则终止
		if (TextUtils.isEmpty(key)) {
			Log.e(TAG, "key为空了 key>>>>" +key);
			return;
		}
		//如果要保存的数据为空，立即可以停止
		if (value == null) {
			Log.e(TAG, "保存的数据为空");
			return;
		}
		//如果要保存时间为空 ，立即停止
		if (savedays <= 0) {
			Log.e(TAG, "保存的天数为空");
			return;
		}
		//先删除之前的数据
		deleteByKey(key);
		//然后再插入新的数据
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("DIR_KEY", key);
			contentValues.put("DIR_VALUES", serializeObject(value));
			// Converts days to milliseconds. For example, 3 days gives 3*24*60*1000*60 =
			// 259,200,000. Starting with 24L keeps the arithmetic in long; 100 days is
			// 8,640,000,000, which is beyond the int range.
			contentValues.put("EXPIRATION_TIME", savedays * 24L * 60 * 1000 * 60);
			contentValues.put("SAVE_TIME", System.currentTimeMillis());
			mDatabase.insert("guba_cache", null, contentValues);
		} catch (Exception e) {
			//数据插入出现异常
			Log.e(TAG, "保存数据出现异常 key>>>>" +key +" >>>>"+ e.getMessage());
		}

	}

	/**
	 * 功能描述：根据key查询对应的缓存对象
	 * 
	 * @param key
	 *            例如：HotKey，column
	 * @return <b>缓存对象</b>
	 */
	@Override
	public synchronized GubaCacher selectByKey(String key) {
		if (!checkDataBase()) {
			return null;
		}
		if (TextUtils.isEmpty(key)) {
			Log.e(TAG, "key为空了 key>>>>" +key);
			return null;
		}
		Cursor cursor = null;
		GubaCacher entity  = null;
		try {
			// The entity is created before the query, so a key with no fresh row returns an empty
			// GubaCacher rather than null.
			entity = new GubaCacher();
			String sql = "select * from guba_cache where DIR_KEY = ?";
			cursor = mDatabase.rawQuery(sql, new String[] { key });
			if (cursor == null) {
				return null;
			}
			// If several rows matched, the fields would be set from the last fresh row read.
			while (cursor.moveToNext()) {
				long oldTimeStamp = cursor.getLong(cursor
						.getColumnIndex("SAVE_TIME"));
				long expirationTime = cursor.getLong(cursor
						.getColumnIndex("EXPIRATION_TIME"));
				// A row saved at time T with a one-day lifetime is returned while now - T <=
				// 86,400,000. After that it is deleted here.
				if (System.currentTimeMillis() - oldTimeStamp <= expirationTime) {
					//当前的系统时间和数据库的时间的差小于过期时间
					byte[] value = cursor.getBlob(cursor
							.getColumnIndex("DIR_VALUES"));
					entity.saveTime = oldTimeStamp;
					entity.expirationTime = expirationTime;
					entity.value = value;
					entity.key = key;
				}else{
					//缓存时间已经过期了，可以删除了
					deleteByKey(key);
				}
				
			}
		} catch (Exception e) {
			//查询的时候出现异常了
			Log.e(TAG, "查询数据出现异常 key>>>>" +key +" >>>>"+ e.getMessage());
			entity = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 功能描述：查询全部数据，并且清除不符合规定的数据
	 * 
	 * @return <b>缓存对象</b>
	 */
	@Override
	public synchronized GubaCacher  selectAll() {
		if (!checkDataBase()) {
			return null;
		}
		Cursor cursor = null;
		GubaCacher entity  = null;
		try {
			// Unlike selectByKey, a null cursor returns this empty entity rather than null.
			entity = new GubaCacher();
			String sql = "select * from guba_cache";
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor == null) {
				return entity;
			}
			// Each fresh row overwrites the same entity's fields, so only the last fresh row is
			// returned. The scan also deletes every expired row it meets.
			while (cursor.moveToNext()) {
				long oldTimeStamp = cursor.getLong(cursor
						.getColumnIndex("SAVE_TIME"));
				long expirationTime = cursor.getLong(cursor
						.getColumnIndex("EXPIRATION_TIME"));
				String key = cursor.getString(cursor
						.getColumnIndex("DIR_KEY"));
				
				if (System.currentTimeMillis() - oldTimeStamp <= expirationTime) {
					byte[] value = cursor.getBlob(cursor
							.getColumnIndex("DIR_VALUES"));
					entity.saveTime = oldTimeStamp;
					entity.expirationTime = expirationTime;
					entity.value = value;
					entity.key = key;
				}else{
					//缓存时间已经过期了，可以删除了
					deleteByKey(key);
				}
			}
		} catch (Exception e) {
			//查询的时候出现异常了
			Log.e(TAG, "查询全部数据的时候出现异常" +e.getMessage());
			entity = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 功能描述：根据key删除数据
	 * 
	 * @param key
	 *            例如：HotKey，column
	 */
	@Override
	public synchronized void deleteByKey(String key) {
		if (!checkDataBase()) {
			return;
		}
		//如果key为空了，则停截
		if (TextUtils.isEmpty(key)) {
			Log.e(TAG, "KEY为空了" );
			return;
		}
		try {
			mDatabase.delete("guba_cache", "DIR_KEY = ?",
					new String[] { key });
		} catch (Exception e) {
			Log.e(TAG, "删除数据出现异常 key>>>>" +key +" >>>>"+ e.getMessage());
		}
	}

	/**
	 * 功能描述：删除全部数据
	 */
	@Override
	public synchronized void deleteAll() {
		if (!checkDataBase()) {
			return;
		}
		try {
			mDatabase.delete("guba_cache", null, null);
		} catch (Exception e) {
			Log.e(TAG, "删除全部数据的时候出现异常" + e.getMessage());
		}
	}
	/**
	 * 功能描述：清除过期的垃圾数据
	 * 
	 */
	private synchronized void clean(){
		if (!checkDataBase()) {
			return;
		}
		Log.e(TAG, "开始清理过期多余的数据");
        try
        {
        	// Removes in one statement every row whose SAVE_TIME plus EXPIRATION_TIME is at or
        	// before now.
        	String sql = "delete from guba_cache where  (SAVE_TIME+EXPIRATION_TIME) <= " + System.currentTimeMillis();
        	mDatabase.execSQL(sql);
        } catch (Exception e)
        {
            Log.e(TAG, "执行清理缓存数据功能时出现异常" + e.getMessage());
        }
	}
	
	/**
	 * 功能描述：根据key查询对应数据的保存时间
	 * 
	 * @param key
	 *            例如：HotKey，column
	 * @return <b>保存时间</b>
	 */
	private synchronized long selectSaveTime(String key) {
		if (!checkDataBase()) {
			return 0;
		}
		if (TextUtils.isEmpty(key)) {
			Log.e(TAG, "key为空了" );
			return 0;
		}
		Cursor cursor = null;
		long oldTimeStamp = 0;
		try {
			String sql = "select SAVE_TIME from guba_cache where DIR_KEY = ?";
			cursor = mDatabase.rawQuery(sql, new String[] { key });
			if (cursor == null) {
				return oldTimeStamp;
			}
			// Keeps the SAVE_TIME of the last matching row, or 0 if there is none.
			while (cursor.moveToNext()) {
				oldTimeStamp = cursor.getLong(cursor
						.getColumnIndex("SAVE_TIME"));
			}
		} catch (Exception e) {
			//查询的时候出现异常了
			if (cursor != null) {
				cursor.close();
			}
			Log.e(TAG, "查询数据出现异常 key>>>>" +key +" >>>>"+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return oldTimeStamp;
	}
	/**功能描述：删除数据库*/
	@Override
	public synchronized void deleteDB(){
		try {
			// The handle is closed and nulled before the file is deleted. Afterwards checkDataBase
			// fails, so every other method returns early.
			if (checkDataBase()) {
				mDatabase.close();
				mDatabase = null;
			}
			if (!TextUtils.isEmpty(DB_PATH)) {
				deleteDatabase();
			}
		} catch (Exception e) {
			Log.e(TAG, "删除数据库出现异常" + e.getMessage());
		}
	}
	public synchronized void close() {
		if (!checkDataBase()) {
			return;
		}
		try {
			// Setting the handle to null means a later call to close or any query fails
			// checkDataBase instead of using a closed database.
			if (mDatabase != null) {
				mDatabase.close();
				mDatabase = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "关闭数据库失败");
		}
	}
	
	/**
	 * 检验数据库是否存在且已打开
	 */
	private synchronized boolean checkDataBase() {
		// Every public operation uses this as its guard. It passes only for a handle that is
		// non-null and open.
		boolean status = true;
		if (null == mDatabase) {
			status = false;
			Log.e(TAG, "mDatabase为空");
		} else if (!mDatabase.isOpen()) {
			status = false;
			Log.e(TAG, "mDatabase还未打开");
		} else {
			status = true;
		}
		return status;
	}
}
