/*
 * Holds fixed web addresses for the pages the app opens, as public string constants. Several are
 * templates with positional placeholders (%1$s, %2$s) meant to be filled by String.format, such as
 * the code and timetip query values of F10_URL. MODIFY_PWD_URL ends with an open ukey parameter,
 * so a value is appended to it. DATA_CENTER_URL collects the data pages into one ordered array and
 * reuses the named constants rather than repeating their text, so each shared address is defined
 * once.
 */
package com.elveza.android.util;

/**
 * 网页等特殊url配置
 */
public class URLConfigration {
	// 新股申购
	public static final String XGSG_URL = "http://data.elveza.com/soft/xg/xg.html";
	// 新股日历
	public static final String XGRL_URL = "http://data.elveza.com/soft/xg/calendar.html";
	// 新股审核(已上报及已过会显示)
	public static final String XGSH_URL = "http://data.elveza.com/soft/xg/xgsh.html";
	// 打新收益率
	public static final String DXSYL_URL = "http://data.elveza.com/soft/xg/dxsyl.html";
	// 首发企业（已受理和已报会显示）
	public static final String XFSBQY_URL = "http://data.elveza.com/soft/xg/sbqy.html";
	// 增发
	public static final String ZF_URL = "http://data.elveza.com/soft/zrz/zengfa.aspx";
	// 配股
	public static final String PG_URL = "http://data.elveza.com/soft/zrz/peigu.html";
	
	/**
	 * Index 0 of DATA_CENTER_URL. That array has 20 entries in a fixed order: 13 here and in
	 * literals, then the seven new-share and financing constants. Inserting or moving an entry
	 * therefore shifts every later index.
	 */
	public static final String YJBG_URl = "http://data.elveza.com/ipad/reportlist.html";
	// 修改密码url
	public static final String MODIFY_PWD_URL = "https://passport.elveza.com/mobileapp/mobile.aspx?op=changepass&ukey=";
	// F10
	public static final String F10_URL = "http://f10.elveza.com/f10_v2/OperationsRequired.aspx?type=soft&code=%1$s&timetip=%2$s#zxzb-0";
	// F9
	public static final String F9_URL = "http://f9.elveza.com/html/%1$s.html?%2$s";
	// 港股F10
	public static final String F10_HK_URL = "http://f10.elveza.com/hkf10/gsjs.aspx?code=%1$s&type=soft";
	// 美股F10
		public static final String F10_USA_URL = "http://f10.elveza.com/usf10/gsjs.aspx?code=%1$s&type=soft";
	// 数据中心url
	public static final String[] DATA_CENTER_URL = {
		YJBG_URl	,
		// 龙虎榜
		"http://data.elveza.com/soft/stock_nonav/lhb.html",
		"http://data.elveza.com/soft/stock_nonav/traderstatistic.html",
		"http://data.elveza.com/soft/rzrq/sh.html",
		"http://data.elveza.com/soft/futures_nonav/zj_data.html",
		"http://data.elveza.com/soft/executive/",
		"http://data.elveza.com/soft_new/dzjy/index.html",
		"http://data.elveza.com/soft/xsgf/xsgf.html",
		// AH股比价
		"http://quote.elveza.com/hk/ahlist2.html",
		"http://fund.elveza.com/Ruanjian_Pzgz_bzdm.html",
		"http://fund.elveza.com/Ruanjian_bzdm.html",
		// 新增信贷
		"http://data.elveza.com/soft/mac/xzxd.html#lv2",
		// CPI
		"http://data.elveza.com/soft/mac/cpi.html#lv2",
		XGSG_URL,
		XGRL_URL,
		XGSH_URL,
		DXSYL_URL,
		XFSBQY_URL,
		ZF_URL,
		PG_URL
	};
}
