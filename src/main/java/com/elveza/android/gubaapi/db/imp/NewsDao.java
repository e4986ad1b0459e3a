/*
 * Caches news strings in the SQLite table news_cache, keyed by NEWS_ID and grouped by NEWS_TYPE,
 * with each row carrying its save time and its lifetime in milliseconds. Reads check freshness row
 * by row: select by id deletes that id when it is stale, while select by type deletes the whole
 * type once any stale row turns up. Building an instance runs clearDB, which sweeps out expired
 * rows at most once per day, tracked by a marker row in the same table. Every operation first goes
 * through checkDataBase on the inherited mDatabase and quietly does nothing, or returns null or 0,
 * once that handle is null or closed.
 */
package com.elveza.android.gubaapi.db.imp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.elveza.android.gubaapi.db.INewsDao;
import com.elveza.android.gubaapi.db.service.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDao extends SQLHelper implements INewsDao {
    private static final String TAG = "db_cache";
    /**
     * Static, so the last sweep time read by clearDB is shared by all instances in the process.
     */
    private static long mTimeStamp = 0;
    /**
     * 86,400,000 ms, the least gap between two sweeps.
     */
    private static final long mOneDay = (1000 * 60 * 60 * 24);

    public NewsDao(Context context) {
        super(context);
        // Runs the expiry sweep on every construction, so creating a DAO may delete rows.
        clearDB();
    }

    /**
     * 每一天去判断一次数据库中所有缓存的类型的过期时间
     */
    private synchronized void clearDB() {
        // Reads SAVE_TIME of the marker row; with no marker this is 0, so a run on a table without
        // one always sweeps.
        mTimeStamp = selectSaveTime("TIME_STAMP_SAVE");
        long currentTime = System.currentTimeMillis();
        // Example: a marker saved 25 hours ago gives a gap of 90,000,000 ms, which passes the
        // 86,400,000 ms check and triggers clean.
        if ((currentTime - mTimeStamp) >= mOneDay) {
            Log.e(TAG, "发现缓存过期，开始扫描数据库");
            clean();
            // Rewrites the marker with the current time; insert removes the old row with the same
            // id first, so only one marker exists. Its 100-day lifetime keeps clean from deleting
            // it at the next daily sweep.
            insert("TIME_STAMP_SAVE", "TIME_STAMP_SAVE", "value", 100);
        }
    }

    /**
     * 清理数据
     */
    private synchronized void clean() {
        if (checkDataBase()) {
            try {
                long time = System.currentTimeMillis();
                // Removes rows whose end of life, SAVE_TIME plus EXPIRATION_TIME, is at or before
                // now; the time is joined into the SQL as a number, not bound.
                String sql = "delete from news_cache where "
                        + " (SAVE_TIME+EXPIRATION_TIME) <= " + time;
                mDatabase.execSQL(sql);
            } catch (Exception e) {
                Log.e(TAG, "执行清理缓存数据功能时出现异常" + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void deleteAll() {
        if (checkDataBase()) {
            try {
                // A null where clause deletes every row, the marker row included, so the next
                // construction will sweep again.
                mDatabase.delete("news_cache", null, null);
            } catch (Exception e) {
                Log.e(TAG, "删除全部数据的时候出现异常" + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void deleteByNewsId(String newsId) {
        if (checkDataBase()) {
            if (TextUtils.isEmpty(newsId)) {
                Log.e(TAG, "newsId为空了");
                return;
            }
            try {
                // Bound parameter, so the id is matched literally.
                mDatabase.delete("news_cache", "NEWS_ID = ?",
                        new String[] {
                            newsId
                        });
            } catch (Exception e) {
                Log.e(TAG, "删除数据出现异常 newsId>>>>" + newsId + " >>>>" + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void deleteByType(String type) {
        if (checkDataBase()) {
            if (TextUtils.isEmpty(type)) {
                Log.e(TAG, "type为空了");
                return;
            }
            try {
                // Removes every row of the type, whatever its age.
                mDatabase.delete("news_cache", "NEWS_TYPE = ?",
                        new String[] {
                            type
                        });
            } catch (Exception e) {
                Log.e(TAG, "删除数据出现异常 type>>>>" + type + " >>>>" + e.getMessage());
            }
        }
    }

    /***
     * 查询数据，过期的数据会被删除
     * 
     * @param newsId
     * @return [类型, 内容]，出错时为null
     */
    @Override
    public synchronized String[] select(String newsId) {
        Cursor c = null;
        String[] result = null;
        if (TextUtils.isEmpty(newsId)) {
            Log.e(TAG, "newsId为空了");
            return result;
        }

        // Unlike the delete methods, the empty-id check here comes before the database check.
        if (!checkDataBase()) {
            return result;
        }

        // From here on, a lookup that finds nothing returns a two-element array of nulls, not
        // null; callers tell a miss by result[0] being null.
        result = new String[2];

        try {
            String sql = "select * from news_cache where NEWS_ID = ?";
            c = mDatabase.rawQuery(sql, new String[] {
                newsId
            });

            if (c == null) {
                return null;
            }

            // Several rows share an id only if they were written outside insert; the last fresh
            // one read wins.
            while (c.moveToNext()) {
                long saveTime = c.getLong(c.getColumnIndex("SAVE_TIME"));
                long expirationTime = c.getLong(c.getColumnIndex("EXPIRATION_TIME"));
                // A row is fresh while its age is at most its lifetime: saved 3 days ago with a
                // 7-day lifetime, 259,200,000 ≤ 604,800,000, so it is returned.
                long time = System.currentTimeMillis();
                // 判断是否过期
                if ((time - saveTime) <= expirationTime) {
                    String type = c.getString(c.getColumnIndex("NEWS_TYPE"));
                    String value = c.getString(c.getColumnIndex("NEWS_VALUES"));
                    result[0] = type;
                    result[1] = value;
                } else {
                    // The delete runs while the cursor is still open; the lock is reentrant, so
                    // this nested synchronized call does not block. The stale id then comes back
                    // as nulls.
                    deleteByNewsId(newsId);
                }
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Log.e(TAG, "查询数据出现异常 newsId>>>>" + newsId + " >>>>" + e.getMessage());
            // A query failure gives null, unlike the array of nulls from a plain miss.
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /***
     * 查询数据，某类型中有过期数据时删除该类型的全部数据
     * 
     * @param type 类型（必须）
     * @param start 起始位置（必须）
     * @param count 记录条数（必须）
     * @return
     */
    @Override
    public synchronized List<String> select(String type, int start, int count) {
        Cursor c = null;
        List<String> result = null;

        if (!checkDataBase()) {
            return result;
        }
        if (TextUtils.isEmpty(type)) {
            Log.e(TAG, "type为空了");
            return result;
        }
        // Zero is allowed for both; a count of 0 returns an empty list.
        if (start < 0 || count < 0) {
            Log.e(TAG, "start或者count参数错误");
            return result;
        }
        result = new ArrayList<String>();
        try {
            // SQLite LIMIT start,count skips start rows and returns up to count, oldest save
            // first: start 20 and count 10 give the 21st to 30th oldest rows.
            String sql = "select * from news_cache where NEWS_TYPE = ? "
                    + "ORDER BY SAVE_TIME ASC " + "limit " +
                    start + "," + count;
            c = mDatabase.rawQuery(sql, new String[] {
                type
            });
            if (c == null) {
                return null;
            }

            while (c.moveToNext()) {
                long saveTime = c.getLong(c.getColumnIndex("SAVE_TIME"));
                long expirationTime = c.getLong(c.getColumnIndex("EXPIRATION_TIME"));
                long time = System.currentTimeMillis();
                if ((time - saveTime) <= expirationTime) {
                    String values = c.getString(c.getColumnIndex("NEWS_VALUES"));
                    result.add(values);
                } else {
                    // One stale row wipes the whole type from the table; values already added stay
                    // in the returned list.
                    deleteByType(type);
                }
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Log.e(TAG, "查询数据出现异常 type>>>>" + type + " >>>>" + e.getMessage());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Nulls mDatabase after closing, so every later call on this instance fails checkDataBase and
     * does nothing.
     */
    public synchronized void close() {
        if (checkDataBase()) {
            try {
                if (mDatabase != null) {
                    mDatabase.close();
                    mDatabase = null;
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭数据库失败");
            }
        }
    }

    @Override
    public void insert(String type, String newsId, String value, int days) {
        if (checkDataBase()) {
            if (TextUtils.isEmpty(type)) {
                Log.e(TAG, "type为空了");
                return;
            }
            if (TextUtils.isEmpty(newsId)) {
                Log.e(TAG, "newsId为空了");
                return;
            }
            if (TextUtils.isEmpty(value)) {
                Log.e(TAG, "value为空了");
                return;
            }
            if (days <= 0) {
                Log.e(TAG, "您保存的天数没有意思  days>>>" + days);
                return;
            }
            // Removing any older row with this id first keeps NEWS_ID unique, so select by id sees
            // one row.
            deleteByNewsId(newsId);
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("NEWS_TYPE", type);
                contentValues.put("NEWS_ID", newsId);
                contentValues.put("NEWS_VALUES", value);
                // Days to milliseconds: 7 days gives 7 × 1440 × 1000 × 60 = 604,800,000.
                contentValues.put("EXPIRATION_TIME", (days * 1440 * 1000 * 60L));
                long saveTime = System.currentTimeMillis();
                // SAVE_TIME is set at write time, so rewriting an id restarts its lifetime.
                contentValues.put("SAVE_TIME", saveTime);
                mDatabase.insert("news_cache", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "保存数据出现异常>>>>" + e.getMessage());
            }
        }
    }

    /**
     * Returns SAVE_TIME of the last matching row the cursor yields, or 0 when nothing matches or
     * the database is unusable; in this class only clearDB calls it, for the marker.
     */
    private synchronized long selectSaveTime(String type) {
        long time = 0;
        Cursor c = null;
        if (!checkDataBase()) {
            return time;
        }

        if (TextUtils.isEmpty(type)) {
            Log.e(TAG, "type为空了 ");
            return time;
        }

        try {
            String sql = "select SAVE_TIME from news_cache where NEWS_TYPE = ?";
            c = mDatabase.rawQuery(sql, new String[] {
                type
            });

            if (c == null) {
                return time;
            }

            while (c.moveToNext()) {
                time = c.getLong(c.getColumnIndex("SAVE_TIME"));
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Log.e(TAG, "查询数据出现异常 type>>>>" + type + " >>>>" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return time;
    }

    /**
     * True only when the inherited mDatabase exists and is open; each operation in this class
     * gates on it.
     */
    private synchronized boolean checkDataBase() {
        boolean result;
        if (mDatabase == null) {
            Log.e(TAG, "mDatabase为空");
            result = false;
        } else if (!mDatabase.isOpen()) {
            Log.e(TAG, "mDatabase还未打开");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public long selectCount() {
        long initCount = 0;
        Cursor c = null;
        if (!checkDataBase()) {
            return initCount;
        }
        try {
            // count(*) yields one row, so the loop reads it once; the marker row is counted too.
            String sql = "select count(*) from news_cache";
            c = mDatabase.rawQuery(sql, null);

            if (c == null) {
                return initCount;
            }

            while (c.moveToNext()) {
                initCount = c.getLong(0);
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Log.e(TAG, "查询失败");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return initCount;
    }
}
