/*
 * Converts stock codes between a local form, a two-letter prefix before the number such as
 * SH600000, and a web form, the number followed by a two-letter suffix such as 600000ST. The web
 * form travels as one comma-separated string. ConvertToLocal splits it and maps each entry through
 * dealStockToLocal, and the ConvertToWeb overloads build it through dealStockToWeb; entries that
 * cannot be mapped are dropped. Other helpers prefix bare six-digit codes with SH or SZ, strip
 * those prefixes, and filter a web string by prefix and suffix. All methods are static and share
 * no state.
 */
package com.cynono.android.stocksync.manager;

import com.cynono.android.guba.model.GubaHotChannel;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.Vector;

public class SyncStockUtil {

    public static Vector<String> ConvertToLocal(String stockStream) {
        Vector<String> tStockList = new Vector<String>();
        // The literal "{}" yields an empty vector. A null stream passes this check and throws
        // NullPointerException at split. Blank entries, such as the one between ",,", map to null
        // and are skipped.
        if (!"{}".equals(stockStream)) {
            String[] stock = stockStream.split(",");
            for (int i = 0, len = stock.length; i < len; i++) {
                String codeR = dealStockToLocal(stock[i].trim());
                if (codeR != null) {
                    Logger.v("SyncStock", "codeR:" + codeR);
                    tStockList.add(codeR);
                }
            }
        }
        return tStockList;
    }

    public static Vector<GubaHotChannel> ConvertToHotVecStr(ArrayList<GubaHotChannel> array) {
        Vector<GubaHotChannel> vecResult = new Vector<GubaHotChannel>();
        for (int i = 0; i < array.size(); i++) {
            GubaHotChannel hot = array.get(i);
            // Only six-character IDs go through ConvertToLocStr. The setter is called on the
            // element taken from the input list, and that same object is added to the result.
            if (hot.getChannelId().length() == 6) {
                hot.setChannelId(ConvertToLocStr(hot.getChannelId()));
            }
            vecResult.add(hot);
        }
        return vecResult;
    }

    public static String ConvertToLocStr(String code) {
        // The SH list is tested first, so "000300" becomes "SH000300" even though its "000" prefix
        // is also in the SZ list. "000001" becomes "SZ000001", while "399005" matches neither list
        // and comes back unchanged. Codes of any length other than six are never changed.
        if (code.length() == 6) {
            if (code.equals("000300") || code.startsWith("900") || code.startsWith("50") || code.startsWith("51")
                    || code.startsWith("52") || code.startsWith("201") || code.startsWith("202")
                    || code.startsWith("203") || code.startsWith("204") || code.startsWith("60")

                    || code.startsWith("01") || code.startsWith("02") || code.startsWith("104") || code.startsWith("105")
                    || code.startsWith("106") || code.startsWith("107") || code.startsWith("110")
                    || code.startsWith("113") || code.startsWith("120") || code.startsWith("121")
                    || code.startsWith("122") || code.startsWith("1260") || code.startsWith("130")) {
                code = "SH" + code;
            } else if (code.startsWith("000") || code.startsWith("001") || code.startsWith("002")
                    || code.startsWith("300") || code.startsWith("200") || code.startsWith("100")
                    || code.startsWith("101") || code.startsWith("108") || code.startsWith("109")
                    || code.startsWith("111") || code.startsWith("112") || code.startsWith("115")
                    || code.startsWith("119") || code.startsWith("125") || code.startsWith("1267")
                    || code.startsWith("129") || code.startsWith("131") || code.startsWith("15")
                    || code.startsWith("16") || code.startsWith("18") || code.startsWith("399001")
                    || code.startsWith("399002") || code.startsWith("399003") || code.startsWith("399106")
                            || code.equals("399300")) {
                code = "SZ" + code;
            } else {
                code = "" + code;
            }
        }
        return code;
    }

    public static String RemoveQuoto(String code) {

        // An eight-character SH or SZ code loses every ASCII letter, so "SH600000" becomes
        // "600000". Any other string keeps only the text between its first and second pipe, so
        // "a|b|c" gives "b". A string with no pipe is returned as is.
        if (code.length() == 8 && (code.startsWith("SH") || code.startsWith("SZ"))) {
            code = code.replaceAll("[a-zA-Z]*", "");
        } else {
            if (code.contains("|")) {
                // split drops trailing empty strings, so for "abc|" it yields one element and
                // index 1 throws ArrayIndexOutOfBoundsException.
                code = code.split("\\|")[1];
            }

        }
        return code;
    }

    public static String selectDelStocks(String iPrefix, String iEns, String iStockStream) {
        Vector<String> iContianV = new Vector<String>();
        String iContainStocks = "";
        // Prefix "60" and end "ST" applied to "600000ST, 000001ST,601398ST" give
        // "600000ST,601398ST", with no trailing comma. "{}" or no match gives an empty string.
        if (!"{}".equals(iStockStream)) {
            String[] stock = iStockStream.split(",");
            for (int i = 0, len = stock.length; i < len; i++) {
                if (stock[i].trim().startsWith(iPrefix) && stock[i].trim().endsWith(iEns)) {
                    iContianV.add(stock[i].trim());
                }
            }

            for (int i = 0, len = iContianV.size(); i < len; i++) {
                iContainStocks = iContainStocks + iContianV.get(i);
                if (i < len - 1) {
                    iContainStocks = iContainStocks + ",";
                }
            }
        }
        return iContainStocks;
    }
    public static String selectAddStocks(String iPrefix, String iWroEns, String iRigEns, String iStockStream) {
        Vector<String> iContianV = new Vector<String>();
        String iContainStocks = "";
        if (!"{}".equals(iStockStream)) {
            String[] stock = iStockStream.split(",");
            for (int i = 0, len = stock.length; i < len; i++) {
                if (stock[i].trim().startsWith(iPrefix) && stock[i].trim().endsWith(iWroEns)) {
                    // String.replace swaps every occurrence of iWroEns, not only the trailing one.
                    // Replacing "SB" with "ST" turns "600000SB" into "600000ST".
                    iContianV.add(stock[i].trim().replace(iWroEns, iRigEns));
                }
            }

            for (int i = 0, len = iContianV.size(); i < len; i++) {
                iContainStocks = iContainStocks + iContianV.get(i);
                if (i < len - 1) {
                    iContainStocks = iContainStocks + ",";
                }
            }
        }
        return iContainStocks;
    }

    public static String ConvertToWeb(Vector<String> freeStockList) {
        String stockStream = "";

        // The loop runs from last to first, so the order is reversed: ["SH600000", "SZ000001"]
        // gives "000001ST,600000ST". A comma is added only before a converted code, so skipped
        // entries leave no empty slots.
        for (int i = freeStockList.size() - 1; i >= 0; i--) {
            String convertCode = dealStockToWeb(freeStockList.get(i));
            if (convertCode != null) {
                if (stockStream.length() > 0) {
                    stockStream = stockStream + ",";
                }
                stockStream = stockStream + convertCode;
            }
        }

        return stockStream;
    }

    public static String ConvertToWeb(String code) {
        String stockStream = "";
        // Returns an empty string, not null, when the code has no web form.
        String convertCode = dealStockToWeb(code.trim());
        if (convertCode != null) {
            stockStream = stockStream + convertCode;
        }
        return stockStream;
    }

    private static String dealStockToLocal(String stock) {
        String resultStock = null;

        if ("".equals(stock)) {
            resultStock = null;
        } else {
            if (stock.endsWith("IN")) {
                // "399001IN" gives "SZ399001" and "BK0477IN" gives "BI0477". Any other number
                // returns null.
                String sCode = stock.substring(0, stock.length() - 2);
                if (sCode.startsWith("000")) {
                    resultStock = "SH" + sCode;
                } else if (sCode.startsWith("399")) {
                    resultStock = "SZ" + sCode;
                } else if (sCode.startsWith("BK")) {
                    resultStock = "BI" + sCode.substring(2);
                } else {
                    resultStock = null;
                }

            } else if (stock.endsWith("ST")) {

                String sCode = stock.substring(0, stock.length() - 2);

                if (sCode.length() == 6) {

                    if (sCode.startsWith("60") || sCode.startsWith("900")) {
                        resultStock = "SH" + sCode;
                    } else if (sCode.startsWith("000") || sCode.startsWith("001") || sCode.startsWith("002")
                            || sCode.startsWith("300") || sCode.startsWith("200")) {
                        resultStock = "SZ" + sCode;
                    } else {
                        resultStock = null;
                    }

                }
            } else {

                // The next-to-last letter picks the prefix and is removed by the substring below.
                // So "000001ZB" becomes "SZ000001" and "00700HU" becomes "HK00700". A
                // one-character input leaves sCode empty, so the method returns null.
                String sCode = stock.substring(0, stock.length() - 1);
                if (sCode.endsWith("S")) {

                    resultStock = "SH" + sCode;

                } else if (sCode.endsWith("Z")) {

                    resultStock = "SZ" + sCode;

                } else if (sCode.endsWith("H")) {

                    resultStock = "HK" + sCode;

                } else if (sCode.endsWith("Q")) {

                    resultStock = "IX" + sCode;

                } else if (sCode.endsWith("I")) {

                    resultStock = "SF" + sCode;

                } else {
                    return null;
                }
                // drop the market letter left at the end
                resultStock = resultStock.substring(0, resultStock.length() - 1);
                Logger.v("MyLog", "resultStock3 " + resultStock);

            }
        }

        return resultStock;
    }

    private static String dealStockToWeb(String stock) {
        String resultStock = null;

        // Tests run in order and the first match wins. Every SH code gets a suffix, with SB as the
        // default, and "000696" is kept out of IN, so "SH000696" becomes "000696SB".
        if (stock.startsWith("SH")) {
            String sCode = stock.substring(2);

            if (sCode.startsWith("60") || sCode.startsWith("900")) {
                resultStock = sCode + "ST";
            } else if (sCode.startsWith("500") || sCode.startsWith("51")) {
                resultStock = sCode + "SF";
            } else if (sCode.startsWith("000") && !("000696".equals(sCode))) {
                resultStock = sCode + "IN";
            } else if (sCode.startsWith("580")) {
                resultStock = sCode + "SW";
            } else {
                resultStock = sCode + "SB";
            }

        } else if (stock.startsWith("SZ")) {
            String sCode = stock.substring(2);

            if (sCode.startsWith("000") || sCode.startsWith("001") || sCode.startsWith("002") || sCode.startsWith("300")
                    || sCode.startsWith("200")) {
                // A code in this group that is not six characters leaves null, so ConvertToWeb
                // drops it.
                if (sCode.length() == 6) {
                    resultStock = sCode + "ST";
                }

            } else if (sCode.startsWith("399")) {
                resultStock = sCode + "IN";
            } else if (sCode.startsWith("15") || sCode.startsWith("16") || sCode.startsWith("17")
                    || sCode.startsWith("18")) {
                resultStock = sCode + "ZF";
            } else if (sCode.startsWith("03")) {
                resultStock = sCode + "ZW";
            } else {
                resultStock = sCode + "ZB";
            }

        } else if (stock.startsWith("BI")) {
            String sCode = stock.substring(2);
            // "BI0477" becomes "BK0477IN", which dealStockToLocal turns back into "BI0477".
            resultStock = "BK" + sCode + "IN";

        } else if (stock.startsWith("HK")) {
            String sCode = stock.substring(2);
            resultStock = sCode + "HU";

        } else if (stock.startsWith("IX")) {
            String sCode = stock.substring(2);
            resultStock = sCode + "QU";

        } else if (stock.startsWith("SF")) {
            String sCode = stock.substring(2);
            resultStock = sCode + "IU";

        }

        return resultStock;

    }
}
