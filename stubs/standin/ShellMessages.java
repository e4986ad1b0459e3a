/*
 * 替身服务器中外壳区的消息中心与推送 (stand-in, not part of the app), 状态按账户 (uid) 保存在内存中.
 * msg-storage.example 与 mscstorage.example (两处写法一样对待, 文件名不分大小写):
 *   UserCfgSet.aspx?a=uid&b=市场,代码&c&d&e (公告/研报/交易 1 开 2 关)&f 最高价[&i 日期]&g 最低价[&j 日期]&h 涨跌幅&k 状态
 *     (1 开启) → "1"; 每次设置, 这只股票的版本号 (l) 加一.
 *   UserCfgGet.aspx?a=uid[&b=市场,代码] → 每只股票一行 "uid|市场,代码|c|d|e|f|g|h|i|j|k|l", 指定的股票没有设置时为空.
 *   UserCfgCount.aspx?a=uid → 开启了预警的股票数.
 *   MessageGet.aspx?a=uid&b=页 (从 1 起)&c=每页条数 → 每条一行 "id|已读|类别|市场,代码|标题|帖子id|0|yyyy-MM-dd HH:mm:ss",
 *     由新到旧, 末行 "count:总数;". 类别 1 是预警 (股价到达设置的最高价、最低价或涨跌幅时产生, 每个条件每个交易日一次),
 *     2/3/4 是公告/研报/数据: 开了公告提醒的股票的股吧里这几类帖子 (stubs/data/forum/forum.txt 的 post 行).
 *   MessageStateSet.aspx?a=uid[&b=id]&c=1 → 标为已读 (没有 b 时全部), "1".
 *   SuperScriptGet.aspx?a=uid → 每个类别一行 "类别|未读数".
 *   TokenSet.aspx?a=token&b=uid@版本[@标志] 把推送 token 登记到账户 (uid 为空 = 未登录), TokenDel.aspx 取消登记; 都答 "1".
 * 推送 (NotificationService 连接服务器类型 5 的地址): 任何主机的 /pm/poll?a=token&b=已收到的最大 id. 有新消息就答,
 *   否则最多等 POLL_WAIT 毫秒; 每行一个 JSON (EmPMbean.fromJson). 消息: 登记账户的新预警, 以及
 *   stubs/data/shell/mass.txt 中当日已到发布时刻的群发消息 (每台设备每条一次).
 * 重大消息 news.example/msgcontent/ccftpad_<页>.html (每页 EVENT_PAGE 条, JSON) 与正文 /msgcontent/<id>.html:
 *   stubs/data/shell/events.txt.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class ShellMessages {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** 推送请求最多挂起这么久 */
	static long POLL_WAIT = 20000;
	private static final int EVENT_PAGE = 10;

	/** 一只股票的预警设置 */
	static final class Config {
		String stock, c = "2", d = "2", e = "2", f = "", g = "", h = "", i = "", j = "", k = "0";
		int version;
	}

	/** 一条消息 */
	static final class Message {
		final String id, style, stock, title, source, time;
		boolean read;

		Message(String id, String style, String stock, String title, String source, String time) {
			this.id = id;
			this.style = style;
			this.stock = stock;
			this.title = title;
			this.source = source;
			this.time = time;
		}
	}

	private static final AtomicLong ids = new AtomicLong(1000);
	/** uid -> 股票 ("1,600000") -> 设置 */
	private static final Map<String, Map<String, Config>> configs = new ConcurrentHashMap<String, Map<String, Config>>();
	/** uid -> 产生过的预警 */
	private static final Map<String, List<Message>> alerts = new ConcurrentHashMap<String, List<Message>>();
	/** uid -> 已产生的预警条件 (股票|条件|日期) */
	private static final Map<String, Set<String>> raised = new ConcurrentHashMap<String, Set<String>>();
	/** uid -> 已读的消息 id */
	private static final Map<String, Set<String>> reads = new ConcurrentHashMap<String, Set<String>>();
	/** 推送 token -> uid */
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** 推送 token -> 待发的消息 (JSON 行, 含 id) */
	private static final Map<String, List<String[]>> queues = new ConcurrentHashMap<String, List<String[]>>();
	/** 推送 token -> 已发的群发消息 */
	private static final Map<String, Set<String>> massSent = new ConcurrentHashMap<String, Set<String>>();

	private ShellMessages() {
	}

	static void install(StandInServer s) {
		for (String host : new String[] { "msg-storage.example", "mscstorage.example" }) {
			s.http(host, "/", ShellMessages::storage);
		}
		s.http("*", "/pm/poll", ShellMessages::poll);
		s.http("news.example", "/msgcontent/", ShellMessages::events);
	}

	private static Reply storage(Request req) throws Exception {
		String file = req.path.substring(req.path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
		String uid = req.param("a") == null ? "" : req.param("a");
		switch (file) {
		case "usercfgset.aspx":
			return Reply.text(setConfig(uid, req));
		case "usercfgget.aspx":
			return Reply.text(getConfig(uid, req.param("b")));
		case "usercfgcount.aspx":
			int n = 0;
			for (Config c : configs(uid).values()) {
				n += "1".equals(c.k) ? 1 : 0;
			}
			return Reply.text(String.valueOf(n));
		case "messageget.aspx":
			return Reply.text(messagePage(uid, intParam(req, "b", 1), intParam(req, "c", 20)));
		case "messagestateset.aspx":
			Set<String> read = reads.computeIfAbsent(uid, x -> Collections.synchronizedSet(new HashSet<String>()));
			for (Message m : messages(uid)) {
				if (req.param("b") == null || m.id.equals(req.param("b"))) {
					read.add(m.id);
				}
			}
			return Reply.text("1");
		case "superscriptget.aspx":
			Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
			for (String style : new String[] { "1", "2", "3", "4" }) {
				unread.put(style, 0);
			}
			for (Message m : messages(uid)) {
				if (!m.read) {
					unread.put(m.style, unread.get(m.style) + 1);
				}
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Integer> e : unread.entrySet()) {
				sb.append(e.getKey()).append('|').append(e.getValue()).append('\n');
			}
			return Reply.text(sb.toString());
		case "tokenset.aspx":
		case "tokendel.aspx":
			String token = req.param("a");
			if (token == null || token.length() == 0) {
				return Reply.text("0");
			}
			String b = req.param("b") == null ? "" : req.param("b");
			String bound = b.indexOf('@') < 0 ? b : b.substring(0, b.indexOf('@'));
			if (file.equals("tokenset.aspx")) {
				tokens.put(token, bound);
			} else {
				tokens.remove(token);
			}
			return Reply.text("1");
		default:
			return Reply.status(404, req.path);
		}
	}

	private static int intParam(Request req, String name, int def) {
		try {
			return Integer.parseInt(req.param(name));
		} catch (Exception e) {
			return def;
		}
	}

	static Map<String, Config> configs(String uid) {
		return configs.computeIfAbsent(uid, x -> new ConcurrentHashMap<String, Config>());
	}

	private static String setConfig(String uid, Request req) {
		String stock = req.param("b");
		if (uid.length() == 0 || stock == null || stock.indexOf(',') < 0) {
			return "0";
		}
		stock = stock.toUpperCase(Locale.ROOT);
		Config c = configs(uid).computeIfAbsent(stock, x -> new Config());
		synchronized (c) {
			c.stock = stock;
			c.c = value(req, "c", c.c);
			c.d = value(req, "d", c.d);
			c.e = value(req, "e", c.e);
			c.f = value(req, "f", c.f);
			c.g = value(req, "g", c.g);
			c.h = value(req, "h", c.h);
			c.i = value(req, "i", c.i);
			c.j = value(req, "j", c.j);
			c.k = value(req, "k", c.k);
			c.version++;
		}
		return "1";
	}

	private static String value(Request req, String name, String old) {
		String v = req.param(name);
		return v == null ? old : v;
	}

	private static String getConfig(String uid, String stock) {
		StringBuilder sb = new StringBuilder();
		for (Config c : configs(uid).values()) {
			if (stock == null || c.stock.equalsIgnoreCase(stock)) {
				synchronized (c) {
					sb.append(uid).append('|').append(c.stock).append('|').append(c.c).append('|').append(c.d).append('|')
							.append(c.e).append('|').append(c.f).append('|').append(c.g).append('|').append(c.h).append('|')
							.append(c.i).append('|').append(c.j).append('|').append(c.k).append('|').append(c.version).append('\n');
				}
			}
		}
		return stock == null ? sb.toString() : sb.toString().trim();
	}

	/** "1,600000" 或 "90,BK0475" 对应的品种 */
	static Market.Instrument instrument(String stock) {
		int comma = stock.indexOf(',');
		try {
			return Market.get().find(Integer.parseInt(stock.substring(0, comma)), stock.substring(comma + 1));
		} catch (Exception e) {
			return null;
		}
	}

	static String now() {
		return Instant.ofEpochMilli(Market.now()).atZone(ZONE).format(TIME);
	}

	/**
	 * 按当前行情检查账户的预警设置, 新到达的条件产生预警消息, 并放入登记到这个账户的设备的推送队列
	 */
	static void raiseAlerts(String uid) {
		if (uid == null || uid.length() == 0) {
			return;
		}
		Set<String> done = raised.computeIfAbsent(uid, x -> Collections.synchronizedSet(new HashSet<String>()));
		for (Config c : configs(uid).values()) {
			Market.Instrument s;
			String f, g, h;
			synchronized (c) {
				if (!"1".equals(c.k) || (s = instrument(c.stock)) == null) {
					continue;
				}
				f = c.f;
				g = c.g;
				h = c.h;
			}
			Market.Quote q = s.quote(Market.now());
			String fmt = "%." + s.decimals + "f";
			String price = String.format(Locale.ROOT, fmt, q.price);
			List<String[]> hits = new ArrayList<String[]>();
			if (number(f) != null && q.price >= number(f)) {
				hits.add(new String[] { "max", "最新价" + price + "，已高于您设置的" + f });
			}
			if (number(g) != null && q.price <= number(g)) {
				hits.add(new String[] { "min", "最新价" + price + "，已低于您设置的" + g });
			}
			if (number(h) != null && Math.abs(q.change()) >= number(h)) {
				hits.add(new String[] { "range", "涨跌幅" + String.format(Locale.ROOT, "%.2f", q.change()) + "%，已超过您设置的"
						+ h + "%" });
			}
			for (String[] hit : hits) {
				if (!done.add(c.stock + "|" + hit[0] + "|" + q.date)) {
					continue;
				}
				Message m = new Message(String.valueOf(ids.incrementAndGet()), "1", c.stock, s.name + hit[1], "", now());
				alerts.computeIfAbsent(uid, x -> Collections.synchronizedList(new ArrayList<Message>())).add(m);
				String json = "{\"id\":" + m.id + ",\"kind\":\"pm\",\"type\":\"1\",\"market\":\"" + s.market
						+ "\",\"code\":\"" + quote(s.bare) + "\",\"time\":\"" + m.time + "\",\"text\":\"" + quote(hit[1])
						+ "\",\"title\":\"" + quote(s.name) + "\"}";
				for (Map.Entry<String, String> t : tokens.entrySet()) {
					if (uid.equals(t.getValue())) {
						queue(t.getKey()).add(new String[] { m.id, json });
					}
				}
			}
		}
	}

	private static Double number(String s) {
		try {
			return s == null || s.length() == 0 || s.contains("*") ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static List<String[]> queue(String token) {
		return queues.computeIfAbsent(token, x -> Collections.synchronizedList(new ArrayList<String[]>()));
	}

	/** 账户的全部消息, 由新到旧 */
	static List<Message> messages(String uid) {
		raiseAlerts(uid);
		List<Message> all = new ArrayList<Message>(alerts.getOrDefault(uid, Collections.<Message> emptyList()));
		for (Config c : configs(uid).values()) {
			if (!"1".equals(c.k) || !"1".equals(c.c)) {
				continue;
			}
			Market.Instrument s = instrument(c.stock);
			for (String[] p : ShellService.posts()) {
				// post 行: 帖子 id, 吧, 时间, 类别 (2 研报 3 公告 4 数据), 标题
				String style = "3".equals(p[3]) ? "2" : "2".equals(p[3]) ? "3" : "4".equals(p[3]) ? "4" : null;
				if (style != null && s != null && p[1].equals(s.bare)) {
					all.add(new Message("p" + p[0], style, c.stock, p[4], p[0], p[2]));
				}
			}
		}
		Set<String> read = reads.getOrDefault(uid, Collections.<String> emptySet());
		for (Message m : all) {
			m.read = read.contains(m.id);
		}
		Collections.sort(all, (a, b) -> b.time.compareTo(a.time));
		return all;
	}

	private static String messagePage(String uid, int page, int size) {
		List<Message> all = messages(uid);
		StringBuilder sb = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			Message m = all.get(i);
			sb.append(m.id).append('|').append(m.read ? "1" : "0").append('|').append(m.style).append('|').append(m.stock)
					.append('|').append(m.title.replace('|', ' ')).append('|').append(m.source).append("|0|").append(m.time)
					.append('\n');
		}
		return sb.append("count:").append(all.size()).append(';').toString();
	}

	/** 推送: 有新消息或等到 POLL_WAIT 为止 */
	private static Reply poll(Request req) throws Exception {
		String token = req.param("a");
		if (token == null || token.length() == 0) {
			return Reply.status(400, "token is required");
		}
		long after;
		try {
			after = Long.parseLong(req.param("b"));
		} catch (Exception e) {
			after = 0;
		}
		long end = System.currentTimeMillis() + POLL_WAIT;
		while (true) {
			raiseAlerts(tokens.get(token));
			queueMass(token);
			StringBuilder sb = new StringBuilder();
			synchronized (queue(token)) {
				for (String[] m : queue(token)) {
					if (Long.parseLong(m[0]) > after) {
						sb.append(m[1]).append('\n');
					}
				}
			}
			if (sb.length() > 0 || System.currentTimeMillis() >= end) {
				return Reply.text(sb.toString());
			}
			Thread.sleep(200);
		}
	}

	/** 当日已到发布时刻的群发消息 (mass.txt: 时刻 HH:mm, 标题, 文字, 资讯 id) 放入设备的队列 */
	private static void queueMass(String token) throws Exception {
		ZonedDateTime now = Instant.ofEpochMilli(Market.now()).atZone(ZONE);
		Set<String> sent = massSent.computeIfAbsent(token, x -> Collections.synchronizedSet(new HashSet<String>()));
		int n = 0;
		for (String line : Files.readAllLines(new File(StandInServer.dataDir(), "shell/mass.txt").toPath(),
				StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] f = line.split("\t");
			n++;
			String key = now.toLocalDate() + "#" + n;
			if (now.toLocalTime().toString().compareTo(f[0]) < 0 || !sent.add(key)) {
				continue;
			}
			long id = ids.incrementAndGet();
			String time = now.toLocalDate() + " " + f[0] + ":00";
			queue(token).add(new String[] { String.valueOf(id), "{\"id\":" + id + ",\"kind\":\"mass\",\"time\":\"" + time
					+ "\",\"title\":\"" + quote(f[1]) + "\",\"text\":\"" + quote(f[2]) + "\",\"newsId\":\"" + f[3]
					+ "\",\"url\":\"http://news.example/msgcontent/" + f[3] + ".html\"}" });
		}
	}

	/** 重大消息: events.txt (id, 股票, 标题, 时间, 正文), 由新到旧 */
	private static Reply events(Request req) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(StandInServer.dataDir(), "shell/events.txt").toPath(),
				StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				rows.add(line.split("\t"));
			}
		}
		Collections.sort(rows, (a, b) -> b[3].compareTo(a[3]));
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		if (name.startsWith("ccftpad_") && name.endsWith(".html")) {
			int page = Integer.parseInt(name.substring(8, name.length() - 5));
			int pages = Math.max(1, (rows.size() + EVENT_PAGE - 1) / EVENT_PAGE);
			StringBuilder sb = new StringBuilder("{\"PageCount\":\"" + pages + "\",\"Articles\":[");
			for (int i = (page - 1) * EVENT_PAGE; i < Math.min(rows.size(), page * EVENT_PAGE); i++) {
				String[] r = rows.get(i);
				sb.append(i > (page - 1) * EVENT_PAGE ? "," : "").append("[\"").append(r[0]).append("\",\"")
						.append(quote(r[1])).append("\",\"").append(quote(r[2])).append("\",\"").append(r[3]).append("\"]");
			}
			return Reply.json(sb.append("]}").toString());
		}
		for (String[] r : rows) {
			if (name.equals(r[0] + ".html") || name.equals(r[0])) {
				return StandInServer.Reply.bytes("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
						+ r[2] + "</title></head><body><h3>" + r[2] + "</h3><p>" + r[1] + " " + r[3] + "</p><p>" + r[4]
						+ "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
		}
		return Reply.status(404, req.path);
	}

	/** 推送 token 登记的账户, 供测试查看 */
	public static String tokenUid(String token) {
		return tokens.get(token);
	}
}
