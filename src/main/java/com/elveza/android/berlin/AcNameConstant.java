/*
 * Holds fully qualified class names, plus one package name in GUBA_APP, as public static strings.
 * Every constant except HomeActivity is final. HomeActivity can be reassigned at runtime, so any
 * reader sees whatever value was last stored in it. InfoFinanceMainActivity and
 * FeatureIndexActivity hold the same string.
 */
package com.elveza.android.berlin;

/**
 * The values are plain strings, so the compiler does not catch a renamed or moved class; the
 * mismatch shows up only where the string is resolved to a class.
 */
public class AcNameConstant {
									   // 主页
    public static String HomeActivity = "com.elveza.android.berlin.HomeActivity";
    
    public static final String BKDetail = "com.elveza.android.stocktable.activity.BKDetail";

    public static final String StockActivity = "com.elveza.android.activity.StockActivity";
    
    /**
     * Holds the same class name as FeatureIndexActivity below, so either constant reaches the same
     * class.
     */
    public static final String InfoFinanceMainActivity = "com.elveza.android.stocktable.activity.FeatureIndexActivity";
    
    public static final String FeatureIndexActivity = "com.elveza.android.stocktable.activity.FeatureIndexActivity";
    
    public static final String MarketMain = "com.elveza.android.stocktable.activity.MarketMain";
    
    public static final String SelfStockActivity = "com.elveza.android.stocktable.activity.SelfStockActivity";

    // 自选股券商管家主图页
    public final static String BroekrMain = "com.elveza.android.tel_to_security.activity.TradeMianActivity";
    
    // 新主图界面
    public final static String InfoNewMainActivity = "com.elveza.android.info.activitynew.InfoNewMainActivity2";
    
    // 新咨询正文
    public final static String InfoNewContentActivity = "com.elveza.android.info.activity.InfoNewContentActivity";
    
    // 模拟交易
    public final static String MNTradeActivity = "com.elveza.android.virtualtrade.activity.VMainActivity";
    
    public final static String TAB_MAIN_ACTIVITY = "com.elveza.android.gubainfo.activity.TabMainActivity";
    
    public final static String TAB_ACTIVITY = "com.elveza.android.coffee.TabActivity";

    public final static String RankingList = "com.elveza.android.stocktable.activity.RankingList";
    
    public final static String RankWithinFiveMinutes = "com.elveza.android.stocktable.activity.RankWithinFiveMinutes";
    
    public final static String MoneyFlowMenu = "com.elveza.android.stocktable.activity.MoneyFlowMenu";
    
    public final static String RecentViewActivity = "com.elveza.android.stocktable.activity.RecentViewActivity";
    
    public final static String ChooseStockList = "com.elveza.android.stocktable.activity.ChooseStockList";
    
    /**
     * Sits in the same package as HomeActivity, com.elveza.android.berlin, while most entries here
     * point into other packages.
     */
    public final static String GuessActivity = "com.elveza.android.berlin.GuessActivity";  
    /*=========================          查询股吧相关Activity         =========================*/
    /**查询股吧 主Activity*/
    public static final String GubaMainActivity="com.cynono.android.gubaproj.guba.activity.GubaTabMainActivity";
    
    /** 查询股吧 About Activity */
    public static final String  GUBA_APP_ABOUT = "com.elveza.android.gubainfo.activity.AboutHelpActivity";
    /** 股吧  正文页 */
    public static final String GUBA_APP_CONTENT = "com.elveza.android.gubainfo.activity.GubaContentActivity";
    
    /** 查询股吧  消息中心页 */
    public static final String MESSAGE_ACTIVITY = "com.elveza.android.gubainfo.activity.MessageActivity";
    
    /** 查询股吧 */
    public static final String  GUBA_APP = "com.elveza.android.gubaproj";
    
    /**
     * The two GZQH constants and StockWarningList all point into the stocktable.activity package,
     * like most entries above.
     */
    public final static String GZQHList = "com.elveza.android.stocktable.activity.GZQHList";
    
    public final static String StockWarningList = "com.elveza.android.stocktable.activity.StockWarningList";
    
    public final static String GZQHMinuteDeal = "com.elveza.android.stocktable.activity.GZQHMinuteDeal";
}
