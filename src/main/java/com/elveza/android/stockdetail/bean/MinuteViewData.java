/*
 * Serializable state for an intraday minute chart and its order-book panel, filled and read mostly
 * through public fields. Prices are kept as ints, with decLen giving the digit count after the
 * decimal point. data and dataJJ carry volume, price and average series for the regular and
 * auction phases. The six max/min fields form three bound pairs that the constructor opens to the
 * widest int range, and the order-book arrays start with filled placeholder rows rather than null.
 */
package com.elveza.android.stockdetail.bean;

import java.io.Serializable;

public class MinuteViewData implements Serializable{
	private int currentPrice; // (显示数据的时候使用)
	private int upPrice; // (显示数据的时候使用)
	private int downPrice; // (显示数据的时候使用)
	private int closePrice; // (显示数据的时候使用)
	private int gudong; // (显示数据的时候使用)
	public int decLen;  //（小数点后位数）
	public boolean isQuanqiu = false; // 分时图是否是 全球版
	public boolean isFullScreen = false; // 分时图是否是 全屏模式
	public boolean hasGlobalMinTime = false; 
	private int position = 0; // （当前选中 项） ----当是选中哪条数据的时候，这里的值才有意义
	
	/**
	 * Starts at -1, unlike the other private price fields, which default to 0.
	 */
	private int openPrice = -1;//开盘价
	
	public int[][] data; // 当前显示的分时数据（图） [0]:成交(手) [1] :价格(厘) [2]:均价(厘)
	public int[][] dataJJ;//分时数据（集合竞价阶段的） [0]:成交(手) [1] :价格(厘) [2]:均价(厘)
	public boolean needShowJJ; //是否需要显示集合竞价
	public int totalCntJJ;//集合竞价的数据总个数
	
	public int length; // data 的个数
	public String startTime = "09:30"; // 起始时间
	public String endTime = "15:00"; // 结束时间
	public String centerTime = "11:30"; // 中间时间
	
	public boolean isFirstIn = true;
	private int todayDate = 0 ; //当前的年月日
	public boolean needPaintMinute = true; // 是否显示分时延伸线
	public boolean needPaintAvgLine = true;//是否绘制均线
	public boolean needPaintChiCangLine ;//是否绘制持仓线
	public boolean checkAmountWhenDrawMinLine ;//判断是否画分钟线图在画分时量图时 这个值要为false ,否则会显示绘制k线图用的时候;此检查使用
	public boolean isGcOrR ; //是否是港股或者美股的延时1分钟
	////////////////START 以下是交易五档的字段///////////////
	public String[][] iBuyAndSaleArray = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
			{"", ""}, {"", ""}, {"", ""}};//保存买五与卖出的在交易五档上  0 是买五，最后一个是卖出，买五对应的String类型价格,0是空的字符串.需要()
	/**
	 * Ten slots, each set to -1; index 5 sits between the five buy and five sell levels, as in the
	 * layout above.
	 */
	public int[] bynsale = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};// 买一买五和卖一卖五的总手数 [买一----买五，买卖，卖一-----卖五] [0] [1] [2] [3] [4]   [5] [6] [7] [8] [9]
	/**
	 * Nine rows of four strings: three em-dash (U+2014) entries and a "0" in the last column.
	 */
	public String[][] detailData = {{"\u2014", "\u2014", "\u2014", "0"}, {"\u2014", "\u2014", "\u2014", "0"},
			{"\u2014", "\u2014", "\u2014", "0"}, {"\u2014", "\u2014", "\u2014", "0"},
			{"\u2014", "\u2014", "\u2014", "0"}, {"\u2014", "\u2014", "\u2014", "0"},
			{"\u2014", "\u2014", "\u2014", "0"}, {"\u2014", "\u2014", "\u2014", "0"},
			{"\u2014", "\u2014", "\u2014", "0"}};// 五档五档的详情信息	例如：买一 1234567   买  91234
	/**
	 * Nine rows of three ints, one row per detailData row, each value starting at -1.
	 */
	public int[][] detailColor = {{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1},
			{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}};//保存买  卖五档 时间 颜色
	////////////////END 以下是交易五档的字段///////////////
	public int max1;//分时最大值1
	public int min1;//分时最小值1
	public int max2;//分时最大值2
	public int min2;//分时最小值2
	public int max3;//分时最大值3
	public int min3;//分时最小值3
	public int type;//分时类型（股票，指数...）
	public int getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(int currentPrice) {
		this.currentPrice = currentPrice;
	}
	public int getUpPrice() {
		return upPrice;
	}
	public void setUpPrice(int upPrice) {
		this.upPrice = upPrice;
	}
	public int getDownPrice() {
		return downPrice;
	}
	public void setDownPrice(int downPrice) {
		this.downPrice = downPrice;
	}
	public int getClosePrice() {
		return closePrice;
	}
	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}
	public int getGudong() {
		return gudong;
	}
	public void setGudong(int gudong) {
		this.gudong = gudong;
	}
	public int getOpenPrice() {
		return openPrice;
	}
	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getTodayDate() {
		return todayDate;
	}
	public void setTodayDate(int todayDate) {
		this.todayDate = todayDate;
	}
	
	/**
	 * Each of these four arrays has two entries; the rate defaults run 1.00%, 0.50% for the up
	 * side and 0.50%, 1.00% for the down side.
	 */
	public String[] upPrices = {"0.00","0.00"};// 保存中国地图上的四个点对应的价格  {"0.00","0.00"}
	public String [] upRates = {"1.00%","0.50%"};// 保存中国地图上的四个点对应的价格的比率  {"1.00%","0.50%"}
	public String[] downPrices = {"0.00","0.00"};// 保存中国地图上的四个点对应的价格  {"0.00","0.00"}
	public String[] downRates = {"0.50%","1.00%"};// 保存中国地图上的四个点对应的价格的比率  {"0.50%","1.00%"}
	
	/**
	 * Each max starts at Integer.MIN_VALUE and each min at Integer.MAX_VALUE, so the first sample
	 * compared against a pair (say 1250) becomes both its max and its min.
	 */
	public MinuteViewData() {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		max2 = Integer.MIN_VALUE;
		min2 = Integer.MAX_VALUE;
		max3 = Integer.MIN_VALUE;
		min3 = Integer.MAX_VALUE;
	}
}
