package com.elveza.android.network.bean;

import app.util.Drawer;

import java.text.DecimalFormat;

/**
 * Quote snapshot held as display strings. The two long constructors also fill data and color, two
 * parallel 18-slot arrays where color[i] goes with data[i]. The other constructors leave both
 * arrays null.
 */
public class Package5501 {

	private String code; // 代码
	private String name; // 名称
	
	
	private String rate; // 涨幅
	private String delta; // 涨跌

	private String openPrice; // 今开
	private String newPrice; // 最新
	private String highPrice; // 最高
	private String lowPrice; // 最低
	

    private String averagePrice; // 均价
	private String PRE;	// 昨收   


	private String volume; //成交量
	/**
	 * Only this field has a default. Any other field a constructor does not set stays null.
	 */
	private String amount = "—";//成交额
	private String exchangeRate; //换手率
	
	private String outer;//外盘
	private String inner;//内盘
	
	

	private String earnings;//收益
	private String PE;//市盈率
	private String netAssets;// 净资产
	private String PB;//市净率
	
	private String totalCapital;//总股本
	private String totalMarketValue;//总市值
	private String flowOfCapital;//流通股本
	private String circulationMarketValue;//流通市值
	
	private String[] data;
	private int[] color;
	
	public Package5501() {
		
	}
	
	public Package5501(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	/**
	 * This version has no turnover money, so slot 7 is always "—".
	 */
	public Package5501(String code, String name, long newPrice,
			long highPrice, long lowPrice, long pre, long totalVolume,
			long outerVolume, long innerVolume,
			int earnings, int preEarnings, int netAssets, int beforeNetAssets,
			long totalStock, long totalValue, long liutongStock,
			long liutongValue, int rank, int diff, int varNum, int pointNum) {

		// Slot order is price, rate, delta, turnover, high, low, volume, amount, outer, inner,
		// earnings, PE, net assets, PB, total capital, total value, float capital, float value.
		// Every slot is assigned below, so no entry stays null.
		data = new String[18];
		// -1 stays as the color of every slot that is never colored below: 3, 6, 7 and 10 to 17.
		color = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};  
		
		this.code = code;
		this.name = name;
		this.newPrice = data[0] = Drawer.formatPrice(newPrice, pointNum);
		this.color[0] = Drawer.getColor(newPrice, pre);
		// rank is in hundredths of a percent and goes through double concatenation, not fixed
		// decimals: 1234 gives "12.34%" but 500 gives "5.0%".
		this.rate = data[1] = rank / 100.0 + "%"; // 涨幅
		this.color[1] = Drawer.getColor(rank);
		this.delta = data[2] = Drawer.format(diff, pointNum); // 涨跌
		this.color[2] = Drawer.getColor(diff);

		// 换手率
		if(liutongStock > 0 && totalVolume > 0) {
			DecimalFormat df = new DecimalFormat("#0.00");
			// The cast comes before dividing so long division does not truncate to 0. Example:
			// 250000 / 10000000 * 100 gives "2.50%".
			this.exchangeRate = data[3] = df.format((double)totalVolume/liutongStock * 100) + "%";
		} else {
			this.data[3] = "—";
			this.exchangeRate = "—";
		}

		this.highPrice = data[4] = Drawer.formatPrice(highPrice, pointNum);
		this.color[4] = Drawer.getColor(highPrice, pre);
		this.lowPrice = data[5] = Drawer.formatPrice(lowPrice, pointNum);
		this.color[5] = Drawer.getColor(lowPrice, pre);
		this.volume = data[6] = Drawer.formatVolumn(totalVolume);
		this.amount = data[7] = "—";
		this.outer = data[8] = Drawer.formatVolumn2(outerVolume);
		// Outer and inner use fixed ARGB red and green, not a comparison against pre.
		this.color[8] = 0xFFFF0000;
		this.inner = data[9] = Drawer.formatVolumn2(innerVolume);
		this.color[9] = 0xFF00FF00;

		this.earnings = data[10] = Drawer.formatWithDecimal(earnings, 3, 3);
		this.PE = data[11] = Drawer.formatWithDecimal(preEarnings, 3, 2);
		this.netAssets = data[12] = Drawer.formatWithDecimal(netAssets, 3, 2);
		this.PB = data[13] = Drawer.formatWithDecimal(beforeNetAssets, 3, 2);

		this.totalCapital = data[14] = Drawer.formatVolumn2(totalStock);
		this.totalMarketValue = data[15] = Drawer.formatTotalMoney2(totalValue);
		this.flowOfCapital = data[16] = Drawer.formatVolumn2(liutongStock);
		this.circulationMarketValue = data[17] = Drawer.formatTotalMoney2(liutongValue);
	}
	
	
	/**
	 * Same as the other long constructor, except slot 7 comes from totalMoney through
	 * formatAmount.
	 */
	public Package5501(String code, String name, long newPrice,
			long highPrice, long lowPrice, long pre, long totalVolume,
			long totalMoney, long outerVolume, long innerVolume,
			int earnings, int preEarnings, int netAssets, int beforeNetAssets,
			long totalStock, long totalValue, long liutongStock,
			long liutongValue, int rank, int diff, int varNum, int pointNum) {

		data = new String[18];
		color = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};  
		
		this.code = code;
		this.name = name;
		this.newPrice = data[0] = Drawer.formatPrice(newPrice, pointNum);
		this.color[0] = Drawer.getColor(newPrice, pre);
		this.rate = data[1] = rank / 100.0 + "%"; // 涨幅
		this.color[1] = Drawer.getColor(rank);
		this.delta = data[2] = Drawer.format(diff, pointNum); // 涨跌
		this.color[2] = Drawer.getColor(diff);

		// 换手率
		if(liutongStock > 0 && totalVolume > 0) {
			DecimalFormat df = new DecimalFormat("#0.00");
			this.exchangeRate = data[3] = df.format((double)totalVolume/liutongStock * 100) + "%";
		} else {
			this.data[3] = "—";
			this.exchangeRate = "—";
		}

		this.highPrice = data[4] = Drawer.formatPrice(highPrice, pointNum);
		this.color[4] = Drawer.getColor(highPrice, pre);
		this.lowPrice = data[5] = Drawer.formatPrice(lowPrice, pointNum);
		this.color[5] = Drawer.getColor(lowPrice, pre);
		this.volume = data[6] = Drawer.formatVolumn(totalVolume);
		this.amount = data[7] = formatAmount(totalMoney);
		this.outer = data[8] = Drawer.formatVolumn2(outerVolume);
		this.color[8] = 0xFFFF0000;
		this.inner = data[9] = Drawer.formatVolumn2(innerVolume);
		this.color[9] = 0xFF00FF00;

		this.earnings = data[10] = Drawer.formatWithDecimal(earnings, 3, 3);
		this.PE = data[11] = Drawer.formatWithDecimal(preEarnings, 3, 2);
		this.netAssets = data[12] = Drawer.formatWithDecimal(netAssets, 3, 2);
		this.PB = data[13] = Drawer.formatWithDecimal(beforeNetAssets, 3, 2);

		this.totalCapital = data[14] = Drawer.formatVolumn2(totalStock);
		this.totalMarketValue = data[15] = Drawer.formatTotalMoney2(totalValue);
		this.flowOfCapital = data[16] = Drawer.formatVolumn2(liutongStock);
		this.circulationMarketValue = data[17] = Drawer.formatTotalMoney2(liutongValue);
	}
	
	


	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the rate
	 */
	public String getRate() {
		return rate;
	}

	/**
	 * @param rate
	 *            the rate to set
	 */
	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * @return the delta
	 */
	public String getDelta() {
		return delta;
	}

	/**
	 * @param delta
	 *            the delta to set
	 */
	public void setDelta(String delta) {
		this.delta = delta;
	}

	/**
	 * @return the openPrice
	 */
	public String getOpenPrice() {
		return openPrice;
	}

	/**
	 * @param openPrice the openPrice to set
	 */
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	/**
	 * @return the newPrice
	 */
	public String getNewPrice() {
		return newPrice;
	}

	/**
	 * @param newPrice the newPrice to set
	 */
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * @return the highPrice
	 */
	public String getHighPrice() {
		return highPrice;
	}

	/**
	 * @param highPrice the highPrice to set
	 */
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	/**
	 * @return the lowPrice
	 */
	public String getLowPrice() {
		return lowPrice;
	}

	/**
	 * @param lowPrice the lowPrice to set
	 */
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * @return the averagePrice
	 */
	public String getAveragePrice() {
		return averagePrice;
	}

	/**
	 * @param averagePrice the averagePrice to set
	 */
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	/**
	 * @return the pRE
	 */
	public String getPRE() {
		return PRE;
	}

	/**
	 * @param pRE the pRE to set
	 */
	public void setPRE(String pRE) {
		PRE = pRE;
	}

	/**
	 * @return the volume
	 */
	public String getVolume() {
		return volume;
	}

	/**
	 * @param volume the volume to set
	 */
	public void setVolume(String volume) {
		this.volume = volume;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the exchangeRate
	 */
	public String getExchangeRate() {
		return exchangeRate;
	}

	/**
	 * @param exchangeRate the exchangeRate to set
	 */
	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * @return the outer
	 */
	public String getOuter() {
		return outer;
	}

	/**
	 * @param outer the outer to set
	 */
	public void setOuter(String outer) {
		this.outer = outer;
	}

	/**
	 * @return the inner
	 */
	public String getInner() {
		return inner;
	}

	/**
	 * @param inner the inner to set
	 */
	public void setInner(String inner) {
		this.inner = inner;
	}

	/**
	 * @return the earnings
	 */
	public String getEarnings() {
		return earnings;
	}

	/**
	 * @param earnings the earnings to set
	 */
	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}

	/**
	 * @return the pE
	 */
	public String getPE() {
		return PE;
	}

	/**
	 * @param pE the pE to set
	 */
	public void setPE(String pE) {
		PE = pE;
	}

	/**
	 * @return the netAssets
	 */
	public String getNetAssets() {
		return netAssets;
	}

	/**
	 * @param netAssets the netAssets to set
	 */
	public void setNetAssets(String netAssets) {
		this.netAssets = netAssets;
	}

	/**
	 * @return the pB
	 */
	public String getPB() {
		return PB;
	}

	/**
	 * @param pB the pB to set
	 */
	public void setPB(String pB) {
		PB = pB;
	}

	/**
	 * @return the totalCapital
	 */
	public String getTotalCapital() {
		return totalCapital;
	}

	/**
	 * @param totalCapital the totalCapital to set
	 */
	public void setTotalCapital(String totalCapital) {
		this.totalCapital = totalCapital;
	}

	/**
	 * @return the totalMarketValue
	 */
	public String getTotalMarketValue() {
		return totalMarketValue;
	}

	/**
	 * @param totalMarketValue the totalMarketValue to set
	 */
	public void setTotalMarketValue(String totalMarketValue) {
		this.totalMarketValue = totalMarketValue;
	}

	/**
	 * @return the flowOfCapital
	 */
	public String getFlowOfCapital() {
		return flowOfCapital;
	}

	/**
	 * @param flowOfCapital the flowOfCapital to set
	 */
	public void setFlowOfCapital(String flowOfCapital) {
		this.flowOfCapital = flowOfCapital;
	}

	/**
	 * @return the circulationMarketValue
	 */
	public String getCirculationMarketValue() {
		return circulationMarketValue;
	}

	/**
	 * @param circulationMarketValue the circulationMarketValue to set
	 */
	public void setCirculationMarketValue(String circulationMarketValue) {
		this.circulationMarketValue = circulationMarketValue;
	}

	/**
	 * Returns the internal array itself. The named setters do not touch it, so after a setter a
	 * field and its slot can disagree.
	 */
	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public int[] getColor() {
		return color;
	}

	public void setColor(int[] color) {
		this.color = color;
	}
	
	/**
	 * pos must be 0 to 17. Throws if data is null, which is the case after the no-arg or two-arg
	 * constructor unless setData was called.
	 */
	public String getDataAt(int pos) {
		return data[pos];
	}
	
	public int getColorAt(int pos) {
		return color[pos];
	}
	
	/**
	 * Scales by decimal digit count. Examples: 1234 stays "1234", 123456 gives "12.3万", 123456789
	 * gives "1.23亿", and 123456789012 gives "1234亿". Zero or negative gives "—".
	 */
	private String formatAmount(long amount) {
		String strAmount = String.valueOf(amount);

		String tempAmount = null;
		// Checked first, so the length tests below never count a minus sign.
		if (amount <= 0) {
			tempAmount = "—";
		} else {
			if (strAmount.length() < 5) {
				tempAmount = strAmount;
			} else if ((strAmount.length() < 9) && (strAmount.length() >= 5)) {
				DecimalFormat df = new DecimalFormat("#0.0");
				tempAmount = df.format(amount / 10000.0) + "万";
			} else if ((strAmount.length() >= 9) && (strAmount.length() < 12)) {
				DecimalFormat df = new DecimalFormat("#0.00");
				tempAmount = df.format(amount / 100000000.0) + "亿";
			} else if (strAmount.length() >= 12) {
				DecimalFormat df = new DecimalFormat("#");
				// Long division truncates before formatting, so 123999999999 gives "1239亿", not a
				// rounded value.
				tempAmount = df.format(amount/100000000) + "亿";
			}
		}
		return tempAmount;
	}

}
