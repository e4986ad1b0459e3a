/*
 * 替身服务器中核心区的部分 (stand-in, not part of the app), 状态按账户 (uid) 保存在内存中:
 *   自选股同步 mystockapi.example/mystocks_mobile.php?op=add|del|save|get, 表单 uid 与 stocks
 *     (SyncStockUtil 的 web 格式, 以逗号分隔). 账户的自选股按加入的先后保存; save 的流与客户端的
 *     ConvertToWeb 一样是由新到旧. 每次应答为操作后的全部自选股, 由旧到新, 没有时为 "{}".
 *   资讯栏目漫游 columns.example/Api/ColumnSet.aspx?uid=&cols=a101,b406 (保存, 应答 "1");
 *     /Api/ColumnGet.aspx?uid= (应答保存的 cols, 没有时为空).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreService {

	private static final Map<String, List<String>> stocks = new ConcurrentHashMap<String, List<String>>();
	private static final Map<String, String> columns = new ConcurrentHashMap<String, String>();

	private CoreService() {
	}

	public static void install(StandInServer s) {
		s.http("mystockapi.example", "/mystocks_mobile.php", CoreService::syncStocks);
		s.http("columns.example", "/Api/ColumnSet.aspx", req -> {
			String uid = req.param("uid");
			if (uid == null || uid.length() == 0) {
				return StandInServer.Reply.text("0");
			}
			columns.put(uid, req.param("cols") == null ? "" : req.param("cols"));
			return StandInServer.Reply.text("1");
		});
		s.http("columns.example", "/Api/ColumnGet.aspx", req -> {
			String uid = req.param("uid");
			String cols = uid == null ? null : columns.get(uid);
			return StandInServer.Reply.text(cols == null ? "" : cols);
		});
	}

	private static StandInServer.Reply syncStocks(StandInServer.Request req) {
		String uid = req.param("uid");
		String op = req.param("op");
		if (uid == null || uid.length() == 0 || op == null) {
			return StandInServer.Reply.status(400, "uid and op are required");
		}
		List<String> given = new ArrayList<String>();
		for (String code : (req.param("stocks") == null ? "" : req.param("stocks")).split(",")) {
			if (code.trim().length() > 0 && !given.contains(code.trim())) {
				given.add(code.trim());
			}
		}
		List<String> list = stocks.computeIfAbsent(uid, k -> new ArrayList<String>());
		synchronized (list) {
			if ("add".equals(op)) {
				for (String code : given) {
					if (!list.contains(code)) {
						list.add(code);
					}
				}
			} else if ("del".equals(op)) {
				list.removeAll(given);
			} else if ("save".equals(op)) {
				Collections.reverse(given);
				list.clear();
				list.addAll(given);
			} else if (!"get".equals(op)) {
				return StandInServer.Reply.status(400, "unknown op " + op);
			}
			return StandInServer.Reply.text(list.isEmpty() ? "{}" : String.join(",", list));
		}
	}

	/** 账户的自选股 (由旧到新, 以逗号分隔), 供测试查看 */
	public static String stocks(String uid) {
		List<String> list = stocks.get(uid);
		return list == null ? "" : String.join(",", list);
	}

	/** 账户保存的栏目, 供测试查看 */
	public static String columns(String uid) {
		return columns.get(uid);
	}
}
