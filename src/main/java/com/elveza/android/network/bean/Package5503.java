/*
 * Public int fields and grids that callers assign directly; arrays start null.
 */
package com.elveza.android.network.bean;

public class Package5503 {
    public int dec;

    public int closePrice;

    public int[][] minuteDeal;

    public int[][] minuteDealColor;
}
