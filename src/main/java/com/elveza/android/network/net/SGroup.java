/*
 * Keeps a list of server entries and supports grouping them by service type, giving them
 * priorities from the local network type and operator, timing each one by socket connect or ping,
 * and choosing servers while skipping operators masked out for the local carrier. measure writes
 * each entry's lag and reports progress to the listener. sort orders the list by EmServerInfo's
 * natural order. The per-type lists are cached and built from total, so reGetClassifidList must be
 * called after total changes. cpNetType and cpOperator are set by callers and drive both
 * setPriority and ServerSelectable; locked turns off the operator filter.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.Connector;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.util.log.Logger;
import com.elveza.android.util.log.LoggerFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 服务器分组管理
 */
public class SGroup implements Cloneable {
	/**
	 * measure treats any mode other than MEASURE_MODE_PING as a socket measurement.
	 */
	public static final int MEASURE_MODE_SOCKET = 1;
	public static final int MEASURE_MODE_PING = 2;
	
	final static private String TAG = "EmNet:sgroup";
	private static LoggerFile.Log4jWrapper logger4j = LoggerFile.getLog4j(TAG);
	
	/**
	 * Operator codes that ServerSelectable rejects, picked by the local carrier or by Wi-Fi; the
	 * empty YD_MASK rejects nothing, and the others reject entries whose operator is 1.
	 */
	private static int[] YD_MASK = {};
	private static int[] LT_MASK = { 1 };
	private static int[] DX_MASK = { 1 };
	private static int[] WIFI_MASK = { 1 };

	//当前测速状态，是否被测速过
	private boolean measured = false;
	//当前选择服务器状态，是否锁定服务器
	private boolean locked = false;

	/**
	 * Filled by the private setPriority(int, int, int) and copied into each entry by
	 * setPriority(EmServerInfo), keyed by that entry's operator.
	 */
	private int ltPriority = 0;
	private int dxPriority = 0;
	private int ydPriority = 0;

	private List<EmServerInfo> total = new ArrayList<EmServerInfo>();
	/**
	 * Index i holds the entries whose type equals EmServerInfo.SERVER_TYPES[i]; null until
	 * getClassifidList first runs.
	 */
	private List<EmServerInfo>[] classifidList;

	private long timecost;
	
	private NSMListener listener;

	/**
	 * onMeasure receives the number of servers measured so far and the total to be measured.
	 */
	public static interface NSMListener {
		public void onMeasure(int now, int total);

		public void onCompleteMeasure();

		public void onChangeServer();
	}

	public void setListener(NSMListener listener) {
		this.listener = listener;
	}

	public NSMListener getListener() {
		return listener;
	}

	public void removeListener() {
		this.listener = null;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public long getTimecost() {
		return timecost;
	}

	public void setTimecost(long timecost) {
		this.timecost = timecost;
	}

	/**
	 * Returns the live list, so callers that add or remove entries change this group directly.
	 */
	public List<EmServerInfo> getServerList() {
		return total;
	}

	/*
	 * 按服务类型分类
	 */
	@SuppressWarnings("unchecked")
	public List<EmServerInfo>[] getClassifidList() {
		// Built only once; later changes to total show up only after reGetClassifidList.
		if (classifidList == null) {
			classifidList = new List[EmServerInfo.SERVER_TYPES.length];
			int len;
			//生成列表对象
			for (len = 0; len < classifidList.length; len++) {
				classifidList[len] = new ArrayList<EmServerInfo>();
			}
			EmServerInfo info;
			//根据服务类型，将对象分放在对应列表中
			for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
				info = iter.next();
				int serverType = info.getServerType();
				// An entry whose type is not in SERVER_TYPES lands in no list.
				for (len = 0; len < EmServerInfo.SERVER_TYPES.length; len++) {
					if (EmServerInfo.SERVER_TYPES[len] == serverType) {
						classifidList[len].add(info);
					}
				}
			}
		}
		return classifidList;
	}

	/*
	 * 按服务类型分重新分类
	 */
	public List<EmServerInfo>[] reGetClassifidList() {
		// Clears and refills the existing list objects, so arrays returned earlier also see the
		// new contents.
		if (classifidList == null) {
			return getClassifidList();
		}
		int len;
		//清空数据
		for (len = 0; len < classifidList.length; len++) {
			classifidList[len].clear();
		}
		EmServerInfo info;
		//根据服务类型，将对象分放在对应列表中
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			//读取对象所属服务器的服务类型
			int serverType = info.getServerType();
			//遍历分类列表
			for (len = 0; len < EmServerInfo.SERVER_TYPES.length; len++) {
				//与列表索引对应的服务类型相同时
				if (EmServerInfo.SERVER_TYPES[len] == serverType) {
					//将对象添加到对应的分类服务列表中
					classifidList[len].add(info);
				}
			}
		}
		return classifidList;
	}

	private int cpNetType;

	public int getCpNetType() {
		return cpNetType;
	}

	public void setCpNetType(int cpNetType) {
		this.cpNetType = cpNetType;
	}

	private int cpOperator;

	public int getCpOperator() {
		return cpOperator;
	}

	public void setCpOperator(int cpOperator) {
		this.cpOperator = cpOperator;
	}

	public boolean isMeasured() {
		return measured;
	}

	public void setMeasured(boolean measured) {
		this.measured = measured;
	}

	/*
	 * 根据网络类型和运营商，设置服务器优先级
	 * param : netType 当前网络类型
	 * param : operator 当前运营商类型
	 */
	public void setPriority(int netType, int operator) {
		// netType 2 (logged as Wi-Fi in ServerSelectable) ignores the operator; netType 1 picks by
		// operator, e.g. operator 2 gives lt=1, dx=2, yd=3, so entries with operator 2 get
		// priority 1; any other netType leaves every priority unchanged.
		if (netType == 2) {
			setPriority(2, 1, 3);
		}
		else if (netType == 1) {
			switch (operator) {
			case 1:
				setPriority(3, 2, 1);
				break;
			case 2:
				setPriority(1, 2, 3);
				break;
			default:
				setPriority(2, 1, 3);
				break;
			}
		}
	}

	/*
	 * 设置优先级
	 */
	private void setPriority(int lt, int dx, int yd) {
		ltPriority = lt;
		dxPriority = dx;
		ydPriority = yd;
		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			setPriority(info);
		}
	}

	/*
	 * 设置服务器优先级
	 */
	private void setPriority(EmServerInfo info) {
		// Entry operator 1 takes ydPriority, 2 takes ltPriority, 3 takes dxPriority, and any other
		// operator gets 9.
		int operator = info.getOperator();
		switch (operator) {
		case 1:
			info.setPriority(ydPriority);
			break;
		case 2:
			info.setPriority(ltPriority);
			break;
		case 3:
			info.setPriority(dxPriority);
			break;
		default:
			info.setPriority(9);
			break;
		}
	}

	/*
	 * 清空优先级
	 */
	public void resetPriority() {
		// Unlike reset, this leaves each entry's lag alone and sets operators 1 to 3 to 0 rather
		// than 1.
		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			int operator = info.getOperator();
			switch (operator) {
			case 1:
			case 2:
			case 3:
				info.setPriority(0);
				break;
			default:
				info.setPriority(9);
				break;
			}
		}
	}

	/*
	 * 清空服务器列表优先级和延迟
	 */
	public void reset() {
		// Operators 1 to 5 get priority 1 and all others 9, and every lag returns to 0.
		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			int operator = info.getOperator();
			switch (operator) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				info.setPriority(1);
				break;
			default:
				info.setPriority(9);
				break;
			}
			info.setLag(0);
		}
	}

	/*
	 * 添加
	 */
	public void add(EmServerInfo info) {
		total.add(info);
	}

	//清空服务器列表栈
	public void clear() {
		// Swaps in a new list instead of emptying the old one, so lists handed out earlier and the
		// cached per-type lists keep their entries; clone depends on this.
		total = new ArrayList<EmServerInfo>();
	}

	//对服务器列表栈进行排序
	public void sort() {
		Collections.sort(total);
	}

	public void measure(boolean formalServerOnly) {
		measure(formalServerOnly, MEASURE_MODE_SOCKET);
	}
	
	/*
	 * 服务器列表测速
	 */
	public void measure(boolean formalServerOnly, int measureMode) {
		/* 列表总数量 */
		int count = 0;
		// Counts only the servers actually measured, so it ends equal to count.
		int position = 0;
		// count must match the loop's filter; with 5 entries of which 2 have operator 9 and
		// formalServerOnly set, count is 3 and the listener sees (0,3), (1,3), (1,3), (2,3),
		// (2,3), (3,3).
		if (!formalServerOnly) {
			count = total.size();
		} else {
			for (EmServerInfo info : total) {
				if (formalServerOnly && info.getOperator() == 9) {
					continue;
				}
				count++;
			}
		}
		/* 遍历列表 */
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			/* 跳过测试服务器 */
			EmServerInfo info = iter.next();
			if (formalServerOnly && info.getOperator() == 9) {
				continue;
			}
			info.measuring = true;
			// Read into a local so a removeListener on another thread between the null check and
			// the call cannot cause a null dereference.
			NSMListener startListener = listener;
			if (startListener != null) {
				startListener.onMeasure(position, count);
			}
			/* 测速处理 */
			logger4j.info("measure server start(mode " + measureMode + "):" + info);
			long lag = 0;
			if (measureMode == MEASURE_MODE_PING) {
				lag = getLagByPing(info);
			} else {
				lag = getLagBySocket(info);
			}
			logger4j.info("measure server end:" + info);

			// A failed or timed-out probe stores 5001.
			info.setLag(lag);
			position++;
			info.measuring = false;
			NSMListener endListener = listener;
			if (endListener != null) {
				endListener.onMeasure(position, count);
			}
		}
	}

	/**
	 * 通过ping测量服务器延时
	 */
	private long getLagByPing(EmServerInfo info){
		return getLagByPing(info.getAddress());
	}
	/*
	 * 判断服务器响应时间
	 */
	private long getLagByPing(String address) {
		String line = "";
		StringBuilder sb = new StringBuilder(line);
		// Returned when the output has no summary line or the command fails.
		long time = 5001;
		// One echo request with a 5-second deadline.
		String cmd = "ping -w 5 -c 1 " + address;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmd);
			BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = buf.readLine()) != null)
				sb.append(line).append("\n");
			buf.close();
			line = sb.toString();
			if (line.contains("min/avg/max/mdev")) {
				// For a summary such as "min/avg/max/mdev = 12.3/15.6/18.9/1.2 ms", the text after
				// the marker splits on "/" into " = 12.3", "15.6", ..., so index 1 is the average
				// and the cast truncates it to 15.
				String temp2 = line.split("min/avg/max/mdev")[1];
				temp2 = temp2.split("/")[1];
				time = (long) Float.parseFloat(temp2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("measure", "error" + address);
		} finally {
			// All three process streams are closed and the process destroyed even after a failure.
			if (p != null) {
				try {
					p.getOutputStream().close();
					p.getErrorStream().close();
					p.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				p.destroy();
			}
		}
		return time;
	}
	
	/**
	 * 通过socket连接测量服务器延时
	 */
	private long getLagBySocket(EmServerInfo info){
		return getLagBySocket(info.getAddress(), info.getPort());
	}

	/*
	 * 判断服务器响应时间
	 */
	private long getLagBySocket(String address, int port) {
		Socket client = null;
		// Kept when the connect throws, including when it passes the 5000 ms timeout.
		long time = 5001; // 默认
		try {
			client = new Socket();
			// Measures only TCP connect time, in wall-clock milliseconds.
			long start = System.currentTimeMillis();
			//连接到指定服务器的指定端口，并设置连接超时
			client.connect(Connector.socketAddress(address, port), 5000);
			//获取连接延时
			time = System.currentTimeMillis() - start;
		} catch (Exception e) {
			Logger.e("measure", "error" + address + " " + port);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return time;
	}

	/*
	 * 列表克隆
	 */
	@Override
	public SGroup clone() {
		// Shallow copy: the flags, priorities and local network fields carry over, entries are
		// shared rather than copied, and only entries whose operator is neither 0 nor 9 are kept;
		// null is returned if cloning throws.
		SGroup c = null;
		try {
			c = (SGroup) super.clone();
			// super.clone shares the original's list; clear replaces it, so the original is not
			// emptied, and dropping classifidList makes the copy rebuild its own groups.
			c.clear();
			c.classifidList = null;
			EmServerInfo info;
			/* 只复制一般服务器 */
			for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
				info = iter.next();
				if (info.getOperator() != 0 && info.getOperator() != 9) {
					c.add(info);
				}
			}
			c.setListener(listener);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * Uses each entry's toString2 and logs the title and every line as it builds the text.
	 */
	public String toString2() {
		String title = "[是否被测速过:" + isMeasured() + "][本机网络制式:" + EmServerInfo.getNetTypeName(cpNetType) + "][本机运营商:"
				+ EmServerInfo.getOperatorName(cpOperator) + "]\n";
		logger4j.info(title);
		StringBuffer sb = new StringBuffer();
		sb.append(title);

		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			sb.append(info.toString2() + "\n");
			logger4j.info(info.toString2());
		}
		logger4j.info("-------------------------------------------------------------------------------------------------");
		return sb.toString();
	}

	@Override
	public String toString() {
		String title = "[是否被测速过:" + isMeasured() + "][本机网络制式:" + EmServerInfo.getNetTypeName(cpNetType) + "][本机运营商:"
				+ EmServerInfo.getOperatorName(cpOperator) + "]\n";
		logger4j.info(title);
		StringBuffer sb = new StringBuffer();
		sb.append(title);

		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			sb.append(info + "\n");
			logger4j.info(info);
		}
		logger4j.info("-------------------------------------------------------------------------------------------------");
		return sb.toString();
	}

	/**
	 * Same layout as toString but without logging.
	 */
	public String toSimpleString() {
		String title = "[是否被测速过:" + isMeasured() + "][本机网络制式:" + EmServerInfo.getNetTypeName(cpNetType) + "][本机运营商:"
				+ EmServerInfo.getOperatorName(cpOperator) + "]\n";
		StringBuffer sb = new StringBuffer();
		sb.append(title);

		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			sb.append(info.toSimpleString() + "\n");
		}
		return sb.toString();
	}
	
	/*
	 * 服务器状态判断
	 */
	private boolean ServerSelectable(int serverType, EmServerInfo info) {
		//服务类型(设备类型)
		final boolean typeOk = info.getServerType() == serverType;
		if (typeOk) {
			// Locking accepts every entry of the right type without checking operator masks.
			if (locked) {
				return true;
			}
			//需排除的运营商
			int[] includes;
			//本机网络类型为WIFI
			if (cpNetType == 2) {
				logger4j.info("[ServerSelectable]" + "wifi" + ":");
				includes = WIFI_MASK;
			} else {
				switch (cpOperator) {
				case 1:
					includes = YD_MASK;
					break;
				case 2:
					includes = LT_MASK;
					break;
				case 3:
					includes = DX_MASK;
					break;
				default:
					return true;
				}
			}
			for (int n : includes) {
				if (n == info.getOperator()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/*
	 * 获取列表中可用的下一个服务器
	 */
	public EmServerInfo next(int serverType, AtomicInteger start) {
		// Scans from start to the end only, with no wrap. On a hit, start is set to a random index
		// so the next call resumes somewhere else; on a miss, start becomes 0 and null is
		// returned, e.g. size 4, start 3, entry 3 not selectable gives null and start 0.
		EmServerInfo info = null;
		for (int i = start.get(); i < total.size(); i++) {
			info = total.get(i);
			if (ServerSelectable(serverType, info)) {
				logger4j.info("next:" + info + "[" + info.getOperatorName() + "]");
				// Math.random() is below 1, so the floor lands in 0..size-1.
				start.set((int) (Math.random() * total.size()));
				return info;
			}
		}
		start.set(0);
		return null;
	}

	/*
	 * 获取列表中可用的第一个服务器
	 */
	public EmServerInfo first(int serverType) {
		// Takes the first selectable entry in list order, so the result depends on the last sort.
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			EmServerInfo info = iter.next();
			if (ServerSelectable(serverType, info)) {
				return info;
			}
		}
		return null;
	}

	/*
	 * 获取可选服务器在列表中的位置：位于可选服务器前半部分时返回其下一个索引，否则返回0
	 */
	public int getServerIndex(String address, int port, int serverType) {
		// Example: selectable entries at indices 0, 2, 5 and 7; target at index 2 has position 2,
		// which is at most 4/2, so 3 is returned; target at index 5 has position 3, so 0. If the
		// target is missing, position stays 0 and 1 is returned whenever there are two or more
		// selectable entries. With duplicates, the last match wins.
		int index = 0;
		int currIndex = 0;
		int currPosition = 0;
		int currLength = 0;
		EmServerInfo info;
		for (int i = 0; i < total.size(); i++) {
			info = total.get(i);
			if (ServerSelectable(serverType, info)) {
				logger4j.info("[getServerIndex]info:" + info);
				currLength++;
				if (info.getAddress().equals(address) && info.getPort() == port) {
					currIndex = i;
					currPosition = currLength;
				}
			}
		}
		logger4j.info("[getServerIndex]address:" + address + ", port:" + port + ", serverType:" + EmServerInfo.getServerName(serverType) + ", index:" + currIndex
				+ ", postion:" + currPosition + ", quantity:" + currLength);
		if (currLength > 1 && currPosition <= currLength / 2) {
			index = currIndex + 1;
		}
		return index;
	}

	/*
	 * 延时查询
	 */
	public long getLag(String address, int port, int serverType) {
		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			if (info.getAddress().equals(address) && info.getPort() == port && info.getServerType() == serverType) {
				return info.getLag();
			}
		}
		return 0;
	}

	public EmServerInfo getServerInfo(String address, int port, int serverType) {
		EmServerInfo info;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			if (info.getAddress().equals(address) && info.getPort() == port && info.getServerType() == serverType) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns the first selectable entry after the first exact match; the match itself is never
	 * returned because the flag is set only after the check. Returns null when nothing matches or
	 * nothing selectable follows.
	 */
	public EmServerInfo getNext(String address, int port, int serverType) {
		EmServerInfo info;
		boolean next = false;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			info = iter.next();
			if (next && ServerSelectable(serverType, info)) {
				return info;
			}
			if (info.getAddress().equals(address) && info.getPort() == port && info.getServerType() == serverType) {
				next = true;
			}
		}
		return null;
	}

	public List<EmServerInfo> getPasspartServerList() {
		// Local operator 3 gets type-6 entries with operator 3; any other local operator gets
		// type-6 entries with any other operator.
		if (getCpOperator() == 3) {
			return getDXPassportServerList();
		} else {
			return getOtherPassportServerList();
		}
	}

	public List<EmServerInfo> getDXPassportServerList() {
		List<EmServerInfo> passportServerList = new ArrayList<EmServerInfo>();
		EmServerInfo nsi;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			nsi = iter.next();
			if (nsi.getServerType() == 6 && nsi.getOperator() == 3) {
				passportServerList.add(nsi);
			}
		}

		return passportServerList;
	}

	public List<EmServerInfo> getOtherPassportServerList() {
		List<EmServerInfo> passportServerList = new ArrayList<EmServerInfo>();
		EmServerInfo nsi;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			nsi = iter.next();
			if (nsi.getServerType() == 6 && nsi.getOperator() != 3) {
				passportServerList.add(nsi);
			}
		}

		return passportServerList;
	}

	/**
	 * Unlike the passport lists, this filters through ServerSelectable, so the lock and the
	 * operator masks apply.
	 */
	public List<EmServerInfo> getServerList(int serverType) {
		List<EmServerInfo> serverList = new ArrayList<EmServerInfo>();
		EmServerInfo nsi;
		for (Iterator<EmServerInfo> iter = total.iterator(); iter.hasNext();) {
			nsi = iter.next();
			if (ServerSelectable(serverType, nsi)) {
				serverList.add(nsi);
			}
		}
		return serverList;
	}

}
