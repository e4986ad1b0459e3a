/*
 * 替身服务器中行情列表的部分 (stand-in, not part of the app): 各列表页所发的 5028、5502、5044 与选股池 (http, 消息 1053).
 * 每个答复都由 Market 在此刻的行情算出 (价格随 Market 的走势而动), 按请求的排序字段与方向排序, 取请求的窗口 (起点、条数),
 * 并写出满足条件的总数; 字段按请求的顺序、以应用的解析方法读取的宽度写 (5028 的宽度与编码见 CommonStock 的类型表).
 *
 * 5028: 种类, 排序字段, 方向 (0 降序), 起点, 条数, 字段号宽度 (0 字节), 字段数, 字段号, 之后按种类:
 *   种类 0 (或带代码组时): 代码组 (自选股、板块自身、选股), 按代码取; 10: 短整数 = 板块号 (707 沪股通, 499 AH 联动,
 *   702 受益 A 股, 其他为板块 BKnnnn 的成分); 14: 字节 = 板块类型 (0 全部, 1 地区, 2 行业, 3 概念); 32: 代码 + 期权类型
 *   (0 全部, 1 认购, 2 认沽); 1-5 沪深 A 股/上证/深证/中小板/创业板, 6/15 沪深 B 股, 9/16 基金, 17/18 债券, 8 指数,
 *   13 股指期货, 24 国债期货, 31 期权标的.
 *   答复: 种类, 字段号宽度 0, 字段数, 字段号, 总数, 行数; 每行: 小数位数, 各字段.
 * 5502: 0, 排序字段, 方向 (1 降序), 起点, 条数, 字段数, 字段号, 请求类型 (0 市场号 100/105/106/107/116,
 *   1 代码 (原样回写于字段 2), 2 板块 MKnnnn), 字符串组. 答复: 0, 字段数, 字段号, 总数, 行数, 各行各字段.
 * 5044 (资金流入选股): 排序字段 (列号 + 3), 方向 (0 降序), 起点, 条数; 主力净流入为正的 A 股.
 * 选股池: http://data.stockdata.example/stockpool/pool.aspx?type=N, JSON 数组 (code 为六位代码), 各类型的入选规则见 pool().
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class ListService {

	public static final String POOL_HOST = "data.stockdata.example";
	public static final String POOL_PATH = "/stockpool/pool.aspx";

	/** 字段的宽度与编码 */
	static final int STRING = 1, SHORT = 2, INT = 3, LARGE = 4, SIGNED_LARGE = 5, LONG = 6, BYTE = 7;

	/** 各档资金 (超大单、大单、中单、小单) 占成交额的份额, 与个股资金流向 (ChartService) 相同 */
	private static final double[] MONEY_SHARE = { 0.15, 0.25, 0.3, 0.3 };

	private ListService() {
	}

	public static void install(StandInServer s) {
		s.quote(5028, (in, out, req) -> list5028(in, out));
		s.quote(5502, (in, out, req) -> list5502(in, out));
		s.quote(5044, (in, out, req) -> inflow5044(in, out));
		s.http(POOL_HOST, POOL_PATH, req -> StandInServer.Reply.json(pool(Integer.parseInt(req.param("type")))));
	}

	/** 一个品种在此刻的行情, 以及请求中对它的写法 */
	static final class Row {
		final Market.Instrument s;
		final Market.Quote q;
		final String asked;

		Row(Market.Instrument s, String asked) {
			this.s = s;
			this.q = s.quote(Market.now());
			this.asked = asked;
		}

		String code() {
			return asked != null ? asked : s.code;
		}

		/** 百分数的放大倍数: 按价格的小数位数 (期货两位) */
		long pct(double percent) {
			return Math.round(percent * Math.pow(10, s.code.startsWith("SF") ? 2 : s.decimals));
		}

		/** 按价格的小数位数放大 */
		long dec(double v) {
			return Math.round(v * Math.pow(10, s.decimals));
		}

		long hands(long volume) {
			return volume / s.lot();
		}

		long wan(double yuan) {
			return Math.round(yuan / 10000);
		}
	}

	// ---------------------------------------------------------------- 代码与集合

	/** 按应用的写法找品种: SH600000、BI0475、SF040120, 以及 HK|00700、QQZS|HSI、NASDAQ|AAPL */
	static Market.Instrument find(String code) {
		Market m = Market.get();
		Market.Instrument s = m.find(code);
		int bar = code.indexOf('|');
		if (s == null && bar > 0) {
			String prefix = code.substring(0, bar), bare = code.substring(bar + 1);
			s = m.find(prefix + bare);
			for (Market.Instrument i : m.all()) {
				if (s == null && i.bare.equals(bare) && outerPrefix(i).equals(prefix)) {
					s = i;
				}
			}
		}
		return s;
	}

	/** 外盘品种的市场名 (markets: 100 QQZS, 105 NASDAQ, 106 NYSE, 107 AMEX, 116 HK) */
	static String outerPrefix(Market.Instrument i) {
		switch (i.market) {
		case 100:
			return "QQZS";
		case 105:
			return "NASDAQ";
		case 106:
			return "NYSE";
		case 107:
			return "AMEX";
		case 116:
			return "HK";
		default:
			return "";
		}
	}

	static List<Row> rows(List<Market.Instrument> list) {
		List<Row> rows = new ArrayList<Row>();
		for (Market.Instrument i : list) {
			rows.add(new Row(i, null));
		}
		return rows;
	}

	static List<Row> byCodes(String[] codes) {
		List<Row> rows = new ArrayList<Row>();
		for (String c : codes) {
			Market.Instrument i = find(c);
			if (i != null) {
				rows.add(new Row(i, c));
			}
		}
		return rows;
	}

	static boolean is(Market.Instrument i, String key, String value) {
		return value.equals(i.extra.get(key));
	}

	/** 有对应 H 股的 A 股 */
	static boolean hasH(Market.Instrument a) {
		for (Market.Instrument h : Market.get().kind("HK")) {
			if (is(h, "a", a.code)) {
				return true;
			}
		}
		return false;
	}

	/** 5028 的集合: 种类与 (可选的) 板块号或板块类型 */
	static List<Market.Instrument> universe5028(int kind, int board) {
		Market m = Market.get();
		List<Market.Instrument> list = new ArrayList<Market.Instrument>();
		if (kind == 10) {
			for (Market.Instrument i : m.kind("A")) {
				boolean hgt = is(i, "hgt", "1");
				if (board == 707 ? hgt : board == 499 ? hasH(i) : board == 702 && hgt && !hasH(i)) {
					list.add(i);
				}
			}
			Market.Instrument sector = m.find(90, String.format("BK%04d", board));
			if (sector != null) {
				list.addAll(sector.members());
			}
			return list;
		}
		if (kind == 14) {
			String[] groups = { null, "region", "industry", "concept" };
			for (Market.Instrument i : m.kind("SECTOR")) {
				if (board <= 0 || board > 3 || is(i, "group", groups[board])) {
					list.add(i);
				}
			}
			return list;
		}
		if (kind == 31) {
			for (Market.Instrument o : m.kind("OPTION")) {
				Market.Instrument u = m.find(o.extra.get("underlying"));
				if (u != null && !list.contains(u)) {
					list.add(u);
				}
			}
			return list;
		}
		for (Market.Instrument i : m.all()) {
			if (inRange(kind, i)) {
				list.add(i);
			}
		}
		return list;
	}

	static boolean inRange(int kind, Market.Instrument i) {
		boolean sh = i.market == 1, sz = i.market == 0;
		switch (kind) {
		case 1:
			return i.kind.equals("A");
		case 2:
			return i.kind.equals("A") && sh;
		case 3:
			return i.kind.equals("A") && sz;
		case 4:
			return i.kind.equals("A") && i.type == 13;
		case 5:
			return i.kind.equals("A") && i.type == 80;
		case 6:
			return i.kind.equals("B") && sh;
		case 15:
			return i.kind.equals("B") && sz;
		case 9:
			return i.kind.equals("FUND") && sh;
		case 16:
			return i.kind.equals("FUND") && sz;
		case 17:
			return i.kind.equals("BOND") && sh;
		case 18:
			return i.kind.equals("BOND") && sz;
		case 8:
			return i.kind.equals("INDEX");
		case 13:
			return i.kind.equals("FUTURE") && is(i, "group", "index");
		case 24:
			return i.kind.equals("FUTURE") && is(i, "group", "treasury");
		default:
			return false;
		}
	}

	/** 期权合约: 标的的全部 (0)、认购 (1) 或认沽 (2) */
	static List<Row> options(String underlying, int type) {
		Market.Instrument u = find(underlying);
		List<Market.Instrument> list = new ArrayList<Market.Instrument>();
		for (Market.Instrument o : Market.get().kind("OPTION")) {
			String cp = o.extra.get("cp");
			if (u != null && u.code.equals(o.extra.get("underlying"))
					&& (type == 0 || (type == 1) == "C".equals(cp))) {
				list.add(o);
			}
		}
		return rows(list);
	}

	// ---------------------------------------------------------------- 5028

	static void list5028(StandInServer.In in, StandInServer.Out out) {
		int kind = in.readByte();
		int sortField = in.readShort();
		if (sortField < 0) {
			// 字段号按字节写过的 (大于 127 时) 只取低 8 位
			sortField &= 0xFF;
		}
		int sortType = in.readByte();
		int start = in.readUnsignedShort();
		int count = in.readUnsignedShort();
		int idWidth = in.readByte();
		int n = idWidth == 0 || kind == 31 || kind == 32 ? in.readByte() : in.readUnsignedShort();
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) {
			ids[i] = idWidth == 0 ? in.readByte() : in.readUnsignedShort();
		}
		byte[] rest = in.readBytes(in.available());
		String[] codes = codes(rest);
		StandInServer.In tail = new StandInServer.In(rest);
		List<Row> rows;
		if (codes != null && (kind == 0 || codes.length > 0)) {
			rows = byCodes(codes);
		} else if (kind == 32) {
			rows = options(tail.readString(), tail.available() > 0 ? tail.readByte() : 0);
		} else {
			int board = rest.length >= 2 ? tail.readShort() : rest.length == 1 ? tail.readByte() : 0;
			rows = rows(universe5028(kind, board));
		}
		Context ctx = new Context(rows);
		sort(rows, sortField, sortType == 0, ctx, true);
		List<Row> window = window(rows, start, count);
		out.writeByte(kind);
		out.writeByte(0);
		out.writeByte(ids.length);
		for (int id : ids) {
			out.writeByte(id);
		}
		out.writeShort(rows.size());
		out.writeShort(window.size());
		for (Row r : window) {
			out.writeByte(r.s.decimals);
			for (int id : ids) {
				write(out, width5028(id), field5028(r, id, ctx));
			}
		}
	}

	/** 请求末尾的代码组 (2 字节个数 + 各字符串, 正好用完); 不是代码组时为 null */
	static String[] codes(byte[] rest) {
		StandInServer.In probe = new StandInServer.In(rest);
		try {
			String[] codes = probe.readStrings();
			return probe.available() == 0 ? codes : null;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	static List<Row> window(List<Row> rows, int start, int count) {
		if (start >= rows.size()) {
			return Collections.emptyList();
		}
		return rows.subList(start, Math.min(rows.size(), start + count));
	}

	/** 按字段排序 (稳定); 字段号 0 或不认识时保持原顺序 */
	static void sort(List<Row> rows, int field, boolean descending, Context ctx, boolean is5028) {
		if (field <= 0 || (is5028 ? !known5028(field) : !known5502(field))) {
			return;
		}
		Map<Row, Object> keys = new IdentityHashMap<Row, Object>();
		for (Row r : rows) {
			keys.put(r, is5028 ? field5028(r, field, ctx) : field5502(r, field));
		}
		rows.sort((a, b) -> {
			Object x = keys.get(a), y = keys.get(b);
			int c = x instanceof String ? ((String) x).compareTo((String) y) : Long.compare((Long) x, (Long) y);
			return descending ? -c : c;
		});
	}

	static void write(StandInServer.Out out, int width, Object v) {
		switch (width) {
		case STRING:
			out.writeString(String.valueOf(v));
			break;
		case SHORT:
			out.writeShort((int) (long) (Long) v);
			break;
		case BYTE:
			out.writeByte((int) (long) (Long) v);
			break;
		case LONG:
			out.writeLong((Long) v);
			break;
		case LARGE:
			out.writeLargeInt(Math.max(0, (Long) v));
			break;
		case SIGNED_LARGE:
			out.writeSignedLargeInt((Long) v);
			break;
		default:
			out.writeInt((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (Long) v)));
			break;
		}
	}

	/** CommonStock 的类型表: 字符串、短整数、8 字节, AssignToInt 的压缩整数 (有符号的另记), 其余 4 字节整数 */
	static int width5028(int id) {
		switch (id) {
		case 1:
		case 2:
		case 8:
		case 92:
		case 171:
		case 207:
			return STRING;
		case 95:
		case 96:
		case 97:
			return SHORT;
		case 24:
		case 61:
			return LONG;
		case 78:
		case 82:
		case 86:
		case 90:
		case 169:
		case 175:
		case 189:
		case 190:
		case 191:
		case 192:
			return SIGNED_LARGE;
		case 9:
		case 22:
		case 23:
		case 25:
		case 35:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 79:
		case 80:
		case 81:
		case 84:
		case 85:
		case 88:
		case 89:
		case 167:
		case 168:
			return LARGE;
		default:
			return INT;
		}
	}

	static boolean known5028(int id) {
		return id <= 97 || id == 144 || (id >= 167 && id <= 184) || (id >= 189 && id <= 208);
	}

	/** 一次请求中各行共用的计算 (排名) */
	static final class Context {
		final List<Row> rows;
		final Map<Integer, Map<Row, Integer>> ranks = new HashMap<Integer, Map<Row, Integer>>();

		Context(List<Row> rows) {
			this.rows = new ArrayList<Row>(rows);
		}

		/** 在本集合中按 n 日增仓占比的名次 (1 最高); back 为往前的交易日数 */
		int rank(Row r, int n, int back) {
			Map<Row, Integer> map = ranks.get(n * 10 + back);
			if (map == null) {
				map = new IdentityHashMap<Row, Integer>();
				Map<Row, Double> v = new IdentityHashMap<Row, Double>();
				for (Row x : rows) {
					v.put(x, position(x, n, back));
				}
				for (Row x : rows) {
					int k = 1;
					for (Row y : rows) {
						if (v.get(y) > v.get(x)) {
							k++;
						}
					}
					map.put(x, k);
				}
				ranks.put(n * 10 + back, map);
			}
			return map.get(r);
		}
	}

	/** 某一交易日 (back 天以前) 为止 n 日的平均增仓占比 (%): 每日 (收-开)/(高-低) */
	static double position(Row r, int n, int back) {
		List<Integer> days = r.s.tradingDays(r.q.date, n + back);
		double sum = 0;
		for (int k = 0; k < n; k++) {
			int d = days.get(k);
			if (back == 0 && k == n - 1) {
				sum += r.q.high == r.q.low ? 0 : (r.q.price - r.q.open) / (r.q.high - r.q.low);
			} else {
				Market.Bar b = r.s.day(d);
				sum += b.high == b.low ? 0 : (b.close - b.open) / (b.high - b.low);
			}
		}
		return sum * 100 / n;
	}

	/** n 个交易日前收盘至今的涨幅 (%) */
	static double rise(Row r, int n) {
		List<Integer> days = r.s.tradingDays(r.s.previousTradingDay(r.q.date), n);
		double base = r.s.day(days.get(0)).prevClose;
		return base == 0 ? 0 : (r.q.price - base) * 100 / base;
	}

	/** 板块所属: 个股所在的第一个行业板块 */
	static String industry(Market.Instrument s) {
		for (Market.Instrument b : Market.get().kind("SECTOR")) {
			if (is(b, "group", "industry") && b.members().contains(s)) {
				return b.name;
			}
		}
		return "";
	}

	/** 板块、指数的成分, 其他为自身 */
	static List<Market.Instrument> parts(Market.Instrument s) {
		List<Market.Instrument> m = s.members();
		if (m.isEmpty()) {
			m.add(s);
		}
		return m;
	}

	static long shares(Market.Instrument s, boolean floating) {
		long sum = 0;
		for (Market.Instrument i : parts(s)) {
			sum += floating ? i.floatShares : i.shares;
		}
		return sum;
	}

	/** 市值 (元) */
	static double value(Market.Instrument s, boolean floating) {
		double sum = 0;
		for (Market.Instrument i : parts(s)) {
			sum += (floating ? i.floatShares : i.shares) * i.quote(Market.now()).price;
		}
		return sum;
	}

	/** 外盘与内盘 (手): 逐分钟按价格涨跌归入 */
	static long[] outerInner(Row r) {
		long outer = 0, inner = 0;
		for (int i = 1; i <= r.q.minute; i++) {
			long v = r.s.volume(r.q.date, i);
			if (r.s.price(r.q.date, i) >= r.s.price(r.q.date, i - 1)) {
				outer += v;
			} else {
				inner += v;
			}
		}
		return new long[] { r.hands(outer), r.hands(inner) };
	}

	/** 资金: 第 k 档 (0 超大单, 1 大单, 2 中单, 3 小单) 的流入与流出 (元) */
	static double[] money(Row r, int k) {
		double share = 0.4 + 0.2 * Market.noise(r.s.code, r.q.date, 80 + k);
		return new double[] { r.q.amount * MONEY_SHARE[k] * share, r.q.amount * MONEY_SHARE[k] * (1 - share) };
	}

	static Object field5028(Row r, int id, Context ctx) {
		Market.Instrument s = r.s;
		Market.Quote q = r.q;
		if (id >= 32 && id <= 61 || id == 144 || id == 175 || (id >= 189 && id <= 192)) {
			return finance(r, id);
		}
		if (id >= 62 && id <= 77) {
			int n = new int[] { 1, 3, 5, 10 }[(id - 62) / 4];
			switch ((id - 62) % 4) {
			case 0:
				return r.pct(position(r, n, 0));
			case 1:
				return (long) ctx.rank(r, n, 0);
			case 2:
				return (long) (ctx.rank(r, n, 1) - ctx.rank(r, n, 0));
			default:
				return r.pct(rise(r, n));
			}
		}
		if (id >= 80 && id <= 91 || id >= 167 && id <= 170) {
			int k = id >= 167 ? 1 : id <= 83 ? 0 : id <= 87 ? 2 : 3;
			int part = (id >= 167 ? id - 167 : (id - 80) % 4);
			double[] m = money(r, k);
			return part == 0 ? r.wan(m[0]) : part == 1 ? r.wan(m[1]) : part == 2 ? r.wan(m[0] - m[1])
					: r.pct(q.amount == 0 ? 0 : (m[0] - m[1]) * 100 / q.amount);
		}
		if (id >= 193 && id <= 208) {
			return option(r, id);
		}
		switch (id) {
		case 1:
			return r.code();
		case 2:
			return s.name;
		case 3:
			return (long) s.scaled(q.price);
		case 4:
			return r.pct(q.change());
		case 5:
			return (long) (s.scaled(q.price) - s.scaled(q.prevClose));
		case 6:
			return (long) s.scaled(q.bid(1));
		case 7:
			return (long) s.scaled(q.ask(1));
		case 8:
			return industry(s);
		case 9:
			return r.hands(q.volume);
		case 10: {
			// 最后一分钟的量, 高 2 位: 1 主动买 (价格不跌), 2 主动卖
			int m = Math.max(1, q.minute);
			long v = r.hands(s.volume(q.date, m));
			long flag = s.price(q.date, m) >= s.price(q.date, m - 1) ? 1 : 2;
			return q.minute == 0 ? 0L : (long) (int) ((flag << 30) | v);
		}
		case 11:
			return r.wan(q.amount);
		case 12:
			return isStock(s) ? r.dec(q.price / ChartService.eps(s)) : 0L;
		case 13: {
			double before = s.price(q.date, Math.max(0, q.minute - 5));
			return r.pct(before == 0 ? 0 : (q.price - before) * 100 / before);
		}
		case 14: {
			long f = shares(s, true);
			return r.pct(f == 0 ? 0 : q.volume * 100.0 / f);
		}
		case 15:
			return r.dec(ChartService.volumeRatio(s, q) / 100.0);
		case 16:
			return (long) s.scaled(q.prevClose);
		case 17:
			return (long) s.scaled(q.open);
		case 18:
			return (long) s.scaled(q.high);
		case 19:
			return (long) s.scaled(q.low);
		case 20:
			return r.pct(q.prevClose == 0 ? 0 : (q.high - q.low) * 100 / q.prevClose);
		case 21:
			return isStock(s) ? r.dec(q.price / ChartService.nav(s)) : 0L;
		case 22:
			return shares(s, false);
		case 23:
			return r.wan(value(s, false));
		case 24:
			return shares(s, true);
		case 25:
			return r.wan(value(s, true));
		case 26:
			return outerInner(r)[0];
		case 27:
			return outerInner(r)[1];
		case 28:
			return r.pct(rise(r, 3));
		case 29:
			return r.pct(rise(r, 6));
		case 30:
		case 31: {
			long f = shares(s, true), v = q.volume;
			for (int d : s.tradingDays(s.previousTradingDay(q.date), id == 30 ? 2 : 5)) {
				v += s.day(d).volume;
			}
			return r.pct(f == 0 ? 0 : v * 100.0 / f);
		}
		case 78: {
			double[] a = money(r, 0), b = money(r, 1);
			return r.wan(a[0] - a[1] + b[0] - b[1]);
		}
		case 79:
			return r.wan(s.volume(q.date, Math.min(1, q.minute)) * q.open);
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 171:
		case 172:
		case 184:
			return sector(r, id);
		case 173: {
			double before = s.price(q.date, Math.max(0, q.minute - 5));
			return r.pct(before == 0 ? 0 : (q.price - before) * 100 / before);
		}
		case 174:
			return (long) (s.scaled(q.price) - s.scaled(s.price(q.date, Math.max(0, q.minute - 5))));
		case 176: {
			long bid = 0, ask = 0;
			for (int l = 1; l <= 5; l++) {
				bid += q.bidVolume(l);
				ask += q.askVolume(l);
			}
			return Math.round((bid - ask) * 10000.0 / (bid + ask));
		}
		case 178:
			return r.dec(ChartService.hold(s, q.date, r.hands(q.volume)));
		case 179:
		case 182: {
			int prev = s.previousTradingDay(q.date);
			return r.dec(ChartService.hold(s, q.date, r.hands(q.volume))
					- ChartService.hold(s, prev, r.hands(s.day(prev).volume)));
		}
		case 180:
		case 183:
			return (long) s.scaled(q.volume == 0 ? q.price : q.amount / q.volume);
		case 181: {
			Market.Bar b = s.day(s.previousTradingDay(q.date));
			return (long) s.scaled(b.volume == 0 ? b.close : b.amount / b.volume);
		}
		default:
			return width5028(id) == STRING ? "" : 0L;
		}
	}

	static boolean isStock(Market.Instrument s) {
		return s.kind.equals("A") || s.kind.equals("B") || s.kind.equals("HK") || s.kind.equals("US");
	}

	/** 板块: 领涨股 (名称、代码、涨幅), 平均每股收益, 平均股本, 家数, 上涨与下跌家数, 涨跌比 (4 位小数) */
	static Object sector(Row r, int id) {
		List<Market.Instrument> members = r.s.members();
		Row lead = null;
		long up = 0, down = 0;
		double eps = 0, shares = 0;
		for (Market.Instrument i : members) {
			Row m = new Row(i, null);
			if (lead == null || m.q.change() > lead.q.change()) {
				lead = m;
			}
			up += m.q.price > m.q.prevClose ? 1 : 0;
			down += m.q.price < m.q.prevClose ? 1 : 0;
			eps += ChartService.eps(i);
			shares += i.shares;
		}
		int n = Math.max(1, members.size());
		switch (id) {
		case 92:
			return lead == null ? "" : lead.s.name;
		case 171:
			return lead == null ? "" : lead.s.code;
		case 172:
			return lead == null ? 0L : r.pct(lead.q.change());
		case 93:
			return r.dec(eps / n);
		case 94:
			return Math.min(Integer.MAX_VALUE, Math.round(shares / n));
		case 95:
			return (long) members.size();
		case 96:
			return up;
		case 97:
			return down;
		default:
			return down == 0 ? (up > 0 ? 99990000L : 10000L) : up * 10000 / down;
		}
	}

	/** 财务数据 (金额为万元, 每股值与比例按小数位数放大, 日期为 yyyyMMdd), 由品种的基准价与股本按规则算出 */
	static Object finance(Row r, int id) {
		Market.Instrument s = r.s;
		if (!isStock(s)) {
			return 0L;
		}
		double eps = ChartService.eps(s), nav = ChartService.nav(s);
		double profit = eps * s.shares, equity = nav * s.shares;
		double assets = equity * (1.5 + 8 * Market.noise(s.code, 0, 70));
		double revenue = profit * (4 + 10 * Market.noise(s.code, 0, 71));
		double reserve = equity * 0.25, undistributed = equity * 0.3;
		switch (id) {
		case 32:
			return r.dec(eps);
		case 33:
			return r.pct(eps * 100 / nav);
		case 34: {
			LocalDate d = LocalDate.of(1991, 1, 1).plusDays((long) (7000 * Market.noise(s.code, 0, 72)));
			return (long) Market.toInt(d);
		}
		case 35:
			return r.wan(equity);
		case 36:
			return r.pct(equity * 100 / assets);
		case 37:
			return r.pct(-30 + 80 * Market.noise(s.code, 0, 73));
		case 38:
			return r.dec(reserve / s.shares);
		case 39:
			return r.dec(nav);
		case 40: {
			// 最近一个季末
			LocalDate d = Market.toDate(r.q.date).withDayOfMonth(1);
			d = d.withMonth((d.getMonthValue() - 1) / 3 * 3 + 1).minusDays(1);
			return (long) Market.toInt(d);
		}
		case 41:
			return r.pct(10 + 50 * Market.noise(s.code, 0, 74));
		case 42:
			return r.pct(-20 + 60 * Market.noise(s.code, 0, 75));
		case 43:
			return r.pct((assets - equity) * 100 / assets);
		case 44:
			return r.wan((assets - equity) * 0.2);
		case 45:
			return r.wan(reserve);
		case 46:
			return r.wan(assets * 0.2);
		case 47: {
			long h = 0;
			for (Market.Instrument i : Market.get().kind("HK")) {
				h += is(i, "a", s.code) ? i.floatShares / 10000 : 0;
			}
			return h;
		}
		case 48:
		case 175:
			return r.wan(profit);
		case 49:
		case 191:
			return r.wan(profit * 1.25);
		case 50:
			return r.wan((assets - equity) * 0.6);
		case 51:
			return r.wan(assets * 0.5);
		case 52:
			return s.kind.equals("B") ? s.floatShares / 10000 : 0L;
		case 53:
			return Math.round(s.floatShares / (20000 + 200000 * Market.noise(s.code, 0, 76)));
		case 54:
		case 189:
			return r.wan(profit * 0.1 * Market.noise(s.code, 0, 77));
		case 55:
		case 192:
			return r.wan(undistributed);
		case 56:
			return r.wan(assets * 0.02);
		case 57:
		case 190:
			return r.wan(profit * 1.3);
		case 58:
			return r.wan(revenue);
		case 59:
			return r.wan(assets - equity);
		case 60:
			return r.wan(assets);
		case 61:
			return s.kind.equals("A") ? s.floatShares : 0L;
		default:
			return r.dec(undistributed / s.shares);
		}
	}

	/** 期权: 溢价率、内在价值、隐含波动率、剩余天数、行权价、希腊值、时间价值、杠杆、标的名称、到期日 (按期权小数位数放大) */
	static Object option(Row r, int id) {
		Market.Instrument s = r.s;
		Market.Instrument u = find(s.extra.getOrDefault("underlying", ""));
		if (u == null) {
			return id == 207 ? "" : 0L;
		}
		double spot = u.quote(Market.now()).price, strike = Double.parseDouble(s.extra.getOrDefault("strike", "0"));
		boolean call = "C".equals(s.extra.get("cp"));
		LocalDate today = Market.toDate(r.q.date), expiry = expiry(s, today);
		long days = Math.max(1, expiry.toEpochDay() - today.toEpochDay());
		double t = days / 365.0, price = Math.max(r.q.price, s.tick());
		double intrinsic = Math.max(0, call ? spot - strike : strike - spot);
		double vol = 0.15 + 0.2 * Market.noise(s.code, 0, 78);
		double d1 = (Math.log(spot / strike) + vol * vol / 2 * t) / (vol * Math.sqrt(t));
		double nd1 = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
		double cdf = 1 / (1 + Math.exp(-1.702 * d1));
		double delta = call ? cdf : cdf - 1;
		switch (id) {
		case 193:
			return r.dec(((call ? strike + price : strike - price) - spot) * 100 / spot * (call ? 1 : -1));
		case 194:
			return r.dec(intrinsic);
		case 195:
			return r.dec(vol);
		case 196:
			return days;
		case 197:
			return r.dec(strike);
		case 199:
			return r.dec(delta);
		case 200:
			return r.dec(nd1 / (spot * vol * Math.sqrt(t)));
		case 201:
			return r.dec(spot * nd1 * Math.sqrt(t) / 100);
		case 202:
			return r.dec(-spot * nd1 * vol / (2 * Math.sqrt(t)) / 365);
		case 203:
			return r.dec(strike * t * (call ? cdf : cdf - 1) / 100);
		case 204:
			return r.dec(price - intrinsic);
		case 205:
			return r.dec(spot / price);
		case 206:
			return r.dec(Math.abs(delta) * spot / price);
		case 207:
			return u.name;
		case 208:
			return (long) Market.toInt(expiry);
		default:
			return 0L;
		}
	}

	/** 到期日: 名称中月份 (如 "6月") 的第四个星期三, 已过则为明年的 */
	static LocalDate expiry(Market.Instrument s, LocalDate today) {
		int month = today.getMonthValue();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)月").matcher(s.name);
		if (m.find()) {
			month = Integer.parseInt(m.group(1));
		}
		for (int year = today.getYear();; year++) {
			LocalDate d = LocalDate.of(year, month, 1);
			while (d.getDayOfWeek() != java.time.DayOfWeek.WEDNESDAY) {
				d = d.plusDays(1);
			}
			d = d.plusWeeks(3);
			if (!d.isBefore(today)) {
				return d;
			}
		}
	}

	// ---------------------------------------------------------------- 5502

	static void list5502(StandInServer.In in, StandInServer.Out out) {
		in.readByte();
		int sortField = in.readShort();
		int sortType = in.readByte();
		int start = in.readUnsignedShort();
		int count = in.readUnsignedShort();
		int[] ids = new int[in.readByte()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readByte();
		}
		int requestType = in.readByte();
		String[] names = in.readStrings();
		List<Row> rows;
		if (requestType == 1) {
			rows = byCodes(names);
		} else {
			List<Market.Instrument> list = new ArrayList<Market.Instrument>();
			for (String name : names) {
				for (Market.Instrument i : Market.get().all()) {
					if (requestType == 2 ? inBlock(name, i) : name.equals(String.valueOf(i.market)) && !list.contains(i)) {
						list.add(i);
					}
				}
			}
			rows = rows(list);
		}
		sort(rows, sortField, sortType == 1, null, false);
		List<Row> window = window(rows, start, count);
		out.writeByte(0);
		out.writeByte(ids.length);
		for (int id : ids) {
			out.writeByte(id);
		}
		out.writeShort(rows.size());
		out.writeShort(window.size());
		for (Row r : window) {
			for (int id : ids) {
				write(out, width5502(id), field5502(r, id));
			}
		}
	}

	/**
	 * 外盘板块: MK0101 AH 股, MK0106 知名港股, MK0107 主板, MK0108 创业板, MK0144 可交易 H 股 (港股通: 主板),
	 * MK0143 受益 H 股 (没有 A 股的主板股), MK0201 中概股, MK0215 知名美股 (其余美股)
	 */
	static boolean inBlock(String block, Market.Instrument i) {
		boolean hk = i.kind.equals("HK"), us = i.kind.equals("US"), main = is(i, "group", "main");
		switch (block) {
		case "MK0101":
			return hk && i.extra.containsKey("a");
		case "MK0106":
			return hk && is(i, "known", "1");
		case "MK0107":
		case "MK0144":
			return hk && main;
		case "MK0108":
			return hk && is(i, "group", "gem");
		case "MK0143":
			return hk && main && !i.extra.containsKey("a");
		case "MK0201":
			return us && is(i, "china", "1");
		case "MK0215":
			return us && !is(i, "china", "1");
		default:
			return false;
		}
	}

	static int width5502(int id) {
		switch (id) {
		case 2:
		case 3:
		case 4:
			return STRING;
		case 35:
		case 36:
			return BYTE;
		case 13:
		case 14:
		case 16:
		case 17:
		case 42:
		case 43:
		case 44:
		case 45:
			return SIGNED_LARGE;
		default:
			return INT;
		}
	}

	static boolean known5502(int id) {
		return id >= 2 && id <= 45;
	}

	/**
	 * 5502 的字段: 2 代码 (应用的写法), 3 名称, 4 代码 (无前缀), 8 昨收, 9 开盘, 10 最高, 11 最低, 12 最新, 13 成交量,
	 * 14 成交额 (港股为元, 其他为万元), 16 外盘, 17 现量, 20 均价, 25/26 涨停/跌停, 33 涨幅 (两位小数), 34 涨跌, 35/36 小数位数,
	 * 38 每股收益, 39 市盈率, 40 每股净资产, 41 市净率 (三位小数), 42 总股本, 43 流通股本, 44/45 总市值/流通市值 (万元)
	 */
	static Object field5502(Row r, int id) {
		Market.Instrument s = r.s;
		Market.Quote q = r.q;
		switch (id) {
		case 2:
			return r.asked != null ? r.asked : s.code.contains("|") || outerPrefix(s).isEmpty() ? s.code
					: outerPrefix(s) + "|" + s.bare;
		case 3:
			return s.name;
		case 4:
			return s.bare;
		case 8:
			return (long) s.scaled(q.prevClose);
		case 9:
			return (long) s.scaled(q.open);
		case 10:
			return (long) s.scaled(q.high);
		case 11:
			return (long) s.scaled(q.low);
		case 12:
			return (long) s.scaled(q.price);
		case 13:
			return q.volume;
		case 14:
			return s.kind.equals("HK") ? Math.round(q.amount) : r.wan(q.amount);
		case 16:
			return outerInner(r)[0] * s.lot();
		case 17: {
			int m = Math.max(1, q.minute);
			return q.minute == 0 ? 0L : s.volume(q.date, m);
		}
		case 20:
			return (long) s.scaled(q.volume == 0 ? q.price : q.amount / q.volume);
		case 25:
		case 26:
			return s.kind.equals("A") || s.kind.equals("B") ? (long) s.scaled(q.prevClose * (id == 25 ? 1.1 : 0.9)) : 0L;
		case 33:
			return Math.round(q.change() * 100);
		case 34:
			return (long) (s.scaled(q.price) - s.scaled(q.prevClose));
		case 35:
		case 36:
			return (long) s.decimals;
		case 38:
			return isStock(s) ? Math.round(ChartService.eps(s) * 1000) : 0L;
		case 39:
			return isStock(s) ? Math.round(q.price / ChartService.eps(s) * 1000) : 0L;
		case 40:
			return isStock(s) ? Math.round(ChartService.nav(s) * 1000) : 0L;
		case 41:
			return isStock(s) ? Math.round(q.price / ChartService.nav(s) * 1000) : 0L;
		case 42:
			return s.shares;
		case 43:
			return s.floatShares;
		case 44:
			return r.wan(q.price * s.shares);
		case 45:
			return r.wan(q.price * s.floatShares);
		default:
			return width5502(id) == STRING ? "" : 0L;
		}
	}

	// ---------------------------------------------------------------- 5044 与选股池

	/** 主力净流入为正的 A 股, 按净流入 (字段 5 以外按价格 3、涨幅 4) 排序 */
	static void inflow5044(StandInServer.In in, StandInServer.Out out) {
		int sortField = in.readByte();
		int sortType = in.readByte();
		int start = in.readUnsignedShort();
		int count = in.readUnsignedShort();
		List<Row> rows = new ArrayList<Row>();
		for (Row r : rows(Market.get().kind("A"))) {
			if ((Long) field5028(r, 78, null) > 0) {
				rows.add(r);
			}
		}
		sort(rows, sortField == 3 || sortField == 4 ? sortField : 78, sortType == 0, null, true);
		List<Row> window = window(rows, start, count);
		out.writeShort(rows.size());
		out.writeShort(window.size());
		for (Row r : window) {
			out.writeByte(r.s.market);
			out.writeString(r.s.code);
			out.writeString(r.s.name);
			out.writeInt((int) (long) (Long) field5028(r, 78, null));
			out.writeInt((int) (long) (Long) field5028(r, 4, null));
			out.writeInt(r.s.scaled(r.q.price));
			out.writeInt(r.q.date);
		}
	}

	/**
	 * 选股池 (JSON 数组, 各项 code、name 及本类型的标记) 的入选规则, 都按此刻的行情与日线算出:
	 * 1 实时强势股: 现在上涨的, dtime 为今日首次站上昨收的时刻 (hhmm); 3 高管增持: 5 日上涨的, Date 为 5 日内收盘最低日;
	 * 4 大股东增持: 10 日上涨的, Date 为最近一个收阳日; 5 机构增持: 主力净流入为正的, Date 为今日;
	 * 6 一周预期: 5 日增仓占比为正的, count 为预期涨幅 (整数 %); 7 高成长低估值: 市盈率低于 25 的, reportDate 为最近季末;
	 * 8 机构推荐: 市净率低于全部 A 股中位数的, Date 为上一交易日; 9 热点追踪: 概念板块的成分, Date 为今日.
	 */
	static String pool(int type) {
		StringBuilder sb = new StringBuilder("[");
		for (Row r : rows(Market.get().kind("A"))) {
			String tag = poolTag(r, type);
			if (tag == null) {
				continue;
			}
			String key = type == 1 ? "dtime" : type == 6 ? "count" : type == 7 ? "reportDate" : "Date";
			sb.append(sb.length() > 1 ? "," : "").append("{\"code\":\"").append(r.s.bare).append("\",\"name\":\"")
					.append(r.s.name).append("\",\"").append(key).append("\":\"").append(tag).append("\"}");
		}
		return sb.append("]").toString();
	}

	static String poolTag(Row r, int type) {
		Market.Instrument s = r.s;
		Market.Quote q = r.q;
		switch (type) {
		case 1:
			for (int i = 1; i <= q.minute; i++) {
				if (q.price > q.prevClose && s.price(q.date, i) > q.prevClose) {
					return String.format("%04d", s.minuteTime(i));
				}
			}
			return null;
		case 3: {
			if (rise(r, 5) <= 0) {
				return null;
			}
			int low = 0;
			for (int d : s.tradingDays(s.previousTradingDay(q.date), 5)) {
				low = low == 0 || s.day(d).close < s.day(low).close ? d : low;
			}
			return dashed(low);
		}
		case 4:
			if (rise(r, 10) <= 0) {
				return null;
			}
			for (int d = s.previousTradingDay(q.date);; d = s.previousTradingDay(d)) {
				if (s.day(d).close > s.day(d).open) {
					return dashed(d);
				}
			}
		case 5:
			return (Long) field5028(r, 78, null) > 0 ? dashed(q.date) : null;
		case 6: {
			double p = position(r, 5, 0);
			return p > 0 ? String.valueOf(Math.round(p / 10) + 1) : null;
		}
		case 7:
			return q.price / ChartService.eps(s) < 25 ? dashed((int) (long) (Long) finance(r, 40)) : null;
		case 8: {
			List<Double> pb = new ArrayList<Double>();
			for (Row x : rows(Market.get().kind("A"))) {
				pb.add(x.q.price / ChartService.nav(x.s));
			}
			Collections.sort(pb);
			return q.price / ChartService.nav(s) < pb.get(pb.size() / 2) ? dashed(s.previousTradingDay(q.date)) : null;
		}
		case 9:
			for (Market.Instrument b : Market.get().kind("SECTOR")) {
				if (is(b, "group", "concept") && b.members().contains(s)) {
					return dashed(q.date);
				}
			}
			return null;
		default:
			return null;
		}
	}

	static String dashed(int date) {
		return String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
	}
}
