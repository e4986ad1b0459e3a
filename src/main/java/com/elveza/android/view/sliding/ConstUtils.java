/*
 * Holds fixed base addresses for news and forum requests, and for adding, removing and listing
 * saved news favourites. Nothing here builds query parameters.
 */
package com.elveza.android.view.sliding;

public class ConstUtils {

    //资讯BASE_URL
    public static final String NEWS_HEAD_URL = "http://newsapi.example/kuaixun/v1";
    //股吧BASE_URL
    public static final String GUBA_HEAD_URL = "http://gubaapi.example/v1";

    //资讯收藏
    public static final String NEWS_COLLECT_HEAD_URL = "http://mscstorage.example/Api/FavouriteAdd.aspx";
    //取消资讯收藏
    public static final String NEWS_UNCOLLECT_HEAD_URL = "http://mscstorage.example/Api/FavouriteDel.aspx";
    //获取资讯收藏列表
    public static final String NEWS_GETCOLLECT_HEAD_URL = "http://mscstorage.example/Api/FavouriteGet.aspx";
}
