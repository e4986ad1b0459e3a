/*
 * Turns raw integer market data into display strings and colours: fixed-point prices, change and
 * percentage figures, volumes and money scaled to 万 or 亿, packed date-time ints, and stock names
 * with a marker. Most price and rate formatters build on format(), which puts a decimal point into
 * a scaled integer. The delta, rate and price helpers return "—" when an input is zero, so zero is
 * shown as no data rather than as a value. Values whose top two bits carry a unit flag are
 * expanded through parseLong before they are scaled. Every method is static and the class has no
 * fields, so calls need no order.
 */
package app.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 本类主要是我们做数据到字符的显示,在该类统一按公式转换
 */
public class Drawer {
    /**
     * 判断是否为数字或小数
     * @param str
     * @return
     */
    public static boolean isDecNum(String str)
    {
        boolean result = false;
        try
        {
            // Double.parseDouble trims surrounding whitespace and also accepts forms such as "1e5"
            // or "NaN", so these count as numbers; a null or any parse failure is caught and
            // leaves result false.
            Double.parseDouble(str);
            result = true;
        }
        catch (Exception e)
        {
        }

        return result;

    } // judge if a string is a number or not
    /**
     * 格式化价格(去掉小数点,高3)默认情况下今开,昨收,最高,最低的小数点都是2位.而最新成交的价格的小数点位数会根据行情内容的变化而发生变化,因此需要根据返回的大小来
	 * 返回小数点位置
	 * @param value
	 * @param decLen
	 * @return
	 */
	public static String format(int value, int decLen) {
        // Works on the absolute value so the sign can be put back in front after padding, e.g.
        // format(-1234, 2) gives "-12.34".
        String ret = String.valueOf(Math.abs(value));
        
        // Left-pads with zeros until there is at least one digit before the point, e.g. format(5,
        // 2) becomes "005" and then "0.05".
        while (ret.length() <= decLen) {
            ret = "0" + ret;
        }
        
        if (value < 0) {
            ret = "-" + ret;
        }
        
        // With decLen 0 the padding loop never runs and the result ends in a bare point, e.g.
        // "1234.".
        return ret.substring(0, ret.length() - decLen) + "." + ret.substring(ret.length() - decLen);
    }

    /**
     * 格式化价格(去掉小数点,高3)默认情况下今开,昨收,最高,最低的小数点都是2位.而最新成交的价格的小数点位数会根据行情内容的变化而发生变化,因此需要根据返回的大小来
	 * 返回小数点位置
     * @param value
     * @param decLen
     * @return
     */
    public static String format(long value, int decLen) {
        // Same steps as the int version, for values that need the long range.
        String ret = String.valueOf(Math.abs(value));
        
        while (ret.length() <= decLen) {
            ret = "0" + ret;
        }
        
        if (value < 0) {
            ret = "-" + ret;
        }
        
        return ret.substring(0, ret.length() - decLen) + "." + ret.substring(ret.length() - decLen);
    }

    /**
     * current为0时返回"—",否则按小数位格式化
     * @param value
     * @param current
     * @param decLen
     * @return
     */
    public static String format(int value, int current, int decLen) {
        // current only chooses between the dash and the formatted value; it takes no part in the
        // number itself.
        return current == 0 ? "—" : format(value, decLen);
    }

    /**
     * 按原小数位格式化后四舍五入到目标小数位,只返回整数部分
     * @param iValue
     * @param iOrigDec
     * @param iDesDec
     * @return
     */
    public static String formatWithNoDecimal(int iValue, int iOrigDec, int iDesDec) {
        String ret = format(iValue, iOrigDec);
        // intValue drops any fraction left after rounding, so only the integer part survives; e.g.
        // (12345, 2, 0) gives "123.45", rounds to 123 and returns "123".
        return "" + new BigDecimal(ret).setScale(iDesDec, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 按原小数位格式化,原小数位大于2时四舍五入到目标小数位
     * @param iValue
     * @param iOrigDec
     * @param iDesDec
     * @return
     */
    public static String formatWithDecimal(int iValue, int iOrigDec, int iDesDec) {
        String ret = format(iValue, iOrigDec);
        // Values with two or fewer decimals keep their digits unchanged; e.g. (123456, 3, 2) gives
        // "123.456" and rounds half up to "123.46".
        if (iOrigDec > 2) {
            ret = "" + new BigDecimal(ret).setScale(iDesDec, BigDecimal.ROUND_HALF_UP);
        }
        return ret;
    }

    /**
     * 按原小数位格式化,原小数位大于2时四舍五入到目标小数位
     * @param iValue
     * @param iOrigDec
     * @param iDesDec
     * @return
     */
    public static String formatWithDecimal(long iValue, int iOrigDec, int iDesDec) {
        String ret = format(iValue, iOrigDec);
        if (iOrigDec > 2) {
            // Same rule as the int version, for long inputs.
            ret = "" + new BigDecimal(ret).setScale(iDesDec, BigDecimal.ROUND_HALF_UP);
        }
        return ret;
    }

    /**
     * 格式化,小数位大于2时四舍五入保留2位小数
     * @param value
     * @param decLen
     * @return
     */
    public static String formatWithTwoDecimal(int value, int decLen) {
        String ret = format(value, decLen);
        if (decLen > 2) {
            // E.g. (123456, 3) gives "123.456" and rounds to "123.46"; with decLen 2 or less the
            // formatted string is returned as is.
            ret = "" + new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return ret;
    }

    /**
     * current为0时返回"—",否则保留2位小数格式化
     * @param value
     * @param current
     * @param decLen
     * @return
     */
    public static String formatWithTwoDecimal(int value, int current, int decLen) {
        return current == 0 ? "—" : formatWithTwoDecimal(value, decLen);
    }
    
    /**
     * 根据当前值与昨收(或指定值)的增减返回颜色
     * @param value(now-pre)
     * @return
     */
    public static int getColor(int value) {
    	//红涨是-65536取消增长为白色
        return value == 0 ? Color.WHITE : (value > 0 ? -65536 : -16724992);
    }
    
    /**
     * 根据当前值与昨收(或指定值)的增减返回颜色
     * @param value(now-pre)
     * @return
     */
    public static int getColor(long value) {
        // Zero gives white; a positive and a negative difference each give their own fixed colour
        // value, the same ones the int version uses.
        return value == 0 ? Color.WHITE : (value > 0 ? -65536 : -16724992);
    }

    /**
     * 按已格式化的涨跌值 (如 "+0.12"、"-0.12") 返回颜色, 不是数字时为白色
     */
    public static int getColor(String value) {
        try {
            // Math.signum reduces the parsed value to -1, 0 or 1 so the long overload picks the
            // colour; a leading "+" parses, and a null or unparsable string ends in the catch and
            // gives white.
            return getColor((long) Math.signum(Double.parseDouble(value.trim())));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
    
    /**
     * 当前值与昨收(或指定值)的增减返回颜色
     * @param now 当前值,收盘价
     * @param pre 昨收或指定值
     * @return
     */
    public static int getColor(int now, int pre) {
        int delta = 0;

        // A zero on either side counts as missing data, so delta stays 0 and the colour is white.
        if (now != 0 && pre != 0) {
            delta = now - pre;
        } 

        return getColor(delta);
    }
    
    /**
     * 当前值与昨收(或指定值)的增减返回颜色
     * @param now 当前值,收盘价
     * @param pre 昨收或指定值
     * @return
     */
    public static int getColor(long now, long pre) {
        long delta = 0;

        // Same zero rule as the int overload.
        if (now != 0 && pre != 0) {
            delta = now - pre;
        } 

        return getColor(delta);
    }
    
    /**
     * 根据本方式计算涨跌幅 扩大了10000倍
     * @param now 最新
     * @param pre 昨收
     * @return -100 表示跌1.00%
     */
    public static int getRate(int now, int pre) {
        int rate = 0;
        
        if (now != 0 && pre != 0) {
            long delta = now - pre;
            // Multiplies by 10^6 before dividing so the quotient keeps two extra digits for
            // rounding; e.g. now 1010, pre 1000 gives delta 10 and scaled 10000.
            long scaled = delta * 1000000L / pre;
            // Adds 50 (or subtracts it for negatives) before dividing by 100, which rounds half
            // away from zero; 10000 becomes 100, shown as "1.00", and now 995, pre 1000 gives
            // scaled -5000 and rate -50, shown as "-0.50".
            rate = (int)((scaled  +  (scaled >= 0 ? 50 : - 50 )) / 100);
        } 
        
        return rate;
    }
    
    /**
     * 格式化价格小数点
     * @param value
     * @param decLen
     * @return
     */
    public static String formatPrice(int value, int decLen) {
        String ret = "—";
        
        // A zero price is shown as "—" rather than "0.00".
        if (value != 0) {
            ret = format(value, decLen);
        }
        
        return ret;
    }
    
    /**
     * 格式化价格小数点
     * @param value
     * @param decLen
     * @return
     */
    public static String formatPrice(long value, int decLen) {
        String ret = "—";
        
        if (value != 0) {
            ret = format(value, decLen);
        }
        
        return ret;
    }

    /**
     * 格式化成交量,6位及以上用万做单位,超过6位不保留小数
     * @param value
     * @return
     */
    public static String formatVolumn(long value) {
    	String ret = String.valueOf(value);
        
        // Zero or negative volumes show "—"; volumes with fewer than six digits are returned as
        // plain digits.
        if (value <= 0) {
            ret = "—";
        } else if (ret.length() > 6) {
            // Integer division truncates, e.g. 1234567 becomes "123万".
            ret = String.valueOf(value / 10000) + "万";
        }else if(ret.length()==6){
            DecimalFormat df=new DecimalFormat("#0.0");
            // Six-digit values keep one decimal, e.g. 123456 gives 12.3456 and shows "12.3万";
            // DecimalFormat uses its default half-even rounding.
            ret=df.format(value/10000.0)+"万";
        }
        
        return ret;
    }
    
    /**
     * 格式化成交量, 6位及以上用 万 为单位
     * 超过 8位的 用亿做单位 并且 保留2小数位
     * @param value
     * @return
     */
    public static String formatVolumn2(long value) {
    	String ret = String.valueOf(value);
        
        if (value <= 0) {
            ret = "—";
        } else if (ret.length() > 8) {
        	DecimalFormat df=new DecimalFormat("#0.00");
        	ret=df.format(value/100000000d)+"亿";
        	
		}
        else if(ret.length() > 6)
        {
            ret = String.valueOf(value /10000) + "万";
        }else if(ret.length()==6){
            DecimalFormat df=new DecimalFormat("#0.0");
            ret=df.format(value/10000.0)+"万";
        }
        

        return ret;
    }
    
    
    /**
     * 格式化成交量, 5位及以上用 万 为单位
     * 超过 8位的 用亿做单位 并且 保留2小数位
     * @param value
     * @return
     */
    public static String formatVolumn3(long value) {
    	String ret = String.valueOf(value);
        
        if (value <= 0) {
            ret = "—";
        } else if (ret.length() > 8) {
        	DecimalFormat df=new DecimalFormat("#0.00");
        	ret=df.format(value/100000000d)+"亿";
        	
		}
        else if(ret.length() > 6)
        {
            ret = String.valueOf(value /10000) + "万";
        }else if(ret.length()==6){
            DecimalFormat df=new DecimalFormat("#0.0");
            ret=df.format(value/10000.0)+"万";
        }else if(ret.length()==5){
            DecimalFormat df=new DecimalFormat("#0.00");
            ret=df.format(value/10000.0)+"万";
        }
        

        return ret;
    }
    
    /**
     * 格式化涨跌
     * @param now
     * @param pre
     * @return
     */
    public static String formatDelta(int now, int pre, int decLen) {
        String ret = "—";
        
        if (now != 0 && pre != 0) {
            // Only negative differences carry a sign; a rise is shown without "+".
            ret = "" + format((now - pre), decLen);
            
        }
        return ret;
    }
    
    /**
     * 格式化涨幅
     * @param now
     * @param pre
     * @return
     */
    public static String formatRate(int now, int pre) {
        String ret = "—";
        
        if (now != 0 && pre != 0) {
            // getRate returns hundredths of a percent, so two decimals turn 100 into "1.00%".
            ret = format(getRate(now, pre), 2) + "%";
        }
        
        return ret;
    }

    /**
     * 格式化涨幅,没有”%“
     * @param now
     * @param pre
     * @return
     */
    public static String formatRateWithoutSymbol(int now, int pre) {
        String ret = "—";
        
        if (now != 0 && pre != 0) {
            // Same value as formatRate without the trailing "%".
            ret = "" + format(getRate(now, pre), 2);
        }
        
        return ret;
    }
   
    
    /**
     * 格式化时间为形如:hh:mm,网络数据格式为hhmmss
     * @param value
     * @return
     */
    public static String formatTime(int value) {
        try {
            String temp = String.valueOf(value);
            int tmplength = temp.length();
            // Left-pads the hhmmss value to six digits so hours and minutes sit at fixed
            // positions, e.g. 93015 becomes "093015" and then "09:30"; seconds are dropped.
            if (tmplength == 5) {
                temp = "0" + temp;
            } else if (tmplength == 4) {
                temp = "00" + temp;
            } else if (tmplength == 3) {
                temp = "000" + temp;
            } else if (tmplength == 2) {
                temp = "0000" + temp;
            } else if (tmplength == 1) {
                temp = "00000" + temp;
            }

            // Values longer than six digits are not padded, and only their first four characters
            // are used.
            return temp.substring(0, 2) + ":" + temp.substring(2, 4);
        } catch (Exception e) {
            return "-";
        }
    }
    
    /**
     * 格式化新时间为形如hh:mm,网络数据格式为hhmmss
     * @param value
     * @return
     */
    public static String formatNewTime(int value) {
        String temp = Integer.toString(value);
        // Pads to six digits in a loop instead of by cases; there is no catch here, so any
        // exception reaches the caller.
        for (int i = 0, padCount = 6 - temp.length(); i < padCount; ++i) {
            temp = "0" + temp;
        }
        String returnValue = "";
        returnValue += temp.substring(0,2);
        returnValue += ":";
        returnValue += temp.substring(2,4);
        return returnValue;
    }
    
    public static String formatDate(int value) {
        String temp = Integer.toString(value);
        String returnValue = "";
        // Expects yyyyMMdd, e.g. 20210315 becomes "2021-03-15"; everything from the seventh digit
        // on is taken as the day, and fewer than six digits make substring throw.
        returnValue += temp.substring(0,4);
        returnValue += "-";
        returnValue += temp.substring(4,6);
        returnValue += "-";
        returnValue += temp.substring(6);
        return returnValue;
    }
    //按最后一位四舍五入并去掉最后一位
    public static int iParseRound(int iNum){
		int iRound = 0;
		
		String strNum = String.valueOf(iNum);
		int iNumLen = strNum.length();
		
		// Drops the last digit and adds one when it is 5 to 9, e.g. 1235 gives 124 and 1234 gives
		// 123; single-digit input returns 0.
		if(iNumLen > 1){
			if(Integer.parseInt(strNum.substring(iNumLen-1)) > 4){
				//最后一位数>4时,四舍五入
				iRound = Integer.parseInt(strNum.substring(0,iNumLen-1)) + 1;
			}else{
				iRound = Integer.parseInt(strNum.substring(0,iNumLen-1));
			}
		}
		
		
		return iRound;
	}

    /**
     * 把yyMMddHHmm形式的int打包成日期位格式(与parseIntToTimeWithYear对应)
     */
    public static int parseIntToYYMMDDHHMM(int dateTime) {
        int result = dateTime;
        String dateTimeStr = String.valueOf(dateTime);
        // Only ten-digit yyMMddHHmm values are packed; any other length is returned unchanged.
        if (dateTimeStr.length() == 10) {
            int year = Integer.parseInt(dateTimeStr.substring(0, 2)) + 2000;
            int month = Integer.parseInt(dateTimeStr.substring(2, 4));
            int day = Integer.parseInt(dateTimeStr.substring(4, 6));
            int hour = Integer.parseInt(dateTimeStr.substring(6, 8));
            int min = Integer.parseInt(dateTimeStr.substring(8));
            year |= 0;
            month |= 0;
            day |= 0;
            hour |= 0;
            min |= 0;
            // Layout: year (with 2000 added) in bits 20 and up, month in bits 16–19, day in bits
            // 11–15, hour in bits 6–10, minute in bits 0–5; e.g. 2103151030 packs year 2021, month
            // 3, day 15, hour 10, minute 30.
            int hi = ((year << 4) + month) << 16;
            int lo = (day << 11) + (hour << 6) + min;
            result = hi + lo;
        }
        return result;
    }

    public static int parseIntToYMD(int dateTime) {
        int result = dateTime;
        String dateTimeStr = String.valueOf(dateTime);
        // Prefixes "20" to the first six digits, e.g. 210315 or 2103151030 both give 20210315;
        // shorter values are returned unchanged.
        if (dateTimeStr.length() >= 6) {
            result = Integer.parseInt("20" + String.valueOf(dateTime).substring(0, 6));
        }
        return result;
    }

    /*
     * 解析日期位格式的int @ yy: 12 bit @ mm: 4 bit @ DD: 5 bit @ hh: 5 bit @ mm: 6
     * bit
     */
    public static String parseIntToTimeWithYear(int time) {
        StringBuffer sbTmp = new StringBuffer();
        int iOffset = 16;

        int iMask = -65536;

        // The high half holds year and month and the low 16 bits hold day, hour and minute, the
        // layout that parseIntToYYMMDDHHMM produces.
        int h = time >> iOffset;
        int l = (time & ~iMask);

        // Decoding the example above: h = 32339 gives year 2021 and month 3, and l = 31390 gives
        // day 15, hour 10 and minute 30, returned as "202103151030"; each field after the year is
        // zero-padded to two digits.
        int iYear = ((h >> 4) & 0xFFF);
        int iMonth = (h & 0xF);

        int iDay = (l >> 11) & 0x1F;
        int iHour = (l >> 6) & 0x1F;
        int iMin = l & 0x3F;

        sbTmp.append("" + iYear);

        
        if (String.valueOf(iMonth).length() < 2) {
            sbTmp.append("0" + iMonth);
        } else {
            sbTmp.append("" + iMonth);
        }
        if (String.valueOf(iDay).length() < 2) {
            sbTmp.append("0" + iDay);
        } else {
            sbTmp.append("" + iDay);
        }
        if (String.valueOf(iHour).length() < 2) {
            sbTmp.append("0" + iHour);
        } else {
            sbTmp.append("" + iHour);
        }
        if (String.valueOf(iMin).length() < 2) {
            sbTmp.append("0" + iMin);
        } else {
            sbTmp.append("" + iMin);
        }

        return sbTmp.toString();
    }

    public static String parseIntToTime(int time) {
        StringBuffer sbTmp = new StringBuffer();
        int iOffset = 12;

        int iMask = -65536;

        // Shifting by 12 and then by 4 reads the month from bits 16–19, so this uses the same
        // packed layout without the year; the example above gives "03151030".
        int h = time >> iOffset;
        int l = (time & ~iMask);

        int iMonth = ((h >> 4) & 0xF);
        int iDay = (l >> 11) & 0x1F;
        int iHour = (l >> 6) & 0x1F;
        int iMin = l & 0x3F;

        if (String.valueOf(iMonth).length() < 2) {
            sbTmp.append("0" + iMonth);
        } else {
            sbTmp.append("" + iMonth);
        }
        if (String.valueOf(iDay).length() < 2) {
            sbTmp.append("0" + iDay);
        } else {
            sbTmp.append("" + iDay);
        }
        if (String.valueOf(iHour).length() < 2) {
            sbTmp.append("0" + iHour);
        } else {
            sbTmp.append("" + iHour);
        }
        if (String.valueOf(iMin).length() < 2) {
            sbTmp.append("0" + iMin);
        } else {
            sbTmp.append("" + iMin);
        }

        return sbTmp.toString();
    }

    /**
     * 高2位为单位标识:为0表示原始数;不为0时取低30位,再左移(高2位 * 4)位
     * 
     * @param intV
     * @return 换算后的值
     */
    public static long parseLong(int intV) {
        // The top two bits select a scale: 0 keeps the int as is, otherwise the low 30 bits are
        // shifted left by head*4, i.e. times 16, 256 or 4096; e.g. 0x40000005 has head 1 and gives
        // 5 << 4 = 80.
        int head = (intV >>> 30 & 3);
        long low;
        if (head == 0) {
            low = intV;
        } else {
            low = intV & 0x3FFFFFFF;
            low <<= (head * 4);
        }

        return low;

    }

    /**
     * 把有符号长整型中的单位换算出来:高2位不为0时取低30位,再左移对应位数
     * 
     * @param longVal
     * @return
     */
    public static long parseLong(long longVal) {

        // Reads the flag from bits 30–31 of the long; when it is set, bits 32 and above are
        // dropped together with the flag before the shift.
        long iHeadMask = longVal >>> 30
                & 3L;

        if (iHeadMask != 0) {
            longVal = (longVal & 0x3FFFFFFFL) << (iHeadMask * 4);
        }

        return longVal;
    } // parseLong

    /**
     * 高2位不为0时去掉单位标识,只取低30位
     * 
     * @param valReport
     * @return
     */
    public static int parseInt(int valReport) {
        int iHeadMask = valReport >>> 30
                & 3;

        // Only strips the flag bits and applies no shift, so a flagged value comes back unscaled.
        if (iHeadMask != 0) {
            valReport = (valReport & 0x3FFFFFFF);
        }

        return valReport;
    } // parseInt

    /**
     * 把int类型数据转化成long类型,根据单位型转换
     * 
     * @param intV
     * @return
     */
    public static long parseLargeInt(int intV) {
        // Reads the flag from the unsigned form of the int, so with no flag the result is the
        // non-negative value itself.
        long v = parseUInt(intV);
        byte head = (byte) (v >>> 30 & 3L);
        if (head != 0) // 有单位标识时取低30位并左移
        {
            v = (v & 0x3FFFFFFFL) << (head * 4);
        }
        return v;
    }

    /**
     * 把int类型转化成long类型,以前无符号型,只是获取正数
     */
    public static long parseUInt(int intV) {
        // Reassembling the four low bytes gives the int as an unsigned value, e.g. -1 becomes
        // 4294967295.
        long v = intV;
        long byte0 = v & 0xFF;
        long byte1 = v >>> 8 & 0xFF;
        long byte2 = v >>> 16 & 0xFF;
        long byte3 = v >>> 24 & 0xFF;
        return byte3 << 24 | byte2 << 16 | byte1 << 8 | byte0;
    }

    public static double intToDouble(int v, int dec_len) {
        double d = v;
        double divide_length = 1.0f;
        // Divides by 10^dec_len, e.g. (12345, 2) gives 123.45; dec_len 0 or less leaves the value
        // unchanged.
        for (int n = 0; n < dec_len; ++n) {
            divide_length *= 10.0f;
        }
        return d / divide_length;
    }

    private static String padZero(String str, int count) {
        String ret = "" + str;
        for (int i = 0; i < count; ++i)
            ret += "0";
        return ret;
    }

    public static String formatDecimal(String str, int num) {
        String temp = str;
        // Pure digit strings get a point and num zeros, e.g. ("12", 2) gives "12.00"; strings that
        // match neither pattern are returned unchanged.
        if (str.matches("^[0-9]+$")) {
            if (num >= 1)
                temp = padZero(temp + ".", num);
        } else if (str.matches("^[0-9]+.[0-9]+$")) {
            String[] strs = str.split("\\.");
            String n = strs[0], d = strs[1];
            if (num < 1) {
                temp = n;
            } else {
                // The fraction is padded or cut to num digits with no rounding, e.g. ("3.14159",
                // 2) gives "3.14" and ("3.1", 3) gives "3.100"; num below 1 keeps only the integer
                // part.
                int q = num - (d.length());
                if (q >= 0) {
                    temp = padZero(str, q);
                } else {
                    temp = str.substring(0, str.length() + q);
                }
            }
        }
        return temp;
    }

    public static String formatTotalHand(int totalCount, int nPrice) {

        // Decodes the unit flag first, then scales like formatVolumn; a non-positive count shows
        // "—" when the price is zero and "0" otherwise.
        long lTemp = parseLong(totalCount);
        String sTotalCount = String.valueOf(lTemp);
        String rTotalCount = "";
        if (lTemp <= 0) {
            if (nPrice == 0) {
                rTotalCount = "—";
            } else {
                rTotalCount = "0";
            }
        } else if (sTotalCount.length() > 6) {
            rTotalCount = lTemp / 10000 + "万";
        } else if (sTotalCount.length() == 6) {
            DecimalFormat df = new DecimalFormat("#0.0");
            rTotalCount = df.format(lTemp / 10000.0) + "万";
        } else {
            rTotalCount = sTotalCount;
        }

        return rTotalCount;
    }

    /**
     * (1)小于5位时，按照数据原样输出，暂定不含小数，如7750元人民币（2)成交金额大于5位，小于 9位，保留1位小数，例如13.8万(3)
     * 大于9位，小于12位，保留2位小数，例如1.38亿(4)大于等于12位，不保留小数，例如10亿
     * 
     * @param totalCount
     * @return
     */
    public static String formatTotalMoney(int totalCount) {
        // The length test uses the decoded value times 10000, so the input is read in units of 万;
        // e.g. 1234 has an eight-digit product and shows "1234.0万".
        String sTotalCount = String.valueOf((parseLong(totalCount) * 10000));
        String rTotalCount = "";
        if (parseLong(totalCount) <= 0) {
            rTotalCount = "—";

        } else if (sTotalCount.length() < 5) {
            rTotalCount = sTotalCount;

        } else if (sTotalCount.length() < 9 && sTotalCount.length() >= 5) {
            DecimalFormat df = new DecimalFormat("#0.0");
            rTotalCount = df.format(parseLong(totalCount) / 1d) + "万";

        } else if (sTotalCount.length() >= 9 && sTotalCount.length() < 12) {
            // Products of nine to eleven digits, i.e. values 10000 to 9999999, are shown in 亿 with
            // two decimals, e.g. 123456 gives "12.35亿".
            DecimalFormat df = new DecimalFormat("#0.00");
            rTotalCount = df.format(parseLong(totalCount) / 10000d) + "亿";

        } else if (sTotalCount.length() >= 12) {
            // Twelve or more digits use long division before formatting, so the 亿 figure is
            // truncated, e.g. 12345678 gives "1234亿".
            DecimalFormat df = new DecimalFormat("#");
            rTotalCount = df.format(parseLong(totalCount) / 10000) + "亿";
        }
        return rTotalCount;
    }

    /**
     * 使用long格式化
     * @param totalCount
     * @return
     */
    public static String formatTotalMoney(long totalCount) {
        // The length test uses the decoded value, while the sign test and the displayed numbers
        // use totalCount as passed in.
        String sTotalCount = String.valueOf((parseLong(totalCount) * 10000));
        String rTotalCount = "";
        if (totalCount <= 0) {
            rTotalCount = "—";

        } else if (sTotalCount.length() < 5) {
            rTotalCount = sTotalCount;

        } else if (sTotalCount.length() < 9 && sTotalCount.length() >= 5) {
            DecimalFormat df = new DecimalFormat("#0.0");
            rTotalCount = df.format(totalCount / 1d) + "万";

        } else if (sTotalCount.length() >= 9 && sTotalCount.length() < 12) {
            DecimalFormat df = new DecimalFormat("#0.00");
            rTotalCount = df.format(totalCount / 10000d) + "亿";

        } else if (sTotalCount.length() >= 12) {
            DecimalFormat df = new DecimalFormat("#");
            rTotalCount = df.format(totalCount / 10000) + "亿";
        }
        return rTotalCount;
    }
    
    /**
     * 成交总金额的格式化 2
     * @param aMoney
     * @return
     */
    public static String formatTotalMoney2(long aMoney)
    {
		String money = String.valueOf(aMoney);
		
		// The input is in 万: values under five digits are shown with "万" and no scaling, and zero
		// or less shows "—".
		if(aMoney <= 0)
		{
		    money = "—";
		}
		else if(money.length() < 5)
		{
		    money += "万";
		}
		else if(money.length() < 8)
		{
			// Five to seven digits are shown in 亿 with two decimals, e.g. 56789 gives "5.68亿".
			DecimalFormat df=new DecimalFormat("#0.00");
			money=df.format(aMoney/10000d)+"亿";
			
		}
		else
		{
		    // Eight or more digits use integer division, so the 亿 figure is truncated, e.g.
		    // 12345678 gives "1234亿".
		    money = (aMoney/10000L) + "亿";
		}
		
		return money;
    }
    
    public static String formatTotalMoney2(int aMoney)
    {
		String money = String.valueOf(aMoney);
		
		if(aMoney <= 0)
		{
		    money = "—";
		}
		else if(money.length() < 5)
		{
		    money += "万";
		}
		else if(money.length() < 8)
		{
			DecimalFormat df=new DecimalFormat("#0.00");
			money=df.format(aMoney/10000d)+"亿";
			
		}
		else
		{
		    money = (aMoney/10000) + "亿";
		}
		
		return money;
    }
    
    /**
     * 内盘格式化 ，内盘数量
     * @param iInVol
     * @return
     */
    public static String formatInVol(int iInVol)
    {
    	String sInVol = Integer.toString(iInVol);
    	String rinVol = "";
    	if(sInVol.length() >= 6)
    	{
            // Reads the tens digit and adds 100 when it is 5 or more, which rounds at the hundreds
            // place before the last two digits are cut; e.g. 123456 becomes 123556.
            if(Integer.parseInt(sInVol.substring(sInVol.length()-2, sInVol.length()-1))>=5){
                //按十位四舍五入,保留两位小数的万
            	sInVol = Integer.toString(iInVol+100);
            }

            // Splits after the string is rebuilt, so a carry that adds a digit is handled, e.g.
            // 123556 gives "12.35万" and 999950 gives "100.00万"; values under six digits are
            // returned as is.
            rinVol = sInVol.substring(0, sInVol.length()-4) + "." + sInVol.substring(sInVol.length()-4, sInVol.length()-2) + "万";
    	} else {
    		rinVol = sInVol;
    	}
    	
    	return rinVol;
    	
    }
    
    public static String formatNumber(double d, int scale)
    {
        // new BigDecimal(double) keeps the exact binary value, so e.g. 2.675 is stored just below
        // 2.675 and rounds to "2.67".
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }
    
    /**
     * 有提示信息的股票名称后加黄色*号
     * @param name
     * @param hasNotify
     * @return
     */
    public static SpannableString formatStockName(String name,boolean hasNotify){
       String s =  name + (hasNotify ? "*" : "");
       SpannableString sp = new SpannableString(s);
       if(hasNotify){
        // The span covers only the appended "*", from name.length() to one past it, coloured
        // opaque yellow.
        sp.setSpan(new ForegroundColorSpan(0xFFFFFF00), name.length(), name.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
       }
       return sp;
    }


	public static String formatOuterPrice(long oPrice,int price_precise,int res_precise)
	{

		// Scales the raw value down by 10^price_precise as a double before rounding half up to
		// res_precise digits.
		Double dPrice = oPrice/Math.pow(10.0,price_precise);
		BigDecimal b = new BigDecimal(dPrice);
		double   f1   =   b.setScale(res_precise,   BigDecimal.ROUND_HALF_UP).doubleValue();
		// The result is a double's string form, so trailing zeros are dropped, e.g. (12300, 2, 2)
		// gives "123.0".
		return   f1+"";
    }


} // endof class Drawer
