/*
 * Plain holder filled by RespPackage2204.getWuDangData; prices and volumes stay the raw integers
 * read from the packet, with no decimal scaling.
 */
package com.elveza.android.network.resp;

/**
 * 五档买卖 (包 2204): 昨收与买一至买五、卖一至卖五的价格和数量
 */
public class BuySellFiveRespData {

	public int yesClosePrice;
	public int buy1, buy2, buy3, buy4, buy5;
	public int buy1_count, buy2_count, buy3_count, buy4_count, buy5_count;
	public int sale1, sale2, sale3, sale4, sale5;
	public int sale1_count, sale2_count, sale3_count, sale4_count, sale5_count;
}
