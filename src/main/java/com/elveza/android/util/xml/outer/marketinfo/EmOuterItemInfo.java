/*
 * Plain data holder for one market item: name, id, float offset, shares per lot and decimal
 * places. All are kept as unparsed strings, with a debug toString.
 */
package com.elveza.android.util.xml.outer.marketinfo;

/**
 * 外盘市场item实体
 */
public class EmOuterItemInfo {

    public String itemName;//市场名称
    public String itemId;//市场Id
    public String floatBase;//浮点偏移
    public String shareBoardLot;//每手股数
    public String decimal;//小数点后多少位

    @Override
    public String toString() {
        return "EmMarketItemInfo [itemName=" + itemName + ", itemId=" + itemId + ", floatBase=" + floatBase  + ", shareBoardLot=" + shareBoardLot + ", decimal=" + decimal + "]";
    }
}
