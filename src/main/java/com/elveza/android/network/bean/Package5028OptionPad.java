/*
 * Turns one option quote, delivered as raw integers plus a decimal count, into display strings and
 * text colors for one table row. The constructor does all the work: it formats most values through
 * Drawer, takes price-cell colors from Drawer.getColor given each price and the last settlement
 * value, and then stores the results in two arrays indexed by column, DATA for cell text and
 * TEXT_COLOR for cell color. Table code reads cells through getData, getColor and
 * getBackgroundColor, the last of which depends on the hasChanged flag set from outside. The
 * getters and setters work on the individual fields only and never touch the two arrays.
 */
package com.elveza.android.network.bean;

import app.util.Drawer;

import java.text.DecimalFormat;

public class Package5028OptionPad {
	/**
	 * String fields start empty; bidPrice and offerPrice are never filled by the constructor and
	 * stay empty until their setters are called.
	 */
	private String code = "";
	private String name = "";
	/**
	 * Raw unformatted price as passed to the constructor, kept alongside its formatted form in
	 * newPrice.
	 */
	private int price;
	private String newPrice = "";
	private String deltaPrice = "";
	private String rate = "";
	private String averagePrice = "";
	private String openPrice = "";
	private String highPrice = "";
	private String lowPrice = "";
	private String volume = "";
	private String amount = "";
	private String bidPrice = "";
	private String offerPrice = "";
	private String limitUp = "";
	private String limitDown = "";
	private String openPosition = "";
	private String settlement = "";
	private String warehouseBad = "";
	private String lastSettlement = "";
	private String dailyGain = "";
	private String contractSize = "";
	private String exercisPrice = "";
	private String residualMaturity = "";
	private String intrinsicalValue = "";
	private String impliedVolatility = "";
	private String premiumRate = "";
	private String delta = "";
	private String gamma = "";
	private String vega = "";
	private String theta = "";
	private String rho = "";
	/**
	 * Color fields start at 0xffffffff; those the constructor does not assign, such as codeColor,
	 * nameColor and the greek colors, keep this value unless a setter changes them.
	 */
	private int codeColor = 0xffffffff;
	private int nameColor = 0xffffffff;
	private int newPriceColor = 0xffffffff;
	private int deltaPriceColor = 0xffffffff;
	private int rateColor = 0xffffffff;
	private int averagePriceColor = 0xffffffff;
	private int openPriceColor = 0xffffffff;
	private int highPriceColor = 0xffffffff;
	private int lowPriceColor = 0xffffffff;
	private int volumeColor = 0xffffffff;
	private int amountColor = 0xffffffff;
	private int bidPriceColor = 0xffffffff;
	private int offerPriceColor = 0xffffffff;
	private int limitUpColor = 0xffffffff;
	private int limitDownColor = 0xffffffff;
	private int openPositionColor = 0xffffffff;
	private int settlementColor = 0xffffffff;
	private int warehouseBadColor = 0xffffffff;
	private int lastSettlementColor = 0xffffffff;
	private int dailyGainColor = 0xffffffff;
	private int contractSizeColor = 0xffffffff;
	private int exercisPriceColor = 0xffffffff;
	private int intrinsicalValueColor = 0xffffffff;
	private int residualMaturityColor = 0xffffffff;
	private int impliedVolatilityColor = 0xffffffff;
	private int premiumRateColor = 0xffffffff;
	private int deltaColor = 0xffffffff;
	private int gammaColor = 0xffffffff;
	private int vegaColor = 0xffffffff;
	private int thetaColor = 0xffffffff;
	private int rhoColor = 0xffffffff;
	/**
	 * Set only through setHasChanged; when true, getBackgroundColor returns a highlight value for
	 * columns 0 to 6.
	 */
	private boolean hasChanged = false;
	/**
	 * Per-column text colors returned by getColor. The constructor fills indices 0 to 5 and 7 to
	 * 9, and every other slot keeps its initial 0xffffffff.
	 */
	private int[] TEXT_COLOR = { 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff };
	/**
	 * Cell text by column, built once at the end of the constructor: 26 entries starting newPrice,
	 * rate, deltaPrice, averagePrice, highPrice, lowPrice, volume, amount, limitUp, limitDown and
	 * ending with rho; open price has no entry.
	 */
	private String[] DATA;

	/**
	 * 格式化
	 * 
	 * @param decimal
	 */
	public Package5028OptionPad(String Code, String Name, int content,
			int deltaPrice, int rate, int averagePriceContent,
			int openPriceContent, int highPriceContent, int lowPriceContent,
			int volumeContent, long longAmount, int limitUpContent,
			int limitDownContent, int openPositionContent,
			int settlementContent, int warehouseBadContent,
			int lastSettlementContent, int dailyGain, int contractSize,
			int exercisPriceContent, int intrinsicalValueContent,
			int residualMaturityContent, int impliedVolatilityContent,
			int premiumRateContent, int delta, int gamma, int vega, int theta,
			int rho, byte decimal) {
		code = Code;
		name = Name;
		price = content;
		// Drawer.formatPrice and Drawer.format take the scaled integer plus the decimal count, and
		// the same decimal is used for every field of this row.
		newPrice = Drawer.formatPrice(content, decimal);
		// The chained assignment stores the color both in its own field and in its column slot of
		// TEXT_COLOR, so the two start equal but drift apart if a setter is called later.
		newPriceColor = TEXT_COLOR[0] = Drawer.getColor(content,
				lastSettlementContent);
		this.deltaPrice = Drawer.formatPrice(deltaPrice, decimal);
		// Colored from the same content-versus-lastSettlementContent comparison as the new price,
		// not from deltaPrice itself, so the two cells share one color.
		deltaPriceColor = TEXT_COLOR[2] = Drawer.getColor(content,
				lastSettlementContent);
		this.rate = Drawer.formatWithTwoDecimal(rate, decimal) + "%";
		// Uses the one-argument Drawer.getColor on the raw rate, and goes in slot 1 because DATA
		// lists rate before deltaPrice.
		rateColor = TEXT_COLOR[1] = Drawer.getColor(rate);
		this.averagePrice = Drawer
				.format(averagePriceContent, decimal);
		averagePriceColor = TEXT_COLOR[3] = Drawer.getColor(
				averagePriceContent, lastSettlementContent);
		this.openPrice = Drawer.format(openPriceContent, decimal);
		// Open price gets a string and a color field but no TEXT_COLOR slot and no DATA entry, so
		// it reaches a table only through getOpenPrice and getOpenPriceColor.
		openPriceColor = Drawer.getColor(openPriceContent,
				lastSettlementContent);
		this.highPrice = Drawer.format(highPriceContent, decimal);
		highPriceColor = TEXT_COLOR[4] = Drawer.getColor(highPriceContent,
				lastSettlementContent);
		this.lowPrice = Drawer.format(lowPriceContent, decimal);
		lowPriceColor = TEXT_COLOR[5] = Drawer.getColor(lowPriceContent,
				lastSettlementContent);
		// The volume column, index 6, keeps the default text color because TEXT_COLOR[6] is never
		// assigned.
		this.volume = FormatVol(volumeContent);
		String stringLong = String.valueOf(longAmount);
		// Amount is shortened according to the digit count of the long value; zero or a negative
		// value shows a dash.
		if (longAmount <= 0) {
			this.amount = "—";
		} else {
			// Under 5 digits the number is shown as is, e.g. 1234 stays 1234.
			if (stringLong.length() < 5)
				this.amount = stringLong;
			else if (stringLong.length() < 9 && stringLong.length() >= 5) {
				// 5 to 8 digits are shown in units of ten thousand with one decimal, e.g. 123456 /
				// 10000 = 12.3456 gives 12.3万.
				DecimalFormat df = new DecimalFormat("#0.0");
				this.amount = df.format((double) longAmount / 10000.0) + "万";
			} else if (stringLong.length() >= 9 && stringLong.length() < 12) {
				// 9 to 11 digits are shown in units of a hundred million with two decimals, e.g.
				// 1234567890 gives 12.35亿.
				DecimalFormat df = new DecimalFormat("#0.00");
				this.amount = df.format((double) longAmount / 100000000.0)
						+ "亿";
			} else if (stringLong.length() >= 12) {
				// 12 or more digits use long division, so the fraction is dropped before
				// formatting, e.g. 123456789012 / 100000000 = 1234 gives 1234亿.
				DecimalFormat df = new DecimalFormat("#");
				this.amount = df.format(longAmount / 100000000) + "亿";
			}
		}
		// The amount color is a fixed constant, independent of the value.
		amountColor = TEXT_COLOR[7] = 0xff00ffff;
		this.limitUp = Drawer
				.format(limitUpContent, decimal);
		limitUpColor = TEXT_COLOR[8] = Drawer.getColor(limitUpContent,
				lastSettlementContent);
		this.limitDown = Drawer.format(limitDownContent,
				decimal);
		limitDownColor = TEXT_COLOR[9] = Drawer.getColor(limitDownContent,
				lastSettlementContent);
		String str0 = Drawer.format(openPositionContent,
				decimal);
		// Keeps only the text before the first dot, turning the formatted decimal into a whole
		// number; warehouseBad and dailyGain below are cut the same way.
		this.openPosition = str0.substring(0, str0.indexOf("."));
		// A non-positive settlement shows a dash instead of a number.
		if (settlementContent <= 0) {
			this.settlement = "—";
		} else {
			this.settlement = Drawer.format(settlementContent, decimal);
		}
		String str = Drawer
				.format(warehouseBadContent, decimal);
		this.warehouseBad = str.substring(0, str.indexOf("."));
		this.lastSettlement = Drawer
				.format(lastSettlementContent, decimal);
		str = Drawer.format(dailyGain, decimal);
		this.dailyGain = str.substring(0, str.indexOf("."));
		// Contract size and residual maturity are printed as plain integers, without the decimal
		// scaling.
		this.contractSize = String.valueOf(contractSize);
		this.exercisPrice = Drawer
				.formatWithTwoDecimal(exercisPriceContent, decimal);
		this.residualMaturity = String.valueOf(residualMaturityContent);
		// Non-positive intrinsic values are shown as 0.00 without calling Drawer.
		if (intrinsicalValueContent <= 0) {

			this.intrinsicalValue = "0.00";
		} else {
			this.intrinsicalValue = Drawer
					.formatWithTwoDecimal(intrinsicalValueContent, decimal);
		}
		// 权证溢价率
		// 溢价率是指权证当前（市场真实）价格相对（理论）内在价值的溢出幅度
		if (premiumRateContent > 0) {
			this.premiumRate = Drawer.formatWithTwoDecimal(premiumRateContent,
					decimal) + "%";
		} else {
			// A zero or negative premium rate is shown as 0.00%.
			this.premiumRate = "0.00%";
		}
		// Implied volatility is scaled by 100 before two-decimal formatting, while rate and
		// premium rate are formatted as received.
		this.impliedVolatility = Drawer.formatWithTwoDecimal(
				impliedVolatilityContent * 100, decimal) + "%";
		// 敏感指标
		this.delta = Drawer.format(delta, decimal);
		// The greeks all use Drawer.format with the row's decimal, and none gets a TEXT_COLOR
		// slot, so their cells use the default color.
		this.gamma = Drawer.format(gamma, decimal);
		this.vega = Drawer.format(vega, decimal);
		this.theta = Drawer.format(theta, decimal);
		this.rho = Drawer.format(rho, decimal);

		// DATA keeps the string references present at this point; later setter calls replace
		// fields but not these entries, so getData keeps returning the constructor's text. The
		// column order here must match the TEXT_COLOR indices set above (0 to 5 and 7 to 9).
		DATA = new String[] { newPrice, this.rate, this.deltaPrice, averagePrice,
				highPrice, lowPrice, volume, amount, limitUp, limitDown,
				openPosition, settlement, warehouseBad, lastSettlement, this.dailyGain,
				this.contractSize, exercisPrice, residualMaturity, intrinsicalValue,
				premiumRate, impliedVolatility,
				this.delta, this.gamma, this.vega, this.theta,
				this.rho };
	}

	/**
	 * Volumes under 6 digits are returned as is; 6 or more digits become units of ten thousand
	 * with two decimals and a 万 suffix, rounded half up on the tens digit; zero becomes a dash.
	 */
	private String FormatVol(int aVol) {
		String inVol = Integer.toString(aVol);
		if (inVol.length() >= 6) {
			// Reads the tens digit, the first one dropped when keeping two decimals of ten
			// thousand; 5 or more rounds up by adding 100, one unit in the last kept place.
			if (Integer.parseInt(inVol.substring(inVol.length() - 2,
					inVol.length() - 1)) >= 5) {
				// Example: 1234567 has tens digit 6, becomes 1234667, and is then cut to 123.46万.
				// The string is rebuilt, so a carry that adds a digit, as 999950 to 1000050, still
				// gives 100.00万.
				inVol = Integer.toString(aVol + 100);
			}
			// All but the last 4 digits form the integer part, the next 2 digits the decimals, and
			// the last 2 are discarded.
			inVol = inVol.substring(0, inVol.length() - 4)
					+ "."
					+ inVol.substring(inVol.length() - 4, inVol.length() - 2)
					+ "万";
		}
		// Zero never reaches the branch above because it has one digit, so this only swaps the
		// text 0 for a dash.
		if (aVol == 0) {
			inVol = "—";
		}
		return inVol;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getNewPrice() {
		return newPrice;
	}

	/**
	 * Replaces only the field; DATA still holds the string built by the constructor, so getData(0)
	 * is unchanged, and the same holds for the other setters.
	 */
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getDeltaPrice() {
		return deltaPrice;
	}

	public void setDeltaPrice(String deltaPrice) {
		this.deltaPrice = deltaPrice;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}

	public String getLimitUp() {
		return limitUp;
	}

	public void setLimitUp(String limitUp) {
		this.limitUp = limitUp;
	}

	public String getLimitDown() {
		return limitDown;
	}

	public void setLimitDown(String limitDown) {
		this.limitDown = limitDown;
	}

	public String getOpenPosition() {
		return openPosition;
	}

	public void setOpenPosition(String openPosition) {
		this.openPosition = openPosition;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getWarehouseBad() {
		return warehouseBad;
	}

	public void setWarehouseBad(String warehouseBad) {
		this.warehouseBad = warehouseBad;
	}

	public String getLastSettlement() {
		return lastSettlement;
	}

	public void setLastSettlement(String lastSettlement) {
		this.lastSettlement = lastSettlement;
	}

	public String getDailyGain() {
		return dailyGain;
	}

	public void setDailyGain(String dailyGain) {
		this.dailyGain = dailyGain;
	}

	public String getContractSize() {
		return contractSize;
	}

	public void setContractSize(String contractSize) {
		this.contractSize = contractSize;
	}

	public String getExercisPrice() {
		return exercisPrice;
	}

	public void setExercisPrice(String exercisPrice) {
		this.exercisPrice = exercisPrice;
	}

	public String getIntrinsicalValue() {
		return intrinsicalValue;
	}

	public void setIntrinsicalValue(String intrinsicalValue) {
		this.intrinsicalValue = intrinsicalValue;
	}

	public String getResidualMaturity() {
		return residualMaturity;
	}

	public void setResidualMaturity(String residualMaturity) {
		this.residualMaturity = residualMaturity;
	}

	public String getImpliedVolatility() {
		return impliedVolatility;
	}

	public void setImpliedVolatility(String impliedVolatility) {
		this.impliedVolatility = impliedVolatility;
	}

	public String getPremiumRate() {
		return premiumRate;
	}

	public void setPremiumRate(String premiumRate) {
		this.premiumRate = premiumRate;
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

	public String getGamma() {
		return gamma;
	}

	public void setGamma(String gamma) {
		this.gamma = gamma;
	}

	public String getVega() {
		return vega;
	}

	public void setVega(String vega) {
		this.vega = vega;
	}

	public String getTheta() {
		return theta;
	}

	public void setTheta(String theta) {
		this.theta = theta;
	}

	public String getRho() {
		return rho;
	}

	public void setRho(String rho) {
		this.rho = rho;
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

	/**
	 * Changes only the field, not TEXT_COLOR[0], which is what getColor reads.
	 */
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

	/**
	 * @return the hasChanged
	 */
	public boolean isHasChanged() {
		return hasChanged;
	}

	/**
	 * @param hasChanged
	 *            the hasChanged to set
	 */
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	/**
	 * 取得表格字体颜色
	 * 
	 * @param columnIndex
	 *            0开始，请根据需要显示的表格列顺序查表
	 */
	public int getColor(int columnIndex) {
		// Columns at or past TEXT_COLOR's 28 entries get the default color.
		int ret = 0xffffffff;
		if (TEXT_COLOR != null && columnIndex < TEXT_COLOR.length) {
			ret = TEXT_COLOR[columnIndex];
		}
		return ret;
	}

	/**
	 * 取得表格数据
	 * 
	 * @param columnIndex
	 *            0开始，请根据需要显示的表格列顺序查表
	 */
	public String getData(int columnIndex) {
		// Returns null for any column at or past the 26 DATA entries, including 26 and 27, which
		// still have slots in TEXT_COLOR.
		String ret = null;
		if (DATA != null && columnIndex < DATA.length) {
			ret = DATA[columnIndex];
		}
		return ret;
	}

	public int getBackgroundColor(int columnIndex) {
		int backgroundColor = 0;
		// Only columns 0 to 6, newPrice through volume in DATA order, are highlighted, and only
		// while hasChanged is true; everything else returns 0.
		if (columnIndex >= 0 && columnIndex < 7 && hasChanged) {
			backgroundColor = 0xff00006a;
		}
		return backgroundColor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		// Lists only premium rate, code, name and the formatted new price.
		return "[Premium Rate:" + premiumRate + ",Code:" + code + ",Name:"
				+ name + ",New Price:" + newPrice + "]";
	}

}
