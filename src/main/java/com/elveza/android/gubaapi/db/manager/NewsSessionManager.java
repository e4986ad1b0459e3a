/*
 * Wraps one NewsDao with null checks and synchronized forwarding for storing, reading, counting
 * and deleting news strings. Building the manager builds the DAO, which runs its daily expiry
 * sweep at once. Checks on type, id, value and days happen in the DAO, so bad arguments are logged
 * and ignored there.
 */
package com.elveza.android.gubaapi.db.manager;

import android.content.Context;
import android.util.Log;

import com.elveza.android.gubaapi.db.imp.NewsDao;

import java.util.List;

public class NewsSessionManager {
    public static final String DATABASE_ZXID_BASE = "ZIXUN_";
    private static final String TAG = "db_cache";
    /**
     * Lifetime in days for the three-argument insert.
     */
    private static final int SAVE_DAYS = 7;
    private NewsDao dao;

    /**
     * 初始化数据库
     */
    public NewsSessionManager(Context context) {
        dao = new NewsDao(context);
    }

    public synchronized NewsDao getNewsDao() {
        if (dao == null) {
            throw new RuntimeException("NewsDao对象错误");
        }
        return dao;
    }

    /**
     * 插入数据 缓存7天
     * 
     * @param type 类型
     * @param newsId 唯一标识
     * @param value
     */
    public synchronized void insert(String type, String newsId, String value) {
        // Same as the four-argument form with 7 days, a lifetime of 604,800,000 ms.
        insert(type, newsId, value, SAVE_DAYS);
    }

    /**
     * 插入数据
     * 
     * @param type 类型
     * @param newsId 唯一标识
     * @param value
     * @param days 缓存天数
     */

    public synchronized void insert(String type, String newsId, String value, int days) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.insert(type, newsId, value, days);
    }

    /**
     * 查询数据
     * 
     * @param newsId
     * @return
     */
    public synchronized String[] select(String newsId) {
        String[] datas = null;
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return datas;
        }
        datas = dao.select(newsId);
        return datas;
    }

    /**
     * 查询数据
     * 
     * @param type
     * @return
     */
    public synchronized List<String> select(String type, int pageNo, int pageSize) {
        List<String> datas = null;
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return datas;
        }
        // pageNo reaches the DAO as a row offset, not a page index: rows 11 to 20 need pageNo 10
        // and pageSize 10.
        datas = dao.select(type, pageNo, pageSize);
        return datas;
    }

    /**
     * 删除数据
     * 
     * @param newsId
     */
    public synchronized void deleteByNewsId(String newsId) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.deleteByNewsId(newsId);
    }

    /**
     * 删除数据
     * 
     * @param type
     */
    public synchronized void deleteByType(String type) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.deleteByType(type);
    }

    public synchronized void deleteAll() {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.deleteAll();
    }

    /**
     * Closes the DAO passed in, not necessarily the field; once closed, that DAO turns every call
     * into a no-op returning null or 0.
     */
    public synchronized void close(NewsDao dao) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.close();
    }

    public synchronized long selectCount() {
        long initCount = 0;
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return initCount;
        }
        // Counts the DAO's sweep marker row as well, so a cache holding no news can report 1.
        initCount = dao.selectCount();
        return initCount;
    }
}
