package com.elveza.android.network.resp;

import com.elveza.android.network.bean.Package4118;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;

/**
 * 包 4118 分笔成交: 4 字节昨收, 4 字节总笔数, 2 字节条数, 每条 4 字节时间 hhmmss、4 字节价格、
 * 4 字节买卖标志与笔数 (getBuySellFlagAndCnt)、4 字节现量
 */
public class RespPackage4118 {

	/** 分时图右侧的最近几笔 (至多 9 笔); 没有 4118 时数据为空 */
	public static Package4118 getPackage4118(CommonResponse resp, byte dec) {
		Package4118 pack = new Package4118();
		byte[] tmp = resp.getData(4118);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int close = in.readInt();
			in.readInt();
			pack.setData(close, rows(in), dec);
			pack.setDataIsEmpty(false);
		}
		return pack;
	}

	/** 分笔成交页 */
	public static Package4118 getPackage4118(CommonResponse resp) {
		byte[] tmp = resp.getData(4118);
		if (tmp == null) {
			return new Package4118(0);
		}
		StructResponse in = new StructResponse(tmp);
		int close = in.readInt();
		int total = in.readInt();
		int[][] data = rows(in);
		Package4118 pack = new Package4118(data.length);
		pack.setPadData(close, total, data);
		return pack;
	}

	/** 每行 时间、价格、现量、买卖标志、笔数 */
	private static int[][] rows(StructResponse in) {
		int[][] data = new int[Math.max(0, in.readShort())][5];
		for (int[] row : data) {
			row[0] = in.readInt();
			row[1] = in.readInt();
			int[] flagAndCnt = getBuySellFlagAndCnt(in);
			row[2] = in.readInt();
			row[3] = flagAndCnt[1];
			row[4] = flagAndCnt[0];
		}
		return data;
	}

	/**
	 * 读 4 字节: 高 8 位为买卖标志 (1 主动买, 2 主动卖, 0 其他), 低 24 位为笔数
	 *
	 * @return {笔数 (5033 中为现手), 标志}
	 */
	public static int[] getBuySellFlagAndCnt(StructResponse in) {
		int v = in.readInt();
		return new int[] { v & 0xFFFFFF, v >>> 24 };
	}
}
