/*
 * Fetches the server list and checksum files over HTTP and parses them. parseListFile walks the
 * list text line by line and remembers the operator from the latest section header. Each
 * recognized key's comma-separated host:port entries become EmServerInfo objects added to an
 * SGroup. getRemoteFileSum maps known keys onto a FileSum. Both fetches go through get, which
 * returns null on any failure.
 */
package com.elveza.android.nsm;

import com.elveza.android.bean.file.FileSum;
import com.elveza.android.network.http.Connector;
import com.elveza.android.network.net.SGroup;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.util.log.LoggerFile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务器列表的读取与解析.
 * <pre>
 * 列表 (serverlist6.dat): 节 [运营商_x] (yd 移动, wt 联通, dx 电信, tt 铁通, jyw 教育网, test 测试),
 *   每行 lvsN=host:port[:权重][,host:port...]: lvs1 老行情 (windows), lvs2 新行情 (linux), lvs3 资讯, lvs4 历史,
 *   lvs5 推送, lvs6 通行证; jjlvs1 基金交易.
 * 校验文件 (filesum.ini): 每行 键=值: serverlist6.ini / markets_define.xml / market_info_v2.xml 的 MD5, refresh 刷新间隔 (秒).
 * </pre>
 */
public class ServerListReader {

	private static final String SERVER_LIST_URL = "http://cdn.example/sj/androidpad/serverlist6.dat";
	private static final String FILE_SUM_URL = "http://cdn.example/sj/androidpad/filesum.ini";
	/**
	 * In milliseconds, used for both connect and read timeouts.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private static LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j("EmNet:ServerListReader");

	/**
	 * @param setFakeLag 为 true 时按列表中的次序给每个服务器一个假的延时, 未测速也可按次序选用
	 * @return 解析失败时为 null
	 */
	public SGroup parseListFile(String text, boolean setFakeLag) {
		if (text == null) {
			return null;
		}
		SGroup group = new SGroup();
		// Stays 0 (unknown) until a section header appears, and carries over to every line until
		// the next header.
		int operator = 0;
		// One counter for the whole file, so fake lags follow file order: the first entry gets 1,
		// the second 2, and so on.
		int n = 0;
		try {
			for (String line : text.split("\r?\n")) {
				line = line.trim();
				// A header such as [dx_1] sets the operator from the text before the underscore.
				if (line.startsWith("[") && line.endsWith("]")) {
					operator = getOperator(line.substring(1, line.length() - 1));
					continue;
				}
				int eq = line.indexOf('=');
				// Lines without '=', such as blank lines, are skipped.
				if (eq < 0) {
					continue;
				}
				int type = getServerType(line.substring(0, eq).trim());
				// Unknown keys give type 0 and are ignored.
				if (type == 0) {
					continue;
				}
				for (String item : line.substring(eq + 1).split(",")) {
					String[] f = item.trim().split(":");
					// Entries without a port are skipped; an optional third field is the weight.
					if (f.length < 2) {
						continue;
					}
					// A non-numeric port or weight throws, and the catch below discards the whole
					// group, not just this entry.
					EmServerInfo info = new EmServerInfo(f[0], Integer.parseInt(f[1]), type);
					info.setOperator(operator);
					if (f.length > 2) {
						info.setWeight(Integer.parseInt(f[2]));
					}
					if (setFakeLag) {
						// Pre-increment makes the first lag 1, not 0, because 0 would read as
						// unmeasured in EmServerInfo.
						info.setLag(++n);
					}
					group.add(info);
				}
			}
		} catch (Exception e) {
			logger4j.error(e, e);
			return null;
		}
		return group;
	}

	private static int getOperator(String section) {
		// Only the text before the first underscore counts, so 'wt_2' gives 2; unknown prefixes
		// give 0.
		String op = section.split("_")[0];
		if (op.equals("yd")) {
			return 1;
		} else if (op.equals("wt")) {
			return 2;
		} else if (op.equals("dx")) {
			return 3;
		} else if (op.equals("tt")) {
			return 4;
		} else if (op.equals("jyw")) {
			return 5;
		} else if (op.equals("test")) {
			return 9;
		}
		return 0;
	}

	/** lvs1 端口 1862 为老服务器 (类型 2), lvs2 端口 2860 为新服务器 (类型 1), 与 EmNetManager 的类型一致 */
	private static int getServerType(String key) {
		// lvs1 and lvs2 swap numbers: lvs1 maps to type 2 and lvs2 to type 1.
		if (key.equals("lvs1")) {
			return 2;
		} else if (key.equals("lvs2")) {
			return 1;
		} else if (key.matches("lvs[3-6]")) {
			// For lvs3 to lvs6 the digit is the type itself; for example, lvs4 gives 4.
			return key.charAt(3) - '0';
		} else if (key.equals("jjlvs1")) {
			return 11;
		}
		return 0;
	}

	/** 远程的服务器列表文本, 失败时为 null */
	public String getRemoteServerFile() {
		return get(SERVER_LIST_URL);
	}

	public SGroup getRemoteServerList(String text) {
		// The remote list gets no fake lags, so its entries start unmeasured.
		return parseListFile(text, false);
	}

	/** 远程的校验文件, 失败时为 null */
	public FileSum getRemoteFileSum() {
		String text = get(FILE_SUM_URL);
		if (text == null) {
			return null;
		}
		FileSum sum = new FileSum();
		for (String line : text.split("\r?\n")) {
			// Lines without '=' and unknown keys are ignored, and keys that never appear leave
			// their FileSum fields untouched.
			int eq = line.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.equals("serverlist6.ini")) {
				sum.setMd5ServerListIni(value);
			} else if (key.equals("markets_define.xml")) {
				sum.setMd5MarketsDefineXml(value);
			} else if (key.equals("market_info_v2.xml")) {
				sum.setMd5MarketInfoV2Xml(value);
			} else if (key.equals("refresh")) {
				// refresh is passed on as text, and FileSum does any conversion.
				sum.setRefreshInterval(value);
			}
		}
		return sum;
	}

	private String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = Connector.openConnection(new URL(url));
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 is logged and gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				logger4j.info("http " + conn.getResponseCode() + ": " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at the end of the stream; the > 0 test also stops on 0.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// The stream is closed only on success, while disconnect in finally releases the
			// connection in every case.
			in.close();
			// Decoding happens only after the whole body is collected, so a UTF-8 character split
			// across buffers is not broken.
			return out.toString("UTF-8");
		} catch (Exception e) {
			logger4j.error(e, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
