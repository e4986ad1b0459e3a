/*
 * Decodes quote block 5501 for outer markets. getkUSABaojiaDataPad turns its stream into display
 * strings and colors, while getUSBaojiaData and getHKBaojiaData read a name-first layout into a
 * Package5501 constructor. Every parser first skips one byte, then reads a count byte and that
 * many request-id bytes. formatGains and getChangeHand format scaled ints and turnover
 * percentages.
 */
package com.elveza.android.network.resp.outer;

import app.util.Drawer;

import com.elveza.android.network.bean.Package5501;
import com.elveza.android.network.bean.Package5501UsaPad;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.Formattion;
import com.elveza.android.util.log.LoggerFile;

import java.text.DecimalFormat;

public class RespPackage5501 {
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j(RespPackage5501.class.getName());

	/**
	 * Returns an empty package, not null, when resp is null or the block is missing.
	 */
	public static final Package5501UsaPad getkUSABaojiaDataPad(CommonResponse resp) {
		Package5501UsaPad pack = new Package5501UsaPad();
		if (resp != null) {
			byte[] data = resp.getData(5501);
			if (data == null) {
				return pack;
			}
			StructResponse in = new StructResponse(data);

			// The count byte after the skipped byte tells how many request-id bytes follow; those
			// ids are only logged.
			in.readByte();
			int idCnt = in.readByte();
			for (int i = 0; i < idCnt; i++) {
				int reqId = in.readByte();
				log4j.info("5501 id back==>>>" + reqId);
			}
			long avgPrice = in.readUnsignedInt();
			long closePrice = in.readUnsignedInt();
			long openPrice = in.readUnsignedInt();
			long highPrice = in.readUnsignedInt();
			long lowPrice = in.readUnsignedInt();
			long amount = in.readSignedLargeInt();
			long jinE = in.readSignedLargeInt();
			long outer = in.readSignedLargeInt();
			// Inner volume is derived rather than read: an amount of 1000 with outer 600 gives
			// inner 400.
			long inner = amount - outer;
			long buyPrice = in.readUnsignedInt();//买一
			long buyCnt = in.readUnsignedInt();
			long sellPrice = in.readUnsignedInt();//卖一 
			long sellCnt = in.readUnsignedInt();
			// len1 is the decimal length for every price below and is also stored through
			// setDecLen; len2 is used only for net assets.
			int len1 = in.readByte();
			int len2 = in.readByte();
			in.readInt(); // 上日收盘价
			int PE = in.readInt();
			int profit = in.readInt();
			int netAsset = in.readInt();
			long totalShare = in.readSignedLargeInt(); // 总股本
			long totalValue = in.readSignedLargeInt(); // 总值
			long flowShare = in.readSignedLargeInt(); // 流通股
			long flowValue = in.readSignedLargeInt(); // 流通值

			pack.setAvgPrice(Drawer.formatPrice(avgPrice, len1));
			pack.setClosePrice(Drawer.formatPrice(closePrice, len1));
			pack.setOpenPrice(Drawer.formatPrice(openPrice, len1));
			pack.setHighPrice(Drawer.formatPrice(highPrice, len1));
			pack.setLowPrice(Drawer.formatPrice(lowPrice, len1));
			pack.setAmount(Drawer.formatVolumn(amount));
			pack.setMoney(String.valueOf(jinE));
			pack.setOuter(Drawer.formatVolumn(outer));
			pack.setInner(Drawer.formatVolumn(inner));
			pack.setAvgPriceColor(Drawer.getColor(avgPrice, closePrice));
			pack.setOpenPriceColor(Drawer.getColor(openPrice, closePrice));
			pack.setHighPriceColor(Drawer.getColor(highPrice, closePrice));
			pack.setLowPriceColor(Drawer.getColor(lowPrice, closePrice));

			pack.setBuyPrice(Drawer.formatPrice(buyPrice, len1));
			pack.setBuyCount(String.valueOf(buyCnt));
			pack.setSellPrice(Drawer.formatPrice(sellPrice,len1));
			pack.setSellCount(String.valueOf(sellCnt));
		
			pack.setDecLen(len1);
			
			// PE uses the fixed arguments 3 and 1 rather than len1 and len2.
			pack.setPE(Drawer.formatWithDecimal(PE, 3, 1));
			pack.setShouYi(formatGains(profit));
			pack.setZichan(Drawer.formatWithDecimal(netAsset, len1, len2));
			// Share counts and flow value are divided by 10000 in integer math before formatting,
			// so 123456789 becomes 12345. totalValue is passed undivided.
			pack.setZongGuben(Formattion.FormatLiuTongShiZhi(totalShare/10000));
			pack.setZongZhi(Formattion.FormatLiuTongShiZhi(totalValue));
			pack.setLiuTongGu(Formattion.FormatLiuTongShiZhi(flowShare/10000));
			pack.setLiuZhi(Formattion.FormatLiuTongShiZhi(flowValue/10000));
			// A price above close is opaque red in ARGB. At or below close it is green only when
			// both prices are nonzero, otherwise white. For example, sell 1050 against close 1000
			// gives red, and sell 0 gives white.
			if(sellPrice>closePrice){
				pack.setSellColor(0xFFFF0000);
			}else{
				if(closePrice!=0&&sellPrice!=0){
					pack.setSellColor(0xFF00FF00);
				}else{
					pack.setSellColor(0xFFFFFFFF);
				}
			}
			// The bid side follows the same color rule as the sell side.
			if(buyPrice>closePrice){
				pack.setBuyColor(0xFFFF0000);
			}else{
				if(closePrice!=0&&buyPrice!=0){
					pack.setBuyColor(0xFF00FF00);
				}else{
					pack.setBuyColor(0xFFFFFFFF);
				}
			}
		}
		return pack;
	}
	/**
	 * Treats aGains as thousandths: 1234 gives 1.234 and -500 gives -0.500. Exactly 0 gives a dash
	 * instead of 0.000.
	 */
	public static String formatGains(int aGains) {
        DecimalFormat df = new DecimalFormat("0.000");
        if (aGains == 0) {
            return "—";
        } else {
            return df.format(aGains / 1000.0);
        }
    }
	/**
	 * Returns null, not an empty package, when resp is null or the block is missing, so callers
	 * must check the result.
	 */
	public static Package5501 getUSBaojiaData(CommonResponse resp) {
		Package5501 pkg = null;
		if (resp != null) {
			byte[] data = resp.getData(5501);
			if (data != null) {
				StructResponse in = new StructResponse(data);

				in.readByte();
				int requestCount = in.readByte();
				// The ids are read so that the name after them starts at the right position.
				int requestIds[] = new int[requestCount];
				for (int i = 0; i < requestCount; i++) {
					requestIds[i] = in.readByte();
				}

				// The name is read as GBK text and the code with readString, in that order.
				String name = in.readGBKString();
				String code = in.readString();
				long newPrice = in.readUnsignedInt();
				int rate = in.readInt();
				int delta = in.readInt();
				long highPrice = in.readUnsignedInt();
				long lowPrice = in.readUnsignedInt();
				long yestClose = in.readUnsignedInt();
				long volume = in.readSignedLargeInt();
				long outer = in.readSignedLargeInt();
				long inner = in.readSignedLargeInt();
				int earnings = in.readInt();
				int pe = in.readInt();
				int netAssets = in.readInt();
				int pb = in.readInt();
				long totalCapital = in.readSignedLargeInt();
				long totalMarketValue = in.readSignedLargeInt();
				long flowOfCapital = in.readSignedLargeInt();
				long circulationMarketValue = in.readSignedLargeInt();
				// Here priceScale and decimal come last, after the capital fields, unlike the Pad
				// layout where the decimal lengths sit in the middle of the stream.
				int priceScale = in.readByte();
				int decimal = in.readByte();

				pkg = new Package5501(code, name, newPrice, highPrice,
						lowPrice, yestClose, volume, outer, inner, earnings, pe,
						netAssets, pb, totalCapital, totalMarketValue,
						flowOfCapital, circulationMarketValue, rate, delta,
						priceScale, decimal);
			}
		}
		return pkg;
	}
	
	
	
	
	/**
	 * Works like getUSBaojiaData, except that an extra amount long follows volume and is passed to
	 * the constructor overload that takes it. Parsing HK data with the US reader would misalign
	 * every field after volume.
	 */
	public static Package5501 getHKBaojiaData(CommonResponse resp) {
		Package5501 pkg = null;
		if (resp != null) {
			byte[] data = resp.getData(5501);
			if (data != null) {
				new Package5501();
				StructResponse in = new StructResponse(data);

				in.readByte();
				int requestCount = in.readByte();
				int requestIds[] = new int[requestCount];
				for (int i = 0; i < requestCount; i++) {
					requestIds[i] = in.readByte();
				}

				String name = in.readGBKString();
				String code = in.readString();
				long newPrice = in.readUnsignedInt();
				int rate = in.readInt();
				int delta = in.readInt();
				long highPrice = in.readUnsignedInt();
				long lowPrice = in.readUnsignedInt();
				long yestClose = in.readUnsignedInt();
				long volume = in.readSignedLargeInt();
				long amount = in.readSignedLargeInt();
				long outer = in.readSignedLargeInt();
				long inner = in.readSignedLargeInt();
				int earnings = in.readInt();
				int pe = in.readInt();
				int netAssets = in.readInt();
				int pb = in.readInt();
				long totalCapital = in.readSignedLargeInt();
				long totalMarketValue = in.readSignedLargeInt();
				long flowOfCapital = in.readSignedLargeInt();
				long circulationMarketValue = in.readSignedLargeInt();
				int priceScale = in.readByte();
				int decimal = in.readByte();

				pkg = new Package5501(code, name, newPrice, highPrice,
						lowPrice, yestClose, volume, amount, outer, inner, earnings, pe,
						netAssets, pb, totalCapital, totalMarketValue,
						flowOfCapital, circulationMarketValue, rate, delta,
						priceScale, decimal);
			}
		}
		return pkg;
	}
	
	
	
	
	
	/**
	 * Turnover is amount*100/guBen, formatted with the given pattern plus a percent sign: amount
	 * 500, guBen 10000 and pattern 0.00 give 5.00%. If either input is 0 the result is a dash,
	 * which also avoids dividing by zero.
	 */
	public static String getChangeHand(float amount,float guBen,String formation){
		String s;
		if(guBen==0||amount==0){
			s="—";
		}else{
			float value=amount*100;
			float changeHand = value/(guBen*1);
			
			DecimalFormat df2 = new DecimalFormat(formation);
			s = df2.format(changeHand)+"%";
		}
		return s;
	}

}
