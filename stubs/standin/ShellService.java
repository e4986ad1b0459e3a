/*
 * 替身服务器中外壳区的部分 (stand-in, not part of the app); 消息中心与推送见 ShellMessages.
 *   登录 (任何主机的 /auth/, 同 LoginManager 与 LoginActivity): login2_get_20140721_st?id=用户名 答一次性校验码,
 *     login3_get_mobile?id&code&pw=MD5(MD5(密码)+校验码) 答 json rc (0 成功, 1 用户名或密码错误)、uid、nickname、intro、
 *     pi、level、vuser (V 类别)、v (是否 V 用户)、sex (0 保密 1 男 2 女)、province、city. 账户是股吧数据 (stubs/data/forum/forum.txt) 的 user 行
 *     (登录名与密码); 所有账户的 level 为 1 (普通用户), 从不给出付费等级 3.
 *   通行证 (passport.example, passport.app.example, passport.vendor.example 的 /mobileapp/mobile.aspx):
 *     op=changepass&ukey=pi+MD5(原密码)+MD5(新密码) 答 "10" 或错误码 (-64 太短, -65 pi 不对, -67 原密码错);
 *     op=setuserinfo&sex&intro&nickname&pi&province&city 答 json pi、intro、nickname、v、province、city、sex (昵称被别的账户
 *     用了时答原昵称; pi 不对 -20; 省市不在 res/raw/province 中 -60); passport.app.example 的答复经 URL 编码.
 *   开机广告 fp.app.example/phonepic_androidpad/conf/androidpadthemeConf.txt (stubs/data/shell/ad.properties) 与广告图
 *     /phonepic_androidpad/pic/<名称>_<normal|big>.png (按名称算出颜色的单色图).
 *   意见反馈 (SOAP) 203.0.113.10/GuestBookService2/Service1.asmx: 内容非空时记下, AddMessageByMobileProResult 为 1, 否则 0.
 */
package standin;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public final class ShellService {

	/** 一个账户 */
	static final class Account {
		String uid, login, passwordMd5, nickname, intro, province, city, vuser;
		int sex;
	}

	private static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final List<String[]> posts = new ArrayList<String[]>();
	private static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());
	private static final SecureRandom random = new SecureRandom();

	private ShellService() {
	}

	public static void install(StandInServer s) throws Exception {
		for (String line : Files.readAllLines(new File(StandInServer.dataDir(), "forum/forum.txt").toPath(),
				StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (f[0].equals("user")) {
				Account a = new Account();
				a.uid = f[1];
				a.login = f[2];
				a.passwordMd5 = md5(f[3]);
				a.nickname = f[4];
				a.vuser = f[5];
				a.sex = "男".equals(f[6]) ? 1 : "女".equals(f[6]) ? 2 : 0;
				a.province = f[7];
				a.city = f[8];
				a.intro = f[9];
				accounts.put(a.login, a);
			} else if (f[0].equals("post")) {
				posts.add(new String[] { f[1], f[2], f[4], f[5], f[11] });
			}
		}
		s.http("*", "/auth/login2_get_20140721_st", req -> {
			String code = String.format("%06x", random.nextInt(0x1000000));
			codes.put(req.param("id") == null ? "" : req.param("id"), code);
			return Reply.text(code);
		});
		s.http("*", "/auth/login3_get_mobile", ShellService::login);
		for (String host : new String[] { "passport.example", "passport.app.example", "passport.vendor.example" }) {
			s.http(host, "/mobileapp/mobile.aspx", ShellService::passport);
			s.http(host, "/MobileApp/mobile.aspx", ShellService::passport);
		}
		s.http("fp.app.example", "/phonepic_androidpad/", ShellService::advert);
		s.http("203.0.113.10", "/GuestBookService2/Service1.asmx", ShellService::feedback);
		ShellMessages.install(s);
	}

	/** 股吧数据中的帖子: id, 吧, 时间, 类别, 标题 */
	static List<String[]> posts() {
		return posts;
	}

	static String md5(String s) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** 账户的 pi (通行证凭据): 由 uid 算出 */
	static String pi(Account a) throws Exception {
		return hex(MessageDigest.getInstance("SHA-1").digest(("pi:" + a.uid).getBytes(StandardCharsets.UTF_8)));
	}

	/** 账户此刻的密码 MD5 (股吧的写操作以它为准, 改过密码之后也一样); 没有这个 uid 时为 null */
	static String passwordMd5(String uid) {
		for (Account a : accounts.values()) {
			if (a.uid.equals(uid)) {
				return a.passwordMd5;
			}
		}
		return null;
	}

	private static Account byPi(String pi) throws Exception {
		for (Account a : accounts.values()) {
			if (pi(a).equals(pi)) {
				return a;
			}
		}
		return null;
	}

	private static Reply login(Request req) throws Exception {
		String id = req.param("id") == null ? "" : req.param("id");
		String code = codes.remove(id);
		Account a = accounts.get(id);
		if (a == null || code == null || !code.equals(req.param("code"))
				|| !md5(a.passwordMd5 + code).equals(req.param("pw"))) {
			return Reply.json("{\"rc\":1,\"msg\":\"用户名或密码错误\"}");
		}
		return Reply.json("{\"rc\":0,\"uid\":\"" + a.uid + "\",\"nickname\":\"" + ShellMessages.quote(a.nickname)
				+ "\",\"intro\":\"" + ShellMessages.quote(a.intro) + "\",\"pi\":\"" + pi(a) + "\",\"level\":1,\"vuser\":\""
				+ a.vuser + "\",\"v\":" + !"0".equals(a.vuser) + ",\"sex\":" + a.sex + ",\"province\":\"" + a.province + "\",\"city\":\"" + a.city + "\"}");
	}

	private static Reply passport(Request req) throws Exception {
		String op = req.param("op");
		if ("changepass".equals(op)) {
			String ukey = req.param("ukey") == null ? "" : req.param("ukey");
			if (ukey.length() < 100) {
				return Reply.text("-64");
			}
			Account a = byPi(ukey.substring(0, ukey.length() - 64));
			if (a == null) {
				return Reply.text("-65");
			}
			if (!a.passwordMd5.equals(ukey.substring(ukey.length() - 64, ukey.length() - 32))) {
				return Reply.text("-67");
			}
			a.passwordMd5 = ukey.substring(ukey.length() - 32);
			return Reply.text("10");
		} else if ("setuserinfo".equals(op)) {
			String pi = req.param("pi");
			if (pi == null || pi.length() == 0) {
				return Reply.text("-19");
			}
			Account a = byPi(pi);
			if (a == null) {
				return Reply.text("-20");
			}
			String province = req.param("province"), city = req.param("city");
			if (!cities().contains(province + "/" + city)) {
				return Reply.text("-60");
			}
			String nickname = req.param("nickname");
			boolean taken = false;
			for (Account o : accounts.values()) {
				taken |= o != a && o.nickname.equals(nickname);
			}
			synchronized (a) {
				if (!taken && nickname != null && nickname.length() > 0) {
					a.nickname = nickname;
				}
				a.intro = req.param("intro") == null ? a.intro : req.param("intro");
				a.sex = req.param("sex") == null ? a.sex : Integer.parseInt(req.param("sex"));
				a.province = province;
				a.city = city;
			}
			String json = "{\"pi\":\"" + pi + "\",\"intro\":\"" + ShellMessages.quote(a.intro) + "\",\"nickname\":\""
					+ ShellMessages.quote(a.nickname) + "\",\"v\":" + !"0".equals(a.vuser) + ",\"province\":\"" + a.province
					+ "\",\"city\":\"" + a.city + "\",\"sex\":" + a.sex + "}";
			return Reply.text(req.host.equals("passport.app.example") ? URLEncoder.encode(json, "UTF-8") : json);
		}
		return Reply.text("-100");
	}

	/** res/raw/province 中的 "省/市" */
	private static List<String> cities() throws Exception {
		List<String> list = new ArrayList<String>();
		String province = null;
		Matcher m = Pattern.compile("<(province|city)\\b[^>]*name=\"([^\"]*)\"").matcher(new String(
				Files.readAllBytes(new File(System.getProperty("user.dir"), "res/raw/province").toPath()),
				StandardCharsets.UTF_8));
		while (m.find()) {
			if (m.group(1).equals("province")) {
				province = m.group(2);
			} else {
				list.add(province + "/" + m.group(2));
			}
		}
		return list;
	}

	private static Properties ad() throws Exception {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(StandInServer.dataDir(),
				"shell/ad.properties")), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	private static Reply advert(Request req) throws Exception {
		Properties p = ad();
		String name = p.getProperty("name", "");
		if (req.path.endsWith("/conf/androidpadthemeConf.txt")) {
			if (name.length() == 0) {
				return Reply.text("{\"rs\":\"none\"}");
			}
			String pic = "http://fp.app.example/phonepic_androidpad/pic/" + name;
			return Reply.text("{\"rs\":\"\",\"name\":\"" + name + "\",\"_time\":\"" + p.getProperty("time", "3")
					+ "\",\"androidpad_pic_normal\":\"" + pic + "_normal.png\",\"androidpad_pic_big\":\"" + pic + "_big.png\"}");
		}
		Matcher m = Pattern.compile("/pic/(.+)_(normal|big)\\.png$").matcher(req.path);
		if (!m.find()) {
			return Reply.status(404, req.path);
		}
		boolean big = m.group(2).equals("big");
		Color color = Color.getHSBColor((m.group(1).hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		return Reply.bytes("image/png", StandInServer.png(big ? 640 : 480, big ? 400 : 300, color.getRGB()));
	}

	private static Reply feedback(Request req) {
		Matcher m = Pattern.compile("<m_content>(.*?)</m_content>", Pattern.DOTALL).matcher(req.text());
		boolean ok = m.find() && m.group(1).trim().length() > 0;
		if (ok) {
			feedbacks.add(req.text());
		}
		return Reply.bytes("text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><AddMessageByMobileProResponse "
				+ "xmlns=\"http://guestbook.example\"><AddMessageByMobileProResult>" + (ok ? 1 : 0)
				+ "</AddMessageByMobileProResult></AddMessageByMobileProResponse></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** 收到的意见反馈 (SOAP 请求体), 供测试查看 */
	public static List<String> feedbacks() {
		return feedbacks;
	}
}
