/*
 * 替身服务器的股吧服务 (stand-in, not part of the app): 吧、用户、帖子与回复来自 stubs/data/forum/forum.txt
 * 与行情数据 (每只股票一个吧), 发帖、回复、转发、收藏、关注与上传的图片都保存在内存中, 之后的列表随之变化.
 * 数据的时刻第一次答复前整体平移, 使其最后一天为替身时钟 (Market.now) 的前一天; 新帖与回复的时刻是时钟的此刻.
 * 接口 (GubaApiConstants) 在 gubaapi.example 与 forumapi.example 的 /v1/ 下; 除正文 (html) 与图片外都答 JSON:
 *   UserInfo.aspx       type=yhgrxx&uid=&myuid= 资料 {"rc","user":{..}}; type=gzlb&uid= 关注的股票吧 {"rc","re":[..]}
 *   HotGubaList.aspx, HotTopicList.aspx   帖子最多的吧 / 话题 {"rc","re":[{stockbar_code,stockbar_name}]}
 *   Search.aspx         type=3 吧 (代码、名称、拼音), 1 内容, 2 作者; text=&p=&ps=
 *   ArticleList.aspx    type=stock|topic|person|bars|followuser|follow&code=&dtype=&p=&ps=   帖子列表 {"rc","count","re":[帖子]}
 *   UserArticleList.aspx, UserReplyList.aspx, UserCollectArticle.aspx   uid=&p= (或 lastid=)&ps=
 *   UserCollectBar.aspx uid=&p= (或 lastcode=)&ps=;  UserList.aspx uid=&type=1 粉丝|2 关注的人&myuid=
 *   ArticleContent.aspx id=[&refer=1]   正文 html (点击数加一); 链接为 EastMoneyApp:at/stockCode/picture/pdf/forward
 *   ArticleReplyList.aspx id= 或 news_id=icom<资讯id> &p=&ps=&sort=-1|0   回复 (第一层) 与各自的前 3 条楼中楼, 带主帖信息
 *   AllReply.aspx       id=&replyid=   一条回复的全部楼中楼
 *   PublishArticle.aspx, ReplyArticle.aspx, ReferArticle.aspx (POST, uid 与 key = MD5(密码))   {"rc","me","main_post_id"}
 *   CollectArticle.aspx, FollowUser.aspx, FollowBar.aspx   action=add|del&uid=...   {"rc","me"}
 *   UploadPic.aspx, UploadHead.aspx (multipart)   {"result","filename","error"}
 *   gubaapi.example/qface/<uid>/<尺寸>, /qface/gb/<吧>/<尺寸>   头像 (上传的, 或按 id 算出颜色的单色 PNG)
 *   pictures.example/Files/picture/<日期>/[size100/]<文件>   帖子图片
 */
package standin;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class ForumService {

	private static final Pattern STOCK_MARK = Pattern.compile("\\[\\[([\\w|]+)\\]\\]");
	private static final String PICTURES = "http://pictures.example/Files/picture/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class Bar {
		final String code, name, pinyin;
		final boolean topic;

		Bar(String code, String name, String pinyin, boolean topic) {
			this.code = code;
			this.name = name;
			this.pinyin = pinyin;
			this.topic = topic;
		}
	}

	static final class User {
		String uid, login, nick, vuser, gender, province, city, intro;
		final Set<String> follows = new LinkedHashSet<String>(), bars = new LinkedHashSet<String>(),
				stocks = new LinkedHashSet<String>();
		/** 收藏的帖子, 后收藏的在后 */
		final List<Integer> collects = new ArrayList<Integer>();
		byte[] head;
	}

	static final class Post {
		int id, type, top, clicks, source, forwards;
		String bar, uid, time, pic, pdf, title, text;
	}

	static final class ForumReply {
		long id, to;
		String thread, uid, time, text;
		final List<ForumReply> children = new ArrayList<ForumReply>();
	}

	private final Map<String, Bar> bars = new LinkedHashMap<String, Bar>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	/** 帖子 id (或 icom<资讯id>) -> 第一层回复, 按时间先后 */
	private final Map<String, List<ForumReply>> threads = new HashMap<String, List<ForumReply>>();
	private final Map<Long, ForumReply> replies = new HashMap<Long, ForumReply>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int nextPost;
	private long nextReply;
	private boolean dated;

	public static void install(StandInServer s) throws Exception {
		ForumService f = new ForumService(new File(StandInServer.dataDir(), "forum/forum.txt"));
		for (String host : new String[] { "gubaapi.example", "forumapi.example" }) {
			s.http(host, "/v1/", f::api);
		}
		s.http("gubaapi.example", "/qface/", f::face);
		s.http("pictures.example", "/Files/picture/", f::picture);
	}

	ForumService(File file) throws Exception {
		for (Market.Instrument m : Market.get().all()) {
			String code = barCode(m);
			if (code != null) {
				bars.put(code, new Bar(code, m.name, m.pinyin, false));
			}
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\t", -1);
			switch (f[0]) {
			case "topic":
				bars.put(f[1], new Bar(f[1], f[2], "", true));
				break;
			case "user":
				User u = new User();
				u.uid = f[1];
				u.login = f[2];
				u.nick = f[4];
				u.vuser = f[5];
				u.gender = f[6];
				u.province = f[7];
				u.city = f[8];
				u.intro = f[9];
				u.follows.addAll(list(f[10]));
				u.bars.addAll(list(f[11]));
				u.stocks.addAll(list(f[12]));
				for (String id : list(f[13])) {
					u.collects.add(Integer.parseInt(id));
				}
				users.put(u.uid, u);
				break;
			case "post":
				Post p = new Post();
				p.id = Integer.parseInt(f[1]);
				p.bar = f[2];
				p.uid = f[3];
				p.time = f[4];
				p.type = Integer.parseInt(f[5]);
				p.top = Integer.parseInt(f[6]);
				p.clicks = Integer.parseInt(f[7]);
				p.source = Integer.parseInt(f[8]);
				p.pic = f[9];
				p.pdf = f[10];
				p.title = f[11];
				p.text = f[12];
				posts.put(p.id, p);
				nextPost = Math.max(nextPost, p.id + 1);
				if (p.source != 0) {
					posts.get(p.source).forwards++;
				}
				break;
			case "reply":
				addReply(Long.parseLong(f[1]), f[2], f[3], f[4], Long.parseLong(f[5]), f[6]);
				break;
			default:
				throw new IllegalArgumentException("forum.txt: " + line);
			}
		}
	}

	/** 行情品种的吧代码 (与应用的 Stock.getGubaId 相同), 没有吧的品种为 null */
	static String barCode(Market.Instrument m) {
		switch (m.kind) {
		case "A":
		case "B":
			return m.bare;
		case "FUND":
			return m.code.equals("SH510050") ? m.bare : null;
		case "INDEX":
			String[][] ids = { { "SH000001", "szzs" }, { "SZ399006", "cyb" }, { "SZ399005", "zxb" }, { "SH000016", "sz50" } };
			for (String[] id : ids) {
				if (id[0].equals(m.code)) {
					return id[1];
				}
			}
			return m.bare;
		case "HK":
			return "hk" + m.bare;
		case "US":
			return "us" + m.bare.toLowerCase();
		default:
			return null;
		}
	}

	private static List<String> list(String s) {
		List<String> list = new ArrayList<String>();
		for (String x : s.split(",")) {
			if (!x.trim().isEmpty()) {
				list.add(x.trim());
			}
		}
		return list;
	}

	/** 吧代码: 本地写法 (SH600000) 去掉市场前缀 */
	private static String norm(String code) {
		if (code == null) {
			return "";
		}
		if (code.length() == 8 && (code.startsWith("SH") || code.startsWith("SZ"))) {
			return code.substring(2);
		}
		return code;
	}

	private synchronized ForumReply addReply(long id, String thread, String uid, String time, long to, String text) {
		ForumReply r = new ForumReply();
		r.id = id;
		r.thread = thread;
		r.uid = uid;
		r.time = time;
		r.text = text;
		ForumReply parent = to == 0 ? null : replies.get(to);
		while (parent != null && parent.to != 0) {
			parent = replies.get(parent.to);
		}
		r.to = parent == null ? 0 : parent.id;
		if (parent == null) {
			threads.computeIfAbsent(thread, k -> new ArrayList<ForumReply>()).add(r);
		} else {
			parent.children.add(r);
		}
		replies.put(id, r);
		nextReply = Math.max(nextReply, id + 1);
		return r;
	}

	/**
	 * 数据中的时刻是相对的: 第一次答复前整体平移整天数, 使数据的最后一天为替身时钟的前一天,
	 * 这样新发的帖子与回复总在数据之后
	 */
	private void date() {
		if (dated) {
			return;
		}
		dated = true;
		LocalDate last = LocalDate.MIN;
		for (Post p : posts.values()) {
			last = last.isAfter(day(p.time)) ? last : day(p.time);
		}
		for (ForumReply r : replies.values()) {
			last = last.isAfter(day(r.time)) ? last : day(r.time);
		}
		long days = ChronoUnit.DAYS.between(last, day(now()).minusDays(1));
		for (Post p : posts.values()) {
			p.time = TIME.format(LocalDateTime.parse(p.time, TIME).plusDays(days));
		}
		for (ForumReply r : replies.values()) {
			r.time = TIME.format(LocalDateTime.parse(r.time, TIME).plusDays(days));
		}
	}

	private static LocalDate day(String time) {
		return LocalDateTime.parse(time, TIME).toLocalDate();
	}

	// ------------------------------------------------------------------ 分派

	synchronized Reply api(Request req) throws Exception {
		date();
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		switch (name) {
		case "UserInfo.aspx":
			return "gzlb".equals(req.param("type")) ? userStocks(req) : userInfo(req);
		case "HotGubaList.aspx":
			return hot(false);
		case "HotTopicList.aspx":
			return hot(true);
		case "Search.aspx":
			return search(req);
		case "ArticleList.aspx":
			return articleList(req);
		case "UserArticleList.aspx":
			return userPosts(req, filter(p -> p.uid.equals(req.param("uid"))));
		case "UserCollectArticle.aspx":
			return userCollects(req);
		case "UserReplyList.aspx":
			return userReplies(req);
		case "UserCollectBar.aspx":
			return userBars(req);
		case "UserList.aspx":
			return userList(req);
		case "ArticleContent.aspx":
			return content(req);
		case "ArticleReplyList.aspx":
			return replyList(req);
		case "AllReply.aspx":
			return allReply(req);
		case "PublishArticle.aspx":
			return publish(req);
		case "ReplyArticle.aspx":
			return reply(req);
		case "ReferArticle.aspx":
			return refer(req);
		case "CollectArticle.aspx":
			return collect(req);
		case "FollowUser.aspx":
			return followUser(req);
		case "FollowBar.aspx":
			return followBar(req);
		case "UploadPic.aspx":
			return upload(req, false);
		case "UploadHead.aspx":
			return upload(req, true);
		default:
			return Reply.status(404, req.path);
		}
	}

	// ------------------------------------------------------------------ 用户

	private Reply userInfo(Request req) {
		User u = users.get(req.param("uid"));
		if (u == null) {
			return result(0, "用户不存在", 0);
		}
		User me = users.get(req.param("myuid"));
		return Reply.json("{\"rc\":1,\"me\":\"\",\"user\":" + userJson(u, me) + "}");
	}

	private String userJson(User u, User viewer) {
		int replyCount = 0;
		for (ForumReply r : replies.values()) {
			if (r.uid.equals(u.uid) && !r.thread.startsWith("icom")) {
				replyCount++;
			}
		}
		Json j = new Json().put("user_id", u.uid).put("user_nickname", u.nick).put("user_vuser", u.vuser)
				.put("user_gender", u.gender).put("user_province", u.province).put("user_city", u.city)
				.put("user_introduce", u.intro).put("article_count", filter(p -> p.uid.equals(u.uid)).size())
				.put("reply_count", replyCount).put("collect_article_count", u.collects.size())
				.put("collect_bar_count", u.bars.size()).put("following_count", u.follows.size())
				.put("fans_count", fans(u).size()).put("stock_count", u.stocks.size())
				.put("is_cared", String.valueOf(viewer != null && viewer.follows.contains(u.uid)));
		return j.end();
	}

	private List<User> fans(User u) {
		List<User> list = new ArrayList<User>();
		for (User x : users.values()) {
			if (x.follows.contains(u.uid)) {
				list.add(x);
			}
		}
		return list;
	}

	private Reply userStocks(Request req) {
		User u = users.get(req.param("uid"));
		List<String> items = new ArrayList<String>();
		for (String code : u == null ? Collections.<String> emptySet() : u.stocks) {
			items.add(barJson(code));
		}
		return list(items, items.size());
	}

	private Reply userList(Request req) {
		User u = users.get(req.param("uid"));
		if (u == null) {
			return list(new ArrayList<String>(), 0);
		}
		List<User> list = new ArrayList<User>();
		if ("1".equals(req.param("type"))) {
			list = fans(u);
		} else {
			for (String uid : u.follows) {
				if (users.containsKey(uid)) {
					list.add(users.get(uid));
				}
			}
		}
		User me = users.get(req.param("myuid"));
		List<String> items = new ArrayList<String>();
		for (User x : page(list, req)) {
			items.add(userJson(x, me));
		}
		return list(items, list.size());
	}

	/** 发帖等写操作的帐号: uid 存在且 key 为其此刻密码 (ShellService 的账户) 的 MD5 */
	private User author(Request req) {
		User u = users.get(req.param("uid"));
		String key = req.param("key");
		if (u == null || key == null || !key.equalsIgnoreCase(ShellService.passwordMd5(u.uid))) {
			return null;
		}
		return u;
	}

	// ------------------------------------------------------------------ 吧

	private String barJson(String code) {
		Bar b = bars.get(code);
		return new Json().put("stockbar_code", code).put("stockbar_name", b == null ? code : b.name)
				.put("post_count", filter(p -> p.bar.equals(code)).size()).end();
	}

	private Reply hot(boolean topic) {
		List<Bar> list = new ArrayList<Bar>();
		for (Bar b : bars.values()) {
			if (b.topic == topic) {
				list.add(b);
			}
		}
		Map<String, Integer> count = new HashMap<String, Integer>();
		for (Post p : posts.values()) {
			count.merge(p.bar, 1, Integer::sum);
		}
		list.sort(Comparator.comparingInt((Bar b) -> -count.getOrDefault(b.code, 0)));
		List<String> items = new ArrayList<String>();
		for (Bar b : list.subList(0, Math.min(12, list.size()))) {
			items.add(barJson(b.code));
		}
		return list(items, items.size());
	}

	private Reply userBars(Request req) {
		User u = users.get(req.param("uid"));
		List<String> codes = new ArrayList<String>(u == null ? Collections.<String> emptySet() : u.bars);
		Collections.reverse(codes);
		String last = req.param("lastcode");
		if (last != null) {
			int i = codes.indexOf(last);
			codes = codes.subList(i + 1, codes.size());
		}
		List<String> items = new ArrayList<String>();
		for (String code : last != null ? codes.subList(0, Math.min(codes.size(), size(req))) : page(codes, req)) {
			items.add(barJson(code));
		}
		return list(items, u == null ? 0 : u.bars.size());
	}

	// ------------------------------------------------------------------ 帖子列表

	interface Filter {
		boolean accept(Post p);
	}

	/** 符合条件的帖子, 新的在前 */
	private List<Post> filter(Filter f) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : posts.values()) {
			if (f.accept(p)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparing((Post p) -> p.time).reversed());
		return list;
	}

	private Reply articleList(Request req) {
		String type = req.param("type"), code = norm(req.param("code"));
		int dtype = intParam(req, "dtype", 0);
		User u = users.get(code);
		List<Post> list;
		switch (type == null ? "" : type) {
		case "person":
			list = filter(p -> p.uid.equals(code));
			break;
		case "bars":
			List<String> codes = list(req.param("code"));
			list = filter(p -> codes.contains(p.bar));
			break;
		case "followuser":
			list = filter(p -> u != null && u.follows.contains(p.uid));
			break;
		case "follow":
			list = filter(p -> u != null && (u.follows.contains(p.uid) || u.bars.contains(p.bar)));
			break;
		default:
			list = filter(p -> p.bar.equals(code) && (dtype == 0 || p.type == dtype));
			list.sort(Comparator.comparingInt((Post p) -> -p.top));
			break;
		}
		return posts(page(list, req), list.size());
	}

	private Reply search(Request req) {
		String text = req.param("text") == null ? "" : req.param("text").trim().toLowerCase();
		if ("3".equals(req.param("type"))) {
			List<String> items = new ArrayList<String>();
			for (Bar b : bars.values()) {
				if (!text.isEmpty() && items.size() < 20 && (b.code.toLowerCase().contains(text) || b.name.toLowerCase().contains(text)
						|| b.pinyin.toLowerCase().contains(text))) {
					items.add(barJson(b.code));
				}
			}
			return list(items, items.size());
		}
		boolean byAuthor = "2".equals(req.param("type"));
		List<Post> list = filter(p -> !text.isEmpty() && (byAuthor ? users.get(p.uid).nick.toLowerCase().contains(text)
				: (p.title + p.text).toLowerCase().contains(text)));
		return posts(page(list, req), list.size());
	}

	private Reply userPosts(Request req, List<Post> list) {
		String last = req.param("lastid");
		if (last != null) {
			int i = 0;
			while (i < list.size() && !String.valueOf(list.get(i).id).equals(last)) {
				i++;
			}
			List<Post> rest = list.subList(Math.min(i + 1, list.size()), list.size());
			return posts(rest.subList(0, Math.min(rest.size(), size(req))), list.size());
		}
		return posts(page(list, req), list.size());
	}

	private Reply userCollects(Request req) {
		User u = users.get(req.param("uid"));
		List<Post> list = new ArrayList<Post>();
		if (u != null) {
			for (int i = u.collects.size() - 1; i >= 0; i--) {
				if (posts.containsKey(u.collects.get(i))) {
					list.add(posts.get(u.collects.get(i)));
				}
			}
		}
		return userPosts(req, list);
	}

	/** 我的回复: 每条回复一项 (新的在前), 带所回复的帖子 */
	private Reply userReplies(Request req) {
		String uid = req.param("uid");
		List<ForumReply> mine = new ArrayList<ForumReply>();
		for (ForumReply r : replies.values()) {
			if (r.uid.equals(uid) && !r.thread.startsWith("icom")) {
				mine.add(r);
			}
		}
		mine.sort(Comparator.comparing((ForumReply r) -> r.time).reversed());
		List<String> items = new ArrayList<String>();
		for (ForumReply r : page(mine, req)) {
			Json j = postJson(posts.get(Integer.parseInt(r.thread)));
			items.add(j.put("reply_content", html(r.text)).put("reply_time", r.time).put("reply_uid", r.uid).end());
		}
		return list(items, mine.size());
	}

	private Reply posts(List<Post> page, int total) {
		List<String> items = new ArrayList<String>();
		for (Post p : page) {
			items.add(postJson(p).end());
		}
		return list(items, total);
	}

	private Json postJson(Post p) {
		User u = users.get(p.uid);
		Bar b = bars.get(p.bar);
		Post s = p.source == 0 ? null : posts.get(p.source);
		return new Json().put("post_id", p.id).put("post_source_id", p.source).put("source_title", s == null ? "" : title(s))
				.put("user_id", p.uid).put("user_nickname", u == null ? "" : u.nick).put("user_ip", "")
				.put("user_vuser", u == null ? "0" : u.vuser).put("stockbar_code", p.bar)
				.put("stockbar_name", b == null ? p.bar : b.name).put("post_title", title(p))
				.put("post_content", names(html(p.text)))
				.put("post_publish_time", p.time).put("post_last_time", lastTime(p)).put("post_pic_url", picUrl(p))
				.put("post_click_count", p.clicks).put("post_comment_count", replyCount(String.valueOf(p.id)))
				.put("post_forward_count", p.forwards).put("post_type", p.type).put("post_top", p.top);
	}

	/** 转发帖没有标题时用原帖的 */
	private String title(Post p) {
		if (!p.title.isEmpty() || p.source == 0 || !posts.containsKey(p.source)) {
			return p.title;
		}
		return "转发：" + title(posts.get(p.source));
	}

	private String picUrl(Post p) {
		return p.pic.isEmpty() ? "" : PICTURES + p.time.substring(0, 10).replace("-", "") + "/" + p.pic;
	}

	private int replyCount(String thread) {
		int n = 0;
		for (ForumReply r : threads.getOrDefault(thread, Collections.<ForumReply> emptyList())) {
			n += 1 + r.children.size();
		}
		return n;
	}

	private String lastTime(Post p) {
		String t = p.time;
		for (ForumReply r : replies.values()) {
			if (r.thread.equals(String.valueOf(p.id)) && r.time.compareTo(t) > 0) {
				t = r.time;
			}
		}
		return t;
	}

	// ------------------------------------------------------------------ 正文与回复

	private Reply content(Request req) throws Exception {
		Post p = posts.get(intParam(req, "id", -1));
		if (p == null) {
			return Reply.status(404, "no post " + req.param("id"));
		}
		p.clicks++;
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
		sb.append("<h3>").append(html(title(p))).append("</h3>");
		sb.append("<p>").append(userLink(p.uid)).append(" ").append(p.time).append(" 来自 ").append(barLink(p.bar)).append("</p>");
		sb.append("<div>").append(links(html(p.text))).append("</div>");
		if (!p.pic.isEmpty()) {
			String url = picUrl(p);
			sb.append("<p><a href=\"EastMoneyApp:picture(url=").append(url).append(")\"><img src=\"").append(url)
					.append("\"/></a></p>");
		}
		if (!p.pdf.isEmpty()) {
			sb.append("<p><a href=\"EastMoneyApp:pdf(url=http://pdf.example/pdf/H2_").append(p.pdf)
					.append("_1.pdf)\">查看原文</a></p>");
		}
		Post s = p.source == 0 ? null : posts.get(p.source);
		if (s != null && "1".equals(req.param("refer"))) {
			sb.append("<blockquote><a href=\"EastMoneyApp:forward(sourceId=").append(s.id).append(")\">")
					.append(html(title(s))).append("</a><br/>").append(userLink(s.uid)).append("：")
					.append(links(html(s.text))).append("</blockquote>");
		}
		sb.append("</body></html>");
		return Reply.bytes("text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private String userLink(String uid) throws Exception {
		User u = users.get(uid);
		String nick = u == null ? uid : u.nick;
		return "<a href=\"EastMoneyApp:at(accountid=" + uid + " nickname=" + URLEncoder.encode(nick, "UTF-8") + ")\">"
				+ html(nick) + "</a>";
	}

	private String barLink(String code) throws Exception {
		Bar b = bars.get(code);
		String name = b == null ? code : b.name;
		return "<a href=\"EastMoneyApp:stockCode(stockcode=" + code + " stockname=" + URLEncoder.encode(name, "UTF-8")
				+ ")\">" + html(name) + "吧</a>";
	}

	/** 列表中的正文: [[SH600000]] 换成股票名称 */
	private static String names(String text) {
		Matcher m = STOCK_MARK.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Market.Instrument s = Market.get().find(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(s == null ? m.group(1) : s.name));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** 正文中的 [[SH600000]] 换成该吧的链接 */
	private String links(String text) throws Exception {
		Matcher m = STOCK_MARK.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Market.Instrument s = Market.get().find(m.group(1));
			String code = s == null ? null : barCode(s);
			m.appendReplacement(sb, Matcher.quoteReplacement(code == null ? m.group(1) : barLink(code)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private Reply replyList(Request req) {
		String newsId = req.param("news_id");
		String thread = newsId != null ? newsId : String.valueOf(intParam(req, "id", -1));
		Post p = newsId != null ? null : posts.get(intParam(req, "id", -1));
		if (p == null && newsId == null) {
			return result(0, "帖子不存在", 0);
		}
		List<ForumReply> list = new ArrayList<ForumReply>(threads.getOrDefault(thread, Collections.<ForumReply> emptyList()));
		if ("0".equals(req.param("sort"))) {
			Collections.reverse(list);
		}
		Json j = new Json().put("rc", 1).put("me", "").put("tid", thread);
		User u = p == null ? null : users.get(p.uid);
		Bar b = p == null ? null : bars.get(p.bar);
		j.put("main_post_uid", p == null ? "" : p.uid).put("main_post_uname", u == null ? "" : u.nick)
				.put("main_post_ip", "").put("title", p == null ? "" : title(p))
				.put("clcik_count", p == null ? 0 : p.clicks).put("count", list.size())
				.put("foward_count", p == null ? 0 : p.forwards).put("stockbar_name", b == null ? "" : b.name)
				.put("stockbar_code", p == null ? "" : p.bar).put("main_post_content", p == null ? "" : html(p.text))
				.put("tvu", u == null ? "0" : u.vuser).put("main_post_user_type", u == null ? "0" : u.vuser);
		List<String> items = new ArrayList<String>();
		for (ForumReply r : page(list, req)) {
			List<ForumReply> shown = r.children.subList(0, Math.min(3, r.children.size()));
			items.add(replyJson(r, 0).putRaw("child_replys", array(replyItems(shown)))
					.put("child_count", r.children.size()).end());
		}
		return Reply.json(j.putRaw("re", array(items)).end());
	}

	private Reply allReply(Request req) {
		ForumReply r = replies.get(Long.parseLong(req.param("replyid")));
		return list(replyItems(r == null ? Collections.<ForumReply> emptyList() : r.children), r == null ? 0 : r.children.size());
	}

	private List<String> replyItems(List<ForumReply> list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			items.add(replyJson(list.get(i), i + 1).end());
		}
		return items;
	}

	private Json replyJson(ForumReply r, int floor) {
		User u = users.get(r.uid);
		Json j = new Json().put("reply_id", r.id).put("reply_uid", r.uid).put("reply_uname", u == null ? "" : u.nick)
				.put("reply_ip", "").put("reply_time", r.time).put("reply_text", html(r.text))
				.put("reply_vuser", u == null ? "0" : u.vuser);
		return floor > 0 ? j.put("reply_floor", floor) : j;
	}

	// ------------------------------------------------------------------ 写操作

	private static String now() {
		return TIME.format(Instant.ofEpochMilli(Market.now()).atZone(ZoneId.of("Asia/Shanghai")));
	}

	private Reply publish(Request req) {
		User u = author(req);
		if (u == null) {
			return result(0, "请先登录", 0);
		}
		String code = norm(req.param("code"));
		String text = req.param("text");
		if (!bars.containsKey(code)) {
			return result(0, "请选择股吧", 0);
		}
		if (text == null || text.trim().isEmpty()) {
			return result(0, "请输入正文", 0);
		}
		Post p = newPost(u, code, req.param("title"), text, 0);
		p.pic = req.param("pic") == null ? "" : req.param("pic");
		return result(1, "发帖成功", p.id);
	}

	private Post newPost(User u, String bar, String title, String text, int source) {
		Post p = new Post();
		p.id = nextPost++;
		p.bar = bar;
		p.uid = u.uid;
		p.time = now();
		p.title = title == null ? "" : title;
		p.text = text;
		p.pic = "";
		p.pdf = "";
		p.source = source;
		posts.put(p.id, p);
		return p;
	}

	private Reply reply(Request req) {
		User u = author(req);
		if (u == null) {
			return result(0, "请先登录", 0);
		}
		String thread = req.param("news_id");
		if (thread == null) {
			Post p = posts.get(intParam(req, "tid", -1));
			if (p == null) {
				return result(0, "帖子不存在", 0);
			}
			thread = String.valueOf(p.id);
		}
		String text = req.param("text");
		if (text == null || text.trim().isEmpty()) {
			return result(0, "请输入回复内容", 0);
		}
		String hid = req.param("hid");
		long to = hid == null || hid.isEmpty() ? 0 : Long.parseLong(hid);
		addReply(nextReply, thread, u.uid, now(), to, text);
		return result(1, "回复成功", 0);
	}

	private Reply refer(Request req) {
		User u = author(req);
		if (u == null) {
			return result(0, "请先登录", 0);
		}
		Post s = posts.get(intParam(req, "yid", -1));
		if (s == null) {
			return result(0, "帖子不存在", 0);
		}
		// 转发的总是原帖
		while (s.source != 0 && posts.containsKey(s.source)) {
			s = posts.get(s.source);
		}
		s.forwards++;
		Post p = newPost(u, s.bar, "", req.param("text") == null ? "" : req.param("text"), s.id);
		return result(1, "转发成功", p.id);
	}

	private Reply collect(Request req) {
		User u = users.get(req.param("uid"));
		int id = intParam(req, "id", -1);
		if (u == null || !posts.containsKey(id)) {
			return result(0, "收藏失败", 0);
		}
		u.collects.remove(Integer.valueOf(id));
		if ("add".equals(req.param("action"))) {
			u.collects.add(id);
		}
		return result(1, "", 0);
	}

	private Reply followUser(Request req) {
		User u = users.get(req.param("uid"));
		String other = req.param("fuid");
		if (u == null || !users.containsKey(other) || u.uid.equals(other)) {
			return result(0, "关注失败", 0);
		}
		if ("add".equals(req.param("action"))) {
			u.follows.add(other);
		} else {
			u.follows.remove(other);
		}
		return result(1, "", 0);
	}

	private Reply followBar(Request req) {
		User u = users.get(req.param("uid"));
		String code = norm(req.param("code"));
		if (u == null || !bars.containsKey(code)) {
			return result(0, "收藏失败", 0);
		}
		if ("add".equals(req.param("action"))) {
			u.bars.add(code);
		} else {
			u.bars.remove(code);
		}
		return result(1, "", 0);
	}

	/** multipart 上传: 帖子图片存下并答复文件名, 头像存到 uid 的用户 */
	private Reply upload(Request req, boolean head) {
		String type = req.header("Content-Type");
		Map<String, byte[]> parts = multipart(req.body, type.substring(type.indexOf("boundary=") + 9));
		byte[] pic = null;
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			if (e.getKey().startsWith("file:")) {
				pic = e.getValue();
			}
		}
		if (pic == null || pic.length == 0) {
			return Reply.json(new Json().put("result", 0).put("filename", "").put("error", "没有图片").end());
		}
		if (head) {
			User u = users.get(new String(parts.getOrDefault("uid", new byte[0]), StandardCharsets.UTF_8));
			if (u == null) {
				return Reply.json(new Json().put("result", 0).put("error", "用户不存在").end());
			}
			u.head = pic;
			return Reply.json(new Json().put("result", 1).end());
		}
		String name = "up" + (pictures.size() + 1) + ".jpg";
		pictures.put(name, pic);
		return Reply.json(new Json().put("result", 1).put("filename", name).put("error", "").end());
	}

	/** 字段名 -> 内容; 文件字段的名字为 "file:" + 字段名 */
	static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (m.find()) {
				String name = (headers.contains("filename=") ? "file:" : "") + m.group(1);
				parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] b, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (b[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ 图片

	synchronized Reply face(Request req) {
		String[] p = req.path.substring("/qface/".length()).split("/");
		if (p[0].equals("gb") && p.length > 1) {
			return Reply.bytes("image/png", png(p[1]));
		}
		User u = users.get(p[0]);
		if (u != null && u.head != null) {
			return Reply.bytes("image/jpeg", u.head);
		}
		return Reply.bytes("image/png", png("user" + p[0]));
	}

	synchronized Reply picture(Request req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		byte[] b = pictures.get(name);
		return b != null ? Reply.bytes("image/jpeg", b) : Reply.bytes("image/png", png(name));
	}

	/** 按名字算出颜色的 40x40 单色 PNG */
	static byte[] png(String name) {
		return StandInServer.png(40, 40, name.hashCode() & 0xFFFFFF);
	}

	// ------------------------------------------------------------------ 工具

	private static int intParam(Request req, String name, int def) {
		try {
			return Integer.parseInt(req.param(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static int size(Request req) {
		return intParam(req, "ps", 20);
	}

	/** 第 p 页 (从 1 起), 每页 ps 条 */
	private static <T> List<T> page(List<T> list, Request req) {
		int ps = size(req), p = Math.max(1, intParam(req, "p", 1));
		int from = Math.min(list.size(), (p - 1) * ps);
		return list.subList(from, Math.min(list.size(), from + ps));
	}

	private static Reply list(List<String> items, int count) {
		return Reply.json("{\"rc\":1,\"me\":\"\",\"count\":" + count + ",\"re\":" + array(items) + "}");
	}

	private static Reply result(int rc, String message, int id) {
		return Reply.json(new Json().put("rc", rc).put("me", message).put("main_post_id", id).end());
	}

	private static String array(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	/** 用户输入的文字按 html 显示 */
	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br/>");
	}

	/** JSON 对象 */
	static final class Json {
		private final StringBuilder sb = new StringBuilder("{");

		Json put(String k, String v) {
			return putRaw(k, q(v));
		}

		Json put(String k, long v) {
			return putRaw(k, String.valueOf(v));
		}

		Json putRaw(String k, String v) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(q(k)).append(':').append(v);
			return this;
		}

		String end() {
			return sb.toString() + "}";
		}

		static String q(String s) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			return b.append('"').toString();
		}
	}
}
