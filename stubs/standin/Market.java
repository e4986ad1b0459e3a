/*
 * 替身服务器的市场 (stand-in market, not part of the app): stubs/data/market.txt 中的品种与 holidays.txt 中的休市日,
 * 以及价格的走法. 每个品种每个交易日的日线 (开高低收、量、额) 和当日逐分钟的走势都由品种的数据与日期按固定规则算出:
 * 收盘价是基准价乘以一个随日期平缓起伏的因子, 开盘价是前收盘加一个小跳空, 当日走势按时间经过开盘、最高 (或最低)、
 * 最低 (或最高)、收盘四点连成, 再加不越出高低点的小波动. 某一时刻的行情就是该时刻在当日走势上的位置
 * (开盘前与休市日为上一交易日收盘时的状态). 列表、图表与股票库都从这里取数, 所以彼此一致.
 *
 * 用法 (各区的 *Service):
 *   Market m = Market.get();
 *   Market.Instrument s = m.find("SH600000");          // 应用中的写法; 或 m.find(market, bare)
 *   Market.Quote q = s.quote(Market.now());            // 某一时刻的行情 (price, open, high, low, prevClose, volume, amount, bid/ask 五档)
 *   Market.Bar b = s.day(20150105);                     // 某交易日的日线; s.days(toDate, n) 最近 n 个交易日
 *   s.minutes(); s.minuteTime(i); s.price(date, i); s.volume(date, i)   // 当日第 i 分钟 (1..minutes()) 的时刻 hhmm、价格与成交量
 *   s.scaled(price)                                     // 按小数位数放大成整数 (包里的价格)
 * 时钟: Market.now() 为系统时间退回整数年, 到不晚于 2021 年、日历与今年相同 (每个日期星期相同, 闰年相同) 的最近一年
 *   (行情包把时刻写成有符号 int 的 yyMMddHHmm, 只放得下 2021 年以前); 测试可用 Market.setNow(millis) 固定它.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Market {

	/** yyMMddHHmm 放得进有符号 int 的最后一年 */
	private static final int LAST_YEAR = 2021;

	private static Market instance;
	private static volatile long fixedNow;

	private final List<Instrument> all = new ArrayList<Instrument>();
	private final Map<String, Instrument> byCode = new HashMap<String, Instrument>();
	private final Map<String, Instrument> byBare = new HashMap<String, Instrument>();
	private final Set<String> holidayRules = new HashSet<String>();
	private final Set<Integer> holidayDates = new HashSet<Integer>();

	public static synchronized Market get() {
		if (instance == null) {
			instance = new Market(StandInServer.dataDir());
		}
		return instance;
	}

	/** 替身服务器的时钟 (毫秒): 固定的时刻, 或退回到日历相同、不晚于 2021 年的那一年的系统时间 */
	public static long now() {
		if (fixedNow != 0) {
			return fixedNow;
		}
		ZonedDateTime t = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
		int year = t.getYear(), y = year;
		while (y > LAST_YEAR || Year.isLeap(y) != Year.isLeap(year)
				|| LocalDate.of(y, 1, 1).getDayOfWeek() != LocalDate.of(year, 1, 1).getDayOfWeek()) {
			y--;
		}
		return t.minusYears(year - y).toInstant().toEpochMilli();
	}

	/** 固定时钟; 0 恢复为 (退回年份的) 系统时间 */
	public static void setNow(long millis) {
		fixedNow = millis;
	}

	private Market(File dir) {
		try {
			for (String line : Files.readAllLines(new File(dir, "holidays.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("#")) {
					continue;
				}
				for (String t : line.trim().split("\\s+")) {
					if (t.length() == 4) {
						holidayRules.add(t);
					} else if (t.length() == 8) {
						holidayDates.add(Integer.parseInt(t));
					}
				}
			}
			for (String line : Files.readAllLines(new File(dir, "market.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				Instrument s = new Instrument(this, line.split("\t", -1));
				all.add(s);
				byCode.put(s.code, s);
				byBare.put(s.market + ":" + s.bare, s);
			}
		} catch (Exception e) {
			throw new IllegalStateException("market data in " + dir, e);
		}
	}

	public List<Instrument> all() {
		return Collections.unmodifiableList(all);
	}

	/** 某类品种 (A B INDEX SECTOR FUND BOND HK US GLOBAL FUTURE OPTION), 按文件中的顺序 */
	public List<Instrument> kind(String kind) {
		List<Instrument> list = new ArrayList<Instrument>();
		for (Instrument s : all) {
			if (s.kind.equals(kind)) {
				list.add(s);
			}
		}
		return list;
	}

	/** 按应用中的写法查找 (港股也写作 HK|00700), 没有时为 null */
	public Instrument find(String code) {
		if (code != null && code.startsWith("HK|")) {
			code = "HK" + code.substring(3);
		}
		return code == null ? null : byCode.get(code);
	}

	/** 按市场号与股票库中的代码查找 */
	public Instrument find(int market, String bare) {
		return byBare.get(market + ":" + bare);
	}

	/** 股票库的最新更新号 */
	public int maxId() {
		int max = 0;
		for (Instrument s : all) {
			max = Math.max(max, s.id);
		}
		return max;
	}

	/** 沪深休市日 (不含周末) */
	public boolean isHoliday(int date) {
		return holidayDates.contains(date) || holidayRules.contains(String.format("%04d", date % 10000));
	}

	/** 某年的沪深休市日 (工作日中的), 升序 */
	public List<Integer> holidays(int year) {
		List<Integer> list = new ArrayList<Integer>();
		for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year; d = d.plusDays(1)) {
			int date = toInt(d);
			if (d.getDayOfWeek().getValue() <= 5 && isHoliday(date)) {
				list.add(date);
			}
		}
		return list;
	}

	static int toInt(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static LocalDate toDate(int date) {
		return LocalDate.of(date / 10000, date / 100 % 100, date % 100);
	}

	/** 由品种、日子与用途决定的 [0,1) 之间的数 */
	static double noise(String code, long day, int salt) {
		long z = code.hashCode() * 0x9E3779B97F4A7C15L + day * 0xBF58476D1CE4E5B9L + salt * 0x94D049BB133111EBL;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z = z ^ (z >>> 31);
		return (z >>> 11) / (double) (1L << 53);
	}

	/** 日线 */
	public static final class Bar {
		public final int date;
		public final double open, high, low, close, prevClose;
		public final long volume;
		public final double amount;

		Bar(int date, double open, double high, double low, double close, double prevClose, long volume, double amount) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.prevClose = prevClose;
			this.volume = volume;
			this.amount = amount;
		}
	}

	/** 某一时刻的行情 */
	public static final class Quote {
		public final Instrument instrument;
		/** 行情所属的交易日 yyyyMMdd, 已经过的分钟数 (0..minutes()), 及其时刻 hhmm */
		public final int date, minute, time;
		public final double price, open, high, low, prevClose;
		/** 当日累计成交量 (股/张) 与成交额 */
		public final long volume;
		public final double amount;

		Quote(Instrument s, int date, int minute) {
			instrument = s;
			this.date = date;
			this.minute = minute;
			Day d = s.path(date);
			time = s.minuteTime(minute);
			price = d.price[minute];
			open = d.price[0];
			double h = open, l = open, a = 0;
			long v = 0;
			for (int i = 1; i <= minute; i++) {
				h = Math.max(h, d.price[i]);
				l = Math.min(l, d.price[i]);
				v += d.volume[i];
				a += d.volume[i] * d.price[i];
			}
			high = h;
			low = l;
			prevClose = d.prevClose;
			volume = v;
			amount = a;
		}

		/** 涨跌幅 (%) */
		public double change() {
			return prevClose == 0 ? 0 : (price - prevClose) * 100 / prevClose;
		}

		/** 第 level 档 (1..5) 买价与卖价: 现价下方与上方各隔 level 个最小价位 */
		public double bid(int level) {
			return price - level * instrument.tick();
		}

		public double ask(int level) {
			return price + level * instrument.tick();
		}

		/** 第 level 档买量与卖量 */
		public long bidVolume(int level) {
			return (long) (instrument.lot() * (1 + 50 * noise(instrument.code, date * 1000L + minute, 40 + level)));
		}

		public long askVolume(int level) {
			return (long) (instrument.lot() * (1 + 50 * noise(instrument.code, date * 1000L + minute, 50 + level)));
		}
	}

	private static final class Day {
		final double prevClose;
		final double[] price;
		final long[] volume;

		Day(double prevClose, double[] price, long[] volume) {
			this.prevClose = prevClose;
			this.price = price;
			this.volume = volume;
		}
	}

	/** 一个品种 */
	public static final class Instrument {
		private final Market market0;
		public final int id;
		/** 应用中的写法, 股票库中的代码 */
		public final String code, bare;
		public final String name, pinyin;
		public final int market, type;
		public final String kind;
		public final double base;
		public final int decimals;
		/** 总股本与流通股本 (股) */
		public final long shares, floatShares;
		public final Map<String, String> extra = new HashMap<String, String>();
		private final ZoneId zone;
		private final int[][] sessions;
		private final double vol;
		private final Map<Integer, Day> days = new LinkedHashMap<Integer, Day>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Day> e) {
				return size() > 64;
			}
		};

		Instrument(Market m, String[] f) {
			market0 = m;
			id = Integer.parseInt(f[0]);
			code = f[1];
			bare = f[2];
			name = f[3];
			pinyin = f[4];
			market = Integer.parseInt(f[5]);
			type = Integer.parseInt(f[6]);
			kind = f[7];
			base = Double.parseDouble(f[8]);
			decimals = Integer.parseInt(f[9]);
			shares = Long.parseLong(f[10]) * 10000;
			floatShares = Long.parseLong(f[11]) * 10000;
			if (f.length > 12) {
				for (String kv : f[12].split(";")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						extra.put(kv.substring(0, i), kv.substring(i + 1));
					}
				}
			}
			String z = extra.get("zone");
			zone = ZoneId.of(z != null ? z : kind.equals("HK") ? "Asia/Hong_Kong" : kind.equals("US") ? "America/New_York"
					: "Asia/Shanghai");
			if (kind.equals("HK") || "Asia/Hong_Kong".equals(z)) {
				sessions = new int[][] { { 570, 720 }, { 780, 960 } };
			} else if (kind.equals("US") || kind.equals("GLOBAL")) {
				sessions = new int[][] { { 570, 960 } };
			} else if (kind.equals("FUTURE")) {
				sessions = new int[][] { { 555, 690 }, { 780, 915 } };
			} else {
				sessions = new int[][] { { 570, 690 }, { 780, 900 } };
			}
			vol = kind.equals("INDEX") || kind.equals("GLOBAL") || kind.equals("FUND") ? 0.012 : kind.equals("BOND") ? 0.002
					: kind.equals("OPTION") ? 0.08 : kind.equals("SECTOR") ? 0.016 : 0.025;
		}

		/** 沪深 (及期货、期权、板块) 按休市日历, 其他市场只休周末 */
		public boolean isTradingDay(int date) {
			LocalDate d = toDate(date);
			if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
				return false;
			}
			return !zone.getId().equals("Asia/Shanghai") || !market0.isHoliday(date);
		}

		/** date 之前 (不含) 的最近交易日 */
		public int previousTradingDay(int date) {
			LocalDate d = toDate(date).minusDays(1);
			while (!isTradingDay(toInt(d))) {
				d = d.minusDays(1);
			}
			return toInt(d);
		}

		/** 到 toDate 为止 (含, 若为交易日) 的最近 count 个交易日, 升序 */
		public List<Integer> tradingDays(int toDate, int count) {
			List<Integer> list = new ArrayList<Integer>();
			int d = isTradingDay(toDate) ? toDate : previousTradingDay(toDate);
			while (list.size() < count) {
				list.add(0, d);
				d = previousTradingDay(d);
			}
			return list;
		}

		/** 板块或指数的成分 */
		public List<Instrument> members() {
			List<Instrument> list = new ArrayList<Instrument>();
			String s = extra.get("members");
			if (s != null) {
				for (String c : s.split(",")) {
					Instrument i = market0.find(c);
					if (i != null) {
						list.add(i);
					}
				}
			}
			return list;
		}

		/** 最小价位 */
		public double tick() {
			return Math.pow(10, -decimals);
		}

		/** 一手 */
		public long lot() {
			return kind.equals("FUTURE") || kind.equals("OPTION") ? 1 : kind.equals("US") ? 1 : 100;
		}

		/** 价格按小数位数放大成整数 */
		public int scaled(double price) {
			return (int) Math.round(price * Math.pow(10, decimals));
		}

		private double round(double p) {
			double f = Math.pow(10, decimals);
			return Math.round(p * f) / f;
		}

		/** 某交易日的收盘价 */
		public double close(int date) {
			long day = toDate(date).toEpochDay();
			double p1 = 97 + Math.abs(code.hashCode() % 60), p2 = 23 + Math.abs(code.hashCode() % 11);
			double x = 2.5 * vol * Math.sin(2 * Math.PI * day / p1 + noise(code, 0, 1) * 6.28)
					+ 1.2 * vol * Math.sin(2 * Math.PI * day / p2 + noise(code, 0, 2) * 6.28)
					+ vol * (2 * noise(code, day, 3) - 1);
			return round(base * Math.exp(x));
		}

		/** 每天的分钟数 */
		public int minutes() {
			int n = 0;
			for (int[] s : sessions) {
				n += s[1] - s[0];
			}
			return n;
		}

		/** 第 i 分钟 (0 为开盘时刻) 结束时的时刻 hhmm */
		public int minuteTime(int i) {
			int t = sessions[0][0];
			for (int[] s : sessions) {
				if (i <= s[1] - s[0]) {
					t = s[0] + i;
					break;
				}
				i -= s[1] - s[0];
				t = s[1];
			}
			return t / 60 * 100 + t % 60;
		}

		/** 当日第 i 分钟的价格 (0 为开盘价, minutes() 为收盘价) */
		public double price(int date, int i) {
			return path(date).price[i];
		}

		/** 当日第 i 分钟的成交量 */
		public long volume(int date, int i) {
			return path(date).volume[i];
		}

		public Bar day(int date) {
			Day d = path(date);
			int n = minutes();
			double h = d.price[0], l = d.price[0], a = 0;
			long v = 0;
			for (int i = 1; i <= n; i++) {
				h = Math.max(h, d.price[i]);
				l = Math.min(l, d.price[i]);
				v += d.volume[i];
				a += d.volume[i] * d.price[i];
			}
			return new Bar(date, d.price[0], h, l, d.price[n], d.prevClose, v, a);
		}

		/** 到 toDate 为止的最近 count 个交易日的日线, 升序 */
		public List<Bar> days(int toDate, int count) {
			List<Bar> list = new ArrayList<Bar>();
			for (int d : tradingDays(toDate, count)) {
				list.add(day(d));
			}
			return list;
		}

		/** millis 时刻的行情 */
		public Quote quote(long millis) {
			ZonedDateTime t = Instant.ofEpochMilli(millis).atZone(zone);
			int date = toInt(t.toLocalDate());
			int clock = t.getHour() * 60 + t.getMinute();
			if (!isTradingDay(date) || clock < sessions[0][0]) {
				return new Quote(this, previousTradingDay(date), minutes());
			}
			int m = 0;
			for (int[] s : sessions) {
				m += Math.max(0, Math.min(clock, s[1]) - s[0]);
			}
			return new Quote(this, date, m);
		}

		/** 当日的走势, 算过的保留 */
		private Day path(int date) {
			synchronized (days) {
				Day d = days.get(date);
				if (d == null) {
					d = computePath(date);
					days.put(date, d);
				}
				return d;
			}
		}

		private Day computePath(int date) {
			long day = toDate(date).toEpochDay();
			double prevClose = close(previousTradingDay(date));
			double close = close(date);
			double open = round(prevClose * Math.exp(0.3 * vol * (2 * noise(code, day, 4) - 1)));
			double high = round(Math.max(open, close) * Math.exp(0.4 * vol * noise(code, day, 5)));
			double low = round(Math.min(open, close) * Math.exp(-0.4 * vol * noise(code, day, 6)));
			int n = minutes();
			double t1 = n * (0.15 + 0.3 * noise(code, day, 7)), t2 = n * (0.55 + 0.3 * noise(code, day, 8));
			boolean highFirst = noise(code, day, 9) < 0.5;
			double[] tx = { 0, t1, t2, n };
			double[] py = { open, highFirst ? high : low, highFirst ? low : high, close };
			double[] price = new double[n + 1];
			long[] volume = new long[n + 1];
			double phase = noise(code, day, 10) * 6.28;
			double total = 0;
			double[] w = new double[n + 1];
			for (int i = 0; i <= n; i++) {
				int k = i <= t1 ? 0 : i <= t2 ? 1 : 2;
				double p = py[k] + (py[k + 1] - py[k]) * (i - tx[k]) / (tx[k + 1] - tx[k]);
				p += (high - low) * 0.08 * Math.sin(i * 0.9 + phase) * Math.sin(Math.PI * i / n);
				price[i] = round(Math.min(high, Math.max(low, p)));
				double x = 2.0 * i / n - 1;
				w[i] = i == 0 ? 0 : (1 + 2 * x * x) * (0.5 + noise(code, day * 1000 + i, 11));
				total += w[i];
			}
			price[0] = open;
			price[n] = close;
			double dayVolume = baseVolume() * (0.5 + noise(code, day, 12));
			for (int i = 1; i <= n; i++) {
				volume[i] = Math.round(dayVolume * w[i] / total / lot()) * lot();
			}
			return new Day(prevClose, price, volume);
		}

		private double baseVolume() {
			if (floatShares > 0) {
				return floatShares * 0.01;
			}
			double sum = 0;
			for (Instrument m : members()) {
				sum += m.baseVolume();
			}
			return sum > 0 ? sum : kind.equals("FUTURE") ? 8e4 : kind.equals("OPTION") ? 3e4 : kind.equals("BOND") ? 2e5 : 1e9;
		}
	}
}
