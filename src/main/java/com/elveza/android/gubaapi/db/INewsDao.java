package com.elveza.android.gubaapi.db;

import java.util.List;

/**
 * 新闻数据库操作接口
 * 
 */
public interface INewsDao {
	/**
     * 功能描述：新闻管理新数据插入
     * 
     * @param key  news id
     * @param type  news type 
     * @param value 数据对象
     * @param savedays 保存时间 ，单位：天 
     * 
     */
	public void insert(String key, String type, String value, int savedays);
	/**
     * 功能描述：刷选新闻列表数据
     * 
     * @param newType  news type
     * @param offset  offset of db when start to fetch data
     * @param count   number of news to fetch
     * 
     */
	public List<String> select(String newType, int offset, int count);
	
	/**
     * 功能描述：刷选某一条新闻
     * 
     * @param newId  News id
     * 
     */
	public String[] select(String newId);
	
	/**
     * 功能描述：清除所有的数据
     * 
     */
	public void deleteAll();
	
	/**
     * 功能描述：按照类型删除新闻数据
     * 
     * @param newType news type
     * 
     */
	public void deleteByType(String newType);
	
	/**
     * 功能描述：按照新闻ID删除新闻数据
     * 
     * @param newsId news Id
     * 
     */
	public void deleteByNewsId(String newsId);
	/**
     * 功能描述：查询数据条数
     * 
     */
	public long selectCount();
}
