/*
 * Merges two lists of StockInfo into one, either placing entries in the order their codes appear
 * in a code vector or ordering them by a sort column. Both mergeList overloads take the vector
 * path when isSort is true and the column path otherwise. The vector path builds a map from code
 * to position and writes each entry into that slot of an array sized to the merged list. The
 * column path either merges two already sorted lists with gt (mergeSortList) or concatenates and
 * sorts them with a comparator built on anyToInt (mergeSortList2 and sortListWithCollections).
 */
package com.elveza.android.bean.stock;

import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 此类中提供对于List<StockInfo>进行排序的方法
 * 
 * 
 */
public class StockSort {
	private static final String TAG = "StockManager";

	/**
	 * 接口
	 */
	public interface Comparable {
		/**
		 * 比较大小
		 * 
		 * @param standard
		 * @param sortType
		 * @param needNegative
		 * @return
		 */
		public boolean gt(Comparable standard, int sortType,
				boolean needNegative);

		/**
		 * 当前值变为long类型
		 * 
		 * @param sortType
		 * @param needNegative
		 * @return
		 */
		public long anyToInt(int sortType, boolean needNegative);
	}

	/**
	 * 将两个List合并为一个
	 * 
	 * @param list1
	 * @param list2
	 * @param myAppVector
	 * @param isSort
	 * @param ColumnSort
	 *            某一个排序类别,0~数组长度
	 * @param IsPressedAscending
	 *            是否按下的是很ascending
	 * @return
	 */
	public static List<StockInfo> mergeList(List<StockInfo> list1,
			List<StockInfo> list2, Vector<String> myAppVector, boolean isSort,
			int ColumnSort, boolean IsPressedAscending) {
		// When one list is null or empty the other is returned as it is, without reordering, so
		// the result is null if both are null.
		List<StockInfo> tempList = null;

		// With isSort false this overload uses the two-pointer merge, so both inputs must already
		// be sorted by the same column and direction.
		if (!isSort) {
			tempList = mergeSortList(list1, list2, ColumnSort,
					IsPressedAscending);

		} else {
			if ((list1 == null) || (list1.size() < 1)) {
				tempList = list2;

			} else if ((list2 == null) || (list2.size() < 1)) {
				tempList = list1;

			} else {
				// Both lists are concatenated into a new list so the inputs are not modified;
				// getInitalOrderList2 may still remove codes from myAppVector itself.
				List<StockInfo> vecCopyList = new ArrayList<StockInfo>();
				vecCopyList.addAll(list1);
				vecCopyList.addAll(list2);
				tempList = getInitalOrderList2(vecCopyList, myAppVector);
			}

		}
		return tempList;
	}

	/**
	 * 将两个List合并为一个
	 * 
	 * @param list1
	 * @param list2
	 * @param isSort
	 * @param ColumnSort
	 * @param IsPressedAscending
	 * @param vecContent
	 * @return
	 */
	public static List<StockInfo> mergeList(List<StockInfo> list1,
			List<StockInfo> list2, boolean isSort, int ColumnSort,
			boolean IsPressedAscending, Vector<String> vecContent) {
		List<StockInfo> result = null;

		// Either list may be null here; only non-null lists are copied, so the vector path still
		// runs when one side is missing.
		if (isSort) {
			Logger.v(TAG, "getInitalOrderList");
			List<StockInfo> vecCopyList = new ArrayList<StockInfo>();
			if (list1 != null) {
				vecCopyList.addAll(list1);
			}
			if (list2 != null) {
				vecCopyList.addAll(list2);
			}
			result = getInitalOrderList(vecCopyList, vecContent);
		} else {
			Logger.v(TAG, "mergeSortList");
			result = mergeSortList2(list1, list2, ColumnSort, IsPressedAscending);
		}
		return result;
	}

	/**
	 * 按vecContent中代码的次序排列, 即选择初始序列
	 * 
	 * @param vecCopyList
	 *            需要进行排序的StockInfo链表
	 * @param vecContent
	 * @return
	 */
	public static List<StockInfo> getInitalOrderList(
			List<StockInfo> vecCopyList, Vector<String> vecContent) {
		// The code-to-position map decides each entry's slot; a code repeated in the vector keeps
		// its last position because put overwrites it.
		Map<String, Integer> hashtable = new HashMap<String, Integer>();
		StockInfo[] vec = new StockInfo[vecCopyList.size()];
		Logger.v(TAG, "stocks.size:" + vec.length);
		// The vector is cloned so the pruning below leaves the caller's vector unchanged.
		Vector<String> vector = (Vector<String>) vecContent.clone();
		Logger.v(TAG, "vector.size:" + vector.size());

		// When counts differ, codes absent from the list are dropped so positions shrink to fit
		// the array; for vector [A,B,C] and a list holding A and C, the vector becomes [A,C],
		// giving A slot 0 and C slot 1.
		if (vecCopyList.size() != vector.size()) {
			Vector<String> tmpVec = new Vector<String>();
			for (int i = 0, len = vecCopyList.size(); i < len; i++) {
				tmpVec.add(vecCopyList.get(i).getCode());
			}
			String code;
			Logger.v(TAG, "vecContent:" + vecContent);
			for (int i = 0; i < vector.size(); i++) {
				code = vector.get(i);
				if (!tmpVec.contains(code)) {
					vector.remove(i);
					Logger.v(TAG, "remove code:" + code
							+ ",now vector's size is:" + vector.size());
					// Stepping back re-examines the element that shifted into position i after the
					// removal.
					i--;
					continue;
				}

			}
		}
		String strCode;
		for (int iVecContentIndex = 0; iVecContentIndex < vector.size(); iVecContentIndex++) {
			strCode = vector.get(iVecContentIndex);
			hashtable.put(strCode, iVecContentIndex);
		}

		int index = 0;
		StockInfo tempStockInfo = null;

		// Entries that are null, lack a code or name, or whose code has no position are removed
		// from the list and get no slot; j is decremented because the next entry shifts down.
		for (int j = 0; j < vecCopyList.size(); j++) {
			tempStockInfo = vecCopyList.get(j);
			if ((tempStockInfo == null) || (tempStockInfo.getCode() == null)
					|| (tempStockInfo.getName() == null)
					|| (hashtable.get(tempStockInfo.getCode()) == null)) {
				vecCopyList.remove(tempStockInfo);
				Logger.v(TAG, "stockInfo is null");
				j--;
				continue;
			}

			index = hashtable.get(tempStockInfo.getCode());
			Logger.v(TAG, "index is==>>>" + index);

			vec[index] = tempStockInfo;
		}

		// Slots that no entry filled stay null in the returned resizable list, so callers must
		// skip or strip null elements.
		return new ArrayList<StockInfo>(Arrays.asList(vec));
	}

	/**
	 * 按vector中代码的次序排列, 即选择初始序列
	 * 
	 * @param copyList
	 *            需要进行排序的StockInfo链表
	 * @param vector
	 * @return
	 */
	public static List<StockInfo> getInitalOrderList2(List<StockInfo> copyList,
			Vector<String> vector) {
		int index = 0;
		int len = 0;
		StockInfo stockInfo = null;
		Map<String, Integer> hashtable = new HashMap<String, Integer>();

		StockInfo[] vecTmp = new StockInfo[copyList.size()];

		Logger.v(TAG, "copyList.size:" + copyList.size());
		Logger.v(TAG, "vector.size:" + vector.size());

		// Unlike getInitalOrderList, this pruning removes codes directly from the vector passed
		// in, so the caller sees the shortened vector afterwards.
		if (copyList.size() != vector.size()) {
			Vector<String> tmpVec = new Vector<String>();
			for (int i = 0, iend = copyList.size(); i < iend; i++) {
				tmpVec.add(copyList.get(i).getCode());
			}
			Logger.v(TAG, "vecContent:" + vector);
			for (int i = 0; i < vector.size(); i++) {
				String code = vector.get(i);
				if (!tmpVec.contains(code)) {
					Logger.v(TAG, "remove code:" + code
							+ ",now vector's size is:" + vector.size());
					vector.remove(i);
					--i;
				}
			}
		}

		Logger.v(TAG, "copyList.size:" + copyList.size());
		Logger.v(TAG, "vector.size:" + vector.size());
		Logger.v(TAG, "is equal?:" + (copyList.size() == vector.size()));

		String key;
		int value;

		// Each remaining vector code maps to its index, which becomes the slot in vecTmp.
		for (int i = 0, iend = vector.size(); i < iend; i++) {
			value = i;
			key = vector.get(i);
			hashtable.put(key, value);
		}

		len = copyList.size();
		for (int i = 0, iend = len; i < iend; i++) {
			stockInfo = copyList.get(i);
			// A code missing from vector is skipped, and its slot stays null.
			if (!hashtable.containsKey(stockInfo.getCode())) {
				Logger.v(TAG, "not find code:" + stockInfo.getCode());
				continue;
			}
			index = hashtable.get(stockInfo.getCode());
			vecTmp[index] = stockInfo;
		}

		return new ArrayList<StockInfo>(Arrays.asList(vecTmp));
	}

	/**
	 * When both lists have entries, they are concatenated into a new list and sorted, so unlike
	 * mergeSortList the inputs need not be sorted beforehand.
	 */
	public static List<StockInfo> mergeSortList2(List<StockInfo> list1,
			List<StockInfo> list2, int ColumnSort, boolean isPressedAscending) {
		List<StockInfo> sortedList1 = list1;
		List<StockInfo> sortedList2 = list2;
		int len1, len2;
		if ((list1 == null) || (list1.size() < 1)) {
			return list2;
		} else if ((list2 == null) || (list2.size() < 1)) {
			return list1;
		}

		len1 = sortedList1.size();
		len2 = sortedList2.size();
		Logger.v(TAG, "len1:" + len1 + ",len2:" + len2);
		List<StockInfo> sortedList = new ArrayList<StockInfo>(len1 + len2);

		sortedList.addAll(sortedList1);
		sortedList.addAll(sortedList2);
		sortListWithCollections(sortedList, ColumnSort, isPressedAscending);

		return sortedList;
	}

	/**
	 * Sorts the given list in place; the comparator reads each entry's value through anyToInt with
	 * the same column and direction flag.
	 */
	public static void sortListWithCollections(List<StockInfo> sortedList,
			final int ColumnSort, final boolean isPressedAscending) {
		Collections.sort(sortedList, new Comparator<StockInfo>() {

			public int compare(StockInfo arg0, StockInfo arg1) {
				int compareResult;

				// Column 8 places zero values after non-zero ones in both directions, because
				// these early returns skip the final sign flip.
				if (ColumnSort == 8) {
					if (arg0.anyToInt(ColumnSort, isPressedAscending) == 0
							&& arg1.anyToInt(ColumnSort, isPressedAscending) != 0) {
						return 1;
					} else if (arg0.anyToInt(ColumnSort, isPressedAscending) != 0
							&& arg1.anyToInt(ColumnSort, isPressedAscending) == 0) {
						return -1;
					} else if (arg0.anyToInt(ColumnSort, isPressedAscending) == 0
							&& arg1.anyToInt(ColumnSort, isPressedAscending) == 0) {
						return 0;
					} else {
						// 按倒数比较
						double comp = 1.0
								/ Double.parseDouble(""
										+ arg0.anyToInt(ColumnSort,
												isPressedAscending))
								- 1.0
								/ Double.parseDouble(""
										+ arg1.anyToInt(ColumnSort,
												isPressedAscending));

						// Non-zero values compare by reciprocal, so without the flip a smaller
						// positive value sorts later: for 2 and 4, 0.5 - 0.25 > 0 gives 1,
						// ordering 4 before 2.
						if (comp > 0) {
							compareResult = 1;
						} else if (comp < 0) {
							compareResult = -1;
						} else {
							compareResult = 0;
						}
					}
				} else {
					// Other columns compare the anyToInt values. Without negation, a larger
					// value sorts later.
					long value0 = arg0.anyToInt(ColumnSort, isPressedAscending);
					long value1 = arg1.anyToInt(ColumnSort, isPressedAscending);
					compareResult = value0 < value1 ? -1 : (value0 == value1 ? 0 : 1);
				}

				// A true flag inverts the result, so values 3 and 5 end up as 5 then 3 instead of
				// 3 then 5.
				return (isPressedAscending ? compareResult * -1
						: compareResult * 1);
			}
		});
	}

	/**
	 * 合并两个已排序的链表
	 * 
	 * @param list1
	 *            已排序的链表
	 * @param list2
	 *            已排序的链表
	 * @return 排好序的list
	 */
	public static List<StockInfo> mergeSortList(List<StockInfo> list1,
			List<StockInfo> list2, int ColumnSort, boolean isPressedAscending) {
		// Two-pointer merge: each step takes one head item from either list, so the output
		// preserves both inputs' internal order and is sorted only if each input already is.
		List<StockInfo> sortedList1 = list1;
		List<StockInfo> sortedList2 = list2;
		int len1, len2, i, j;
		if ((list1 == null) || (list1.size() < 1)) {
			return list2;
		} else if ((list2 == null) || (list2.size() < 1)) {
			return list1;
		}
		len1 = sortedList1.size();
		len2 = sortedList2.size();
		Logger.v(TAG, "len1:" + len1 + ",len2:" + len2);
		List<StockInfo> sortedList = new ArrayList<StockInfo>(len1 + len2);

		StockInfo item1 = null;
		StockInfo item2 = null;
		StockInfo item = null;

		// 首先对满足条件的进行归并排序
		for (i = 0, j = 0, len1 = sortedList1.size(), len2 = sortedList2.size(); (i < len1)
				&& (j < len2);) {
			item1 = sortedList1.get(i);
			item2 = sortedList2.get(j);

			// With the ascending flag, the item for which gt is true is taken first; otherwise the
			// other one is taken, so the flag flips which side of gt wins.
			if (item1.gt(item2, ColumnSort, isPressedAscending)) {
				item = (isPressedAscending) ? item1 : item2;
				System.out.println((isPressedAscending) ? "0 item1" : "0 item2");
			} else {

				item = (isPressedAscending) ? item2 : item1;
				System.out.println((isPressedAscending) ? "1 item2" : "1 item1");
			}

			// The index advances on the list the chosen item came from; this is a reference
			// comparison against item1.
			if (item == item1) {
				i++;
			} else {
				j++;
			}

			sortedList.add(item);
		}

		// 加上剩下的不满足条件的
		for (; i < len1; ++i) {
			System.out.println("2 item1");
			sortedList.add(sortedList1.get(i));
		}
		for (; j < len2; ++j) {
			System.out.println("3 item2");
			sortedList.add(sortedList2.get(j));
		}
		return sortedList;
	}
}
