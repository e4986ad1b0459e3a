/*
 * Holds the string tags that name fragment screens; the helpers in CustomFragmentManger take such
 * tags for findFragmentByTag and for add or replace.
 */
package com.elveza.android.util;

public class CustomFragmentTags {
	/**
	 * Tags match by exact string, so a fragment added under one of these constants must be looked
	 * up with the same constant.
	 */
	public static final String HOME_FRAMGENT = "home";
	public static final String HOME_HS_FRAMGENT = "HS";
	public static final String HOME_HK_FRAMGENT = "HK";
	public static final String HOME_QH_FRAMGENT = "QH";
	public static final String HOME_HSBK_FRAMGENT = "HSBK";
	public static final String HOME_QQZS_FRAMGENT = "QQZS";
	public static final String HOME_IPO_FRAMGENT = "IPO";
	public static final String HOME_YJBG_FRAMGENT = "YJBG";
	public static final String HOME_XG_FRAMGENT = "XG";
	public static final String HOME_DATACENTER_FRAMGENT = "DATACENTER";
	public static final String HOME_HSZS_FRAMGENT = "HSZS";
	public static final String HOME_ZX_FRAMGENT = "zixuan";
	public static final String HOME_US_FRAGMENT = "US";
	
	/**
	 * Tags compare case-sensitively, so "NEWS" here and "news" in NEWS_FRAMGENT name two different
	 * fragments.
	 */
	public static final String HOME_NEWS_FRAMGENT = "NEWS";
	public static final String HOME_PERSONAL_INFO = "PERSONAL_INFO";
	
	public static final String NEWS_FRAMGENT = "news";
	public static final String CHART_FRAMGENT = "chart";
	public static final String CHART_FULL_FRAMGENT = "chart_full";
	public static final String GUBA_FRAGMENT = "guba";
	public static final String PERSONAL_FRAMGENT = "personal";
}
