/*
 * Wraps one CommonStock record as a table row: values are read by numeric field index, written by
 * field name through reflection, turned into numbers for sorting and mapped to display colors.
 * StockSort orders rows through the Comparable methods anyToDouble, anyToInt and gt. The
 * hasChanged flag is set when a previous price differs from the last sale, and getBackgroundColor
 * reads it. get(int) turns empty values into "-", and isStringEmpty treats that dash as empty, so
 * the numeric readers fall back to their defaults for such values.
 */
package com.elveza.android.beanPad.stock;

import app.util.Drawer;

import com.elveza.android.beanPad.stocktable.IAnnouncementInfo;

import java.lang.reflect.Field;

public class PadStockInfo implements StockSort.Comparable, IAnnouncementInfo {
    /**
     * Last-sale text stored by setPreviousPrice and compared with the record's current last sale
     * on the next call.
     */
    String previousPrice;
    protected boolean hasAnnouncement = false;
    private boolean hasChanged = false;
    CommonStock mCommonStock;
    /**
     * anyToDouble returns lastSortValue only when the sort index matches and the value is not NaN,
     * so while it keeps its NaN start every call recomputes from the field.
     */
    int lastSortIndex = -1;
    double lastSortValue = Double.NaN;


    /**
     * Raw field value, without the parsing or the "-" substitution that get(int) applies.
     */
    public String getFieldValueWithNoChange(int index){
        return mCommonStock.getFieldValue(index);
    }


    /**
     * Parsed value; null, "", "null", an em dash or "-" all come back as "-".
     */
    public String get(int index) {
        String buff = get(index, true);
        if (isStringEmpty(buff)) {
            buff = "-";
        }
        return buff;
    }


    public boolean set(int index, String Data) {
        try {
            Class<CommonStock> ss = CommonStock.class;
            // The type name is mapped to a public String field of CommonStock, e.g. a name
            // F_LASTSALE becomes sLASTSALE; any reflection failure is printed and yields false.
            String fieldName = CommonStock.getType(index).name.replace("F_", "s");
            Field s = ss.getField(fieldName);
            s.set(mCommonStock, Data);

            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * needParse picks the formatted value over the stored raw string.
     */
    public String get(int index, boolean needParse) {
        return needParse ? mCommonStock.getFieldValueParsed(index) : mCommonStock.getFieldValue(index);
    }

    public PadStockInfo(String code, String name) {
        mCommonStock = new CommonStock();
        mCommonStock.sCODE = code;
        mCommonStock.sNAME = name;
    }


    public PadStockInfo() {
        mCommonStock = new CommonStock();
    }

    /**
     * hasChanged is set only when a previous price is given and differs from lastSale, with the
     * Integer unboxed for the comparison; numbers are stored as decimal strings, e.g. lastSale
     * 1234 becomes "1234".
     */
    public PadStockInfo(String code, String name, byte decimalNum, int lastSale, int parentchg, int netchg, int turnOver, long volume, long value,
                        int high, int low, int growth, int dbval, Integer previousPrice, int totalValue, int ltGVValue) {
        if (previousPrice != null && previousPrice != lastSale) {
            sethasChanged(true);
        }
        mCommonStock = new CommonStock();
        mCommonStock.sCODE = code;
        mCommonStock.sNAME = name;
        mCommonStock.decimalNum = decimalNum;
        mCommonStock.sLASTSALE = "" + lastSale;
        mCommonStock.sPARENTCHG = "" + parentchg;
        mCommonStock.sNETCHG = "" + netchg;
        mCommonStock.sTURNOVER = "" + turnOver;
        mCommonStock.sVOLUME = "" + volume;
        mCommonStock.sVALUE = "" + value;
        mCommonStock.sHIGH = "" + high;
        mCommonStock.sLOW = "" + low;
        mCommonStock.sGROWTH = "" + growth;
        mCommonStock.sDBVAL = "" + dbval;
        mCommonStock.sTOTALVALUE = "" + totalValue;
        mCommonStock.sLTGVALUE = "" + ltGVValue;
    }

    /**
     * Same as the shorter constructor, with long totals, plus pb stored as sNETVAL and the two
     * share counts as sTOTALSHARES and sLIUTONGBGU.
     */
    public PadStockInfo(String code, String name, byte decimalNum, int lastSale, int parentchg, int netchg, int turnOver, long volume, long value,
                        int high, int low, int growth, int dbval, Integer previousPrice, long totalValue, long ltGVValue, int pb, long zongguben, long liutongguben) {
        if (previousPrice != null && previousPrice != lastSale) {
            sethasChanged(true);
        }
        mCommonStock = new CommonStock();
        mCommonStock.sCODE = code;
        mCommonStock.sNAME = name;
        mCommonStock.decimalNum = decimalNum;
        mCommonStock.sLASTSALE = "" + lastSale;
        mCommonStock.sPARENTCHG = "" + parentchg;
        mCommonStock.sNETCHG = "" + netchg;
        mCommonStock.sTURNOVER = "" + turnOver;
        mCommonStock.sVOLUME = "" + volume;
        mCommonStock.sVALUE = "" + value;
        mCommonStock.sHIGH = "" + high;
        mCommonStock.sLOW = "" + low;
        mCommonStock.sGROWTH = "" + growth;
        mCommonStock.sDBVAL = "" + dbval;
        mCommonStock.sTOTALVALUE = "" + totalValue;
        mCommonStock.sLTGVALUE = "" + ltGVValue;
        mCommonStock.sNETVAL = "" + pb;
        //总股本,和流通股本
        mCommonStock.sTOTALSHARES = "" + zongguben;
        mCommonStock.sLIUTONGBGU = "" + liutongguben;
    }

    public void sethasChanged(boolean hasChangede) {
        this.hasChanged = hasChangede;
    }

    public void setPreviousPrice(String currentData) {
        // Compares the previously stored text with the current last sale before overwriting it, so
        // the flag reflects the value from the last call; it is never cleared here.
        if (previousPrice != null && !previousPrice.equals(mCommonStock.sLASTSALE)) {
            hasChanged = true;
        }
        previousPrice = currentData;
    }

    public void setDecimalNum(int decimalNum) {
        // Writes iDecLen, a different field from the decimalNum set by the constructors.
        mCommonStock.iDecLen = decimalNum;
    }

    @Override
    public boolean hasAnnouncement() {

        return hasAnnouncement;
    }

    @Override
    public void setHasAnnouncement(Boolean hasAnnouncement) {
        // A null argument counts as no announcement.
        this.hasAnnouncement = hasAnnouncement == null ? false : hasAnnouncement;

    }


    // 是否是数字
    public static boolean isNumeric(String str) {
        // True only if every char lies between '.' and '9', so a minus sign or a unit suffix makes
        // it false, and an empty string passes.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '.' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }


    @Override
    public double anyToDouble(int sortItem) {
        double result = 0;
        // Recomputes unless the cached index matches and the cached value is set.
        if (sortItem != lastSortIndex || Double.isNaN(lastSortValue)) {
            String buff = mCommonStock.getFieldValueParsed(sortItem);
            if (!isStringEmpty(buff)) {
                if (isNumeric(buff)) {
                    result = Double.parseDouble(buff);
                } else {
                    // For field 8, a non-numeric text stays 0.
                    if (sortItem != 8) {
                        long d = 1;
                        // Unit suffixes scale the number, e.g. "1.5万" gives 1.5 × 10000 = 15000;
                        // text with both suffixes multiplies by both.
                        if (buff.contains("万")) {
                            d *= 10000;
                            buff = buff.replace("万", "");
                        }
                        if (buff.contains("亿")) {
                            d *= 100000000;
                            buff = buff.replace("亿", "");
                        }
                        result = Double.parseDouble(buff) * d;
                    }
                }

            }
        } else {
            result = lastSortValue;
        }
        return result;
    }

    public static boolean isStringEmpty(String str) {
        // Treats null, "", the text "null", an em dash and a hyphen as having no value.
        return str == null || str.equals("") || str.equals("null") || str.equals("—") || str.equals("-");
    }

    @Override
    public boolean gt(StockSort.Comparable object, int sortItem, boolean sortType) {
        double self = this.anyToDouble(sortItem);
        double target = object.anyToDouble(sortItem);
        // True only when this value exceeds the other by more than 0.0001, so near-equal values
        // are not greater either way.
        return self - target > 0.0001;
    }

    @Deprecated
    @Override
    public String getCode() {
        // Creates an empty record on demand so the getter never dereferences null; field 1 holds
        // the code, field 2 the name.
        if (mCommonStock == null) {
            mCommonStock = new CommonStock();
        }
        return mCommonStock.getFieldValue(1);
    }

    @Deprecated
    public String getName() {
        if (mCommonStock == null) {
            mCommonStock = new CommonStock();
        }
        return mCommonStock.getFieldValue(2);
    }

    @Deprecated
    public int getColor(int whichColumn) {

        return -1;
    }

    @Deprecated
    public int getBackgroundColor(int whichColumn) {
        // Only columns 3 to 5 of a changed row get the highlight; every other case returns 0.
        if (whichColumn > 2 && whichColumn < 6 && hasChanged) {
            return 0xFF00006A;
        }
        return 0;
    }

    @Deprecated
    public int getPriceColor() {

        // Has no try block, so a non-integer value at index 5, including the "-" placeholder,
        // throws NumberFormatException to the caller.
        int delta = Integer.parseInt(get(5));
        return Drawer.getColor(delta);
    }

    @Deprecated
    public int getHighPriceColor() {
        int resultColor;
        try {

            int currentPrice = Integer.parseInt(get(3));
            int delta = Integer.parseInt(get(5));
            int highPrice = Integer.parseInt(get(18));
            // Yesterday's price is derived from the current price and the change, e.g. 1050 − 50 =
            // 1000; any parse failure returns -1.
            int yesterdayPrice = currentPrice - delta;

            resultColor = Drawer.getColor(highPrice, yesterdayPrice);
        } catch (Exception e) {
            resultColor = -1;
            e.printStackTrace();
        }
        return resultColor;
    }

    @Deprecated
    public int getLowPriceColor() {
        int resultColor;
        try {
            int currentPrice = Integer.parseInt(get(3));
            int delta = Integer.parseInt(get(5));
            int lowPrice = Integer.parseInt(get(19));
            int yesterdayPrice = currentPrice - delta;

            resultColor = Drawer.getColor(lowPrice, yesterdayPrice);
        } catch (Exception e) {
            resultColor = -1;
            e.printStackTrace();
        }
        return resultColor;
    }

    public int getCurrentPriceColor() {

        int resultColor = -1;
        try {
            // Dots are stripped before parsing, so "1.23" is read as 123; the sign of the change
            // is what varies the color, and a failure leaves -1.
            int delta = Integer.parseInt(get(4).replace(".", ""));
            resultColor = Drawer.getColor(delta);
        } catch (Exception e) {

        }
        return resultColor;
    }

    public int getLastVolumeFlag() {
        int flag = -1;
        String buff = this.mCommonStock.getFieldValue(10);
        if (!isStringEmpty(buff)) {
            try {
                // Parses once only to validate; on failure -1 is returned before the flag is
                // extracted.
                Integer.parseInt(buff);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return flag;
            }

            flag = getCurrentHandFlag(Integer.parseInt(buff));
        }
        return flag;
    }

    /**
     * The unsigned shift keeps the top two bits, giving 0 to 3, e.g. -1073741824 (bits 0xC0000000)
     * yields 3.
     */
    int getCurrentHandFlag(int lastVolume) {
        // 最高两位为标志位
        return lastVolume >>> 30;
    }


    @Override
    public long anyToInt(int sortItem, boolean desc) {
        long result = 0;
        // Only field 12 is converted, as the value times 100 cut to an int, e.g. "3.456" becomes
        // 345; every other field, or an empty or non-numeric value, gives 0.
        if (sortItem == 12) {
            String buff = this.mCommonStock.getFieldValueParsed(sortItem);
            if (!isStringEmpty(buff) && isNumeric(buff)) {
                result = (int) (((Double.parseDouble(buff)) * 100));
            }
        }
        return result;
    }


    @Override
    public String toString() {
        return "[Name: " + this.getName() + "" + "Code:" + this.getCode() + "]";
    }

    /**
     * Object attached by callers; this class only stores and returns it.
     */
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
