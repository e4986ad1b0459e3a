package com.cynono.android.global;

/**
 * 股吧页面的统计事件名 (与 ActionEvent 同一命名方式)
 */
public class ActionEvent4Guba {

	/** 股吧主导航 5 个标签 */
	public final static String[] GUBA_NAV_MAIN = { "guba.nav.tab0", "guba.nav.tab1", "guba.nav.tab2",
			"guba.nav.tab3", "guba.nav.tab4" };

	/** "我的"页面 7 个按钮 */
	public final static String[] GUBA_MY_BTN = { "guba.my.btn0", "guba.my.btn1", "guba.my.btn2",
			"guba.my.btn3", "guba.my.btn4", "guba.my.btn5", "guba.my.btn6" };

	/** 右侧用户信息栏 3 个按钮 */
	public final static String[] GUBA_RIGHT_BTN = { "guba.right.btn0", "guba.right.btn1", "guba.right.btn2" };
}
