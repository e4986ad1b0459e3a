/*
 * Builds request packets for message type 5028, a sortable and paged list query. Every method
 * creates a StructRequest with that type and writes the same head in one fixed order: list kind as
 * a byte, sort field as a short, sort direction as a byte, then start position and row count as
 * shorts. After the head come an ID-width flag, an ID count and the requested field IDs. The
 * methods differ in where those IDs come from (a caller array, a fixed table, or a table picked by
 * topType) and in the trailer written after them, such as a stock-code vector, a block value or
 * option codes. The write order is the wire layout, so reordering any write call changes what the
 * receiver reads. All methods except createReq5028 also set server type 1, and no state is kept
 * between calls.
 */
package com.elveza.android.network.req;

import com.elveza.android.network.http.StructRequest;

import java.util.Vector;

/**
 * 5028价格和衍生价格信息统一列表请求
 */
public class ReqPackage5028 {
	/**
	 * Same layout as createReq5028, but it sets server type 1 and puts field IDs 1 and 2 ahead of
	 * the caller's IDs, counting them in the length. Example: ids {3, 4} with reqIDKind 0 writes
	 * count 4, then bytes 1, 2, 3, 4. With any non-zero reqIDKind, the count and all four IDs are
	 * shorts instead. A null ids throws NullPointerException at ids.length after the head has
	 * already been written to the request.
	 */
	public static StructRequest createReq5028Pad(int kind, int sortField,
			int sortType, int startPosition, int reqCnt, int reqIDKind,
			int[] ids, Vector<String> selfStockVector) {
		StructRequest output = new StructRequest(5028);
		output.setServerType((byte) 1);
		output.writeByte(kind);
		output.writeShort(sortField);
		output.writeByte(sortType);
		output.writeShort(startPosition);
		output.writeShort(reqCnt);
		output.writeByte(reqIDKind);
		// Only 0 selects one-byte count and IDs. Any other value, not just 1, selects shorts, and
		// the flag byte written above carries that same value to the receiver.
		if (reqIDKind == 0) {
			// The two fixed IDs written next are included in this count, hence the +2.
			output.writeByte(ids.length + 2);
			output.writeByte(1); // 额外固定请求字段1
			output.writeByte(2); // 额外固定请求字段2
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		} else {
			output.writeShort(ids.length + 2);
			output.writeShort(1); // 额外固定请求字段1
			output.writeShort(2); // 额外固定请求字段2
			for (int i = 0; i < ids.length; i++) {
				output.writeShort(ids[i]);
			}
		}
		// The stock codes follow the whole ID list, including the two fixed IDs. How the vector is
		// framed is decided by StructRequest.writeVector.
		output.writeVector(selfStockVector);
		return output;
	}

	/**
	 * The caller supplies both the width flag and the ID array, and the IDs are sent exactly as
	 * given, with no fixed IDs added. It never calls setServerType, so the request keeps whatever
	 * server type a new StructRequest starts with. Example: reqIDKind 1 with ids {7, 9} writes
	 * flag 1, short count 2, then shorts 7 and 9, followed by the stock-code vector.
	 */
	public static StructRequest createReq5028(int kind, int sortField,
			int sortType, int startPosition, int reqCnt, int reqIDKind,
			int[] ids, Vector<String> selfStockVector) {
		StructRequest output = new StructRequest(5028);
		output.writeByte(kind);
		output.writeShort(sortField);
		output.writeByte(sortType);
		output.writeShort(startPosition);
		output.writeShort(reqCnt);
		output.writeByte(reqIDKind);
		if (reqIDKind == 0) {
			output.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		} else { // ReqIDKind非0时，使用短整型
			// In this branch the count switches to a short together with the IDs, so its width
			// always matches the flag written above.
			output.writeShort(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeShort(ids[i]);
			}
		}
		output.writeVector(selfStockVector);
		return output;
	}

	// 5028 CommonListReq 小列表
	public static StructRequest createCommonListReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		// A fixed 13-ID table for the general small list. Every entry is below 256, so each one
		// fits the one-byte encoding chosen by the flag. The request ends right after the IDs,
		// with no trailer.
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5, 9, 11, 18, 19, 14, 12, 23, 25 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		// The flag byte and this branch both read the same variable, so the width announced to the
		// receiver and the width actually written stay in step. Because the flag is the constant
		// 0, only the byte branch runs.
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		return CommonListReq;
	}

	/**
	 * 5028 CommonListReq pad专用，topType 选择请求字段组
	 */
	public static StructRequest createCommonListPadReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			int topType) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// topType picks one of five fixed tables, 0 through 4, and all of them are byte-encoded.
		// The table sizes are 24, 22, 23, 34 and 17 IDs. Any other topType leaves the array null,
		// so iReqFieldIDArr.length throws NullPointerException before any request object is
		// created.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 按topType选择请求字段
		if (topType == 0) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13,
					14, 15, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 1) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 62, 63, 64, 65, 66,
					67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 2) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 78, 79, 80, 81, 82, 83,
					84, 85, 86, 87, 88, 89, 90, 91, 167, 168, 169, 170 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 3) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			// This topType 3 table shares its first 19 IDs with the one in the short iBKExtraType
			// overload. It then uses 175, 191, 189, 192 and 190 where that overload has 48, 49,
			// 54, 55 and 57.
			int iReqFieldIDArrTemp[] = { 1, 2, 22, 32, 33, 34, 35, 36, 37, 38,
					39, 40, 41, 42, 43, 44, 45, 46, 47, 175, 191, 50, 51, 52,
					53, 189, 192, 56, 190, 58, 59, 60, 61, 144 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 4) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 9, 10, 11, 13, 14, 15,
					18, 19, 20, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;

		}
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// This overload writes nothing after the IDs, unlike the two overloads that take an extra
		// block value.
		return CommonListReq;
	}

	/**
	 * 5028 CommonListReq pad专用，topType 选择请求字段组，末尾附加板块类型
	 */
	public static StructRequest createCommonListPadReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			int topType, short iBKExtraType) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// Uses the same tables as the overload without a trailer, except topType 3, which lists
		// IDs 32 through 61 in order. Any topType outside 0 to 4 again leaves the array null and
		// fails at .length. The static type of the last argument decides between this overload and
		// the int bkId one: a short variable or cast selects this one, while an int expression
		// selects the other. Both write the value with writeShort, so the trailer is identical and
		// only the topType 3 table differs.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 按topType选择请求字段
		if (topType == 0) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13,
					14, 15, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 1) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 62, 63, 64, 65, 66,
					67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 2) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 78, 79, 80, 81, 82, 83,
					84, 85, 86, 87, 88, 89, 90, 91, 167, 168, 169, 170 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 3) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 22, 32, 33, 34, 35, 36, 37, 38,
					39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53,
					54, 55, 56, 57, 58, 59, 60, 61, 144 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 4) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 9, 10, 11, 13, 14, 15,
					18, 19, 20, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;

		}
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// The block extra type is the final field, written as a short after the byte ID list.
		CommonListReq.writeShort(iBKExtraType);
		return CommonListReq;
	}

	// 5028 BKListReq
	public static StructRequest createBKListReq(int iListType,
			int iListExtraType, int iSortField, int iSortType,
			int iStartPosition, int iReqCount, byte iBKListType) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		// A fixed 14-ID block-list table, byte-encoded. The width of the trailer depends on
		// iListExtraType. Example: iListExtraType -1 with iBKListType 3 ends the packet with the
		// single byte 3. iListExtraType 3 ends it with the short 3, and iBKListType is then
		// ignored.
		int[] iReqFieldIDArr = { 1, 2, 4, 28, 92, 96, 97, 11, 9, 3, 14, 30, 23,
				25 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// iListExtraType=-1时按字节写入iBKListType，否则按短整型写入iListExtraType
		if (iListExtraType == -1) {
			CommonListReq.writeByte(iBKListType);
		} else {
			CommonListReq.writeShort(iListExtraType);
		}
		return CommonListReq;
	}

	/**
	 * 板块详情5028协议 小列表信息
	 */
	public static StructRequest createBKDetailStockListReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			int iBKExtraType) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		// This 12-ID table is the createCommonListReq table with ID 11 removed, with the remaining
		// IDs kept in the same order. The trailer is always iBKExtraType as a short, with none of
		// the -1 switching used by createBKListReq.
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		CommonListReq.writeShort(iBKExtraType);
		return CommonListReq;
	}

	// 5028 CommonListReq,自选股列表
	public static StructRequest createBKFreeStockListReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			Vector<String> selfStockVector) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		// Uses the same 12-ID table as createBKDetailStockListReq, but ends with the caller's
		// stock-code vector instead of a block value.
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5, 9, 18, 19, 14, 12, 23, 25 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		// iListType is accepted but never written, so the list-kind byte in this request is 0
		// whatever the caller passes.
		CommonListReq.writeByte(0); // 固定填0
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		CommonListReq.writeVector(selfStockVector);
		return CommonListReq;
	}

	/**
	 * 5028 自选股列表，topType 选择请求字段组
	 */
	public static StructRequest createBKFreeStockListReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			Vector<String> selfStockVector, int topType) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// Has only four tables, for topType 0 to 3, and they match those of the short iBKExtraType
		// createCommonListPadReq. topType 4, which the pad list methods accept, has no table here.
		// It and every other value leave the array null and throw NullPointerException at .length.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 按topType选择请求字段
		if (topType == 0) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13,
					14, 15, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 1) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 62, 63, 64, 65, 66,
					67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 2) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 78, 79, 80, 81, 82, 83,
					84, 85, 86, 87, 88, 89, 90, 91, 167, 168, 169, 170 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 3) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 22, 32, 33, 34, 35, 36, 37, 38,
					39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53,
					54, 55, 56, 57, 58, 59, 60, 61, 144 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}

		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		// As in the other overload, iListType plays no part in the bytes sent.
		CommonListReq.writeByte(0); // 固定填0
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// The caller's stock codes follow the IDs, in the same trailer position as in the overload
		// without topType.
		CommonListReq.writeVector(selfStockVector);
		return CommonListReq;
	}

	/**
	 * Uses the same 13-ID table as createCommonListReq, including ID 11, which
	 * createBKFreeStockListReq leaves out. The list-kind byte is fixed to 0 regardless of
	 * iListType, and the caller's stock-code vector is the trailer.
	 */
	public static StructRequest createFreeStockListReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			Vector<String> selfStockVector) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5, 9, 11, 18, 19, 14, 12, 23, 25 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(0); // 固定填0
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		CommonListReq.writeVector(selfStockVector);
		return CommonListReq;
	}

	/**
	 * The smallest stock-vector request: only IDs 1 to 5 are asked for. The list kind is fixed to
	 * 0 regardless of iListType, and the caller's stock codes follow the IDs.
	 */
	public static StructRequest createFreeStockListByGuba(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			Vector<String> selfStockVector) {

		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(0); // 固定填0
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		CommonListReq.writeVector(selfStockVector);
		return CommonListReq;
	}

	/*
	 * 请求部分指数的5028数据
	 */
	public static StructRequest createQuoteIndexReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount) {
		// Asks for IDs 1 to 5 for three fixed codes that are built inside the method, not passed
		// in. A new Vector is created on each call, so nothing the caller holds can change which
		// codes are sent.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 5 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度
		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// The codes are written in insertion order after the ID list. This is the same trailer
		// position the stock-vector requests use for the caller's vector.
		Vector<String> indexStockVector = new Vector<String>();
		indexStockVector.add("SH000001");
		indexStockVector.add("SZ399001");
		indexStockVector.add("SF040120");
		CommonListReq.writeVector(indexStockVector);
		return CommonListReq;
	}

	/*
	 * 5028 请求五分钟涨幅次序
	 */
	public static StructRequest createQuoteFiveMinuteRateReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount) {
		// Sends six byte IDs with no trailer, so only the caller's sort and paging arguments shape
		// the result set.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		int[] iReqFieldIDArr = { 1, 2, 3, 16, 173, 174 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度
		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		return CommonListReq;
	}

	/*
	 * 5028请求板块涨跌列表
	 */
	public static StructRequest createBlockStockListReq(int iListType,
			int iListExtraType, int iSortField, int iSortType,
			int iStartPosition, int iReqCount, int iBKListType) {
		// 通用小列表信息表
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
		// A seven-ID table with the same -1 trailer switch as createBKListReq. The difference is
		// that iBKListType is declared int here instead of byte.
		int[] iReqFieldIDArr = { 1, 2, 3, 4, 92, 171, 172 };// 请示字段ID列表
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// -1 sends iBKListType as one byte. Any other iListExtraType is sent itself as a short.
		if (iListExtraType == -1) {
			CommonListReq.writeByte(iBKListType);
		} else {
			CommonListReq.writeShort(iListExtraType);
		}
		return CommonListReq;
	}

	// 5028 GZQHReq,国债期货
	public static StructRequest createGZQHReq5028(int kind, int sortField,
			int sortType, int startPosition, int reqCnt) {

		// reqIDKind is fixed at 0, and both branches below write a byte count and byte IDs. This
		// 16-ID table is therefore always byte-encoded, and no trailer follows it.
		int reqIDKind = 0;
		// 国债期货信息表
		int ids[] = { 1, 2, 3, 4, 5, 6, 7, 9, 10, 178, 182, 181, 11, 17, 18, 19 };
		StructRequest output = new StructRequest(5028);
		output.setServerType((byte) 1);
		output.writeByte(kind);
		output.writeShort(sortField);
		output.writeByte(sortType);
		output.writeShort(startPosition);
		output.writeShort(reqCnt);
		output.writeByte(reqIDKind);
		if (reqIDKind == 0) {
			output.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		} else {
			output.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		}
		return output;
	}

	// 5028 指数信息
	public static StructRequest createHSIndexReq5028(int kind, int sortField,
			int sortType, int startPosition, int reqCnt) {

		// Built like createGZQHReq5028 but with a 10-ID table. The IDs go out as bytes whichever
		// branch runs, and nothing follows them.
		int reqIDKind = 0;
		// 指数信息表
		int ids[] = { 1, 2, 3, 4, 5, 11, 18, 19, 17, 16 };
		StructRequest output = new StructRequest(5028);
		output.setServerType((byte) 1);
		output.writeByte(kind);
		output.writeShort(sortField);
		output.writeByte(sortType);
		output.writeShort(startPosition);
		output.writeShort(reqCnt);
		output.writeByte(reqIDKind);
		if (reqIDKind == 0) {
			output.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		} else {
			output.writeByte(ids.length);
			for (int i = 0; i < ids.length; i++) {
				output.writeByte(ids[i]);
			}
		}
		return output;
	}

	// 5028 HSBKReq,沪深板块
	public static StructRequest createHSBKReq5028(int kind, int sortField,
			int sortType, int startPosition, int reqCnt, int blockType,
			int topType) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// topType 0 uses an 18-ID block table, while 1 and 2 reuse the 22- and 23-ID pad list
		// tables. Any other value leaves the array null and throws NullPointerException at
		// .length. The blockType trailer is a single byte, narrower than the short block values
		// written by the pad list overloads.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 按topType选择请求字段
		if (topType == 0) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 4, 28, 13, 92, 96, 97, 184, 14,
					30, 9, 11, 23, 25, 93, 94, 12 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 1) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 62, 63, 64, 65, 66,
					67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 2) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 78, 79, 80, 81, 82, 83,
					84, 85, 86, 87, 88, 89, 90, 91, 167, 168, 169, 170 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}

		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(kind);
		CommonListReq.writeShort(sortField);
		CommonListReq.writeByte(sortType);
		CommonListReq.writeShort(startPosition);
		CommonListReq.writeShort(reqCnt);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// blockType is the last field and goes out as one byte.
		CommonListReq.writeByte(blockType);
		return CommonListReq;
	}

	// 5028 HSBKReq,沪深板块 普通的板块列表
	public static StructRequest createHSBKReq5028(int kind, int sortField,
			int sortType, int startPosition, int reqCnt, int blockType) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// The shortest block list: only IDs 2, 4 and 92, then blockType as one byte. The topType
		// overload writes the same head and trailer with a larger table.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 请求字段
		int iReqFieldIDArrTemp[] = { 2, 4, 92 };
		iReqFieldIDArr = iReqFieldIDArrTemp;

		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(kind);
		CommonListReq.writeShort(sortField);
		CommonListReq.writeByte(sortType);
		CommonListReq.writeShort(startPosition);
		CommonListReq.writeShort(reqCnt);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		CommonListReq.writeByte(blockType);
		return CommonListReq;
	}

	/**
	 * 5028 CommonListReq pad首页的排行版块专用，请求字段由调用方传入
	 */
	public static StructRequest createPadHomeRankingRateReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			int[] iReqFieldIDArr) {

		// 需求字段ID和类型定义
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// The caller's array is sent as it is and always byte-encoded, so every ID in it has to
		// fit one byte. A null array throws NullPointerException here, before any request exists.
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		return CommonListReq;
	}

	// 5028 期权协议
	public static StructRequest createOptionUnderlyingListRequest5028(int kind,
			int sortField, int sortType, int start, int count, int[] ids) {
		// Here the width flag is 1, so the caller's IDs go out as shorts. No trailer follows them.
		// Example: ids {1, 2, 300} writes flag 1, count 3, then the shorts 1, 2 and 300.
		StructRequest request = new StructRequest(5028);

		int reqFiledIdType = 1; // 0=BYTE; else SHORT
		int reqFieldLen = ids.length; // 请求数组的长度

		request.setServerType((byte) 1);
		request.writeByte(kind);
		request.writeShort(sortField);
		request.writeByte(sortType);
		request.writeShort(start);
		request.writeShort(count);
		request.writeByte(reqFiledIdType);
		// The count is written here, outside the branch, so it stays a single byte even though the
		// IDs that follow are shorts.
		request.writeByte(reqFieldLen);

		if (reqFiledIdType == 0) {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeByte(ids[i]);
			}
		} else {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeShort(ids[i]);
			}
		}

		return request;
	}

	/**
	 * 根据期权明细表代码请求档位行情
	 * 
	 * @param kind 列表类型
	 * @param sortField 排序字段
	 * @param sortType 排序类型
	 * @param start 开始位置
	 * @param count 请求数目
	 * @param ids 请求字段Id列表
	 * @param codes 期权明细表代码
	 */
	public static StructRequest createOptionDetailRequestByCode(int kind,
			int sortField, int sortType, int start, int count, int[] ids,
			String[] codes) {
		// Writes the same short-ID head as createOptionUnderlyingListRequest5028. Then comes the
		// number of codes as a short, followed by each code string in array order. An empty codes
		// array sends count 0 and no strings. A null ids throws NullPointerException at
		// ids.length, and a null codes throws at codes.length after the IDs are written.
		StructRequest request = new StructRequest(5028);

		int reqFiledIdType = 1; // 0=BYTE; else SHORT
		int reqFieldLen = ids.length; // 请求数组的长度

		request.setServerType((byte) 1);
		request.writeByte(kind);
		request.writeShort(sortField);
		request.writeByte(sortType);
		request.writeShort(start);
		request.writeShort(count);
		request.writeByte(reqFiledIdType);
		request.writeByte(reqFieldLen);

		if (reqFiledIdType == 0) {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeByte(ids[i]);
			}
		} else {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeShort(ids[i]);
			}
		}

		// The count is taken once from the array, so the loop below writes exactly as many strings
		// as the short announces.
		int number = codes.length;
		request.writeShort(number);// code_length

		for (int i = 0; i < number; i++) {
			request.writeString(codes[i]);// code
		}
		return request;
	}

	/**
	 * Same head and short IDs as createOptionDetailRequestByCode. The trailer is exactly one code
	 * string, with no count in front of it, followed by optionType as a byte.
	 */
	public static StructRequest createOptionDetailRequestByCodeAndType(
			int kind, int sortField, int sortType, int start, int count,
			int[] ids, String code, byte optionType) {
		StructRequest request = new StructRequest(5028);

		int reqFiledIdType = 1; // 0=BYTE; else SHORT
		int reqFieldLen = ids.length; // 请求数组的长度

		request.setServerType((byte) 1);
		request.writeByte(kind);
		request.writeShort(sortField);
		request.writeByte(sortType);
		request.writeShort(start);
		request.writeShort(count);
		request.writeByte(reqFiledIdType);
		request.writeByte(reqFieldLen);

		if (reqFiledIdType == 0) {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeByte(ids[i]);
			}
		} else {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeShort(ids[i]);
			}
		}

		// The code goes directly before optionType, so the receiver reads the string first and the
		// type byte last.
		request.writeString(code);// code
		request.writeByte(optionType);
		return request;
	}

	/**
	 * Writes the caller's IDs as bytes with a byte count, then bkId as a short. The body is the
	 * same as createCommonHgtRequest, so both produce identical bytes for identical arguments.
	 */
	public static StructRequest createHgtRequest(int kind, int sortField,
			int sortType, int start, int count, int[] ids, int bkId) {

		StructRequest request = new StructRequest(5028);

		int reqFieldIdType = 0;
		int reqFieldLen = ids.length;

		request.setServerType((byte) 1);

		request.writeByte(kind);
		request.writeShort(sortField);
		request.writeByte(sortType);
		request.writeShort(start);
		request.writeShort(count);
		request.writeByte(reqFieldIdType);
		request.writeByte(reqFieldLen);

		// field id
		if (reqFieldIdType == 0) {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeByte(ids[i]);
			}
		} else {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeShort(ids[i]);
			}
		}

		request.writeShort(bkId);
		return request;
	}

	/**
	 * Same layout as createHgtRequest: flag 0, byte count, byte IDs, then a short bkId. ids must
	 * not be null, because its length is read before anything else.
	 */
	public static StructRequest createCommonHgtRequest(int kind, int sortField,
			int sortType, int start, int count, int[] ids, int bkId) {

		StructRequest request = new StructRequest(5028);

		int reqFieldIdType = 0;

		int reqFieldLen = ids.length;

		request.setServerType((byte) 1);

		request.writeByte(kind);
		request.writeShort(sortField);
		request.writeByte(sortType);
		request.writeShort(start);
		request.writeShort(count);
		request.writeByte(reqFieldIdType);
		request.writeByte(reqFieldLen);

		// field id
		if (reqFieldIdType == 0) {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeByte(ids[i]);
			}
		} else {
			for (int i = 0; i < reqFieldLen; i++) {
				request.writeShort(ids[i]);
			}
		}

		// The block ID goes last, after the byte ID list.
		request.writeShort(bkId);
		return request;
	}

	/**
	 * 5028 CommonListReq pad专用，topType 选择请求字段组，末尾附加板块ID
	 */
	public static StructRequest createCommonListPadReq(int iListType,
			int iSortField, int iSortType, int iStartPosition, int iReqCount,
			int topType, int bkId) {

		// 需求字段ID和类型定义
		int[] iReqFieldIDArr = null;
		// Uses the same tables as the overload without a trailer, including the topType 3 table
		// with 175, 191, 189, 192 and 190, and then writes bkId as a short. An int final argument
		// resolves to this overload rather than the short iBKExtraType one. A topType outside 0 to
		// 4 leaves the array null and fails at .length.
		int iReqFiledIDArrType = 0; // 0=BYTE; else SHORT

		// 按topType选择请求字段
		if (topType == 0) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13,
					14, 15, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 1) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 8, 62, 63, 64, 65, 66,
					67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 2) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 78, 79, 80, 81, 82, 83,
					84, 85, 86, 87, 88, 89, 90, 91, 167, 168, 169, 170 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 3) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 22, 32, 33, 34, 35, 36, 37, 38,
					39, 40, 41, 42, 43, 44, 45, 46, 47, 175, 191, 50, 51, 52,
					53, 189, 192, 56, 190, 58, 59, 60, 61, 144 };
			iReqFieldIDArr = iReqFieldIDArrTemp;
		}
		else if (topType == 4) {
			iReqFiledIDArrType = 0; // 0=BYTE; else SHORT
			int iReqFieldIDArrTemp[] = { 1, 2, 3, 4, 5, 9, 10, 11, 13, 14, 15,
					18, 19, 20, 26, 27, 176 };
			iReqFieldIDArr = iReqFieldIDArrTemp;

		}
		int iReqFieldIDArrLen = iReqFieldIDArr.length; // 请求数组的长度

		// 封装
		StructRequest CommonListReq = new StructRequest(5028);// 5028 通用列表协议
		CommonListReq.setServerType((byte) 1);
		CommonListReq.writeByte(iListType);
		CommonListReq.writeShort(iSortField);
		CommonListReq.writeByte(iSortType);
		CommonListReq.writeShort(iStartPosition);
		CommonListReq.writeShort(iReqCount);
		CommonListReq.writeByte(iReqFiledIDArrType);
		if (iReqFiledIDArrType == 0) {
			CommonListReq.writeByte(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeByte(iReqFieldIDArr[i]);
			}
		} else {
			CommonListReq.writeShort(iReqFieldIDArrLen);
			for (int i = 0; i < iReqFieldIDArrLen; i++) {
				CommonListReq.writeShort(iReqFieldIDArr[i]);
			}
		}
		// The block ID is the final field, written as a short after the byte ID list.
		CommonListReq.writeShort(bkId);
		return CommonListReq;
	}
}
