/*
 * 替身服务器中个股详情与图表的部分 (stand-in, not part of the app): 分时、五日、K 线与右侧面板所发的行情包,
 * 全部由 Market 的日线与当日走势按规则算出 (与列表的行情一致):
 *   2117/5041 当日分时, 2200 基本资料, 2203 行情, 2204 五档, 4114 集合竞价, 4118 成交明细, 5033 期货/期权分笔,
 *   5036 期货行情, 5048 个股报价, 5049 指数报价, 5051 交易日, 2118 交易时段, 6015 历史分时, 5037/6007 当日/历史 K 线,
 *   2110 换手等, 5014-5017 与 6000-6003 当日/历史 DDX、DDY、DDZ、资金趋势, 5004 资金流向;
 *   外盘 (港股、美股、全球指数): 5501 (分时、K 线与报价, 按请求的字段号逐个写), 5503 成交明细, 5504 交易时段,
 *   6016 历史 K 线, 6018 五日历史分时.
 * 成交明细按每分钟三笔由分钟走势插出. 包的格式就是应用中对应解析方法读取的格式.
 */
package standin;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

public final class ChartService {

	/** K 线价格的小数位数 (非外盘) */
	static final int K_DEC = 4;
	/** 集合竞价 09:15-09:25 的分钟数 */
	static final int AUCTION_SLOTS = 11;
	/** 每分钟的成交笔数 */
	static final int TICKS_PER_MINUTE = 3;

	private ChartService() {
	}

	public static void install(StandInServer s) {
		StandInServer.PackageHandler minute = (in, out, req) -> minute(find(in.readString()), in.readInt(), out);
		s.quote(2117, minute);
		s.quote(5041, minute);
		s.quote(2200, (in, out, req) -> base(in.readString(), out));
		s.quote(2203, (in, out, req) -> quote2203(find(in.readString()), out));
		s.quote(2204, (in, out, req) -> fiveLevels(find(in.readString()), out));
		s.quote(4114, (in, out, req) -> auction(find(in.readString()), out));
		s.quote(4118, (in, out, req) -> ticks4118(find(in.readString()), in.readInt(), in.readShort(), out));
		s.quote(5033, (in, out, req) -> ticks5033(find(in.readString()), in.readInt(), in.readShort(), out));
		s.quote(5036, (in, out, req) -> futures5036(find(in.readString()), out));
		s.quote(5048, (in, out, req) -> stock5048(find(in.readString()), out));
		s.quote(5049, (in, out, req) -> index5049(find(in.readString()), out));
		s.quote(5051, (in, out, req) -> tradingDate(in.readString(), out));
		s.quote(2118, (in, out, req) -> sessions2118(find(in.readString()), out));
		s.quote(6015, (in, out, req) -> history6015(find(in.readString()), out));
		s.quote(5037, (in, out, req) -> todayK(find(in.readString()), (byte) in.readByte(), in.readInt(), in.readShort(), out));
		s.quote(6007, (in, out, req) -> historyK(find(in.readString()), (byte) in.readByte(), in.readInt(), in.readShort(), out));
		s.quote(6016, (in, out, req) -> outerHistoryK(Market.get().find(in.readByte(), in.readString()), (byte) in.readByte(),
				in.readInt(), in.readShort(), out));
		s.quote(6018, (in, out, req) -> outerHistoryMinutes(Market.get().find(in.readByte(), in.readString()), out));
		s.quote(2110, (in, out, req) -> turnover2110(find(in.readString()), out));
		for (int id : new int[] { 5014, 5015, 5016, 5017 }) {
			s.quote(id, (in, out, req) -> money(find(in.readString()), id, true, in.readInt(), in.readShort(), out));
		}
		for (int id : new int[] { 6000, 6001, 6002, 6003 }) {
			s.quote(id, (in, out, req) -> money(find(in.readString()), id, false, in.readInt(), in.readShort(), out));
		}
		s.quote(5004, (in, out, req) -> moneyFlow5004(find(in.readString()), out));
		s.quote(5501, (in, out, req) -> outer5501(in, out));
		s.quote(5503, (in, out, req) -> {
			Market.Instrument i = find(in.readString());
			in.readInt();
			in.readInt();
			outerTicks5503(i, in.readShort(), out);
		});
		s.quote(5504, (in, out, req) -> outerSessions5504(find(in.readString()), out));
	}

	static Market.Instrument find(String code) {
		Market.Instrument s = Market.get().find(code);
		if (s == null) {
			throw new IllegalArgumentException("no instrument " + code);
		}
		return s;
	}

	static Market.Quote now(Market.Instrument s) {
		return s.quote(Market.now());
	}

	/** 比包里的价格多一位小数 (分时的价格与均价) */
	static int scaled1(Market.Instrument s, double price) {
		return (int) Math.round(price * Math.pow(10, s.decimals + 1));
	}

	static int scaledK(double price) {
		return (int) Math.round(price * Math.pow(10, K_DEC));
	}

	/** 成交量的单位 (手) */
	static long hands(Market.Instrument s, long volume) {
		return volume / s.lot();
	}

	static boolean isOuter(Market.Instrument s) {
		return s.kind.equals("HK") || s.kind.equals("US") || s.kind.equals("GLOBAL");
	}

	// ---------------------------------------------------------------- 当日分时

	/** 一天中到第 last 分钟为止的分时: {时刻 hhmm, 价格, 累计成交量 (手), 均价, 累计成交额} */
	static double[][] dayMinutes(Market.Instrument s, int date, int last) {
		double[][] rows = new double[last + 1][5];
		long vol = 0;
		double amount = 0;
		for (int i = 0; i <= last; i++) {
			double p = s.price(date, i);
			vol += s.volume(date, i);
			amount += s.volume(date, i) * p;
			rows[i][0] = s.minuteTime(i);
			rows[i][1] = p;
			rows[i][2] = hands(s, vol);
			rows[i][3] = vol == 0 ? p : amount / vol;
			rows[i][4] = amount;
		}
		return rows;
	}

	/** 期货的持仓量 */
	static int hold(Market.Instrument s, int date, long cumHands) {
		long day = Market.toDate(date).toEpochDay();
		return (int) (50000 * (0.8 + 0.4 * Market.noise(s.code, day, 60)) + cumHands / 3);
	}

	static void minute(Market.Instrument s, int position, StandInServer.Out out) {
		Market.Quote q = now(s);
		double[][] rows = dayMinutes(s, q.date, q.minute);
		int from = Math.max(0, Math.min(position, rows.length));
		out.writeString(s.code);
		out.writeString(s.name);
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(s.scaled(q.open));
		out.writeInt(0);
		out.writeByte(s.decimals);
		out.writeByte(0);
		out.writeInt(rows.length);
		out.writeShort(rows.length - from);
		boolean future = s.kind.equals("FUTURE");
		for (int i = from; i < rows.length; i++) {
			out.writeInt((int) rows[i][0]);
			out.writeInt(scaled1(s, rows[i][1]));
			out.writeInt((int) rows[i][2]);
			out.writeInt(scaled1(s, rows[i][3]));
			out.writeInt(future ? hold(s, q.date, (long) rows[i][2]) : 0);
		}
		out.writeShort(s.minutes() + 1);
	}

	// ---------------------------------------------------------------- 基本资料与行情

	/** 有涨跌停与财务数据的个股 (A、B 股与基金) */
	static boolean isStock(Market.Instrument s) {
		return s.kind.equals("A") || s.kind.equals("B") || s.kind.equals("FUND");
	}

	static void base(String code, StandInServer.Out out) {
		Market.Instrument s = find(code);
		Market.Quote q = now(s);
		boolean limits = isStock(s);
		out.writeString(code);
		out.writeString(s.name);
		out.writeByte(s.type);
		out.writeByte(s.decimals);
		out.writeInt((int) (s.shares / 10000));
		out.writeInt(limits ? s.scaled(q.prevClose * 1.1) : 0);
		out.writeInt(limits ? s.scaled(q.prevClose * 0.9) : 0);
	}

	static void quote2203(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		out.writeInt(s.scaled(q.price));
		out.writeInt((int) hands(s, q.volume));
		out.writeInt((int) Math.round(q.amount / 10000));
		out.writeInt(s.scaled(q.high));
		out.writeInt(s.scaled(q.low));
		out.writeInt(s.scaled(q.open));
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt((int) (s.floatShares / 10000));
		long bids = 0, asks = 0;
		for (int l = 1; l <= 5; l++) {
			bids += q.bidVolume(l);
			asks += q.askVolume(l);
		}
		out.writeInt(bids + asks == 0 ? 0 : (int) ((bids - asks) * 10000 / (bids + asks)));
		out.writeInt(volumeRatio(s, q));
		long main = hands(s, q.volume) / 2;
		out.writeInt((int) (main * (0.5 + Market.noise(s.code, q.date, 61))));
		out.writeInt((int) (main * (0.5 + Market.noise(s.code, q.date, 62))));
		out.writeInt((int) (q.amount / 1e6 * Market.noise(s.code, q.date, 63)));
		out.writeInt((int) (q.amount / 1e6 * Market.noise(s.code, q.date, 64)));
	}

	/** 量比 (两位小数): 今日每分钟成交量与前 5 日平均每分钟成交量之比 */
	static int volumeRatio(Market.Instrument s, Market.Quote q) {
		if (q.minute == 0) {
			return 0;
		}
		long before = 0;
		for (Market.Bar b : s.days(s.previousTradingDay(q.date), 5)) {
			before += b.volume;
		}
		double perMinute = before / 5.0 / s.minutes();
		return perMinute == 0 ? 0 : (int) Math.round(q.volume / (double) q.minute / perMinute * 100);
	}

	static void fiveLevels(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		out.writeInt(s.scaled(q.prevClose));
		out.writeShort(0);
		for (int l = 5; l >= 1; l--) {
			out.writeInt(s.scaled(q.ask(l)));
			out.writeInt((int) hands(s, q.askVolume(l)));
		}
		for (int l = 1; l <= 5; l++) {
			out.writeInt(s.scaled(q.bid(l)));
			out.writeInt((int) hands(s, q.bidVolume(l)));
		}
	}

	/** 集合竞价 09:15-09:25: 价格由昨收走向开盘价, 成交量逐步累积 */
	static void auction(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		out.writeString(s.code);
		out.writeString(s.name);
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(s.scaled(q.open));
		out.writeInt(0);
		out.writeShort(AUCTION_SLOTS);
		long firstMinute = hands(s, s.volume(q.date, 1));
		for (int k = 0; k < AUCTION_SLOTS; k++) {
			double f = (k + 1) / (double) AUCTION_SLOTS;
			double p = q.prevClose + (q.open - q.prevClose) * f;
			out.writeInt(915 + k);
			out.writeInt(scaled1(s, p));
			out.writeInt((int) (firstMinute * f / 2));
			out.writeInt(scaled1(s, p));
		}
		out.writeShort(AUCTION_SLOTS);
	}

	// ---------------------------------------------------------------- 成交明细

	/** 当日到现在为止的逐笔成交: {时刻 hhmmss, 价格, 成交量 (手), 内外盘 1 外盘 / 2 内盘} */
	static List<double[]> ticks(Market.Instrument s, Market.Quote q) {
		List<double[]> list = new ArrayList<double[]>();
		double previous = s.price(q.date, 0);
		for (int m = 1; m <= q.minute; m++) {
			int end = s.minuteTime(m);
			int clock = end / 100 * 60 + end % 100 - 1;
			double from = s.price(q.date, m - 1), to = s.price(q.date, m);
			long vol = hands(s, s.volume(q.date, m));
			for (int k = 0; k < TICKS_PER_MINUTE; k++) {
				double p = Math.round((from + (to - from) * (k + 1) / TICKS_PER_MINUTE) / s.tick()) * s.tick();
				long v = Math.max(1, vol / TICKS_PER_MINUTE);
				int time = clock / 60 * 10000 + clock % 60 * 100 + k * 20;
				list.add(new double[] { time, p, v, p >= previous ? 1 : 2 });
				previous = p;
			}
		}
		return list;
	}

	/** 与 RespPackage4118.getBuySellFlagAndCnt 读出的顺序相同: first 为 [0], second 为 [1] */
	static int packFlagAndCnt(long first, long second) {
		return (int) (Math.min(second, 255) << 24 | (first & 0xFFFFFF));
	}

	/** start 为 -1 时取最新的 count 笔, 否则从第 start 笔 (最早一笔为 0) 开始 */
	static List<double[]> page(List<double[]> all, int start, int count) {
		int from = start < 0 ? Math.max(0, all.size() - count) : Math.min(all.size(), start);
		return all.subList(from, Math.min(all.size(), from + count));
	}

	static void ticks4118(Market.Instrument s, int start, int count, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<double[]> all = ticks(s, q);
		List<double[]> rows = page(all, start, count);
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(all.size());
		out.writeShort(rows.size());
		for (double[] t : rows) {
			out.writeInt((int) t[0]);
			out.writeInt(s.scaled(t[1]));
			out.writeInt(packFlagAndCnt(Math.max(1, (long) t[2] / 5), (long) t[3]));
			out.writeInt((int) t[2]);
		}
	}

	/** 期货、期权分笔: 现手放在 [0], 内外盘放在 [1], 另有仓差 */
	static void ticks5033(Market.Instrument s, int start, int count, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<double[]> all = ticks(s, q);
		List<double[]> rows = page(all, start, count);
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(all.size());
		out.writeShort(rows.size());
		for (double[] t : rows) {
			long vol = (long) t[2];
			out.writeInt((int) t[0]);
			out.writeInt(s.scaled(t[1]));
			out.writeInt(packFlagAndCnt(vol, (long) t[3]));
			out.writeInt((int) Math.round(vol * (2 * Market.noise(s.code, q.date * 100000L + (long) t[0], 65) - 1)));
		}
	}

	// ---------------------------------------------------------------- 报价面板

	static void futures5036(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		out.writeInt(s.scaled(q.price));
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(s.scaled(q.open));
		out.writeInt(s.scaled(q.high));
		out.writeInt(s.scaled(q.low));
		out.writeInt(s.scaled(q.high));
		out.writeInt(s.scaled(q.low));
		out.writeInt(s.scaled(q.bid(1)));
		out.writeInt((int) hands(s, q.bidVolume(1)));
		out.writeInt(s.scaled(q.ask(1)));
		out.writeInt((int) hands(s, q.askVolume(1)));
		out.writeInt(s.scaled(q.volume == 0 ? q.price : q.amount / q.volume));
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt((int) hands(s, q.volume));
		out.writeInt(hold(s, q.date, hands(s, q.volume)));
		out.writeInt(0);
	}

	/** 每股收益 (元): 基准价的 8% */
	static double eps(Market.Instrument s) {
		// Earnings per share comes from the base price and a per-code noise taken at day 0, not
		// from any company report, so it holds the same value on every date and in every quarter.
		return s.base * 0.08 * (0.8 + 0.4 * Market.noise(s.code, 0, 66));
	}

	/** 每股净资产 (元) */
	static double nav(Market.Instrument s) {
		return s.base * 0.6 * (0.8 + 0.4 * Market.noise(s.code, 0, 67));
	}

	static void stock5048(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		long vol = hands(s, q.volume);
		long outer = (long) (vol * (0.35 + 0.3 * Market.noise(s.code, q.date, 68)));
		out.writeInt(s.scaled(q.price));
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(s.scaled(q.open));
		out.writeInt(s.scaled(q.high));
		out.writeInt(s.scaled(q.low));
		out.writeInt(s.scaled(q.volume == 0 ? q.price : q.amount / q.volume));
		// 涨跌停、市盈率、收益与净资产只有个股才有 (板块为 0, 显示为"—")
		boolean stock = isStock(s);
		// These are the same fixed plus or minus 10% limits as in base, with no other band for any
		// board or share class.
		out.writeInt(stock ? s.scaled(q.prevClose * 1.1) : 0);
		out.writeInt(stock ? s.scaled(q.prevClose * 0.9) : 0);
		out.writeLargeInt(vol);
		out.writeLargeInt((long) q.amount);
		out.writeLargeInt(vol - outer);
		out.writeLargeInt(outer);
		out.writeInt(s.floatShares == 0 ? 0 : (int) Math.round(q.volume * 10000.0 / s.floatShares));
		out.writeInt(volumeRatio(s, q));
		out.writeInt(stock ? (int) Math.round(q.price / eps(s) * 100) : 0);
		out.writeInt(stock ? (int) Math.round(eps(s) * 1000) : 0);
		out.writeByte((Market.toDate(q.date).getMonthValue() + 8) / 3 % 4 + 1);
		out.writeLargeInt(s.shares);
		out.writeLargeInt(s.floatShares);
		out.writeInt(stock ? (int) Math.round(nav(s) * 1000) : 0);
	}

	static void index5049(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		out.writeInt(s.scaled(q.price));
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(s.scaled(q.open));
		out.writeInt(s.scaled(q.high));
		out.writeInt(s.scaled(q.low));
		out.writeLargeInt(hands(s, q.volume));
		out.writeLargeInt((long) q.amount);
		int up = 0, down = 0, flat = 0;
		for (Market.Instrument m : s.members()) {
			Market.Quote mq = m.quote(Market.now());
			if (mq.price > mq.prevClose) {
				up++;
			} else if (mq.price < mq.prevClose) {
				down++;
			} else {
				flat++;
			}
		}
		out.writeShort(up);
		out.writeShort(down);
		out.writeShort(flat);
	}

	/** 当前交易日 (开盘前与休市日为上一交易日) */
	static void tradingDate(String code, StandInServer.Out out) {
		Market.Instrument s = Market.get().find(code);
		if (s == null) {
			s = find("SH000001");
		}
		out.writeShort(1);
		out.writeInt(now(s).date);
	}

	/** 各交易时段 {开始, 结束} (hhmm) */
	static List<int[]> sessions(Market.Instrument s) {
		List<int[]> list = new ArrayList<int[]>();
		int begin = s.minuteTime(0);
		for (int i = 1; i <= s.minutes(); i++) {
			int a = s.minuteTime(i - 1), b = s.minuteTime(i);
			if (b / 100 * 60 + b % 100 - (a / 100 * 60 + a % 100) > 1 && i > 1) {
				list.add(new int[] { begin, a });
				int start = b / 100 * 60 + b % 100 - 1;
				begin = start / 60 * 100 + start % 60;
			}
		}
		list.add(new int[] { begin, s.minuteTime(s.minutes()) });
		return list;
	}

	static void sessions2118(Market.Instrument s, StandInServer.Out out) {
		out.writeShort(s.minuteTime(s.minutes()));
		out.writeShort(s.minuteTime(0));
	}

	static void turnover2110(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		long vol = hands(s, q.volume);
		out.writeShort(s.floatShares == 0 ? 0 : (int) Math.round(q.volume * 10000.0 / s.floatShares));
		out.writeInt((int) (vol / 2));
		out.writeInt((int) (vol - vol / 2));
		out.writeInt((int) Math.round(q.price / eps(s) * 100));
		out.writeInt((int) Math.round(eps(s) * 1000));
		out.writeByte(1);
	}

	// ---------------------------------------------------------------- 五日历史分时

	/** 当前交易日之前的 4 个交易日, 每天全部分时 */
	static void history6015(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<Integer> days = s.tradingDays(s.previousTradingDay(q.date), 4);
		boolean future = s.kind.equals("FUTURE");
		out.writeString(s.code);
		out.writeByte(days.size());
		for (int d : days) {
			double[][] rows = dayMinutes(s, d, s.minutes());
			out.writeInt(d);
			out.writeShort(rows.length);
			for (double[] r : rows) {
				out.writeShort((int) r[0]);
				out.writeInt(scaled1(s, r[1]));
				out.writeInt((int) r[2]);
				out.writeInt(scaled1(s, r[3]));
				out.writeInt(future ? hold(s, d, (long) r[2]) : 0);
			}
		}
	}

	/** 外盘的历史分时 (价格为包里的小数位数, 成交量为每分钟的量) */
	static void outerHistoryMinutes(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<Integer> days = s.tradingDays(s.previousTradingDay(q.date), 5);
		out.writeByte(s.market);
		out.writeString(s.bare);
		out.writeShort(days.size());
		for (int d : days) {
			double[][] rows = dayMinutes(s, d, s.minutes());
			out.writeInt(d);
			out.writeShort(rows.length);
			for (int i = 0; i < rows.length; i++) {
				out.writeShort((int) rows[i][0]);
				out.writeInt(s.scaled(rows[i][1]));
				out.writeSignedLargeInt(s.volume(d, i));
				out.writeInt(scaled1(s, rows[i][3]));
				out.writeSignedLargeInt(0);
			}
		}
	}

	// ---------------------------------------------------------------- K 线

	/** 分钟 K 线的分钟数 (周期 1-6) */
	static int cycleMinutes(int cycle) {
		return new int[] { 1, 5, 15, 30, 60, 120 }[cycle - 1];
	}

	/** 分钟 K 线的时间 ((年<<4)+月)<<16 | 日<<11 | 时<<6 | 分 */
	static int packedTime(int date, int hhmm) {
		int year = date / 10000, month = date / 100 % 100, day = date % 100;
		return (((year << 4) + month) << 16) + (day << 11) + (hhmm / 100 << 6) + hhmm % 100;
	}

	/** 一根 K 线: {时间, 开, 高, 低, 收, 成交量 (手), 成交额 (元), 换手率 (万分之)} */
	static double[] bar(Market.Instrument s, int date, int from, int to, double time) {
		double open = s.price(date, from - 1), high = open, low = open, amount = 0;
		long vol = 0;
		for (int i = from; i <= to; i++) {
			double p = s.price(date, i);
			high = Math.max(high, p);
			low = Math.min(low, p);
			vol += s.volume(date, i);
			amount += s.volume(date, i) * p;
		}
		double turnover = s.floatShares == 0 ? 0 : vol * 10000.0 / s.floatShares;
		return new double[] { time, open, high, low, s.price(date, to), hands(s, vol), amount, turnover };
	}

	/** 一天中到第 last 分钟为止的分钟 K 线 (时间为 packed 或 yyMMddHHmm) */
	static List<double[]> minuteBars(Market.Instrument s, int date, int last, int cycle, boolean outer) {
		List<double[]> list = new ArrayList<double[]>();
		int n = cycleMinutes(cycle);
		for (int from = 1; from <= last; from += n) {
			int to = Math.min(last, from + n - 1);
			int hhmm = s.minuteTime(to);
			double time = outer ? (date % 1000000) * 10000L + hhmm : packedTime(date, hhmm);
			list.add(bar(s, date, from, to, time));
		}
		return list;
	}

	/** 日线 (时间 yyyyMMdd) */
	static double[] dayBar(Market.Instrument s, int date) {
		Market.Bar b = s.day(date);
		double turnover = s.floatShares == 0 ? 0 : b.volume * 10000.0 / s.floatShares;
		return new double[] { date, b.open, b.high, b.low, b.close, hands(s, b.volume), b.amount, turnover };
	}

	/** 把连续的日线按周 (8) 或月 (9) 合并, 时间为其中最后一个交易日 */
	static List<double[]> group(List<double[]> days, int cycle) {
		List<double[]> list = new ArrayList<double[]>();
		long key = -1;
		for (double[] d : days) {
			LocalDate date = Market.toDate((int) d[0]);
			long k = cycle == 9 ? date.getYear() * 100L + date.getMonthValue()
					: date.get(IsoFields.WEEK_BASED_YEAR) * 100L + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
			if (k != key) {
				list.add(d.clone());
				key = k;
			} else {
				double[] g = list.get(list.size() - 1);
				g[0] = d[0];
				g[2] = Math.max(g[2], d[2]);
				g[3] = Math.min(g[3], d[3]);
				g[4] = d[4];
				g[5] += d[5];
				g[6] += d[6];
				g[7] += d[7];
			}
		}
		return list;
	}

	/** 当前交易日之前的 count 根历史 K 线, 升序 */
	static List<double[]> historyBars(Market.Instrument s, int date, int cycle, int count, boolean outer) {
		int before = s.previousTradingDay(date);
		List<double[]> list = new ArrayList<double[]>();
		if (cycle <= 6) {
			int d = before;
			while (list.size() < count) {
				list.addAll(0, minuteBars(s, d, s.minutes(), cycle, outer));
				d = s.previousTradingDay(d);
			}
		} else {
			int days = cycle == 7 ? count : cycle == 8 ? count * 5 + 5 : count * 23 + 23;
			for (int d : s.tradingDays(before, days)) {
				list.add(dayBar(s, d));
			}
			if (cycle > 7) {
				list = group(list, cycle);
			}
		}
		return list.subList(Math.max(0, list.size() - count), list.size());
	}

	static void writeK(List<double[]> bars, StandInServer.Out out, boolean month) {
		for (double[] b : bars) {
			out.writeInt((int) b[0]);
			for (int i = 1; i <= 4; i++) {
				out.writeInt(scaledK(b[i]));
			}
			out.writeInt((int) (month ? b[5] / 10000 : b[5]));
			out.writeInt((int) Math.round(b[6] / 10000));
			out.writeInt((int) Math.round(b[7]));
		}
	}

	/** 当日 K 线: 日线 (周、月线也以 7 请求) 为当前交易日一根, 分钟线为当日各根 */
	static void todayK(Market.Instrument s, byte cycle, int position, int count, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<double[]> bars = new ArrayList<double[]>();
		if (q.minute > 0) {
			if (cycle >= 7) {
				bars.add(bar(s, q.date, 1, q.minute, q.date));
			} else {
				bars = minuteBars(s, q.date, q.minute, cycle, false);
			}
		}
		bars = bars.subList(Math.max(0, bars.size() - Math.max(1, count)), bars.size());
		out.writeShort(bars.size());
		out.writeByte(K_DEC);
		writeK(bars, out, false);
	}

	static void historyK(Market.Instrument s, byte cycle, int position, int count, StandInServer.Out out) {
		List<double[]> bars = historyBars(s, now(s).date, cycle, count, false);
		out.writeByte(0);
		out.writeByte(K_DEC);
		out.writeInt(bars.size());
		out.writeShort(bars.size());
		writeK(bars, out, cycle == 9);
	}

	/** 外盘历史 K 线: 价格为包里的小数位数, 日线以上时间为 yyyyMMdd, 分钟线为 yyMMddHHmm */
	static void outerHistoryK(Market.Instrument s, byte cycle, int position, int count, StandInServer.Out out) {
		List<double[]> bars = historyBars(s, now(s).date, cycle, count, true);
		out.writeByte(cycle);
		out.writeInt(bars.size());
		out.writeShort(bars.size());
		for (double[] b : bars) {
			out.writeInt((int) b[0]);
			for (int i = 1; i <= 4; i++) {
				out.writeInt(s.scaled(b[i]));
			}
			out.writeSignedLargeInt((long) (cycle == 9 ? b[5] / 10000 : b[5]));
			out.writeSignedLargeInt(Math.round(b[6] / 10000));
		}
	}

	// ---------------------------------------------------------------- DDX、DDY、DDZ 与资金趋势

	/** 某日的指标值: DDX、DDY、DDZ 为三位小数, 资金趋势为万元两位小数; DDZ 另有扩展值 */
	static int[] moneyValue(Market.Instrument s, int kind, int date, Market.Quote q) {
		double[] b = dayAmountAndChange(s, date, q);
		double change = b[1];
		double n = 2 * Market.noise(s.code, Market.toDate(date).toEpochDay(), 70 + kind) - 1;
		switch (kind) {
		case 0:
			return new int[] { (int) Math.round(b[0] / 10000 * (change * 2 + 0.05 * n) * 100) };
		case 1:
			return new int[] { (int) Math.round((change * 20 + 0.3 * n) * 1000) };
		case 2:
			return new int[] { (int) Math.round((change * 10 + 0.2 * n) * 1000) };
		default:
			return new int[] { (int) Math.round((change * 30 + 0.5 * n) * 1000), (int) Math.round(Math.abs(n) * 1000) };
		}
	}

	/** 某日 (当前交易日取到现在为止) 的成交额 (元) 与涨跌幅 */
	static double[] dayAmountAndChange(Market.Instrument s, int date, Market.Quote q) {
		if (date == q.date) {
			return new double[] { q.amount, q.prevClose == 0 ? 0 : (q.price - q.prevClose) / q.prevClose };
		}
		Market.Bar b = s.day(date);
		return new double[] { b.amount, b.prevClose == 0 ? 0 : (b.close - b.prevClose) / b.prevClose };
	}

	/** 5017/6000 资金趋势, 5014/6001 DDX, 5015/6002 DDY, 5016/6003 DDZ: 当日一行, 历史为之前的 size 个交易日 */
	static void money(Market.Instrument s, int id, boolean today, int endDate, int size, StandInServer.Out out) {
		int kind = id == 5017 || id == 6000 ? 0 : id == 5014 || id == 6001 ? 1 : id == 5015 || id == 6002 ? 2 : 3;
		Market.Quote q = now(s);
		List<Integer> days = new ArrayList<Integer>();
		if (today) {
			if (q.minute > 0) {
				days.add(q.date);
			}
		} else {
			days = s.tradingDays(s.previousTradingDay(q.date), Math.max(1, size));
		}
		out.writeShort(days.size());
		for (int d : days) {
			out.writeInt(d);
			for (int v : moneyValue(s, kind, d, q)) {
				out.writeInt(v);
			}
		}
	}

	/** 资金流向: 当日成交额按超大、大、中、小单拆分流入流出 (元), 1/3/5/10 日主力净流入 (万元, 两位小数) */
	static void moneyFlow5004(Market.Instrument s, StandInServer.Out out) {
		Market.Quote q = now(s);
		double[] share = { 0.15, 0.25, 0.3, 0.3 };
		double[] in = new double[4], outFlow = new double[4];
		for (int k = 0; k < 4; k++) {
			double r = 0.4 + 0.2 * Market.noise(s.code, q.date, 80 + k);
			in[k] = q.amount * share[k] * r;
			outFlow[k] = q.amount * share[k] * (1 - r);
		}
		out.writeByte(2);
		int[] span = { 1, 3, 5, 10 };
		for (int n : span) {
			double net = 0;
			for (int d : s.tradingDays(q.date, n)) {
				net += dayAmountAndChange(s, d, q)[0] * 0.4 * (0.2 * Market.noise(s.code, d, 80) + 0.2 * Market.noise(s.code, d, 81) - 0.2);
			}
			out.writeInt((int) Math.round(net / 100));
		}
		for (double v : in) {
			out.writeLargeInt((long) v);
		}
		for (double v : outFlow) {
			out.writeLargeInt((long) v);
		}
		out.writeLargeInt((long) (q.amount * 0.01));
		for (int k = 0; k < 4; k++) {
			out.writeShort(1 + (int) (Market.noise(s.code, q.date, 90 + k) * 2000));
		}
	}

	// ---------------------------------------------------------------- 外盘 5501、5503、5504

	/** yyMMddHHmm */
	static int outerTime(Market.Quote q) {
		return (q.date % 1000000) * 10000 + q.time;
	}

	/** 5501 的一个字段 (按字段号的宽度写; 成交量与外盘以手计, 同 K 线) */
	static void field(Market.Instrument s, Market.Quote q, int id, StandInServer.Out out) {
		long vol = q.volume;
		switch (id) {
		case 1:
			out.writeInt(outerTime(q));
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 20:
		case 27:
		case 29:
			double p = id == 8 ? q.prevClose : id == 9 ? q.open : id == 10 ? q.high : id == 11 ? q.low : id == 12 ? q.price
					: id == 20 ? (vol == 0 ? q.price : q.amount / vol) : id == 27 ? q.bid(1) : q.ask(1);
			out.writeInt(s.scaled(p));
			break;
		case 28:
			out.writeInt((int) q.bidVolume(1));
			break;
		case 30:
			out.writeInt((int) q.askVolume(1));
			break;
		case 13:
			out.writeSignedLargeInt(hands(s, vol));
			break;
		case 14:
			out.writeSignedLargeInt((long) q.amount);
			break;
		case 16:
			out.writeSignedLargeInt(hands(s, vol) / 2);
			break;
		case 33:
			out.writeInt(s.scaled(q.price) - s.scaled(q.prevClose));
			break;
		case 34:
			out.writeInt((int) Math.round(q.change() * 100));
			break;
		case 35:
		case 36:
			out.writeByte(s.decimals);
			break;
		case 38:
			out.writeInt((int) Math.round(eps(s) * 1000));
			break;
		case 39:
			out.writeInt((int) Math.round(q.price / eps(s) * 1000));
			break;
		case 40:
			out.writeInt(s.scaled(nav(s)));
			break;
		case 41:
			out.writeInt((int) Math.round(q.price / nav(s) * 1000));
			break;
		case 42:
			out.writeSignedLargeInt(s.shares);
			break;
		case 43:
			out.writeSignedLargeInt(s.floatShares);
			break;
		case 44:
			out.writeSignedLargeInt((long) (q.price * s.shares / 10000));
			break;
		case 45:
			out.writeSignedLargeInt((long) (q.price * s.floatShares));
			break;
		case 46:
			out.writeInt(s.scaled(q.prevClose));
			break;
		default:
			out.writeInt(0);
			break;
		}
	}

	/**
	 * 5501: 代码, 类型 (0 报价/日线, 1 分时, 2-7 分钟 K 线 1/5/15/30/60/120), 字段号, [起点, 子字段号].
	 * 应答: 类型, 字段号及其值; 类型不为 0 时再写子字段号、标志、总数、行数与各行.
	 */
	static void outer5501(StandInServer.In in, StandInServer.Out out) {
		Market.Instrument s = find(in.readString());
		int type = in.readByte();
		int[] ids = new int[in.readByte()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readByte();
		}
		Market.Quote q = now(s);
		out.writeByte(type);
		out.writeByte(ids.length);
		for (int id : ids) {
			out.writeByte(id);
		}
		for (int id : ids) {
			field(s, q, id, out);
		}
		if (type == 0) {
			return;
		}
		int start = in.readInt();
		int[] sub = new int[in.readByte()];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = in.readByte();
		}
		out.writeByte(sub.length);
		for (int id : sub) {
			out.writeByte(id);
		}
		out.writeByte(0);
		if (type == 1) {
			out.writeShort(s.minutes() + 1);
			List<Integer> rows = new ArrayList<Integer>();
			for (int i = 0; i <= q.minute; i++) {
				if (s.minuteTime(i) >= start) {
					rows.add(i);
				}
			}
			out.writeShort(rows.size());
			long vol = 0;
			double amount = 0;
			for (int i = 0; i <= q.minute; i++) {
				double p = s.price(q.date, i);
				vol += s.volume(q.date, i);
				amount += s.volume(q.date, i) * p;
				if (!rows.contains(i)) {
					continue;
				}
				for (int id : sub) {
					switch (id) {
					case 1:
						out.writeInt(s.minuteTime(i));
						break;
					case 5:
						out.writeInt(s.scaled(p));
						break;
					case 6:
						out.writeInt(scaled1(s, vol == 0 ? p : amount / vol));
						break;
					case 7:
						out.writeSignedLargeInt(s.volume(q.date, i));
						break;
					default:
						out.writeSignedLargeInt(0);
						break;
					}
				}
			}
		} else {
			List<double[]> bars = q.minute > 0 ? minuteBars(s, q.date, q.minute, type - 1, true) : new ArrayList<double[]>();
			out.writeShort(bars.size());
			out.writeShort(bars.size());
			for (double[] b : bars) {
				for (int id : sub) {
					if (id == 1) {
						out.writeInt((int) b[0]);
					} else if (id >= 2 && id <= 5) {
						out.writeInt(s.scaled(b[id - 1]));
					} else if (id == 7) {
						out.writeSignedLargeInt((long) b[5]);
					} else {
						out.writeSignedLargeInt((long) b[6]);
					}
				}
			}
		}
	}

	/** 外盘成交明细: 最近的 count 笔 (时间 hhmmss, 成交量, 价格, 内外盘) */
	static void outerTicks5503(Market.Instrument s, int count, StandInServer.Out out) {
		Market.Quote q = now(s);
		List<double[]> rows = page(ticks(s, q), -1, count);
		out.writeInt(s.scaled(q.prevClose));
		out.writeInt(0);
		out.writeByte(0);
		int[] ids = { 2, 4, 3, 7 };
		out.writeByte(ids.length);
		for (int id : ids) {
			out.writeByte(id);
		}
		out.writeShort(rows.size());
		for (double[] t : rows) {
			out.writeInt((int) t[0]);
			out.writeSignedLargeInt((long) t[2] * s.lot());
			out.writeInt(s.scaled(t[1]));
			out.writeByte((int) t[3]);
		}
	}

	static void outerSessions5504(Market.Instrument s, StandInServer.Out out) {
		List<int[]> list = sessions(s);
		out.writeByte(list.size());
		for (int[] t : list) {
			out.writeByte(0);
			out.writeShort(t[0]);
			out.writeByte(0);
			out.writeShort(t[1]);
		}
	}
}
