/*
 * Combines two lists of PadStockInfo rows into one ordered list. With isSort true the combined
 * rows are put back into the order of a vector of stock codes; otherwise they are sorted on a
 * field through the Comparable methods each row implements. Code-order placement maps each code to
 * its vector position and puts each row into that slot, so slots with no matching row stay null in
 * the result. When either input list is null or empty, the other is returned as it is.
 */
package com.elveza.android.beanPad.stock;

import android.util.Log;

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
 * 排序服务类
 */
public class StockSort {

  private static final String TAG = "StockManager";

    /**
     * 合并两个 调完顺序的列表
     * @param preStocks
     * @param afterStocks
     * @param isSort true:证明用户使用的是表头排序
     * @param compareIndex
     * @param desc
     * @return
     */
  public static List<PadStockInfo> mergeList ( List<PadStockInfo> preStocks, List<PadStockInfo> afterStocks, Vector<String> stock,boolean isSort, int compareIndex, boolean desc ) {
    List<PadStockInfo> mergeStocks;
    if ( isSort ) {  // 用户从表头按照某一字段排序
      // Returns the other list itself when one side is null or empty; a new list is built only
      // when both hold rows.
      if ( preStocks == null || preStocks.size( ) <  1 ) {
        mergeStocks = afterStocks;
      } else if ( afterStocks == null || afterStocks.size( ) <  1 ) {
        mergeStocks = preStocks;
      } else {

          List<PadStockInfo> menory = new ArrayList<PadStockInfo>();
          menory.addAll(preStocks);
          menory.addAll(afterStocks);

          // This variant removes codes from the caller's stock vector itself.
          mergeStocks = StockSort.getInitalOrderList2(menory,stock);
      }

    } else { // 按照用户的上涨/下跌排序
        mergeStocks = StockSort.mergeSortList( preStocks, afterStocks, compareIndex, desc );
    }
    return mergeStocks;
  }


    /**
     * compareIndex is a column position translated through headSort[1], and -1 stands for field 0;
     * e.g. compareIndex 2 with headSort[1] = {3, 4, 12} sorts on field 12.
     */
    public static List<PadStockInfo> mergeList ( List<PadStockInfo> preStocks, List<PadStockInfo> afterStocks, boolean isSort, int compareIndex, boolean desc,Vector<String> stock,int[][] headSort ) {
        List<PadStockInfo> mergeStocks;
        if ( isSort ) {  // 用户从表头按照某一字段排序
            if ( preStocks == null || preStocks.size( ) <  1 ) {
                mergeStocks = afterStocks;
            } else if ( afterStocks == null || afterStocks.size( ) <  1 ) {
                mergeStocks = preStocks;
            } else {
                Logger.v(TAG,"getInitalOrderList");
                List<PadStockInfo> menory = new ArrayList<PadStockInfo>();
                menory.addAll(preStocks);
                menory.addAll(afterStocks);
                mergeStocks = StockSort.getInitalOrderList(menory,stock);
            }

        } else { // 按照用户的上涨/下跌排序
            Logger.v(TAG,"mergeSortList");
            mergeStocks = StockSort.mergeSortList( preStocks, afterStocks, compareIndex== -1?0: headSort[1][compareIndex], desc );
        }
        return mergeStocks;
    }

  /**
   * 把预初始化列表框的顺序
   * @param copyList
   * @param vector
   * @return
   */
  public static List<PadStockInfo> getInitalOrderList ( List<PadStockInfo> copyList, Vector<String> vector ) {
    // Result slots follow the vector's order; the array length is fixed at the row count before
    // any rows are removed.
    Map<String, Integer> codesMap = new HashMap<String, Integer>( );
    PadStockInfo[] sortedArray = new PadStockInfo[copyList.size( )];

    Logger.v(TAG, "stocks.size:" + sortedArray.length);

    // Works on a clone so the caller's vector keeps every code.
    Vector<String> vectorClone = (Vector<String>)vector.clone();

    Logger.v(TAG, "vector.size:"+vectorClone.size());


      // When the counts differ, codes with no row are dropped so positions close up, e.g. vector
      // [A, B, C] with rows A and C becomes [A, C], mapping A to 0 and C to 1.
      if(copyList.size() != vectorClone.size() ){
          //删除更新列表
          Vector<String> vecContent = new Vector<>();


          for(int i=0,len=copyList.size();i<len;i++){
              vecContent.add(copyList.get(i).getCode());
          }

          Logger.v(TAG,"vecContent:" + vectorClone);

          for(int i =0;i<vectorClone.size();i++){
              String code = vectorClone.get(i);
              if(!vecContent.contains(code)){
                  vectorClone.remove(i);
                  Logger.v(TAG, "remove code:" + code +  ",now vector's size is:" + vectorClone.size() );
                  // Steps back so the element shifted into position i is checked too.
                  i--;
              }
          }
      }

    for ( int i = 0, len = vectorClone.size( ); i < len ; i++ ) {
      codesMap.put( vectorClone.get( i ), i );
    }

    for ( int i = 0, len = copyList.size( ); i < len; i++ ) {
      PadStockInfo c = copyList.get( i );
      if ( c != null && c.getCode() != null && c.getName() != null ) {
        Integer index = codesMap.get( c.getCode() ); // 获取内存里面的 code 对应的位置
        // A row whose code is not in the vector is left out of the result.
        if ( index == null ) {
            continue;
        }
        if(index==103){
            android.util.Log.e("aa","aa");
        }
        Logger.v(TAG, "index is==>>>"+index);
        sortedArray[index] = c;
      } else {
          // Rows missing a code or name are taken out of copyList; i and len are reduced so the
          // next row is not skipped, and the slot it would fill stays null.
          copyList.remove(c);
          Logger.v(TAG, "stockInfo is null" );
          i--;
          len--;
      }

    }
    // The returned list can hold null entries where no row was placed.
    return new ArrayList<PadStockInfo>( Arrays.asList( sortedArray ) );
  }

    /**
     * Unlike getInitalOrderList, this trims the passed vector directly and does not check rows for
     * a null code or name.
     */
    public static List<PadStockInfo> getInitalOrderList2 ( List<PadStockInfo> copyList, Vector<String> vector ) {
        Map<String, Integer> codesMap = new HashMap<String, Integer>( );
        PadStockInfo[] sortedArray = new PadStockInfo[copyList.size( )];

        Logger.v(TAG, "copyList.size:" + copyList.size( ));
        Logger.v(TAG, "vector.size:" + vector.size( ));

        if(copyList.size() != vector.size() ){
            //删除更新列表
            Vector<String> vecContent = new Vector<>();


            for(int i=0,len=copyList.size();i<len;i++){
                vecContent.add(copyList.get(i).getCode());
            }

            Logger.v(TAG,"vecContent:" + vector);
            for(int i =0;i<vector.size();i++){
                String code = vector.get(i);
                if(!vecContent.contains(code)){
                    Logger.v(TAG, "remove code:" + code +  ",now vector's size is:" + vector.size() );
                    vector.remove(i);
                    i--;
                }
            }

        }



        Logger.v(TAG, "copyList.size:" + copyList.size( ));
        Logger.v(TAG, "vector.size:" + vector.size( ));
        Logger.v(TAG, "is equal?:" + (copyList.size() == vector.size( ))  );
        for ( int i = 0, len = vector.size( ); i < len ; i++ ) {
            codesMap.put( vector.get( i ), i );
        }
        for ( int i = 0, len = copyList.size( ); i < len; i++ ) {

            PadStockInfo c = copyList.get( i );
            Integer index = codesMap.get( c.getCode( ) ); // 获取内存里面的 code 对应的位置

            // Rows whose code is not in the vector are skipped, leaving their slot null.
            if(!codesMap.containsKey(c.getCode( ))){
                Logger.v(TAG,"not find code:"+c.getCode( ));
                continue;
            }

            sortedArray[index] = c;

        }

        return new ArrayList<PadStockInfo>( Arrays.asList( sortedArray ) );
    }

  public static List<PadStockInfo> mergeSortList ( List<PadStockInfo> preStocks, List<PadStockInfo> afterStocks, final int compareIndex, final boolean desc ) {
    List<PadStockInfo> mergeStocks;
    if ( preStocks == null || preStocks.size( ) < 1 ) {
      mergeStocks = afterStocks;
    } else if ( afterStocks == null || afterStocks.size( ) < 1 ) {
      mergeStocks = preStocks;
    } else {
      final int len1 = preStocks.size( );
      final int len2 = afterStocks.size( );
      Logger.v(TAG, "len1:"+len1+",len2:"+len2);
      // Presizes the combined list to both lengths, then sorts it in place.
      mergeStocks = new ArrayList<PadStockInfo>( len1 + len2 );
      mergeStocks.addAll( preStocks );
      mergeStocks.addAll( afterStocks );

      sortListWithCollections( mergeStocks, compareIndex, desc );
    }
    return mergeStocks;
  }

  public static void sortListWithCollections(List<PadStockInfo> mergeStocks,
                                                      final int compareIndex, final boolean desc) {

      // Sorts the given list in place; the comparator picks its rule by compareIndex.
      Collections.sort(mergeStocks, new Comparator<PadStockInfo>() {
        @Override
        public int compare(PadStockInfo arg0, PadStockInfo arg1) {
          boolean result;
          // Field 12 uses anyToInt: zero values sort after non-zero ones in both directions, and
          // non-zero values compare by reciprocal, so with desc false 200 comes before 100 (0.005
          // < 0.01); desc reverses only the non-zero order.
          if (compareIndex == 12) {
            int value;
            if (arg0.anyToInt(compareIndex, desc) == 0 && arg1.anyToInt(compareIndex, desc) != 0) {
              value = 1;
            } else if (arg0.anyToInt(compareIndex, desc) != 0 && arg1.anyToInt(compareIndex, desc) == 0) {
              value = -1;
            } else if (arg0.anyToInt(compareIndex, desc) == 0 && arg1.anyToInt(compareIndex, desc) == 0) {
              value = 0;
            } else {
              double value1 = 1.0d / Double.parseDouble(arg0.anyToInt(compareIndex, desc)+"");
              double value2 = 1.0d / Double.parseDouble(arg1.anyToInt(compareIndex, desc)+"");
              double tempResult = value1 - value2;
              value = tempResult > 0 ? 1 : (tempResult < 0 ? -1 : 0);
              Log.i("StockSort","sortType:" + desc + ",Value:" + value+ ",Code1:" + arg0.getCode()+",Code2:" + arg1.getCode());

              if (desc) {
                value *= -1;
              }
            }

            return value;
          } else {
            // Values equal within 0.0001 compare as 0.
            result = arg0.gt(arg1, compareIndex, desc);
            if (!result && !arg1.gt(arg0, compareIndex, desc)) {
              return 0;
            }
            if (result) { //前者比后者大
              if (desc) {
                return -1;
              }

              return 1;
            } else { //前者不大于后者
              if (desc) {
                return 1;
              }

              return -1;
            }
          }
        }
      });
  }


  /**
   * Contract each sortable row provides: anyToDouble gives the value for most fields, anyToInt the
   * scaled integer for field 12, and gt the tolerant greater-than test.
   */
  public interface Comparable {

    double anyToDouble ( int sortItem );

    long anyToInt ( int sortItem, boolean desc );

    boolean gt ( Comparable object, int sortItem, boolean sortType );
  }
}
