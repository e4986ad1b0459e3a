package com.elveza.android.gubaapi.db;

import com.elveza.android.gubaapi.db.model.GubaCacher;

/**
 * 股吧数据库操作接口
 * 
 */
public interface IGubaDao {
	/**
     * 功能描述：插入新数据到数据
     * 
     * @param key<b>Key</b>
     * @param value<b>数据对象</b>
     * @param expirationTime<b>缓存时间</b>
     */
	public void insert(String key, Object value, int expirationTime);
	/**
     * 功能描述：根据key从数据库中获取对象
     * 
     * @param key<b>Key</b>
     * @return <b>对象</b>
     */
	public GubaCacher selectByKey(String key);
	/**
     * 功能描述：查询全部数据，并且清除不符合的数据
     * 
     * @return <b>数据集合</b>
     */
	public GubaCacher selectAll();
	/**
     * 功能描述：根据key清除指定的数据
     * 
     * @param key<b>key</b>
     */
	public void deleteByKey(String key);
	
	/**
     * 功能描述：清除所有的数据
     */
	public void deleteAll();
	/**
     * 功能描述：删除整个数据库
     */
	public void deleteDB();
}
