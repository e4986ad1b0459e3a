/*
 * Plain data holder for an id, a display name and a market string. Three constants name groups of
 * markets, and toString prints all three fields for debugging.
 */
package com.elveza.android.util.xml.outer.marketdefine;

public class EmOuterItemInfo2 {
    public static final String EMS_MARKETS = "ems_markets";//ems市场名称，北美,中国概念,大宗商品
    public static final String GSS_MARKETS = "gss_markets";//新股申购市场名称
    public static final String OLD_SER_MARKETS = "old_ser_markets";
    public String id;
    public String name;
    public String market;



    @Override
    public String toString() {
        return "EmOuterItemInfo2 [id=" + id +  ", name=" + name + ", market=" + market + "]";
    }
}
