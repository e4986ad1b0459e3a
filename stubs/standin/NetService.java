/*
 * 替身服务器中网络核心的部分 (stand-in, not part of the app):
 *   行情包 5023 服务器日期时间 (Market 的时钟, 北京时间), 5043 客户端 IP, 5506 股票库增量 (Market 中更新号大于请求的行);
 *   服务器列表 (stubs/data/net/serverlist.txt, 各项都在本机) 及其校验文件 (MD5 与刷新间隔, 由列表算出);
 *   UpdateDialog 的 version_info (由 settings() 的 version.* 组成), 安装包与安全包 (只含版本信息的 zip, 支持分段下载);
 *   统计上传 (只保存在内存中, 不外发);
 *   TimeManager 下载的休市日列表 (Market 时钟所在年份的休市日, 一行, 以空格分隔).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class NetService {

	public static final String SERVER_LIST_URL = "/sj/androidpad/serverlist6.dat";
	public static final String FILE_SUM_URL = "/sj/androidpad/filesum.ini";
	/** 每次应答的股票库行数上限 */
	private static final int PAGE = 200;

	private static final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());

	private NetService() {
	}

	public static void install(StandInServer s) {
		s.quote(5023, (in, out, req) -> {
			ZonedDateTime t = Instant.ofEpochMilli(Market.now()).atZone(ZoneId.of("Asia/Shanghai"));
			out.writeInt(t.getYear() * 10000 + t.getMonthValue() * 100 + t.getDayOfMonth());
			out.writeInt(t.getHour() * 10000 + t.getMinute() * 100 + t.getSecond());
		});
		s.quote(5043, (in, out, req) -> out.writeBytes(req.client.getAddress()));
		s.quote(5506, (in, out, req) -> {
			int after = in.readInt();
			List<Market.Instrument> rows = new ArrayList<Market.Instrument>();
			for (Market.Instrument i : Market.get().all()) {
				if (i.id > after && rows.size() < PAGE) {
					rows.add(i);
				}
			}
			out.writeByte(0);
			out.writeInt(Market.get().maxId());
			out.writeShort(rows.size());
			for (Market.Instrument i : rows) {
				out.writeShort(i.market);
				out.writeString(i.bare);
				out.writeString(i.name);
				out.writeString(i.pinyin);
				out.writeByte(i.type);
				out.writeByte(0);
				out.writeInt(i.id);
			}
		});
		s.http("cdn.example", SERVER_LIST_URL, req -> StandInServer.Reply.text(serverList()));
		s.http("cdn.example", FILE_SUM_URL, req -> StandInServer.Reply.text("serverlist6.ini=" + md5(serverList())
				+ "\r\nrefresh=" + StandInServer.settings().getProperty("serverlist.refresh") + "\r\n"));
		s.http("cdn.example", "/sj/androidpad/version_info", req -> StandInServer.Reply.text(versionInfo()));
		s.http("cdn.example", "/sj/androidpad/swca.apk", req -> StandInServer.Reply.file(req,
				"application/vnd.android.package-archive", pack("version_info", versionInfo())));
		s.http("cdn.example", "/sj/android/Security.zip", req -> StandInServer.Reply.file(req, "application/zip",
				pack("security_version", StandInServer.settings().getProperty("version.security"))));
		s.http("analytics.example", "/upload", req -> {
			uploads.add(req.body);
			return StandInServer.Reply.text("ok");
		});
		s.http("swdlcdn.vendor.example", "/sj/android/", req -> {
			if (!req.path.endsWith("/vaction_days")) {
				return StandInServer.Reply.status(404, req.path);
			}
			int year = Instant.ofEpochMilli(Market.now()).atZone(ZoneId.of("Asia/Shanghai")).getYear();
			StringBuilder sb = new StringBuilder();
			for (int d : Market.get().holidays(year)) {
				sb.append(sb.length() > 0 ? " " : "").append(d);
			}
			return StandInServer.Reply.text(sb.toString());
		});
	}

	/** 版本号, 日期, 安全包版本, 版本名, 说明, 短信文字 */
	static String versionInfo() {
		Properties p = StandInServer.settings();
		return p.getProperty("version.code") + "," + p.getProperty("version.date") + "," + p.getProperty("version.security")
				+ "," + p.getProperty("version.name") + "," + p.getProperty("version.details") + ","
				+ p.getProperty("version.sms");
	}

	/** 只有一个文本文件的 zip (安装包与安全包的替身) */
	static byte[] pack(String name, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	/** 收到的统计上传 (请求体) */
	public static List<byte[]> uploads() {
		return uploads;
	}

	static String serverList() throws Exception {
		List<String> lines = Files.readAllLines(new File(StandInServer.dataDir(), "net/serverlist.txt").toPath(),
				StandardCharsets.UTF_8);
		return String.join("\r\n", lines);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
