/*
 * Holds the default server addresses and their display names as two parallel tables of the same
 * shape, so a name is found at the same indices as its address.
 */
package com.elveza.android.stockquery;

import com.elveza.android.network.net.EmNetHelper;

/**
 * 默认服务器地址与其名称 (诊断信息中用来标出资讯服务器), 两表同形
 */
public class ChooseServer {
	public static String[][] SERVER_HOSTS = {
			{ EmNetHelper.sDefaultNewUrl, EmNetHelper.sDefaultOldUrl, EmNetHelper.sDefaultHistoryUrl },
			{ EmNetHelper.sDefaultInfoUrl } };
	public static String[][] SERVER_NAMES = { { "行情服务器", "外盘行情服务器", "历史行情服务器" }, { "资讯服务器" } };
}
