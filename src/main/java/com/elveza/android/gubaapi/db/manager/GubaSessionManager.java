/*
 * Guards a key-value object cache and forwards it to GubaDao, with each method logging and
 * returning early on a null DAO or an empty key. Values go in as objects with a lifetime in days,
 * seven when not given, and come back through SQLHelper.deserializeObject, cast to the caller's
 * type. All public methods except getGubaDao are synchronized on the manager, so calls through one
 * manager run one at a time.
 */
package com.elveza.android.gubaapi.db.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elveza.android.gubaapi.db.imp.GubaDao;
import com.elveza.android.gubaapi.db.model.GubaCacher;
import com.elveza.android.gubaapi.db.service.SQLHelper;

public class GubaSessionManager {
    private static final String TAG = "db_cache";
    /**
     * Default lifetime in days for the two-argument insert.
     */
    private static final int SAVE_TIME = 7;
    private GubaDao dao;

    /**
     * 初始化数据库
     */
    public GubaSessionManager(Context context) {
        dao = new GubaDao(context, false);
    }

    /**
     * isDeleteDB is only passed on to GubaDao; the one-argument constructor passes false.
     */
    public GubaSessionManager(Context context, boolean isDeleteDB) {
        dao = new GubaDao(context, isDeleteDB);
    }

    /**
     * Throws instead of returning null, unlike the other methods.
     */
    public GubaDao getGubaDao() {
        if (dao == null) {
            throw new RuntimeException("GubaDao对象错误");
        }
        return dao;
    }

    /**
     * 插入数据，缓存7天
     * 
     * @param key 注意是唯一的
     * @param value
     */
    public synchronized void insert(String key, Object value) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "key不能为空");
            return;
        }
        // Null values are refused, so a null from select means not found or failed, never a stored
        // null.
        if (value == null) {
            Log.e(TAG, "value不能为空");
            return;
        }
        dao.insert(key, value, SAVE_TIME);
    }

    /**
     * 插入数据
     * 
     * @param key 注意是唯一的
     * @param value
     * @param days 这个缓存时间有几天
     */
    public synchronized void insert(String key, Object value, int days) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "key不能为空");
            return;
        }
        if (value == null) {
            Log.e(TAG, "value不能为空");
            return;
        }
        dao.insert(key, value, days);
    }

    /**
     * 查询数据
     * 
     * @param key
     * @return
     */
    public synchronized <T> T select(String key, Class<T> clz) {
        Object data = null;
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return (T) data;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "key不能为空");
            return (T) data;
        }
        try {
            // A null cacher or a failed deserialization throws here and is caught below, so the
            // caller gets null; the cast to T is unchecked, so a wrong clz shows up only where the
            // caller uses the result.
            GubaCacher cacher = dao.selectByKey(key);
            if (cacher.value != null) {
                data = SQLHelper.deserializeObject(cacher.value);
            }
        } catch (Exception e) {
            Log.e(TAG, "查询失败>>>>");
        }
        return (T) data;
    }

    /**
     * 查询缓存的保存时间
     * @param key
     * @return -1代表没找到缓存
     */
    public synchronized long getSaveTime(String key) {
        // -1 means no entry; an exception from selectByKey is not caught here and reaches the
        // caller.
        long time = -1;
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return time;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "key不能为空");
            return time;
        }
        GubaCacher cacher = dao.selectByKey(key);
        if(null != cacher){
            time = cacher.saveTime;
        }
        return time;
    }

    /**
     * 删除数据
     * 
     * @param key
     */
    public synchronized void deleteByKey(String key) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "key不能为空");
            return;
        }
        dao.deleteByKey(key);
    }

    public synchronized void deleteAll() {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.deleteAll();
    }

    /**
     * 删除数据库文件
     */
    public synchronized void deleteDB() {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.deleteDB();
    }

    /**
     * Closes the DAO passed in, which shadows the field; pass getGubaDao() to close this manager's
     * own DAO.
     */
    public synchronized void close(GubaDao dao) {
        if (dao == null) {
            Log.e(TAG, "操作数据库对象为空");
            return;
        }
        dao.close();
    }
}
