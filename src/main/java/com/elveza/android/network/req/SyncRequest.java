package com.elveza.android.network.req;

/**
 * 自选股同步请求的操作 (StockSyncManager.SyncOperation)
 */
public class SyncRequest {

	public enum SyncOP {
		/** 增加一只 */
		ADDSTOCKSIMPLE,
		/** 删除一只 */
		DELSTOCKSIMPLE,
		/** 保存整个列表 */
		SAVESTOCKLIST
	}
}
