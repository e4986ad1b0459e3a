/*
 * Keeps one process-wide, ordered list of stock quotes in static fields so callers can page
 * through it and pass it between components. Callers fill the list with init() and the add
 * overloads, then walk it with getNextStock/getPreviousStock, which move the shared position
 * cursor and wrap around, or read by index with getStockAt; each read builds a new Stock from the
 * stored StockInfo. StockInfo is Parcelable, so entries can go into a Parcel and be put back with
 * copy(). Since every member is static, all callers share one list and one cursor.
 */
package com.elveza.android.global;

import android.os.Parcel;
import android.os.Parcelable;

import com.elveza.android.berlin.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 要增加股票信息，必须首先在Stock类中做相应的修改
 * 
 */
public class NearStockManager {
	static public Stock mStock;
	static public int currentId = 0;
	/**
	 * Null until init(), getCount() or copy() creates it, and null again after clean(); the add
	 * overloads and replaceStockAt use it without a null check.
	 */
	static public List<StockInfo> stockList;
	/**
	 * Index of the current entry, moved by the next/previous methods and setCurrentPosition;
	 * adding or removing entries does not adjust it, so it can point past the end.
	 */
	static public int position = 0;

	/**
	 * Creates the list on first use and otherwise empties the existing one, so references taken
	 * earlier see it cleared; position is left unchanged.
	 */
	static public void init() {
		if (stockList == null)
			stockList = new ArrayList<StockInfo>();
		else
			stockList.clear();
	}

	static public void add(String code, String name) {
		stockList.add(new StockInfo(code, name));
	}

	/**
	 * Pairs code[i] with name[i] for each index of name, so code must be at least as long as name.
	 */
	static public void add(String[] code, String[] name) {
		for (int i = 0; i < name.length; i++)
			stockList.add(new StockInfo(code[i], name[i]));
	}
	
	static public void add(String code, String name,String mCurrentPrice,String mDeltaPrice,String mDeltaRate, int mPriceColor) {
		stockList.add(new StockInfo(code, name, mCurrentPrice, mDeltaPrice, mDeltaRate, mPriceColor));
	}
	
	static public void add(String code, String name,String mCurrentPrice,String mDeltaPrice,String mDeltaRate, String highPrice,
			String lowPrice,String change,String amount,int highpriceColor, int lowPriceColor, int mPriceColor) {
		stockList.add(new StockInfo(code, name, mCurrentPrice, mDeltaPrice, mDeltaRate, highPrice, lowPrice, 
				change, amount,highpriceColor, lowPriceColor, mPriceColor));
	}

	static public void add(String code, String name,String mCurrentPrice,String mDeltaPrice,
			String mDeltaRate, String highPrice,String lowPrice,String change,String amount,
			String PE,String mTotalShiZhi,String mLiuTongShiZhi,int highpriceColor, int lowPriceColor, int mPriceColor) {
		stockList.add(new StockInfo(code, name, mCurrentPrice, mDeltaPrice, mDeltaRate, highPrice, lowPrice, 
				change, amount,PE,mTotalShiZhi,mLiuTongShiZhi, highpriceColor, lowPriceColor, mPriceColor));
	}
	
	/**
	 * Both remove methods do nothing when the list is null or empty.
	 */
	static public void removeLast() {
		if (stockList != null){
			if (stockList.size() > 0)
				stockList.remove(stockList.size()-1);
		}
	}
	
	static public void removeFirst() {
		if (stockList != null){
			if (stockList.size() > 0)
				stockList.remove(0);
		}
	}

	static public void setCurrentPosition(int p) {
		position = p;
	}

	static public int getCurrentPosition() {
		return position;
	}

	static public Stock getPreviousStock() {
		Stock stock = null;
		if (stockList != null && stockList.size() != 0) {
			// Steps back with wrap-around: with 3 entries and position 0, the pre-decrement gives
			// -1, so position becomes 2.
			position = --position > -1 ? position : stockList.size() - 1;
			
			// Pulls a stale cursor back into range: position 5 with 3 entries decrements to 4 and
			// is clamped to 2.
			if( position >= stockList.size() ) {
				position = stockList.size() - 1;
			}
		
			StockInfo info = stockList.get(position);
			stock = new Stock(info.code, info.name, info.mCurrentPrice,
					info.mDeltaPrice, info.mDeltaRate, info.highPrice,
					info.lowPrice, info.change, info.amount, info.PE,
					info.mTotalShiZhi, info.mLiuTongShiZhi,
					info.highPriceColor, info.lowPriceColor, info.mPriceColor);
		}
		return stock;
	}

	/**
	 * Returns null for a null or empty list or an out-of-range pos, and leaves position unchanged.
	 */
	static public Stock getStockAt(int pos) {
		Stock stock = null;
		if (stockList != null && stockList.size() != 0 && pos >= 0
				&& pos <= stockList.size() - 1) {
			StockInfo info = stockList.get(pos);
			stock = new Stock(info.code, info.name, info.mCurrentPrice,
					info.mDeltaPrice, info.mDeltaRate, info.highPrice,
					info.lowPrice, info.change, info.amount, info.PE,
					info.mTotalShiZhi, info.mLiuTongShiZhi,
					info.highPriceColor, info.lowPriceColor, info.mPriceColor);
		}
		return stock;
	}

	/**
	 * Removing and then inserting at pos keeps the size and all other indices; the new entry has
	 * only code and name, with blank quote fields, and pos must be a valid index.
	 */
	static public void replaceStockAt(int pos, String code, String name) {
		stockList.remove(pos);
		stockList.add(pos, new StockInfo(code, name));
	}

	/**
	 * Creates an empty list if none exists, so isNull() is false after this call.
	 */
	static public int getCount() {
		if (stockList == null)
			stockList = new ArrayList<StockInfo>();
		return stockList.size();
	}

	static public Stock getNextStock() {
		Stock stock = null;
		if (stockList != null && stockList.size() != 0) {
			// Steps forward with wrap-around: with 3 entries and position 2, the pre-increment
			// gives 3, so position becomes 0; any start at or past the size also wraps to 0.
			position = ++position < stockList.size() ? position : 0;

			StockInfo info = stockList.get(position);
			stock = new Stock(info.code, info.name, info.mCurrentPrice,
					info.mDeltaPrice, info.mDeltaRate, info.highPrice,
					info.lowPrice, info.change, info.amount, info.PE,
					info.mTotalShiZhi, info.mLiuTongShiZhi,
					info.highPriceColor, info.lowPriceColor, info.mPriceColor);
		}
		return stock;
	}

	static public boolean isEmpty() {
		boolean isEmpty = true;
		// Returns true when position is negative or the list is null; otherwise it returns whether
		// the list itself is empty.
		if (position >= 0 && stockList != null)
			isEmpty = stockList.isEmpty();

		return isEmpty;
	}

	/**
	 * Unlike init(), this drops the list entirely, so init() must run again before any add call.
	 */
	static public void clean() {
		if (stockList != null)
			stockList.clear();
		stockList = null;
	}

	static public int getPosition(String code) {
		int pos = -1;
		if (stockList != null && stockList.size() != 0) {

			// The loop does not stop at a match, so with duplicate codes the last index is
			// returned; -1 means no match.
			for (int i = 0; i < stockList.size(); i++) {
				if (stockList.get(i).code.equals(code)) {
					pos = i;
				}
			}
		}
		return pos;
	}

	/**
	 * Each Stock carries only code and name; the quote fields are not copied.
	 */
	static public List<Stock> getCopyList() {
		List<Stock> tempList = new ArrayList<Stock>();
		if (stockList != null) {
			for (StockInfo info : stockList)
				tempList.add(new Stock(info.code, info.name));
		}
		return tempList;
	}

	static public ArrayList<StockInfo> getCopyArrayList() {

		ArrayList<StockInfo> tempList = new ArrayList<StockInfo>();

		// Shallow copy: the new list holds the same StockInfo objects, and stockList must not be
		// null.
		tempList.addAll(stockList);

		return tempList;
	}

	static public boolean isNull() {
		return stockList == null ? true : false;
	}

	/**
	 * Replaces the current contents, and every element must be a StockInfo or the cast throws.
	 */
	public static void copy(ArrayList<Parcelable> arrayList) {
		init();
		for (Parcelable t : arrayList) {
			stockList.add((StockInfo)t);
		}		
	}

	/**
	 * One list entry stored as strings plus three int colors; each constructor calls the shorter
	 * one and then sets its extra fields, from two arguments up to fifteen.
	 */
	public static class StockInfo implements Parcelable {
		String code;
		String name;
		String mCurrentPrice;
		String mDeltaPrice;
		String mDeltaRate;
		/**
		 * These fields default to empty strings, so entries built by shorter constructors still
		 * have values to write to a Parcel.
		 */
		String highPrice = "";
		String lowPrice = "";
		String amount = "";
		String change = "";
		String PE = "";
		String mTotalShiZhi = "";
		String mLiuTongShiZhi = "";
		int highPriceColor;
		int lowPriceColor;

		int mPriceColor;

		public StockInfo(String code, String name) {
			this.code = code;
			this.name = name;
			// The three basic quote strings start empty here; the longer constructors overwrite
			// them.
			mCurrentPrice = "";
			mDeltaPrice = "";
			mDeltaRate = "";
		}

		public StockInfo(String code, String name,String mCurrentPrice,String mDeltaPrice,String mDeltaRate, int mPriceColor) {
			this(code, name);
			this.mCurrentPrice = mCurrentPrice;
			this.mDeltaPrice = mDeltaPrice;
			this.mDeltaRate = mDeltaRate;
			this.mPriceColor = mPriceColor;
		}

		public StockInfo(String code, String name,String mCurrentPrice,String mDeltaPrice, String mDeltaRate, String highPrice,
				String lowPrice,String change,String amount,int highpriceColor, int lowPriceColor, int mPriceColor) {
			this(code, name, mCurrentPrice, mDeltaPrice, mDeltaRate, mPriceColor);			
			this.lowPrice = lowPrice;
			this.highPrice = highPrice;
			this.highPriceColor = highpriceColor;
			this.lowPriceColor = lowPriceColor;
			this.change = change;
			this.amount = amount;			
		}

		public StockInfo(String code, String name,String mCurrentPrice,String mDeltaPrice,String mDeltaRate, String highPrice,
				String lowPrice,String change,String amount, String PE, String mTotalShiZhi,String mLiuTongShiZhi,
				int highPriceColor, int lowPriceColor, int mPriceColor){
			this(code, name, mCurrentPrice, mDeltaPrice, mDeltaRate, highPrice,
					lowPrice, change, amount, highPriceColor, lowPriceColor, mPriceColor);
			this.PE = PE;
			this.mTotalShiZhi = mTotalShiZhi;
			this.mLiuTongShiZhi = mLiuTongShiZhi;
		}

		public int describeContents() {
			return 0;
		}

		// Field order must match the constructor arguments read in CREATOR
		public void writeToParcel(Parcel out, int arg1) {
			out.writeString(code);
			out.writeString(name);
			out.writeString(mCurrentPrice);
			out.writeString(mDeltaPrice);
			out.writeString(mDeltaRate);
			out.writeString(highPrice);
			out.writeString(lowPrice);
			out.writeString(change);
			out.writeString(amount);
			out.writeString(PE);
			out.writeString(mTotalShiZhi);
			out.writeString(mLiuTongShiZhi);
			out.writeInt(highPriceColor);
			out.writeInt(lowPriceColor);
			out.writeInt(mPriceColor);
		}

		public static final Parcelable.Creator<StockInfo> CREATOR = new Parcelable.Creator<StockInfo>() {

			public StockInfo createFromParcel(Parcel input) {
				// Java evaluates arguments left to right, so the twelve strings and three ints are
				// read in the order writeToParcel wrote them and passed to the fifteen-argument
				// constructor.
				return new StockInfo(input.readString(), input.readString(),
						input.readString(), input.readString(),
						input.readString(), input.readString(),
						input.readString(), input.readString(),
						input.readString(), input.readString(),
						input.readString(), input.readString(),
						input.readInt(), input.readInt(),input.readInt());
			}

			public StockInfo[] newArray(int arg0) {
				return new StockInfo[arg0];
			}
		};
	}
}
