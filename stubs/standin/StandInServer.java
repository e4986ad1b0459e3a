/*
 * 替身服务器 (stand-in server, not part of the app): 本机上的一个 http 代理, 在进程内启动 (测试与启动命令),
 * 代替代码中写定的所有服务器. 答复都由请求、stubs/data/ 下的数据 (市场见 Market) 与它保存的状态算出.
 *
 * 设置: 系统属性 mocha.proxy = "127.0.0.1:<端口>" (Connector.PROXY_PROPERTY). start() 启动它 (每个进程一个) 并设置这个属性.
 *   有了设置, 应用的所有 http 连接都经由这个代理, 写定的行情/资讯/推送地址与服务器列表都指向本机 (端口不变).
 *
 * 分派 (唯一的分派器), 按请求的目标主机、端口与路径:
 *   1. http(host, pathPrefix, handler) 登记的处理者: 主机相同 (或登记为 "*"), 路径前缀最长的优先;
 *   2. 否则, 发往行情端口 (1862 老服务器, 2860 新服务器, 1861 历史服务器) 的 POST 是行情信封:
 *      其中每个包交给 quote(包号, handler) 登记的处理者, 它写了内容的包才出现在应答中 (没有处理者或没写 = 无数据);
 *   3. 否则, 发往 80 端口 "/" 的 POST 是资讯信封: 包交给 info(类别, handler) 登记的处理者; 没写内容时应答 9999 (无数据);
 *   4. 其他一律 404.
 *   信封 (与 CommonRequest 的说明相同): u16 包数, 每包 u16 包号 + u32 长度 + 包体, 大端序. 包体用 In 读、用 Out 写.
 *
 * 各区登记: 在 INSTALL 中加一行类名; 该类写 public static void install(StandInServer s), 在其中登记:
 *   s.http("cdn.example", "/sj/androidpad/version_info", req -> Reply.text("..."));
 *   s.quote(5023, (in, out, req) -> { out.writeInt(date); out.writeInt(time); });
 *   s.info(38, (in, out, req) -> { int type = in.readShort(); ... out.writeInt(count); ... });
 * Request: method, host, port, path, query, body, client; param(name) 取查询串或表单参数, header(name), text() 请求体文本.
 * Reply: Reply.text(s) / Reply.json(s) / Reply.bytes(contentType, b) / Reply.file(req, contentType, b) (支持 Range)
 *   / Reply.status(code, text).
 * In (读请求包体, 同 StructRequest 的写法): readByte (无符号) readShort readUnsignedShort readInt readLong readString
 *   readStrings readFixed(n) available(). Out (写应答包体, 同 StructResponse 的读法): writeByte writeShort writeInt
 *   writeLong writeLargeInt writeSignedLargeInt writeString writeFixed(s, n, charset) writeBytes writeStock2(codes).
 * 设置值 (版本信息等): settings(), 来自 stubs/data/standin.properties, 测试可改. 时钟: Market.now().
 */
package standin;

import com.elveza.android.network.http.Connector;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

	/** 各区的服务, 每区一行 */
	private static final String[] INSTALL = {
			"standin.NetService",
			"standin.NewsService",
			"standin.ForumService",
			"standin.CoreService",
			"standin.ChartService",
			"standin.ShellService",
			"standin.ListService",
	};

	public static final int[] QUOTE_PORTS = { 1862, 2860, 1861 };
	public static final int INFO_PORT = 80;
	public static final int NO_DATA = 9999;
	static final Charset GBK = Charset.forName("GBK");

	public interface Handler {
		Reply handle(Request req) throws Exception;
	}

	public interface PackageHandler {
		void answer(In body, Out reply, Request req) throws Exception;
	}

	private static StandInServer running;
	private static Properties settings;

	private final HttpServer server;
	private final Map<String, Handler> http = new ConcurrentHashMap<String, Handler>();
	private final Map<Integer, PackageHandler> quotes = new ConcurrentHashMap<Integer, PackageHandler>();
	private final Map<Integer, PackageHandler> infos = new ConcurrentHashMap<Integer, PackageHandler>();

	/**
	 * 启动 (已启动则返回它) 并把 mocha.proxy 设为它. 每次都设置: Robolectric 的每个沙箱各有一个替身服务器
	 * (各有自己的 Market 时钟与状态), 系统属性却是整个进程共用的.
	 */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			running = new StandInServer();
		}
		System.setProperty(Connector.PROXY_PROPERTY, "127.0.0.1:" + running.getPort());
		// 载入 Connector, 它装入的 ProxySelector 让直接打开 URL 的代码也经由代理
		Connector.getProxy();
		return running;
	}

	private StandInServer() throws Exception {
		for (String name : INSTALL) {
			try {
				Class.forName(name).getMethod("install", StandInServer.class).invoke(null, this);
			} catch (ClassNotFoundException e) {
				System.err.println("stand-in: " + name + " is not built");
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		server.createContext("/", this::dispatch);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** stubs/data (相对于工作目录, 即仓库根目录) */
	public static File dataDir() {
		return new File(System.getProperty("user.dir"), "stubs/data");
	}

	/** 图片的替身: w x h 的单色 PNG, 颜色 rgb */
	static byte[] png(int w, int h, int rgb) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	public static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = new FileInputStream(new File(dataDir(), "standin.properties"))) {
				settings.load(new InputStreamReader(in, "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return settings;
	}

	public void http(String host, String pathPrefix, Handler handler) {
		http.put(host + pathPrefix, handler);
	}

	public void quote(int packageId, PackageHandler handler) {
		quotes.put(packageId, handler);
	}

	public void info(int category, PackageHandler handler) {
		infos.put(category, handler);
	}

	private void dispatch(HttpExchange ex) {
		Reply reply;
		try {
			Request req = new Request(ex);
			Handler h = find(req.host, req.path);
			if (h != null) {
				reply = h.handle(req);
			} else if (req.method.equals("POST") && isQuotePort(req.port)) {
				reply = Reply.bytes("application/octet-stream", answer(req, quotes, false));
			} else if (req.method.equals("POST") && req.port == INFO_PORT && req.path.equals("/")) {
				reply = Reply.bytes("application/octet-stream", answer(req, infos, true));
			} else {
				reply = Reply.status(404, "no stand-in for " + req.host + ":" + req.port + req.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	private Handler find(String host, String path) {
		Handler best = null;
		int len = -1;
		for (Map.Entry<String, Handler> e : http.entrySet()) {
			for (String h : new String[] { host, "*" }) {
				String key = e.getKey();
				if (key.startsWith(h + "/") && path.startsWith(key.substring(h.length()))
						&& key.length() - h.length() > len) {
					best = e.getValue();
					len = key.length() - h.length();
				}
			}
		}
		return best;
	}

	private static boolean isQuotePort(int port) {
		for (int p : QUOTE_PORTS) {
			if (p == port) {
				return true;
			}
		}
		return false;
	}

	/** 拆开信封, 逐包交给处理者, 把写了内容的答复装回信封 */
	private byte[] answer(Request req, Map<Integer, PackageHandler> handlers, boolean info) throws Exception {
		In in = new In(req.body);
		int count = in.readUnsignedShort();
		Out reply = new Out();
		int n = 0;
		for (int i = 0; i < count; i++) {
			int id = in.readUnsignedShort();
			In body = new In(in.readBytes(in.readInt()));
			Out out = new Out();
			PackageHandler h = handlers.get(id);
			if (h != null) {
				try {
					h.answer(body, out, req);
				} catch (Exception e) {
					System.err.println("stand-in: package " + id + " failed: " + e);
					out = new Out();
				}
			}
			if (out.size() > 0 || info) {
				int replyId = out.size() > 0 ? id : NO_DATA;
				reply.writeShort(replyId);
				reply.writeInt(out.size());
				reply.writeBytes(out.toByteArray());
				n++;
			}
		}
		Out env = new Out();
		env.writeShort(n);
		env.writeBytes(reply.toByteArray());
		return env.toByteArray();
	}

	/** 一个 http 请求 */
	public static final class Request {
		public final String method, host, path, query;
		public final int port;
		public final byte[] body;
		/** 发出请求的一端 */
		public final InetAddress client;
		private final HttpExchange ex;

		Request(HttpExchange ex) throws Exception {
			this.ex = ex;
			method = ex.getRequestMethod();
			URI uri = ex.getRequestURI();
			String h = uri.getHost();
			int p = uri.getPort();
			if (h == null) {
				String hh = ex.getRequestHeaders().getFirst("Host");
				int i = hh == null ? -1 : hh.lastIndexOf(':');
				h = i < 0 ? hh : hh.substring(0, i);
				p = i < 0 ? -1 : Integer.parseInt(hh.substring(i + 1));
			}
			host = h;
			port = p < 0 ? 80 : p;
			path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
			query = uri.getRawQuery();
			body = ex.getRequestBody().readAllBytes();
			client = ex.getRemoteAddress().getAddress();
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		/** 请求体文本 (UTF-8) */
		public String text() {
			return new String(body, Charset.forName("UTF-8"));
		}

		/** 查询串与表单中的参数, 没有时为 null */
		public String param(String name) {
			return params().get(name);
		}

		public Map<String, String> params() {
			Map<String, String> map = new LinkedHashMap<String, String>();
			String form = header("Content-Type") != null && header("Content-Type").startsWith("application/x-www-form-urlencoded")
					? text() : null;
			for (String s : new String[] { query, form }) {
				if (s == null) {
					continue;
				}
				for (String kv : s.split("&")) {
					int i = kv.indexOf('=');
					try {
						map.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
								i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					} catch (Exception e) {
						map.put(kv, "");
					}
				}
			}
			return map;
		}
	}

	/** 一个 http 答复 */
	public static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		private Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply text(String s) {
			return new Reply(200, "text/plain; charset=utf-8", s.getBytes(Charset.forName("UTF-8")));
		}

		public static Reply json(String s) {
			return new Reply(200, "application/json; charset=utf-8", s.getBytes(Charset.forName("UTF-8")));
		}

		public static Reply bytes(String contentType, byte[] body) {
			return new Reply(200, contentType, body);
		}

		public static Reply status(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(Charset.forName("UTF-8")));
		}

		/** 文件: 请求带 Range 头 (bytes=a-b) 时只答那一段 (206) */
		public static Reply file(Request req, String contentType, byte[] body) {
			String range = req.header("Range");
			if (range == null || !range.startsWith("bytes=")) {
				return bytes(contentType, body);
			}
			String[] r = range.substring(6).split("-", -1);
			int from = Integer.parseInt(r[0]);
			int to = r[1].length() == 0 ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
			Reply reply = new Reply(206, contentType, java.util.Arrays.copyOfRange(body, from, to + 1));
			reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			return reply;
		}
	}

	/** 读请求包体: 大端序, 字符串为 u16 字节数 + GBK */
	public static final class In {
		private final byte[] b;
		private int pos;

		public In(byte[] b) {
			this.b = b;
		}

		public int available() {
			return b.length - pos;
		}

		public int readByte() {
			if (pos >= b.length) {
				throw new IndexOutOfBoundsException("end of package");
			}
			return b[pos++] & 0xFF;
		}

		public int readUnsignedShort() {
			return (readByte() << 8) | readByte();
		}

		public int readShort() {
			return (short) readUnsignedShort();
		}

		public int readInt() {
			return (readUnsignedShort() << 16) | readUnsignedShort();
		}

		public long readLong() {
			return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
		}

		public byte[] readBytes(int n) {
			if (n < 0 || pos + n > b.length) {
				throw new IndexOutOfBoundsException("end of package");
			}
			byte[] r = new byte[n];
			System.arraycopy(b, pos, r, 0, n);
			pos += n;
			return r;
		}

		public String readString() {
			return new String(readBytes(readUnsignedShort()), GBK);
		}

		/** u16 个数 + 各字符串 (writeStrings / writeVector) */
		public String[] readStrings() {
			String[] s = new String[readUnsignedShort()];
			for (int i = 0; i < s.length; i++) {
				s[i] = readString();
			}
			return s;
		}

		/** n 字节的定长字符串, 到第一个 0 为止 */
		public String readFixed(int n) {
			byte[] r = readBytes(n);
			int len = 0;
			while (len < n && r[len] != 0) {
				len++;
			}
			return new String(r, 0, len, GBK);
		}
	}

	/** 写应答包体 */
	public static final class Out {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public void writeByte(int v) {
			out.write(v);
		}

		public void writeShort(int v) {
			out.write(v >>> 8);
			out.write(v);
		}

		public void writeInt(int v) {
			writeShort(v >>> 16);
			writeShort(v);
		}

		public void writeLong(long v) {
			writeInt((int) (v >>> 32));
			writeInt((int) v);
		}

		/** 4 字节带单位的非负数 (StructResponse.readLargeInt): 放不下 30 位时高 2 位记单位, 每单位 16 倍 */
		public void writeLargeInt(long v) {
			int unit = 0;
			while (v >= 1L << 30 && unit < 3) {
				v >>= 4;
				unit++;
			}
			writeInt((int) (v | (long) unit << 30));
		}

		/** 4 字节带单位的有符号数 (StructResponse.readSignedLargeInt): 绝对值放不下 29 位时第 29 位记单位 (16 倍) */
		public void writeSignedLargeInt(long v) {
			long a = Math.abs(v);
			int i = (int) (a < 1L << 29 ? a : (a >> 4) | 1L << 29);
			writeInt(v < 0 ? -i : i);
		}

		public void writeBytes(byte[] b) {
			out.write(b, 0, b.length);
		}

		public void writeString(String s) {
			byte[] b = s.getBytes(GBK);
			writeShort(b.length);
			writeBytes(b);
		}

		/** n 字节, 0 补齐 (超出截断) */
		public void writeFixed(String s, int n, String charset) {
			byte[] b = s.getBytes(Charset.forName(charset));
			for (int i = 0; i < n; i++) {
				out.write(i < b.length ? b[i] : 0);
			}
		}

		/** 相关股票 (StructResponse.readStock2): u32 个数, 每个 16 字节代码 + 1 字节市场号 */
		public void writeStock2(List<Market.Instrument> stocks) {
			writeInt(stocks.size());
			for (Market.Instrument s : stocks) {
				writeFixed(s.bare, 16, "GBK");
				writeByte(s.market);
			}
		}

		public int size() {
			return out.size();
		}

		public byte[] toByteArray() {
			return out.toByteArray();
		}
	}
}
