/*
 * Opens or creates the SQLite cache database when constructed, preferring a folder on external
 * storage and otherwise using the app's internal files directory, then runs the table-creation
 * statements from Configure on it. The path of the file actually opened is kept in DB_PATH, which
 * deleteDatabase and isDBExist read later, so both depend on the constructor having succeeded. Two
 * static helpers convert objects to byte arrays with Java serialization and back, which fits
 * storing values in BLOB columns.
 */
package com.elveza.android.gubaapi.db.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.elveza.android.gubaapi.db.util.Configure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SQL建立帮助类
 * 功能说明：析构函数里面打开数据库需要创建那几张表
 */
public class SQLHelper {
	/**
	 * Stays null if opening fails in the constructor, because the exception there is only logged.
	 */
	protected SQLiteDatabase mDatabase;// 数据库实体
	private static final String TAG = "db_cache";

	/**
	 * Null when construction failed; new File(null) then throws NullPointerException, which the
	 * catch blocks below turn into a false result.
	 */
	protected String DB_PATH;// 数据库路径

	public SQLHelper(Context context) {
		String databaseFilename;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		boolean haveread = false;
		boolean havewrite = false;
		try {
			File file = new File(Configure.PATH);

			if (sdCardExist && file.canRead()) {
				haveread = true;
			}
			if (sdCardExist && file.canWrite()) {
				havewrite = true;
			}

			// A missing directory also takes this branch even though canRead and canWrite are
			// false for it, so it can be created below; an existing path that is a plain file or
			// lacks read or write access goes to internal storage instead.
			if (sdCardExist && (!file.exists() || (haveread && havewrite && file.isDirectory()))) { // 数据库所在目录
				databaseFilename = Configure.PATH + Configure.DATABASE_NAME;
				if (!file.exists()) {
					// mkdir creates only the last path segment; if it fails, the database is
					// placed in internal storage.
					boolean isMkDir = file.mkdir();
					if (!isMkDir) {
						databaseFilename = context.getFileStreamPath(
								Configure.DATABASE_NAME).getAbsolutePath();// 数据库路径
					}
				}
			} else {
				databaseFilename = context.getFileStreamPath(Configure.DATABASE_NAME)
						.getAbsolutePath();// 数据库路径
			}

			mDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			DB_PATH = databaseFilename;
			// Runs on every open, which does not fail on existing tables because each statement
			// uses CREATE TABLE IF NOT EXISTS.
			onCreate(mDatabase);
		} catch (Exception e) {
			Log.e(TAG, "创建数据库出现异常");
		}
	}

	/**
	 * 数据库表的创建，根据CREATE_TABLE_***依次进行迭代创建
	 * 
	 * @param db
	 */
	public void onCreate(SQLiteDatabase db) {
		if (db == null) {
			Log.e(TAG, "创建数据库的时候SQLiteDatabase为空了");
		} else {
			db.execSQL(Configure.CREATE_TABLE_GUBA_SQL);
			db.execSQL(Configure.CREATE_TABLE_NEWS_SQL);
		}

	}

	/**
	 * 删除数据库
	 * 
	 * @return 是否删除正确（true 删除sucessful）
	 */
	protected boolean deleteDatabase() {
		boolean result = false;
		try {
			File file = new File(DB_PATH);

			if (file.exists()) {
				result = file.delete();
			}
		} catch (Exception e) {
			Log.e(TAG, "删除数据库失败");
			result = false;
		}
		return result;
	}

	/**
	 * 判断数据库是否存在
	 * 
	 * @return true 存在
	 */
	protected boolean isDBExist() {
		boolean result = false;
		try {
			Log.e(TAG, "数据库路径>>>" + DB_PATH);
			File file = new File(DB_PATH);
			result = file.exists();
		} catch (Exception e) {
			Log.e(TAG, "查询数据库是否存在出现异常");
		}
		return result;
	}

	/**
	 * 序列化转为流数据进行存储
	 * 
	 * @param object
	 * @throws IOException
	 */
	public static byte[] serializeObject(Object object) throws IOException {
		ByteArrayOutputStream saos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(saos);
		oos.writeObject(object);
		// Flushing moves any buffered block data into the byte stream before it is copied out; the
		// object graph must be Serializable or writeObject throws.
		oos.flush();
		return saos.toByteArray();
	}

	/**
	 * 反序列化成原始数据
	 * 
	 * @param buf
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object deserializeObject(byte[] buf) throws IOException, ClassNotFoundException {
		ByteArrayInputStream sais = new ByteArrayInputStream(buf);
		ObjectInputStream ois = new ObjectInputStream(sais);
		return ois.readObject();
	}
}
