/*
 * 替身服务器的资讯服务 (stand-in, not part of the app): 资讯稿件来自 stubs/data/news/articles.txt, 答复都由请求与稿件算出.
 *   newsapi.example / newsapi.portal.example /kuaixun/v1/:
 *     yw_m_ywjh_<n>_0.html, yw_m_ywjh_<n>_min<id>.html       要闻精华 (栏目 101), 按最小 id 往下翻
 *     yw_m_<代码>_<n>_<页>.html                               代码栏目的一页 (页从 1 起)
 *     getlist_m_<栏目>__<n>_<页>____.html, ..._<n>___<id>__.html   数字栏目的一页, 或某 id 之后的 n 条
 *     getcount.aspx?column=&id=                              某 id 之后新出的条数
 *     contentApi_m_<id>_<类型>.html                           正文 (newsContent), 摘要 (digestContent), 评论概况 (gbList)
 *   newsfiles.example / mineapi.example /TxtFiles/0/<目录>/<id/5000>/<id>.txt   正文文字
 *   storage.example / favourites.example /Api/FavouriteAdd|Del|Get.aspx       收藏, 按用户保存
 *   newsimg.example/<id>_<i>.png 正文图片 (按 id 算出的单色图), pdf.example/pdf/H2_<附件>_1.pdf 公告研报原文
 *   资讯包 20 (旧频道列表), 38 (自选股资讯), 50 (个股资讯); 某页没有记录时不写, 信封里就是 9999 (无数据).
 * 资讯评论 (ArticleReplyList.aspx?news_id=icom<id>) 由股吧的服务答复; 列表与正文里的评论数也经本服务器问它.
 */
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsService {

	static final int KIND_NEWS = 1, KIND_BULLETIN = 2, KIND_REPORT = 16;
	private static final Pattern STOCK_MARK = Pattern.compile("\\[\\[(\\w+)\\]\\]");
	private static final Charset GBK = Charset.forName("GBK");

	/** 一篇稿件 */
	static final class Article {
		int id;
		String time = "", type = "1", icon = "3", style = "0", title = "", simtitle = "", digest = "", source = "",
				author = "", attachment = "";
		List<String> columns = new ArrayList<String>();
		List<String> stocks = new ArrayList<String>();
		List<String> body = new ArrayList<String>();
		int kind, images;

		int date() {
			return Integer.parseInt(time.substring(0, 10).replace("-", ""));
		}

		int hms() {
			return Integer.parseInt(time.substring(11, 19).replace(":", ""));
		}
	}

	/** 按 id 从新到旧 */
	private final List<Article> articles = new ArrayList<Article>();
	private final Map<String, String> alias = new HashMap<String, String>();
	/** 用户 -> (资讯id -> {标题, 类型+简题}), 后收藏的在前 */
	private final Map<String, LinkedHashMap<String, String[]>> favourites = new HashMap<String, LinkedHashMap<String, String[]>>();
	private StandInServer server;

	public static void install(StandInServer s) throws Exception {
		NewsService n = new NewsService(new File(StandInServer.dataDir(), "news/articles.txt"));
		n.server = s;
		for (String host : new String[] { "newsapi.example", "newsapi.portal.example" }) {
			s.http(host, "/kuaixun/v1/", n::kuaixun);
		}
		for (String host : new String[] { "newsfiles.example", "mineapi.example" }) {
			s.http(host, "/TxtFiles/0/", n::textFile);
		}
		for (String host : new String[] { "storage.example", "favourites.example" }) {
			s.http(host, "/Api/Favourite", n::favourite);
		}
		s.http("newsimg.example", "/", n::image);
		s.http("pdf.example", "/pdf/", n::pdf);
		s.info(20, n::packet20);
		s.info(38, n::packet38);
		s.info(50, n::packet50);
	}

	NewsService(File file) throws Exception {
		Article a = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			if (line.startsWith("alias ")) {
				String[] kv = line.substring(6).split("=");
				alias.put(kv[0].trim(), kv[1].trim());
			} else if (line.startsWith("[")) {
				a = new Article();
				a.id = Integer.parseInt(line.substring(1, line.indexOf(']')));
				articles.add(a);
			} else {
				int i = line.indexOf('=');
				String k = line.substring(0, i), v = line.substring(i + 1).trim();
				switch (k) {
				case "time": a.time = v; break;
				case "columns": a.columns = split(v); break;
				case "stocks": a.stocks = split(v); break;
				case "type": a.type = v; break;
				case "icon": a.icon = v; break;
				case "style": a.style = v; break;
				case "title": a.title = v; break;
				case "simtitle": a.simtitle = v; break;
				case "digest": a.digest = v; break;
				case "source": a.source = v; break;
				case "author": a.author = v; break;
				case "kind": a.kind = Integer.parseInt(v); break;
				case "images": a.images = Integer.parseInt(v); break;
				case "attachment": a.attachment = v; break;
				case "body": a.body.add(v); break;
				default: throw new IllegalArgumentException("articles.txt: " + line);
				}
			}
		}
		Collections.sort(articles, (x, y) -> y.id - x.id);
	}

	private static List<String> split(String v) {
		List<String> list = new ArrayList<String>();
		for (String s : v.split(",")) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	Article find(String id) {
		for (Article a : articles) {
			if (String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** 栏目 (数字, 代码或旧频道号) 的稿件, 从新到旧 */
	List<Article> column(String col) {
		String c = alias.containsKey(col) ? alias.get(col) : col;
		List<Article> list = new ArrayList<Article>();
		for (Article a : articles) {
			if (a.columns.contains(c)) {
				list.add(a);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- 列表与正文 (JSON)

	private static final Pattern YWJH = Pattern.compile("yw_m_ywjh_(\\d+)_(0|min(\\d*))\\.html");
	private static final Pattern YW = Pattern.compile("yw_m_([a-z]+)_(\\d+)_(\\d+)\\.html");
	private static final Pattern GETLIST = Pattern.compile("getlist_m_(\\w+?)__(\\d+)_(\\d*)__(\\d*)__\\.html");
	private static final Pattern CONTENT = Pattern.compile("contentApi_m_(\\d+)_(\\d+)\\.html");

	StandInServer.Reply kuaixun(StandInServer.Request req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		Matcher m;
		if ((m = YWJH.matcher(name)).matches()) {
			List<Article> all = column("101");
			List<Article> page = new ArrayList<Article>();
			for (Article a : all) {
				if ((m.group(3) == null || m.group(3).isEmpty() || a.id < Integer.parseInt(m.group(3)))
						&& page.size() < Integer.parseInt(m.group(1))) {
					page.add(a);
				}
			}
			return StandInServer.Reply.json(list(all.size(), page));
		} else if ((m = YW.matcher(name)).matches()) {
			return pageOf(column(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		} else if ((m = GETLIST.matcher(name)).matches()) {
			List<Article> all = column(m.group(1));
			int n = Integer.parseInt(m.group(2));
			if (!m.group(4).isEmpty()) {
				// 某 id 之后 (更早) 的 n 条
				List<Article> page = new ArrayList<Article>();
				for (Article a : all) {
					if (a.id < Integer.parseInt(m.group(4)) && page.size() < n) {
						page.add(a);
					}
				}
				return StandInServer.Reply.json(list(all.size(), page));
			}
			return pageOf(all, n, m.group(3).isEmpty() ? 1 : Integer.parseInt(m.group(3)));
		} else if (name.equals("getcount.aspx")) {
			int count = 0;
			for (Article a : column(req.param("column"))) {
				if (a.id > Integer.parseInt(req.param("id"))) {
					count++;
				}
			}
			return StandInServer.Reply.json("{\"rc\":1,\"count\":\"" + count + "\"}");
		} else if ((m = CONTENT.matcher(name)).matches()) {
			return StandInServer.Reply.json(content(find(m.group(1))));
		}
		return StandInServer.Reply.status(404, name);
	}

	private StandInServer.Reply pageOf(List<Article> all, int n, int page) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * n));
		return StandInServer.Reply.json(list(all.size(), all.subList(from, Math.min(all.size(), from + n))));
	}

	private String list(int allCount, List<Article> page) {
		StringBuilder sb = new StringBuilder("{\"rc\":1,\"AllCount\":\"" + allCount + "\",\"MinID\":");
		sb.append(q(page.isEmpty() ? "" : String.valueOf(page.get(page.size() - 1).id))).append(",\"LivesList\":[");
		for (int i = 0; i < page.size(); i++) {
			Article a = page.get(i);
			sb.append(i == 0 ? "{" : ",{");
			field(sb, "id", a.id + "").append(',');
			field(sb, "newsid", a.id + "").append(',');
			field(sb, "title", a.title).append(',');
			field(sb, "simtitle", a.simtitle).append(',');
			// 精华摘要的 digest 是 HTML, 列表里只给简题
			field(sb, "digest", a.type.equals("2") ? "" : a.digest).append(',');
			field(sb, "simdigest", a.digest.replaceAll("<[^>]+>", "")).append(',');
			field(sb, "image", a.images > 0 ? imageUrl(a, 0) : "").append(',');
			field(sb, "showtime", a.time).append(',');
			field(sb, "ordertime", a.time).append(',');
			field(sb, "newstype", a.type).append(',');
			field(sb, "type", a.icon).append(',');
			field(sb, "titlestyle", a.style).append(',');
			field(sb, "commentnum", comments(a) + "").append('}');
		}
		return sb.append("]}").toString();
	}

	private String content(Article a) {
		if (a == null) {
			String none = "{\"rc\":0,\"me\":\"资讯不存在\"}";
			return "{\"newsContent\":" + none + ",\"digestContent\":" + none + "}";
		}
		// 正文: 段落以换行分开, 相关股票处为 <span id="stock_代码市场"><!--Link#i--></span>, 链接文字为股票名
		StringBuilder links = new StringBuilder("[");
		StringBuilder related = new StringBuilder();
		List<String> linked = new ArrayList<String>();
		StringBuilder body = new StringBuilder();
		for (String p : a.body) {
			Matcher m = STOCK_MARK.matcher(p);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				Market.Instrument s = Market.get().find(m.group(1));
				String digit = m.group(1).startsWith("SH") ? "1" : "2";
				m.appendReplacement(sb, "<span id=\"stock_" + m.group(1).substring(2) + digit + "\"><!--Link#" + linked.size() + "--></span>");
				links.append(linked.isEmpty() ? "{" : ",{");
				field(links, "url_w", "http://quote.example/" + m.group(1) + ".html").append(',');
				field(links, "url_m", "").append(',');
				field(links, "text", s == null ? m.group(1) : s.name).append('}');
				related.append(related.length() == 0 ? "" : ",").append(m.group(1).substring(2)).append(digit);
				linked.add(m.group(1));
			}
			m.appendTail(sb);
			body.append(body.length() == 0 ? "" : "\n").append(sb);
		}
		links.append(']');
		StringBuilder images = new StringBuilder("[");
		for (int i = 0; i < a.images; i++) {
			images.append(i == 0 ? "{" : ",{");
			field(images, "src", imageUrl(a, i)).append(',');
			field(images, "width", "400").append(',');
			field(images, "height", "200").append('}');
		}
		images.append(']');

		StringBuilder news = new StringBuilder("{\"rc\":1,\"me\":\"\",\"re\":{");
		field(news, "newsid", a.id + "").append(',');
		field(news, "title", a.title).append(',');
		field(news, "body", body.toString()).append(',');
		field(news, "source", a.source).append(',');
		field(news, "author", a.author).append(',');
		field(news, "showtime", a.time).append(',');
		field(news, "simtitle", a.simtitle).append(',');
		field(news, "simdigest", a.digest).append(',');
		field(news, "smallimage", a.images > 0 ? imageUrl(a, 0) : "").append(',');
		news.append("\"images\":").append(images).append(",\"links\":").append(links);
		news.append(",\"relatedstocks\":[{\"Type\":999,\"Code\":").append(q(related.toString())).append("}]}}");

		StringBuilder digest = new StringBuilder("{\"rc\":1,\"me\":\"\",\"re\":{");
		field(digest, "id", a.id + "").append(',');
		field(digest, "newsid", a.id + "").append(',');
		field(digest, "title", a.title).append(',');
		field(digest, "simtitle", a.simtitle).append(',');
		field(digest, "digest", a.digest).append(',');
		field(digest, "type", a.icon).append(',');
		field(digest, "titlestyle", a.style).append(',');
		field(digest, "showtime", a.time).append(',');
		field(digest, "newstype", a.type).append("}}");

		StringBuilder gb = new StringBuilder("{");
		field(gb, "tid", "icom" + a.id).append(',');
		field(gb, "title", a.title).append(',');
		gb.append("\"clcik_count\":0,\"count\":").append(comments(a)).append(",\"foward_count\":0}");
		return "{\"newsContent\":" + news + ",\"digestContent\":" + digest + ",\"gbList\":" + gb + "}";
	}

	/** 评论数: 评论由股吧的服务保存 (icom<id>), 它的回复列表答出条数 */
	private int comments(Article a) {
		try {
			URL url = new URL("http://forumapi.example/v1/ArticleReplyList.aspx?news_id=icom" + a.id + "&ps=1");
			Proxy self = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
			try (InputStream in = url.openConnection(self).getInputStream()) {
				Matcher m = Pattern.compile("\"count\":(\\d+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				return m.find() ? Integer.parseInt(m.group(1)) : 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	private static String imageUrl(Article a, int i) {
		return "http://newsimg.example/" + a.id + "_" + i + ".png";
	}

	private static StringBuilder field(StringBuilder sb, String k, String v) {
		return sb.append(q(k)).append(':').append(q(v));
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	// ---------------------------------------------------------------- 正文文字, 图片, 原文

	StandInServer.Reply textFile(StandInServer.Request req) {
		// /TxtFiles/0/<目录>/<id/5000>/<id>.txt
		String[] p = req.path.split("/");
		Article a = p.length == 6 && p[5].endsWith(".txt") ? find(p[5].substring(0, p[5].length() - 4)) : null;
		if (a == null || !p[4].equals(String.valueOf(a.id / 5000)) || !folderOf(a, p[3])) {
			return StandInServer.Reply.status(404, req.path);
		}
		StringBuilder sb = new StringBuilder();
		for (String para : a.body) {
			Matcher m = STOCK_MARK.matcher(para);
			StringBuffer text = new StringBuffer();
			while (m.find()) {
				Market.Instrument s = Market.get().find(m.group(1));
				m.appendReplacement(text, s == null ? m.group(1) : s.name);
			}
			m.appendTail(text);
			if (!text.toString().startsWith("<!--")) {
				sb.append("<p>\u3000\u3000").append(text).append("</p>");
			}
		}
		return StandInServer.Reply.bytes("text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** 目录与类别相符: 公告在 Bulletin, 研报在 Report, 其他在 News; MainPageNews 放所有稿件 */
	private static boolean folderOf(Article a, String folder) {
		switch (folder) {
		case "MainPageNews": return true;
		case "Bulletin": return a.kind == KIND_BULLETIN;
		case "Report": return a.kind == KIND_REPORT;
		case "News": return a.kind != KIND_BULLETIN && a.kind != KIND_REPORT;
		default: return false;
		}
	}

	/** 单色 PNG, 颜色由稿件 id 与图号算出 */
	StandInServer.Reply image(StandInServer.Request req) throws Exception {
		Matcher m = Pattern.compile("/(\\d+)_(\\d+)\\.png").matcher(req.path);
		Article a = m.matches() ? find(m.group(1)) : null;
		if (a == null || Integer.parseInt(m.group(2)) >= a.images) {
			return StandInServer.Reply.status(404, req.path);
		}
		int rgb = (int) ((a.id * 2654435761L + Integer.parseInt(m.group(2)) * 40503L) & 0xFFFFFF);
		return StandInServer.Reply.bytes("image/png", StandInServer.png(40, 20, rgb));
	}

	/** 公告/研报原文: 一页的 PDF, 写着附件号与日期 */
	StandInServer.Reply pdf(StandInServer.Request req) {
		Matcher m = Pattern.compile("/pdf/H2_(\\w+)_1\\.pdf").matcher(req.path);
		Article a = null;
		for (Article x : articles) {
			if (m.matches() && !x.attachment.isEmpty() && x.attachment.equals(m.group(1))) {
				a = x;
			}
		}
		if (a == null) {
			return StandInServer.Reply.status(404, req.path);
		}
		String text = "BT /F1 14 Tf 40 780 Td (Attachment " + a.attachment + "  " + a.time + ") Tj ET";
		String[] objs = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
				"<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return StandInServer.Reply.bytes("application/pdf", sb.toString().getBytes(StandardCharsets.US_ASCII));
	}

	// ---------------------------------------------------------------- 收藏

	StandInServer.Reply favourite(StandInServer.Request req) throws Exception {
		String api = req.path.substring(req.path.lastIndexOf('/') + 1);
		Map<String, String> form = rawForm(req.query);
		form.putAll(rawForm(req.method.equals("POST") ? req.text() : null));
		String uid = decode(form.get("uid"));
		synchronized (favourites) {
			LinkedHashMap<String, String[]> mine = favourites.get(uid);
			if (mine == null) {
				mine = new LinkedHashMap<String, String[]>();
				favourites.put(uid, mine);
			}
			if (api.equals("FavouriteAdd.aspx")) {
				// news=<id>,<标题>,<类型+简题>, 后两项各自 URL 编码
				String[] news = form.get("news") == null ? new String[0] : form.get("news").split(",");
				if (uid.isEmpty() || news.length != 3) {
					return StandInServer.Reply.text("0");
				}
				mine.remove(news[0]);
				mine.put(news[0], new String[] { decode(news[1]), decode(news[2]) });
				return StandInServer.Reply.text("1");
			} else if (api.equals("FavouriteDel.aspx")) {
				return StandInServer.Reply.text(mine.remove(decode(form.get("newsid"))) != null ? "1" : "0");
			} else if (api.equals("FavouriteGet.aspx")) {
				List<String> ids = new ArrayList<String>(mine.keySet());
				Collections.reverse(ids);
				int size = Integer.parseInt(form.get("pagesize")), from = Integer.parseInt(form.get("pageindex")) * size;
				StringBuilder sb = new StringBuilder("{\"result\":[");
				for (int i = from; i < Math.min(ids.size(), from + size); i++) {
					String[] v = mine.get(ids.get(i));
					sb.append(i == from ? "{" : ",{");
					field(sb, "newsid", ids.get(i)).append(',');
					field(sb, "title", v[0]).append(',');
					field(sb, "simtitle", v[1]).append('}');
				}
				return StandInServer.Reply.json(sb.append("]}").toString());
			}
		}
		return StandInServer.Reply.status(404, api);
	}

	/** 表单的参数, 值不解码 (收藏的 news 值里各项另行编码) */
	private static Map<String, String> rawForm(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					map.put(kv.substring(0, i), kv.substring(i + 1));
				}
			}
		}
		return map;
	}

	private static String decode(String s) throws Exception {
		return s == null ? "" : URLDecoder.decode(s, "UTF-8");
	}

	// ---------------------------------------------------------------- 资讯包

	/** 旧频道列表: int 频道号, int 页 (从 0 起), int 每页条数 */
	void packet20(StandInServer.In in, StandInServer.Out out, StandInServer.Request req) {
		List<Article> all = column(String.valueOf(in.readInt()));
		int page = in.readInt(), size = in.readInt();
		List<Article> list = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
		if (list.isEmpty()) {
			return;
		}
		out.writeInt(list.size());
		for (Article a : list) {
			out.writeInt(a.id);
			fixed(out, a.title, 60);
			fixed(out, a.source, 30);
			fixed(out, a.author, 30);
			out.writeInt(a.date());
			out.writeInt(a.hms());
			fixed(out, a.digest, 200);
			fixed(out, "icom" + a.id, 25);
			out.writeByte(1);
		}
	}

	/**
	 * 自选股资讯: short 类别位 (0x101 新闻, 0x2 公告, 0x10 研报, 0x113 全部), int 页, int 每页条数, int 股票数,
	 * 每只 16 字节代码 + 1 字节市场. 每条记录是一篇稿件与一只所请求股票的组合.
	 */
	void packet38(StandInServer.In in, StandInServer.Out out, StandInServer.Request req) {
		int mask = in.readShort(), page = in.readInt(), size = in.readInt(), n = in.readInt();
		List<Market.Instrument> asked = new ArrayList<Market.Instrument>();
		for (int i = 0; i < n; i++) {
			String bare = in.readFixed(16);
			Market.Instrument s = Market.get().find(in.readByte(), bare);
			if (s != null) {
				asked.add(s);
			}
		}
		List<Object[]> records = new ArrayList<Object[]>();
		for (Article a : articles) {
			if ((a.kind & mask) != 0) {
				for (Market.Instrument s : asked) {
					if (a.stocks.contains(s.code)) {
						records.add(new Object[] { a, s });
					}
				}
			}
		}
		List<Object[]> list = records.subList(Math.min(records.size(), page * size), Math.min(records.size(), (page + 1) * size));
		if (list.isEmpty()) {
			return;
		}
		out.writeInt(list.size());
		for (Object[] r : list) {
			Article a = (Article) r[0];
			out.writeLong(a.id);
			fixed(out, a.attachment, 30);
			out.writeInt(a.kind);
			fixed(out, a.title, 60);
			fixed(out, a.source, 30);
			fixed(out, a.author, 30);
			out.writeInt(a.date());
			out.writeInt(a.hms());
			out.writeByte(1);
			out.writeStock2(Collections.singletonList((Market.Instrument) r[1]));
		}
	}

	/**
	 * 个股资讯: 16 字节代码 (0 结尾), 1 字节市场, short 类别 (1 新闻, 64 指数新闻, 2 公告, 16 研报), int 页 (从 0 起), int 每页条数
	 */
	void packet50(StandInServer.In in, StandInServer.Out out, StandInServer.Request req) {
		String bare = in.readFixed(16);
		int market = in.readByte();
		Market.Instrument s = Market.get().find(market, bare);
		if (s == null) {
			// 板块代码请求时去掉了首字符
			for (Market.Instrument x : Market.get().all()) {
				if (x.market == market && x.bare.endsWith(bare) && x.bare.length() == bare.length() + 1) {
					s = x;
				}
			}
		}
		int type = in.readShort(), page = in.readInt(), size = in.readInt();
		int kind = type == 64 ? KIND_NEWS : type;
		List<Article> records = new ArrayList<Article>();
		for (Article a : articles) {
			if (s != null && a.kind == kind && a.stocks.contains(s.code)) {
				records.add(a);
			}
		}
		List<Article> list = records.subList(Math.min(records.size(), page * size), Math.min(records.size(), (page + 1) * size));
		if (list.isEmpty()) {
			return;
		}
		out.writeInt(list.size());
		for (Article a : list) {
			out.writeLong(a.id);
			fixed(out, a.attachment, 30);
			out.writeInt(0);
			out.writeInt(type);
			out.writeStock2(Collections.singletonList(s));
			fixed(out, a.title, 60);
			fixed(out, a.source, 30);
			fixed(out, a.author, 30);
			out.writeInt(a.date());
			out.writeInt(a.hms());
			out.writeByte(1);
		}
	}

	/** n 字节定长 GBK 字符串, 过长时在字符边界截断 */
	private static void fixed(StandInServer.Out out, String s, int n) {
		while (s.getBytes(GBK).length > n) {
			s = s.substring(0, s.length() - 1);
		}
		out.writeFixed(s, n, "GBK");
	}
}
