/*
 * Turns one option quote, given as raw integers, into display strings and ARGB text colours for a
 * quote row. Each of the three constructors formats its inputs through Drawer, using a
 * decimal-place count. At the end it fills DATA and TEXT_COLOR, two parallel arrays indexed by
 * column position. Callers then read a cell by index through getData and getColor, and
 * getBackgroundColor highlights columns 0–6 while hasChanged is set. The column layout depends on
 * the constructor: 8, 26 or 29 text columns. Setters change only their named field and never
 * rebuild the arrays.
 */
package com.elveza.android.network.resp;

import app.util.Drawer;

import java.text.DecimalFormat;

/**
 * 数据包 0x5028 的期权封装对象
 */
public class Package5028Option {
	/**
	 * 创建初衷: 存储文字的颜色
	 */
	private int [] color =  new int[50];
	/**
	 * 创建初衷: 存放文字内容
	 */
	private String [] info = new String[50] ;
	/**
	 * 创建初衷: 品种代码
	 */
	private String code = "";
	/**
	 * 创建初衷: 品种名称
	 */
	private String name =  "";
	/**
	 * 创建初衷: 最新价
	 */
	private String newPrice =  "";
	/**
	 * 创建初衷: 涨跌
	 */
	private String deltaPrice = "";
	/**
	 * 创建初衷: 涨幅
	 */
	private String rate = "";
	/**
	 * 创建初衷: 均价
	 */
	private String averagePrice = "";
	/**
	 * 创建初衷: 开盘价
	 */
	private String openPrice = "";
	/**
	 * 创建初衷: 最高价
	 */
	private String highPrice = "";
	/**
	 * 创建初衷: 最低价
	 */
	private String lowPrice = "";
	/**
	 * 创建初衷: 成交量
	 */
	private String volume = "";
	/**
	 * 创建初衷: 成交额
	 */
	private String amount = "";
	/**
	 * 创建初衷: 买价
	 */
	private String bidPrice = "";
	/**
	 * 创建初衷: 卖价
	 */
	private String offerPrice = "";
	/**
	 * 创建初衷: 限制涨停
	 */
	private String limitUp =  "";
	/**
	 * 创建初衷: 限制跌停
	 */
	private String limitDown = "";
	/**
	 * 创建初衷: 持仓量
	 */
	private String openPosition = "";
	/**
	 * 创建初衷: 结算价
	 */
	private String settlement = "" ;
	/**
	 * 创建初衷: 仓差
	 */
	private String warehouseBad = "";
	/**
	 * 创建初衷: 昨结算
	 */
	private String lastSettlement = "";
	/**
	 * 创建初衷: 日增仓
	 */
	private String dailyGain = "";
	/**
	 * 创建初衷: 合约乘数
	 */
	private String contractSize = "";
	/**
	 * 创建初衷: 行权价
	 */
	private String exercisPrice = "";
	/**
	 * 创建初衷: 剩余期限
	 */
	private String residualMaturity = "";
	/**
	 * 创建初衷: 内在价值
	 */
	private String intrinsicalValue = "";
	/**
	 * 创建初衷: 引申波动率
	 */
	private String impliedVolatility = "";
	/**
	 * 创建初衷: 溢价率
	 */
	private String premiumRate = "";
	/**
	 * 创建初衷: Delta
	 */
	private String delta = "";
	/**
	 * 创建初衷: Gamma
	 */
	private String gamma = "";
	/**
	 * 创建初衷: Vega
	 */
	private String vega = "";
	/**
	 * 创建初衷: Theta
	 */
	private String theta = "";
	/**
	 * 创建初衷: Rho
	 */
	private String rho = "";
	/**
	 * 创建初衷: 量比
	 */
	private String liangbi = "";	
	/**
	 * 创建初衷: 开仓价
	 */
	private String openingPrice = "";
	/**
	 * 创建初衷: 总量
	 */
	private String zongliang = "";
	/**
	 * 创建初衷: 时间价值
	 */
	private String timeValue = "";
	/**
	 * 创建初衷: 杠杆比率
	 */
	private String gangganbilv = "";
	/**
	 * 创建初衷: 实际杠杆
	 */
	private String realGanggan = "";
	
	/**
	 * Filled only by the third constructor, straight from aBiaoHan without formatting, where it
	 * appears as DATA column 20.
	 */
	private String biao = "";
	/**
	 * 创建初衷: 最后交易日
	 */
	private String deadTime = "";
	/**
	 * 创建初衷: 涨速
	 */
	private String changeSpeed = "";
	/**
	 * 创建初衷: 代码     股票
	 */
	private int codeColor = 0xffffffff;
	/**
	 * 创建初衷: 名称
	 */
	private int nameColor = 0xffffffff;
	/**
	 * 创建初衷: 最新价
	 */
	private int newPriceColor =  0xffffffff;
	/**
	 * 创建初衷: 涨跌
	 */
	private int deltaPriceColor = 0xffffffff;
	/**
	 * 创建初衷: 涨幅
	 */
	private int rateColor = 0xffffffff;
	/**
	 * 创建初衷: 均价
	 */
	private int averagePriceColor = 0xffffffff;
	/**
	 * 创建初衷: 开盘价
	 */
	private int openPriceColor = 0xffffffff;
	/**
	 * 创建初衷: 最高价
	 */
	private int highPriceColor = 0xffffffff;
	/**
	 * 创建初衷: 最低价
	 */
	private int lowPriceColor =  0xffffffff;
	/**
	 * 创建初衷: 成交量
	 */
	private int volumeColor =  0xffffffff;
	/**
	 * 创建初衷: 成交额
	 */
	private int amountColor =  0xffffffff;
	/**
	 * 创建初衷: 买入价
	 */
	private int bidPriceColor =  0xffffffff;
	/**
	 * 创建初衷: 卖出价
	 */
	private int offerPriceColor =  0xffffffff;
	/**
	 * 创建初衷: 涨停价
	 */
	private int limitUpColor =  0xffffffff;
	/**
	 * 创建初衷:跌停价
	 */
	private int limitDownColor =  0xffffffff;
	/**
	 * 创建初衷: 持仓量
	 */
	private int openPositionColor =  0xffffffff;
	/**
	 * 创建初衷:结算价
	 */
	private int settlementColor =  0xffffffff;
	/**
	 * 创建初衷: 仓差
	 */
	private int warehouseBadColor =  0xffffffff;
	/**
	 * 创建初衷: 昨结算
	 */
	private int lastSettlementColor =  0xffffffff;
	/**
	 * 创建初衷: 日增仓
	 */
	private int dailyGainColor =  0xffffffff;
	/**
	 * 创建初衷: 合约乘数
	 */
	private int contractSizeColor =  0xffffffff;
	/**
	 * 创建初衷: 行权价
	 */
	private int exercisPriceColor =  0xffffffff;
	/**
	 * 创建初衷: 内在价值
	 */
	private int intrinsicalValueColor =  0xffffffff;
	/**
	 * 创建初衷: 剩余期限
	 */
	private int residualMaturityColor =  0xffffffff;
	/**
	 * 创建初衷: 引申波动率
	 */
	private int impliedVolatilityColor =  0xffffffff;
	/**
	 * 创建初衷: 溢价率
	 */
	private int premiumRateColor =  0xffffffff;
	/**
	 * 创建初衷: Delta
	 */
	private int deltaColor =  0xffffffff;
	/**
	 * 创建初衷: Gamma
	 */
	private int gammaColor =  0xffffffff;
	/**
	 * 创建初衷: Vega
	 */
	private int vegaColor =  0xffffffff;
	/**
	 * 创建初衷: Theta
	 */
	private int thetaColor =  0xffffffff;
	/**
	 * 创建初衷: Rho
	 */
	private int rhoColor =  0xffffffff;
	/**
	 * 创建初衷: 总量
	 */
	private int zongliangColor =  0xffffffff;
	/**
	 * 创建初衷: 时间价值
	 */
	private int timeValueColor =  0xffffffff;
	/**
	 * 创建初衷: 杠杆比率
	 */
	private int gangganbilvColor =  0xffffffff;
	/**
	 * 创建初衷: 实际杠杆
	 */
	private int realGangganColor =  0xffffffff;
	
	/**
	 * No constructor assigns this, so it stays white unless setBiaoColor is called.
	 */
	private int biaoColor =  0xffffffff;
	/**
	 * 创建初衷: 最后交易日
	 */
	private int deadTimeColor =  0xffffffff;
	/**
	 * 创建初衷: 整个属性值是否有变化
	 */
	private boolean hasChanged = false;
	
	/**
	 * 各列文字颜色，长度由所用的构造方法决定
	 */
	private int[] TEXT_COLOR;
	/**
	 * 创建初衷: 数据包本身的最新价数值
	 */
	private int price;
	
	/**
	 * Cell text per column, built once as the last step of each constructor. DATA[i] is drawn with
	 * TEXT_COLOR[i]. Since Java strings are immutable, later setter calls do not change what
	 * getData returns.
	 */
	private String [] DATA; 
	
	/**
	 * Short eight-column layout: new price, rate, bid, offer, volume, open position, premium rate
	 * and intrinsic value. Here `decimal` is the place count passed to every Drawer call.
	 */
	public Package5028Option(String aCode,String aName,int aNewPriceer,
			int aRate,int aPreSettle, int aBid ,int aOffer,int aVol,int aHold,int aPremiumRate,int aIntrinsicsicValue,int decimal){
		// Eight entries, one per DATA column. Only the first four are recomputed below; columns
		// 4–7 keep this white.
		TEXT_COLOR = new int[] {0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff};
		
		this.code = aCode;
		this.name = aName;
		// The raw integer is kept beside its formatted text so getPrice can return the unformatted
		// value.
		this.price = aNewPriceer;
		this.newPrice = Drawer.formatPrice(aNewPriceer,decimal);
		
		// Unlike the other two constructors, no "%" is appended to rate here, and premiumRate
		// below gets none either.
		this.rate = Drawer.formatWithTwoDecimal(aRate,decimal);
		
		this.bidPrice = Drawer.formatPrice(aBid,decimal);
		this.offerPrice = Drawer.formatPrice(aOffer,decimal);
		
		this.volume = FormatVol(aVol);
		
		// Keeps only the integer part by cutting at the first dot. For example, "1520.00" becomes
		// "1520". If the formatted text had no dot, indexOf would give -1 and substring would
		// throw, so this relies on Drawer.format always producing one.
		String temp = Drawer.format(aHold,decimal);
		int flag = temp.indexOf(".");
		this.openPosition = temp.substring(0, flag);
		
		// Zero or negative premium rates show as "0.00". A positive value is cut, not rounded, to
		// two decimals with flag+3. For example, "12.3456" gives "12.34". This needs at least two
		// digits after the dot.
		if(aPremiumRate > 0){
			temp = Drawer.format(aPremiumRate,decimal);
			flag = temp.indexOf(".");
			this.premiumRate = temp.substring(0, flag+3);
		}else{
			this.premiumRate = "0.00";
		}
		
		// Same truncation as the premium rate, but the test is reversed: values of 0 or below give
		// "0.00".
		if(aIntrinsicsicValue <= 0){
			this.intrinsicalValue = "0.00";
		}else{
			temp = Drawer.format(aIntrinsicsicValue,decimal);
			flag = temp.indexOf(".");
			this.intrinsicalValue = temp.substring(0, flag+3);
		}
		

		// Each chained assignment stores the colour in both the named field and the matching
		// TEXT_COLOR slot, so getNewPriceColor() and getColor(0) agree. Price-like values are
		// coloured against the previous settlement; rate is coloured from its own value.
		this.newPriceColor = TEXT_COLOR[0] = Drawer.getColor(aNewPriceer, aPreSettle);
		this.rateColor = TEXT_COLOR[1] = Drawer.getColor(aRate);
		this.bidPriceColor = TEXT_COLOR[2] = Drawer.getColor(aBid,aPreSettle);
		this.offerPriceColor = TEXT_COLOR[3] = Drawer.getColor(aOffer,aPreSettle);
		// Volume, open position, premium rate and intrinsic value take the white already in slots
		// 4–7.
		this.volumeColor = TEXT_COLOR[4];
		this.openPositionColor = TEXT_COLOR[5];
		this.premiumRateColor = TEXT_COLOR[6];
		this.intrinsicalValueColor = TEXT_COLOR[7];
		
		// The order here sets the column index used by getData and getColor, and it must stay
		// aligned with the TEXT_COLOR slots above.
		DATA = new String[] {this.newPrice,this.rate,this.bidPrice,this.offerPrice,this.volume,this.openPosition,this.premiumRate,this.intrinsicalValue};
		
	}

	/**
	 * Full 26-column layout with limits, settlement, position change, contract terms and Greeks.
	 * aPlace is the decimal-place count passed to every Drawer call.
	 */
	public Package5028Option(String aCode,String aName,int aNewPriceer,int aDeltaPrice,
			int aRate,int aAverage,int aOpen,int aHigh,int aLow,
			int aVol,long aAmount,int aLimitUp,int aLimitDown,int aOpenPosition,
			int aSettlementPrice,int aWarehouseBad,int aLastSettlementPrice,
			int aDailyGain,int aContractSize,int aExercisePrice,
			int aIntrinsicalValue,int aResidualMaturity,int aImpliedVoaltility,int aPremiumRate,
			int aDelta,int aGamma,int aVega,int aTheta,int aRho ,byte aPlace){
		// There are 28 colors, all white at first. Only indices 0–5 and 7–9 are set below;
		// the rest stay white.
		TEXT_COLOR = new int[] {0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff};
		this.code = aCode;
		this.name = aName;
		
		this.price = aNewPriceer;
		this.newPrice = Drawer.formatPrice(aNewPriceer,aPlace);
		// The new price is coloured by comparing it with the last settlement price.
		this.newPriceColor = TEXT_COLOR[0] = Drawer.getColor(aNewPriceer, aLastSettlementPrice);
		
		this.deltaPrice = Drawer.formatPrice(aDeltaPrice,aPlace);
		// The change column takes the same colour as the new price: both come from aNewPriceer
		// against aLastSettlementPrice, not from aDeltaPrice.
		this.deltaPriceColor = TEXT_COLOR[2] = Drawer.getColor(aNewPriceer, aLastSettlementPrice);
		
		// Rate gets a "%" suffix, and its colour comes from the single-argument getColor on the
		// rate itself.
		this.rate = Drawer.formatWithTwoDecimal(aRate,aPlace)+"%";
		this.rateColor =  TEXT_COLOR[1] = Drawer.getColor(aRate);
		
		this.averagePrice = Drawer.format(aAverage,aPlace);
		this.averagePriceColor = TEXT_COLOR[3] = Drawer.getColor(aAverage, aLastSettlementPrice);
		
		this.openPrice = Drawer.format(aOpen,aPlace);
		// The open price colour goes only into its field, not into TEXT_COLOR. openPrice is also
		// left out of DATA, so both are reachable only through their getters.
		this.openPriceColor = Drawer.getColor(aOpen, aLastSettlementPrice);
		
		this.highPrice = Drawer.format(aHigh,aPlace);
		highPriceColor = TEXT_COLOR[4] = Drawer.getColor(aHigh, aLastSettlementPrice);
		
		this.lowPrice = Drawer.format(aLow,aPlace);
		this.lowPriceColor = TEXT_COLOR[5] = Drawer.getColor(aLow, aLastSettlementPrice);
		
		this.volume = FormatVol(aVol);
		
		// Turturnover is shown in units chosen by its digit count. Zero or negative shows "—".
		// Under 5 digits it is shown raw. With 5–8 digits it is divided by 10 000 with one decimal
		// and "万": 123456 gives "12.3万". With 9–11 digits it is divided by 100 000 000 with two
		// decimals and "亿": 123456789 gives "1.23亿".
		String strAmount = String.valueOf(aAmount);
		if(aAmount <= 0){
			this.amount = "—" ;
		}else if(strAmount.length() < 5){
			amount = strAmount;
		}else if(strAmount.length() < 9 && strAmount.length() >= 5){
			DecimalFormat df = new DecimalFormat("#0.0"); 
			amount = df.format(aAmount/10000.0)+"万";
		}else if(strAmount.length() >= 9 && strAmount.length() < 12){
			DecimalFormat df = new DecimalFormat("#0.00"); 
			amount = df.format(aAmount/(double)100000000)+"亿";
		}else if(strAmount.length() >= 12){
			// From 12 digits, long division by 100 000 000 drops the fraction before formatting.
			// For example, 123456789012 gives "1234亿".
			DecimalFormat df = new DecimalFormat("#"); 
			amount = df.format(aAmount/100000000L)+"亿";
		}
		// Turnover is always this fixed colour, whatever its value, and it is stored at slot 7 to
		// match DATA[7].
		this.amountColor = 0xff00ffff;
		this.TEXT_COLOR[7] = this.amountColor;
		
		this.limitUp = Drawer.format(aLimitUp,aPlace);
		this.limitUpColor = TEXT_COLOR[8] = Drawer.getColor(aLimitUp, aLastSettlementPrice);
		
		this.limitDown = Drawer.format(aLimitDown,aPlace);
		this.limitDownColor = TEXT_COLOR[9] = Drawer.getColor(aLimitDown, aLastSettlementPrice);
		
		// Open position, position change (below) and daily gain each keep the integer part before
		// the first dot. They rely on the formatted text containing one.
		String temp = Drawer.format(aOpenPosition,aPlace);
		int flag = temp.indexOf(".");
		this.openPosition = temp.substring(0, flag);
		
		// A settlement of zero or less shows a dash instead of a number.
		if(aSettlementPrice <= 0){
			settlement = "—";
		}else{
			this.settlement = Drawer.format(aSettlementPrice,aPlace);
		}
		
		temp = Drawer.format(aWarehouseBad,aPlace);
		flag = temp.indexOf(".");
		this.warehouseBad = temp.substring(0, flag);
		
		this.lastSettlement = Drawer.format(aLastSettlementPrice, aPlace);
		
		temp = Drawer.format(aDailyGain,aPlace);
		flag = temp.indexOf(".");
		this.dailyGain = temp.substring(0,flag);
		
		// Contract size and residual maturity are plain integer text, with no decimal-place
		// scaling.
		this.contractSize = String.valueOf(aContractSize);
		
		this.exercisPrice = Drawer.formatWithTwoDecimal(aExercisePrice, aPlace);
		
		this.residualMaturity = String.valueOf(aResidualMaturity);
		
		if(aIntrinsicalValue <= 0){
			this.intrinsicalValue = "0.00";
		}else{
			this.intrinsicalValue = Drawer.formatWithTwoDecimal(aIntrinsicalValue, aPlace);
		}
		
		// Positive premium rates get two decimals and "%". Anything else shows "0.00%".
		if(aPremiumRate > 0){
			this.premiumRate = Drawer.formatWithTwoDecimal(aPremiumRate, aPlace)+"%";
		}else{
			this.premiumRate = "0.00%";
		}		

		// The raw volatility is multiplied by 100 in int arithmetic before formatting, so the text
		// reads as a percentage with "%".
		this.impliedVolatility = Drawer.formatWithTwoDecimal(aImpliedVoaltility*100, aPlace)+"%";
		
		this.delta = Drawer.format(aDelta,aPlace);
		this.gamma = Drawer.format(aGamma,aPlace);
		this.vega = Drawer.format(aVega,aPlace);
		this.theta = Drawer.format(aTheta,aPlace);
		this.rho = Drawer.format(aRho,aPlace);
		
		// Column order sets the indexes. Slots 0–5 and 7–9 of TEXT_COLOR were filled to match
		// positions here, for example amount at 7 and limit down at 9. There are 26 entries
		// against 28 colours, so indexes 26 and 27 return null text but a white colour.
		DATA = new String[] {this.newPrice,this.rate,this.deltaPrice,this.averagePrice,this.highPrice,this.lowPrice
				, this.volume,this.amount,this.limitUp,this.limitDown,this.openPosition,this.settlement,this.warehouseBad,
				this.lastSettlement,this.dailyGain,this.contractSize,this.exercisPrice,
				this.residualMaturity,this.intrinsicalValue,this.premiumRate,this.impliedVolatility,this.delta,this.gamma,this.vega,this.theta,this.rho};
		
	}
	
	/**
	 * 29-column layout adding change speed, time value, leverage figures, biao, last trading day,
	 * liangbi and the day's opening, high and low. aPrevPrice serves as the base for all colour
	 * comparisons.
	 */
	public Package5028Option(String aCode,
			String aName,int aNewPriceer,
			int aRate,int aChangeSpeeder,int aPrice,int aVolumer,long aAmounter,
			int aHold,int aDailyGainer,int aRemainDate,int aInnerValuer,
			int aTimePricer,int aOnePercentValuer,int aRealOnePercentValuer,
			int aPremiumRater,int aIv,int aSigmaUp,int aSigmaDown,
			int aDeltaDown,int aThetaDown,int aRho,
			String aBiaoHan,int aExercisePrice,int aDeadTime,int aLiangBi,
			int aPrevPrice,int aOpeningPrice,int aHighPrice,int aLowPrice,int aSettlementPrice,byte aPlace){
		// There are 30 colors, all white at first. Only indices 0, 1, 3, 26 and 27 are set in this
		// constructor.
		TEXT_COLOR = new int[] {0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,
				0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff,0xffffffff};
		
		this.volume = FormatVol(aVolumer);
		this.timeValue = Drawer.format(aTimePricer,aPlace);
		this.gangganbilv = Drawer.format(aOnePercentValuer,aPlace);
		this.realGanggan = Drawer.format(aRealOnePercentValuer,aPlace);
		this.biao = aBiaoHan;
		// The last trading day is passed through Drawer.format with the same place count as
		// prices.
		this.deadTime = Drawer.format(aDeadTime,aPlace);
		
		this.code = aCode;
		this.name = aName;
		
		this.price = aNewPriceer;
		this.newPrice = Drawer.formatPrice(aNewPriceer,aPlace);
		this.newPriceColor = TEXT_COLOR[0] = Drawer.getColor(aNewPriceer, aPrevPrice);
		
		
		this.rate = Drawer.formatWithTwoDecimal(aRate,aPlace)+"%";
		this.rateColor =  TEXT_COLOR[1] = Drawer.getColor(aRate);
		
		
		this.changeSpeed = Drawer.format(aChangeSpeeder,aPlace);
		// deltaPrice is taken from aPrice as given, not computed from the new and previous prices.
		this.deltaPrice = Drawer.formatPrice(aPrice,aPlace);
		this.deltaPriceColor = TEXT_COLOR[3] = Drawer.getColor(aNewPriceer, aPrevPrice);
		
		
		// Same turnover rules as the second constructor. For example, 56789 gives "5.7万". This
		// constructor does not set amountColor, so it stays white, as does TEXT_COLOR[5].
		String strAmount = String.valueOf(aAmounter);
		if(aAmounter <= 0){
			this.amount = "—" ;
		}else if(strAmount.length() < 5){
			amount = strAmount;
		}else if(strAmount.length() < 9 && strAmount.length() >= 5){
			DecimalFormat df = new DecimalFormat("#0.0"); 
			amount = df.format(aAmounter/10000.0)+"万";
		}else if(strAmount.length() >= 9 && strAmount.length() < 12){
			DecimalFormat df = new DecimalFormat("#0.00"); 
			amount = df.format(aAmounter/(double)100000000)+"亿";
		}else if(strAmount.length() >= 12){
			DecimalFormat df = new DecimalFormat("#"); 
			amount = df.format(aAmounter/100000000L)+"亿";
		}
		
		String temp = Drawer.format(aHold,aPlace);
		int flag = temp.indexOf(".");
		this.openPosition = temp.substring(0, flag);
		
		
		temp = Drawer.format(aDailyGainer,aPlace);
		flag = temp.indexOf(".");
		this.dailyGain = temp.substring(0,flag);
		
		
		this.residualMaturity = String.valueOf(aRemainDate);
		
		// Intrinsic value and premium rate are cut to two decimals with flag+3. Values of 0 or
		// less show "0.00" with no "%". Here the intrinsic test is <= 0 and the premium test is >
		// 0.
		if(aInnerValuer <= 0){
			this.intrinsicalValue = "0.00";
		}else{
			temp = Drawer.format(aInnerValuer,aPlace);
			flag = temp.indexOf(".");
			this.intrinsicalValue = temp.substring(0, flag+3);
		}
		
		if(aPremiumRater > 0){
			temp = Drawer.format(aPremiumRater,aPlace);
			flag = temp.indexOf(".");
			this.premiumRate = temp.substring(0, flag+3);
		}else{
			this.premiumRate = "0.00";
		}

		this.impliedVolatility = Drawer.formatWithTwoDecimal(aIv*100, aPlace)+"%";
		
		// The five Greek fields are filled in parameter order from aSigmaUp, aSigmaDown,
		// aDeltaDown, aThetaDown and aRho.
		this.delta = Drawer.format(aSigmaUp,aPlace);
		this.gamma = Drawer.format(aSigmaDown,aPlace);
		this.vega = Drawer.format(aDeltaDown,aPlace);
		this.theta = Drawer.format(aThetaDown,aPlace);
		this.rho = Drawer.format(aRho,aPlace);
		this.exercisPrice = Drawer.formatWithTwoDecimal(aExercisePrice, aPlace);
		this.liangbi = Drawer.formatPrice(aLiangBi,aPlace);
		// Here the last settlement text is built from aPrevPrice, the same base every colour below
		// is compared against.
		this.lastSettlement = Drawer.format(aPrevPrice,aPlace);
		this.openingPrice = Drawer.formatPrice(aOpeningPrice,aPlace);
		this.highPrice = Drawer.format(aHighPrice,aPlace);
		lowPrice = Drawer.format(aLowPrice,aPlace);
		// A settlement of zero or less shows a dash, as in the second constructor.
		if(aSettlementPrice <= 0){
			settlement = "—";
		}else{
			this.settlement = Drawer.format(aSettlementPrice,aPlace);
		}
		
		
		// Slots 0, 1 and 3 are recomputed with the same arguments as above, so their values do not
		// change. Slots 26 and 27 are filled only here, to match the high and low price positions
		// in DATA.
		this.newPriceColor = TEXT_COLOR[0] = Drawer.getColor(aNewPriceer, aPrevPrice);
		this.deltaPriceColor = TEXT_COLOR[3] = Drawer.getColor(aNewPriceer, aPrevPrice);
		this.rateColor = TEXT_COLOR[1] = Drawer.getColor(aRate);
		this.lowPriceColor = TEXT_COLOR[27] = Drawer.getColor(aLowPrice,aPrevPrice);
		this.highPriceColor = TEXT_COLOR[26] = Drawer.getColor(aHighPrice,aPrevPrice);
		
		
		// 29 cells against 30 colours. Changed cells are picked by index, for example DATA[3] is
		// deltaPrice with TEXT_COLOR[3], and DATA[27] is lowPrice with TEXT_COLOR[27].
		DATA = new String[] {this.newPrice,this.rate,this.changeSpeed,this.deltaPrice,this.volume,this.amount
				, this.openPosition,this.dailyGain,this.residualMaturity,this.intrinsicalValue,this.timeValue,this.gangganbilv,this.realGanggan,
				this.premiumRate,this.impliedVolatility
				, this.delta
				,this.gamma
				,this.vega
				,this.theta
				,this.rho
				,this.biao
				,this.exercisPrice
				,this.deadTime
				,this.liangbi
				,this.lastSettlement,this.openingPrice,this.highPrice,this.lowPrice,this.settlement};
	}
	
	
	/**
	 * Converts a volume count to text. Values of 6 or more digits are shown in units of 10 000
	 * with two decimals, rounded half up on the tens digit. Zero shows "—". Anything else is
	 * returned as plain digits.
	 */
	private String FormatVol(int aVol){
		String inVol = Integer.toString(aVol);
		if (inVol.length() >= 6) {
			// Reads the tens digit, the second character from the right, to decide whether to
			// round up to the next hundred.
			int endNumber = Integer.parseInt(inVol.substring(inVol.length()-2, inVol.length()-1));
			if(endNumber >= 5){
				// Adding 100 can carry into higher digits. For example, 999950 becomes 1000050,
				// which later prints as "100.00万".
				inVol = Integer.toString(aVol+100);
			}
			// Splits off the last four digits: everything before them is the whole part in 万, then
			// the next two digits follow the dot. For example, 1234567 is rounded to 1234667,
			// which gives "123.46万".
			String inVol_ = inVol.substring(0, inVol.length() - 4) + "."
			+ inVol.substring(inVol.length() - 4, inVol.length() - 2) + "万";
			inVol = inVol_;
		}
		
		// Checked after the length branch. A zero never reaches that branch, since "0" is one
		// character.
		if(aVol == 0){
			inVol = "—";
		}
		
		return inVol;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String aCode) {
		this.code = aCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	/**
	 * Returns the raw integer new price passed to the constructor, not the formatted newPrice
	 * text.
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int aPrice) {
		this.price = aPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	/**
	 * Like every setter here, this replaces only the field. DATA and TEXT_COLOR keep the values
	 * from construction, so getData and getColor are unaffected.
	 */
	public void setNewPrice(String aNewPrice) {
		this.newPrice = aNewPrice;
	}

	public String getDeltaPrice() {
		return deltaPrice;
	}

	public void setDeltaPrice(String aArticlePrice) {
		this.deltaPrice = aArticlePrice;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String aRate) {
		this.rate = aRate;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String aAveragePrice) {
		this.averagePrice = aAveragePrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(String aOpenPrice) {
		this.openPrice = aOpenPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String aHighPrice) {
		this.highPrice = aHighPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String aLowPrice) {
		this.lowPrice = aLowPrice;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String aVolume) {
		this.volume = aVolume;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String aAmount) {
		this.amount = aAmount;
	}

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String aBidPrice) {
		this.bidPrice = aBidPrice;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(String aOfferPrice) {
		this.offerPrice = aOfferPrice;
	}

	public String getLimitUp() {
		return limitUp;
	}

	public void setLimitUp(String aLimitUp) {
		this.limitUp = aLimitUp;
	}

	public String getLimitDown() {
		return limitDown;
	}

	public void setLimitDown(String aLimitDown) {
		this.limitDown = aLimitDown;
	}

	public String getOpenPosition() {
		return openPosition;
	}

	public void setOpenPosition(String aOpenPosition) {
		this.openPosition = aOpenPosition;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String aSettlement) {
		this.settlement = aSettlement;
	}

	public String getWarehouseBad() {
		return warehouseBad;
	}

	public void setWarehouseBad(String aWarehouseBad) {
		this.warehouseBad = aWarehouseBad;
	}

	public String getLastSettlement() {
		return lastSettlement;
	}

	public void setLastSettlement(String aLastSettlement) {
		this.lastSettlement = aLastSettlement;
	}

	public String getDailyGain() {
		return dailyGain;
	}

	public void setDailyGain(String aDailyGain) {
		this.dailyGain = aDailyGain;
	}

	public String getContractSize() {
		return contractSize;
	}

	public void setContractSize(String aContractSize) {
		this.contractSize = aContractSize;
	}

	public String getExercisPrice() {
		return exercisPrice;
	}

	public void setExercisPrice(String aExercisPrice) {
		this.exercisPrice = aExercisPrice;
	}

	public String getIntrinsicalValue() {
		return intrinsicalValue;
	}

	public void setIntrinsicalValue(String aIntrinsicalValue) {
		this.intrinsicalValue = aIntrinsicalValue;
	}

	public String getResidualMaturity() {
		return residualMaturity;
	}

	public void setResidualMaturity(String aResidualMaturity) {
		this.residualMaturity = aResidualMaturity;
	}

	public String getImpliedVolatility() {
		return impliedVolatility;
	}

	public void setImpliedVolatility(String aImpliedVolatility) {
		this.impliedVolatility = aImpliedVolatility;
	}

	public String getPremiumRate() {
		return premiumRate;
	}

	public void setPremiumRate(String aPremiumRate) {
		this.premiumRate = aPremiumRate;
	}

	public String getDelta() {
		return delta;
	}

	public void setDelta(String aDelta) {
		this.delta = aDelta;
	}

	public String getGamma() {
		return gamma;
	}

	public void setGamma(String aGamma) {
		this.gamma = aGamma;
	}

	public String getVega() {
		return vega;
	}

	public void setVega(String aVega) {
		this.vega = aVega;
	}

	public String getTheta() {
		return theta;
	}

	public void setTheta(String aTheta) {
		this.theta = aTheta;
	}

	public String getRho() {
		return rho;
	}

	public void setRho(String aRho) {
		this.rho = aRho;
	}

	public boolean isHasChanged() {
		return hasChanged;
	}

	/**
	 * No constructor sets this flag. It must be set through this method for getBackgroundColor to
	 * highlight anything.
	 */
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public String getZongliang() {
		return zongliang;
	}

	public void setZongliang(String zongliang) {
		this.zongliang = zongliang;
	}

	public String getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}

	public String getGangganbilv() {
		return gangganbilv;
	}

	public void setGangganbilv(String gangganbilv) {
		this.gangganbilv = gangganbilv;
	}

	public String getRealGanggan() {
		return realGanggan;
	}

	public void setRealGanggan(String realGanggan) {
		this.realGanggan = realGanggan;
	}

	public String getBiao() {
		return biao;
	}

	public void setBiao(String biao) {
		this.biao = biao;
	}

	public String getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(String deadTime) {
		this.deadTime = deadTime;
	}

	public String getOpeningPrice() {
		return openingPrice;
	}

	public void setOpeningPrice(String openingPrice) {
		this.openingPrice = openingPrice;
	}

	public String getLiangbi() {
		return liangbi;
	}

	public void setLiangbi(String liangbi) {
		this.liangbi = liangbi;
	}

	public String getChangeSpeed() {
		return changeSpeed;
	}

	public void setChangeSpeed(String changeSpeed) {
		this.changeSpeed = changeSpeed;
	}
	
	public int getCodeColor() {
		return codeColor;
	}

	public void setCodeColor(int codeColor) {
		this.codeColor = codeColor;
	}

	public int getNameColor() {
		return nameColor;
	}

	public void setNameColor(int nameColor) {
		this.nameColor = nameColor;
	}

	public int getNewPriceColor() {
		return newPriceColor;
	}

	public void setNewPriceColor(int newPriceColor) {
		this.newPriceColor = newPriceColor;
	}

	public int getDeltaPriceColor() {
		return deltaPriceColor;
	}

	public void setDeltaPriceColor(int deltaPriceColor) {
		this.deltaPriceColor = deltaPriceColor;
	}

	public int getRateColor() {
		return rateColor;
	}

	public void setRateColor(int rateColor) {
		this.rateColor = rateColor;
	}

	public int getAveragePriceColor() {
		return averagePriceColor;
	}

	public void setAveragePriceColor(int averagePriceColor) {
		this.averagePriceColor = averagePriceColor;
	}

	public int getOpenPriceColor() {
		return openPriceColor;
	}

	public void setOpenPriceColor(int openPriceColor) {
		this.openPriceColor = openPriceColor;
	}

	public int getHighPriceColor() {
		return highPriceColor;
	}

	public void setHighPriceColor(int highPriceColor) {
		this.highPriceColor = highPriceColor;
	}

	public int getLowPriceColor() {
		return lowPriceColor;
	}

	public void setLowPriceColor(int lowPriceColor) {
		this.lowPriceColor = lowPriceColor;
	}

	public int getVolumeColor() {
		return volumeColor;
	}

	public void setVolumeColor(int volumeColor) {
		this.volumeColor = volumeColor;
	}

	public int getAmountColor() {
		return amountColor;
	}

	public void setAmountColor(int amountColor) {
		this.amountColor = amountColor;
	}

	public int getBidPriceColor() {
		return bidPriceColor;
	}

	public void setBidPriceColor(int bidPriceColor) {
		this.bidPriceColor = bidPriceColor;
	}

	public int getOfferPriceColor() {
		return offerPriceColor;
	}

	public void setOfferPriceColor(int offerPriceColor) {
		this.offerPriceColor = offerPriceColor;
	}

	public int getLimitUpColor() {
		return limitUpColor;
	}

	public void setLimitUpColor(int limitUpColor) {
		this.limitUpColor = limitUpColor;
	}

	public int getLimitDownColor() {
		return limitDownColor;
	}

	public void setLimitDownColor(int limitDownColor) {
		this.limitDownColor = limitDownColor;
	}

	public int getOpenPositionColor() {
		return openPositionColor;
	}

	public void setOpenPositionColor(int openPositionColor) {
		this.openPositionColor = openPositionColor;
	}

	public int getSettlementColor() {
		return settlementColor;
	}

	public void setSettlementColor(int settlementColor) {
		this.settlementColor = settlementColor;
	}

	public int getWarehouseBadColor() {
		return warehouseBadColor;
	}

	public void setWarehouseBadColor(int warehouseBadColor) {
		this.warehouseBadColor = warehouseBadColor;
	}

	public int getLastSettlementColor() {
		return lastSettlementColor;
	}

	public void setLastSettlementColor(int lastSettlementColor) {
		this.lastSettlementColor = lastSettlementColor;
	}

	public int getDailyGainColor() {
		return dailyGainColor;
	}

	public void setDailyGainColor(int dailyGainColor) {
		this.dailyGainColor = dailyGainColor;
	}

	public int getContractSizeColor() {
		return contractSizeColor;
	}

	public void setContractSizeColor(int contractSizeColor) {
		this.contractSizeColor = contractSizeColor;
	}

	public int getExercisPriceColor() {
		return exercisPriceColor;
	}

	public void setExercisPriceColor(int exercisPriceColor) {
		this.exercisPriceColor = exercisPriceColor;
	}

	public int getIntrinsicalValueColor() {
		return intrinsicalValueColor;
	}

	public void setIntrinsicalValueColor(int intrinsicalValueColor) {
		this.intrinsicalValueColor = intrinsicalValueColor;
	}

	public int getResidualMaturityColor() {
		return residualMaturityColor;
	}

	public void setResidualMaturityColor(int residualMaturityColor) {
		this.residualMaturityColor = residualMaturityColor;
	}

	public int getImpliedVolatilityColor() {
		return impliedVolatilityColor;
	}

	public void setImpliedVolatilityColor(int impliedVolatilityColor) {
		this.impliedVolatilityColor = impliedVolatilityColor;
	}

	public int getPremiumRateColor() {
		return premiumRateColor;
	}

	public void setPremiumRateColor(int premiumRateColor) {
		this.premiumRateColor = premiumRateColor;
	}

	public int getDeltaColor() {
		return deltaColor;
	}

	public void setDeltaColor(int deltaColor) {
		this.deltaColor = deltaColor;
	}

	public int getGammaColor() {
		return gammaColor;
	}

	public void setGammaColor(int gammaColor) {
		this.gammaColor = gammaColor;
	}

	public int getVegaColor() {
		return vegaColor;
	}

	public void setVegaColor(int vegaColor) {
		this.vegaColor = vegaColor;
	}

	public int getThetaColor() {
		return thetaColor;
	}

	public void setThetaColor(int thetaColor) {
		this.thetaColor = thetaColor;
	}

	public int getRhoColor() {
		return rhoColor;
	}

	public void setRhoColor(int rhoColor) {
		this.rhoColor = rhoColor;
	}

	public int getZongliangColor() {
		return zongliangColor;
	}

	public void setZongliangColor(int zongliangColor) {
		this.zongliangColor = zongliangColor;
	}

	public int getTimeValueColor() {
		return timeValueColor;
	}

	public void setTimeValueColor(int timeValueColor) {
		this.timeValueColor = timeValueColor;
	}

	public int getGangganbilvColor() {
		return gangganbilvColor;
	}

	public void setGangganbilvColor(int gangganbilvColor) {
		this.gangganbilvColor = gangganbilvColor;
	}

	public int getRealGangganColor() {
		return realGangganColor;
	}

	public void setRealGangganColor(int realGangganColor) {
		this.realGangganColor = realGangganColor;
	}

	public int getBiaoColor() {
		return biaoColor;
	}

	public void setBiaoColor(int biaoColor) {
		this.biaoColor = biaoColor;
	}

	public int getDeadTimeColor() {
		return deadTimeColor;
	}

	public void setDeadTimeColor(int deadTimeColor) {
		this.deadTimeColor = deadTimeColor;
	}

	/**
	 * Returns the colour for a DATA column. It falls back to white when TEXT_COLOR is null or the
	 * index is at or past its length. A negative index is not guarded and throws.
	 */
	public int getColor(int index){
		int color = 0xffffffff;
		
		if(TEXT_COLOR != null && index < TEXT_COLOR.length){
			color = TEXT_COLOR[index];
		}
		
		return color;
	}
	
	/**
	 * Returns the cell text for a column, or null when DATA is null or the index is at or past its
	 * length. A negative index is not guarded and throws. With the second constructor, getData(26)
	 * is null while getColor(26) is white.
	 */
	public String getData(int index){
		String data = null;
		
		if(DATA!=null && index < DATA.length){
			data = DATA[index];
		}
		
		return data;
	}

	/**
	 * Only columns 0–6 are highlighted, and only while hasChanged is true. Every other case
	 * returns 0x0, which is fully transparent in ARGB.
	 */
	public int getBackgroundColor(int index){
		return (index >= 0 && index < 7 && hasChanged) ? 0xff00006a:0x0;
	}
	
	/**
	 * Shows only the premium rate, code, name and new price, all as their formatted strings.
	 */
	@Override
	public String toString(){
		return "[Premium Rate:" + premiumRate + ",Code:" + code + ",Name:" + name + ",New Price:" + newPrice + "]";
	}
}
