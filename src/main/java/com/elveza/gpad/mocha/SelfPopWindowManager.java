package com.elveza.gpad.mocha;

/**
 * 自选股管理弹窗: 由 SelfStockMainFragment 实现, PadMainActivity 打开个股前关掉它
 */
public interface SelfPopWindowManager {

	/** 刷新弹窗中的列表 */
	void onRefresh();

	/** 关闭弹窗 */
	void onClose();
}
