package com.cynono.android.gubaproj.guba.activity;

/**
 * 股吧搜索. 平板上搜索在股吧首页内进行 (FragSearchMain / FragSearchDetail), 这个名字用作搜索页的日志标签
 */
public class GubaProjSearchActivity {
}
