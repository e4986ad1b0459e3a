/*
 * Turns raw trade rows into a string grid for display (time, price, volume, change) and a parallel
 * grid of color ints. The no-argument constructor builds a 9x4 grid for setData. The pageCount
 * constructor builds a pageCount x 5 grid for setPadData. Each fill method needs the matching
 * constructor, because setPadData writes column 4. The six-argument constructor leaves both grids
 * null. isDataEmpty is only a flag that callers set.
 */
package com.elveza.android.network.bean;

import app.util.Drawer;

import com.elveza.android.util.Formattion;

public class Package4118 {
	private String[][] mMinuteDealData;

	private int[][] mMinuteDealDataColor;

	private boolean isDataEmpty = true;
	
	private int totalCount;

	public static final byte MINUTEDEAL_COUNT = 9;

	public Package4118() {
		initData();
	}
	
	public Package4118(int pageCount) {
		initPadData(pageCount);
	}

	public Package4118(int iCurTime, int iPrice, int iDeal, int iDiff,
			int iLastPrice, byte bDec) {
	}

	public void setDataIsEmpty(boolean b) {
		isDataEmpty = b;
	}

	public boolean isDataEmpty() {
		return isDataEmpty;
	}

	public String[][] getMinuteData() {
		return mMinuteDealData;
	}

	public int[][] getMinuteDataColor() {
		return mMinuteDealDataColor;
	}

	private void initData() {
		// Starts with blank strings and "0" in column 3. Colors 0 and 1 start at -1 and color 2 at
		// -256. Color column 3 keeps Java's default 0.
		mMinuteDealData = new String[MINUTEDEAL_COUNT][4];
		mMinuteDealDataColor = new int[MINUTEDEAL_COUNT][4];
		for (int i = 0, len = mMinuteDealData.length; i < len; i++) {
			mMinuteDealData[i][0] = "";
			mMinuteDealData[i][1] = "";
			mMinuteDealData[i][2] = "";
			mMinuteDealData[i][3] = "0";
		}

		for (int i = 0, len = mMinuteDealDataColor.length; i < len; i++) {
			mMinuteDealDataColor[i][0] = -1;
			mMinuteDealDataColor[i][1] = -1;
			mMinuteDealDataColor[i][2] = -256;
		}

	}
	
	private void initPadData(int pageCount) {
		mMinuteDealData = new String[pageCount][5];
		mMinuteDealDataColor = new int[pageCount][5];
	}

	/**
	 * Keeps only the last MINUTEDEAL_COUNT rows. With 12 rows, iCount is 9 and iFirstIndex is 3,
	 * so rows 3..11 fill grid rows 0..8. Each input row holds time, price, volume and a flag, in
	 * that order.
	 */
	public void setData(int iClosePrice, int[][] iData, byte iDec) {
		int iCount = iData.length > MINUTEDEAL_COUNT ? MINUTEDEAL_COUNT
				: iData.length;
		int iFirstIndex = iData.length - iCount;
		for (int i = iFirstIndex; i < iData.length; i++) {
			int index = i - iFirstIndex;
			if (index > MINUTEDEAL_COUNT) {
				break;
			}
			// substring(0, 5) throws if FormatTime returns fewer than five characters.
			mMinuteDealData[index][0] = Formattion.FormatTime(iData[i][0])
					.substring(0, 5); // 时间
			mMinuteDealData[index][1] = Drawer
					.formatPrice(iData[i][1], iDec); // 成交价 
			mMinuteDealData[index][2] = Integer.toString(iData[i][2]); // 现量
			// The change is measured against the previous input row even when that row was
			// dropped. In the example above, row 3 uses iData[2]. Only input row 0 gets "0".
			mMinuteDealData[index][3] = (i == 0) ? "0"
					: Integer.toString(iData[i][1] - iData[i - 1][1]); // 升跌
			// 颜色
			mMinuteDealDataColor[index][0] = -1; // 时间
			mMinuteDealDataColor[index][2] = -1; // 现量
			// When the price equals the close, the price color is left as it was: -1 at first, or
			// whatever an earlier call set.
			if (iData[i][1] != iClosePrice) {
				mMinuteDealDataColor[index][1] = Formattion.FormatColor(
						iData[i][1], iClosePrice);
			}
			// Flag 1 or 2 overrides the volume color. Any other flag keeps the -1 set above.
			int countFlag = iData[i][3];
			if (countFlag == 1) {
				mMinuteDealDataColor[index][2] = -65536;
			} else if (countFlag == 2) {
				mMinuteDealDataColor[index][2] = -16724992;
			}
		}
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * Requires the pageCount grid and data.length <= pageCount, otherwise it throws
	 * ArrayIndexOutOfBoundsException. Rows past data.length keep their old contents, which are
	 * null after construction. Prices are always formatted with 2 decimals. Column 2 holds price
	 * minus close, so a price of 1050 against a close of 1000 formats 50.
	 */
	public void setPadData(int closePrice, int totalCount, int[][] data) {
		this.totalCount = totalCount;
		for (int i = 0 ; i < data.length; i++) {
			mMinuteDealData[i][0] = Formattion.FormatTime(data[i][0])
					.substring(0, 5); // 时间
			mMinuteDealData[i][1] = Drawer
					.formatPrice(data[i][1], 2); // 成交价 
			mMinuteDealData[i][2] = Drawer
					.formatPrice(data[i][1] - closePrice, 2); //涨跌额
			mMinuteDealData[i][3] = Integer.toString(data[i][2]); // 现量
			mMinuteDealData[i][4] = Integer.toString(data[i][4]);
			
			mMinuteDealDataColor[i][0] = -1;
			mMinuteDealDataColor[i][1] = Formattion.FormatColor(
					data[i][1], closePrice);
			// The change column reuses the price color.
			mMinuteDealDataColor[i][2] = mMinuteDealDataColor[i][1];
			
			// Unlike setData, the flag color goes to column 3 (volume), and other flag values
			// reset it to -1.
			int countFlag = data[i][3];
			if (countFlag == 1) {
				mMinuteDealDataColor[i][3] = 0xffff0000;
			} else if (countFlag == 2) {
				mMinuteDealDataColor[i][3] = 0xff00cc00;
			} else {
				mMinuteDealDataColor[i][3] = -1;
			}
			
			mMinuteDealDataColor[i][4] = -1;
		}
	}
}
