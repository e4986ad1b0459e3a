/*
 * Converts stock-code lists between a comma-separated stream whose entries end in a type suffix
 * and a local form where the type is a leading prefix or a "NAME|" exchange tag. ConvertToLocal
 * splits and trims the stream, maps each entry through dealStockToLocal, and drops entries that
 * map to null or repeat. ConvertToWeb goes the other way through dealStockToWeb. selectDelStocks
 * and selectAddStocks filter a stream by prefix and suffix without converting it, and the second
 * also rewrites the suffix. Every method is static and shares no state, and each stream method
 * treats the literal "{}" as an empty stream.
 */
package com.elveza.android.stocksync.manager;

import com.elveza.android.berlin.Stock;

import java.util.Vector;

public class SyncStockUtil {

  public static Vector<String> ConvertToLocal(String stockStream) {
    String[] stock;
    Vector<String> tStockList = new Vector<>();
    // An empty string also yields an empty vector: it splits into one empty token, which
    // dealStockToLocal maps to null.
    if ("{}".equals(stockStream)) {
      return tStockList;
    }
    // Tokens are trimmed before conversion, so spaces after commas are tolerated.
    stock = stockStream.split(",");
    for (String st : stock) {
      String codeR = dealStockToLocal(st.trim());
      if (codeR != null) {
        // Only the first occurrence of each converted code is kept, in input order, so
        // "600000ST,600000ST" gives the single entry "SH600000".
        if (!tStockList.contains(codeR)) {
          tStockList.add(codeR);
        }
      }
    }
    return tStockList;
  }

  public static String selectDelStocks(String iPrefix, String iEns, String iStockStream) {
    String[] stock;
    Vector<String> iContianV = new Vector<>();
    String iContainStocks = "";
    if ("{}".equals(iStockStream)) {
      return iContainStocks;
    }
    stock = iStockStream.split(",");
    for (String st : stock) {
      // Both tests use the trimmed token, so with iPrefix "60" and iEns "ST", "600000ST" is kept
      // and "000001ST" is not.
      if (st.trim().startsWith(iPrefix) && st.trim().endsWith(iEns)) {
        iContianV.add(st.trim());
      }
    }
    // Joins the kept tokens with commas, with none trailing; no match gives "".
    for (int i = 0, len = iContianV.size(); i < len; i++) {
      iContainStocks += iContianV.get(i);
      if (i < len - 1) {
        iContainStocks += ",";
      }
    }
    return iContainStocks;
  }

  public static String selectAddStocks(String iPrefix, String iWroEns, String iRigEns,
                                       String iStockStream) {
    String[] stock;
    Vector<String> iContianV = new Vector<>();
    String iContainStocks = "";
    if ("{}".equals(iStockStream)) {
      return iContainStocks;
    }
    stock = iStockStream.split(",");
    for (String st : stock) {
      if (st.trim().startsWith(iPrefix) && st.trim().endsWith(iWroEns)) {
        // String.replace rewrites every occurrence of iWroEns, not only the trailing one, so with
        // iWroEns "T" and iRigEns "X" the token "1T2T" becomes "1X2X".
        iContianV.add(st.trim().replace(iWroEns, iRigEns));
      }
    }
    for (int i = 0, len = iContianV.size(); i < len; i++) {
      iContainStocks += iContianV.get(i);
      if (i < len - 1) {
        iContainStocks += ",";
      }
    }
    return iContainStocks;
  }

  public static String ConvertToWeb(Vector<String> freeStockList) {

    int i;
    String stockStream = "";

    // Walks the list from last to first, so the stream comes out reversed: ["SH600000","SZ000001"]
    // gives "000001ST,600000ST". Entries that map to null are skipped without leaving an empty
    // slot between commas.
    for (i = freeStockList.size() - 1; i >= 0; i--) {
      String convertCode = dealStockToWeb(freeStockList.get(i));
      if (convertCode != null) {

        if (!stockStream.isEmpty()) {
          stockStream = stockStream + ",";
        }
        stockStream = stockStream + dealStockToWeb(freeStockList.get(i));
      }
    }

    return stockStream;
  }

  public static String ConvertToWeb(String code) {
    String stockStream = "";

    // Converts a single code, and returns "" rather than null when no rule matches.
    String convertCode = dealStockToWeb(code.trim());
    if (convertCode != null) {
      stockStream = stockStream + convertCode;
    }
    return stockStream;
  }

  /**
   * Picks a branch by the token's last two characters, in the order written, and the first match
   * wins. The suffix is then removed and the body is prefixed or tagged. An empty token, or a body
   * that no branch accepts, gives null.
   */
  private static String dealStockToLocal(String stock) {
    String resultStock = null;

    if ("".equals(stock)) {
      resultStock = null;
    } else if (stock.endsWith("IN")) {
      // "000001IN" becomes "SH000001", "399001IN" becomes "SZ399001", and "BK0001IN" becomes
      // "BI0001".
      resultStock = stock.substring(0, stock.length() - 2);
      if (resultStock.startsWith("000")) {
        resultStock = "SH" + resultStock;
      } else if (resultStock.startsWith("399")) {
        resultStock = "SZ" + resultStock;
      } else if (resultStock.startsWith("BK")) {
        resultStock = "BI" + resultStock.substring(2);
      } else {
        resultStock = null;
      }
    } else if (stock.endsWith("ST")) {
      resultStock = stock.substring(0, stock.length() - 2);
      // The body must be exactly six characters: "600000ST" becomes "SH600000" and "000001ST"
      // becomes "SZ000001", while "12345ST" gives null.
      if (resultStock.length() == 6) {
        if (resultStock.startsWith("60") || resultStock.startsWith("900")) {
          resultStock = "SH" + resultStock;
        } else {
          if (resultStock.startsWith("000") || resultStock.startsWith("001")
              || resultStock.startsWith("002") || resultStock.startsWith("300")
              || resultStock.startsWith("200")) {
            resultStock = "SZ" + resultStock;
          } else {
            resultStock = null;
          }
        }
      } else {
        resultStock = null;
      }
    } else if (stock.endsWith("NS")) {
      // The NS, AS, YS and CM branches only swap the suffix for an exchange tag, so "AAPLNS"
      // becomes "NASDAQ|AAPL".
      resultStock = stock.substring(0, stock.length() - 2);
      resultStock = "NASDAQ|" + resultStock;
    } else if (stock.endsWith("AS")) {
      resultStock = stock.substring(0, stock.length() - 2);
      resultStock = "AMEX|" + resultStock;
    } else if (stock.endsWith("YS")) {
      resultStock = stock.substring(0, stock.length() - 2);
      resultStock = "NYSE|" + resultStock;
    } else if (stock.endsWith("CM")) {
      resultStock = stock.substring(0, stock.length() - 2);
      resultStock = "COMEX|" + resultStock;
    } else if (stock.endsWith("QU")) {
      // A QU body that starts with any listed lowercase prefix gives null. Single letters such as
      // "a", "c" and "m" make this cover many bodies, so "ru99QU" gives null. The test is
      // case-sensitive, so uppercase bodies fall through to the index mapping below.
      resultStock = stock.substring(0, stock.length() - 2);
      // 合约变量
      if (resultStock.startsWith("cu") || resultStock.startsWith("zn") ||
          resultStock.startsWith("al") || resultStock.startsWith("pb") ||
          resultStock.startsWith("au") || resultStock.startsWith("ag") ||
          resultStock.startsWith("rb") || resultStock.startsWith("wr") ||
          resultStock.startsWith("fu") || resultStock.startsWith("ru") ||
          resultStock.startsWith("bu") || resultStock.startsWith("wh") ||
          resultStock.startsWith("pm") || resultStock.startsWith("cf") ||
          resultStock.startsWith("sr") || resultStock.startsWith("ta") ||
          resultStock.startsWith("oi") || resultStock.startsWith("ri") ||
          resultStock.startsWith("me") || resultStock.startsWith("fg") ||
          resultStock.startsWith("rs") || resultStock.startsWith("rm") ||
          resultStock.startsWith("jr") || resultStock.startsWith("tc") ||
          resultStock.startsWith("c") || resultStock.startsWith("a") ||
          resultStock.startsWith("b") || resultStock.startsWith("m") ||
          resultStock.startsWith("y") || resultStock.startsWith("p") ||
          resultStock.startsWith("l") || resultStock.startsWith("v") ||
          resultStock.startsWith("j") || resultStock.startsWith("jm") ||
          resultStock.startsWith("fb") || resultStock.startsWith("i") ||
          resultStock.startsWith("bb") || resultStock.startsWith("jd") ||
          resultStock.startsWith("pp")) {
        resultStock = null;
      } else if (resultStock.equals("BELI")) {// 比利时
        resultStock = "QQZS|BFX";
      } else if (resultStock.equals("MGI")) {// 马来
        resultStock = "QQZS|KLSE";
      } else if (resultStock.equals("YNI")) {// 印尼
        resultStock = "QQZS|JKSE";
      } else if (resultStock.equals("YNI")) {// 新加坡股指
        resultStock = "QQZS|STI";
      } else if (resultStock.equals("NHI")) {// 韩国综合
        resultStock = "QQZS|KS11";
      } else if (resultStock.equals("SP5I")) {// 标准普尔
        resultStock = "QQZS|SPX";
      } else {
        resultStock = "QQZS|" + resultStock;
      }
    } else if (stock.endsWith("OI")) {
      // OI bodies map like QU bodies but without the null filter: "SP5IOI" becomes "QQZS|SPX", and
      // any other body, such as "N225OI", becomes "QQZS|N225".
      resultStock = stock.substring(0, stock.length() - 2);
      if (resultStock.equals("BELI")) {// 比利时
        resultStock = "QQZS|BFX";
      } else if (resultStock.equals("MGI")) {// 马来
        resultStock = "QQZS|KLSE";
      } else if (resultStock.equals("YNI")) {// 印尼
        resultStock = "QQZS|JKSE";
      } else if (resultStock.equals("YNI")) {// 新加坡股指
        resultStock = "QQZS|STI";
      } else if (resultStock.equals("NHI")) {// 韩国综合
        resultStock = "QQZS|KS11";
      } else if (resultStock.equals("SP5I")) {// 标准普尔
        resultStock = "QQZS|SPX";
      } else {
        resultStock = "QQZS|" + resultStock;
      }
    } else {
      // Fallback branch. The final character is dropped, the new last character selects the
      // prefix, and then that character is dropped too. So "600000SX" becomes "600000S", then
      // "SH600000S", then "SH600000". A one-character token becomes "" and gives null.
      resultStock = stock.substring(0, stock.length() - 1);
      if (resultStock.endsWith("S")) {
        resultStock = "SH" + resultStock;
      } else if (resultStock.endsWith("Z")) {
        resultStock = "SZ" + resultStock;
      } else if (resultStock.endsWith("H")) {
        resultStock = "HK|" + resultStock;
      } else if (resultStock.endsWith("Q")) {
        resultStock = "QQZS|" + resultStock;
      } else if (resultStock.endsWith("I")) {
        resultStock = "SF" + resultStock;
      } else {
        return null;
      }

      resultStock = resultStock.substring(0, resultStock.length() - 1);
    }
    return resultStock;
  }

  /**
   * Reverses dealStockToLocal. A leading SH, SZ, BI or SF prefix, with no "|" present, is stripped
   * and a suffix is chosen from the digits. A "NAME|" tag is passed to Stock.getCode and gets a
   * suffix fixed per exchange. An unmatched code gives null, which both ConvertToWeb methods skip.
   */
  private static String dealStockToWeb(String stock) {

    String resultStock = null;

    if (stock.startsWith("SH") && !stock.contains("|")) {
      resultStock = stock.substring(2);
      // "SH600000" becomes "600000ST" and "SH510050" becomes "510050SF". "SH000001" becomes
      // "000001IN", but "SH000696" falls through to "000696SB".
      if (resultStock.startsWith("60") || resultStock.startsWith("900")) {
        resultStock = resultStock + "ST";
      } else if (resultStock.startsWith("500") || resultStock.startsWith("51")) {
        resultStock = resultStock + "SF";
      } else if (resultStock.startsWith("000") && !resultStock.equals("000696")) {
        resultStock = resultStock + "IN";
      } else if (resultStock.startsWith("580")) {
        resultStock = resultStock + "SW";
      } else {
        resultStock = resultStock + "SB";
      }
    } else if (stock.startsWith("SZ") && !stock.contains("|")) {
      resultStock = stock.substring(2);
      // A matching prefix gets "ST" only when the body is six characters; otherwise the bare body
      // is returned, so "SZ00001" gives "00001". "SZ399001" becomes "399001IN" and "SZ159915"
      // becomes "159915ZF".
      if (resultStock.startsWith("000") || resultStock.startsWith("001")
          || resultStock.startsWith("002") || resultStock.startsWith("300")
          || resultStock.startsWith("200")) {
        if (resultStock.length() == 6) {
          resultStock = resultStock + "ST";
        }
      } else if (resultStock.startsWith("399")) {
        resultStock = resultStock + "IN";
      } else if (resultStock.startsWith("15") || resultStock.startsWith("16")
               || resultStock.startsWith("17") || resultStock.startsWith("18")) {
        resultStock = resultStock + "ZF";
      } else if (resultStock.startsWith("03")) {
        resultStock = resultStock + "ZW";
      } else {
        resultStock = resultStock + "ZB";
      }
    } else if (stock.startsWith("BI") && !stock.contains("|")) {
      // Inverse of the BK branch of dealStockToLocal: "BI0001" becomes "BK0001IN".
      resultStock = stock.substring(2);
      resultStock = "BK" + resultStock + "IN";
    } else if (stock.startsWith("SF") && !stock.contains("|")) {
      resultStock = stock.substring(2);
      resultStock = resultStock + "IU";
    } else if (stock.startsWith("HK|")) {
      // The tagged branches append the exchange suffix to whatever Stock.getCode returns; SHFE,
      // DCE and CZCE all share "QU".
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "HU";
    } else if (stock.startsWith("QQZS|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "OI";
    } else if (stock.startsWith("NASDAQ|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "NS";
    } else if (stock.startsWith("AMEX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "AS";
    } else if (stock.startsWith("NYSE|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "YS";
    } else if (stock.startsWith("COMEX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "CM";
    } else if (stock.startsWith("NYMEX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "NM";
    } else if (stock.startsWith("COBOT|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "CB";
    } else if (stock.startsWith("SGX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "SX";
    } else if (stock.startsWith("LME|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "LM";
    }else if (stock.startsWith("NYBOT|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "NB";
    }else if (stock.startsWith("MDEX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "BM";
    }else if (stock.startsWith("TOCOM|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "TO";
    }else if (stock.startsWith("IPE|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "IC";
    }else if (stock.startsWith("SGE|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "SG";
    }else if (stock.startsWith("SHFE|") || stock.startsWith("DCE|") ||
               stock.startsWith("CZCE|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "QU";
    }else if (stock.startsWith("FOREX|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "FX";
    }else if (stock.startsWith("CNYRATE|")) {
      resultStock = Stock.getCode(stock);
      resultStock = resultStock + "FC";
    }
    return resultStock;
  }
}
