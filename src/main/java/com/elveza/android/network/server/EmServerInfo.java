/*
 * Describes one server entry and ranks entries for selection. Identity is address, port and server
 * type. Operator, weight, priority and measured lag are set after construction. Sorting with
 * compareTo puts lower priority first, then smaller lag, with unmeasured entries last. The public
 * measuring flag only changes toString.
 */
package com.elveza.android.network.server;

import com.elveza.android.network.http.Connector;

/**
 * 一台服务器: 地址、端口、服务类型、运营商、权重与测得的延时.
 * 设置了替身服务器 (Connector.PROXY_PROPERTY) 时, 地址换成这台机器.
 */
public class EmServerInfo implements Comparable<EmServerInfo> {

	/** 服务类型: 1 新行情 (linux), 2 老行情 (windows), 3 资讯, 4 历史, 5 推送, 6 通行证, 11 基金交易 */
	public static final int[] SERVER_TYPES = { 1, 2, 3, 4, 5, 6, 11 };

	/** 延时达到此值即为超时 (测速连接超时 5000 毫秒) */
	private static final long TIMEOUT_LAG = 5001;
	/** 延时不超过此值即认为够快, 不必切换 */
	private static final long CERTIFICATED_LAG = 500;

	private final String address;
	private final int port;
	private final int serverType;
	/** 1 移动, 2 联通, 3 电信, 4 铁通, 5 教育网, 9 测试, 0 未知 */
	private int operator;
	/**
	 * Stays 1 when a list entry gives no weight.
	 */
	private int weight = 1;
	private int priority;
	/**
	 * A lag of zero or below means not measured; a lag at or above TIMEOUT_LAG means timed out.
	 */
	private long lag;
	public boolean measuring = false;

	public EmServerInfo(String address, int port, int serverType) {
		// The stored address comes from Connector.localHost, so getAddress may differ from the
		// argument; equals and hashCode use the stored value.
		this.address = Connector.localHost(address);
		this.port = port;
		this.serverType = serverType;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getAddressAndPort() {
		return address + ":" + port;
	}

	public int getServerType() {
		return serverType;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getOperatorName() {
		return getOperatorName(operator);
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public long getLag() {
		return lag;
	}

	public void setLag(long lag) {
		this.lag = lag;
	}

	/**
	 * Copies only the lag; every other field of info is ignored.
	 */
	public void updateLag(EmServerInfo info) {
		lag = info.lag;
	}

	public boolean isLagVaild() {
		// Valid means measured and not timed out, that is 1 to 5000 ms inclusive.
		return lag > 0 && lag < TIMEOUT_LAG;
	}

	public boolean isLagCertificated() {
		// For example, lag 300 passes, lag 800 is valid but not certificated, and lag 0 is
		// neither.
		return isLagVaild() && lag <= CERTIFICATED_LAG;
	}

	public boolean isTimeout() {
		return lag >= TIMEOUT_LAG;
	}

	public String getLagString() {
		if (isTimeout()) {
			return "超时";
		}
		// A lag of zero or below reads as not measured.
		return lag > 0 ? lag + "ms" : "未测速";
	}

	/** 先按优先级, 再按延时 (未测速的排在测过的后面) */
	@Override
	public int compareTo(EmServerInfo o) {
		if (priority != o.priority) {
			// A lower priority value sorts first.
			return priority < o.priority ? -1 : 1;
		}
		// Unmeasured entries are treated as infinitely slow, so they follow measured ones, and two
		// unmeasured entries compare equal. Timed-out entries still sort by their lag, ahead of
		// unmeasured ones.
		long a = lag > 0 ? lag : Long.MAX_VALUE;
		long b = o.lag > 0 ? o.lag : Long.MAX_VALUE;
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EmServerInfo)) {
			return false;
		}
		EmServerInfo s = (EmServerInfo) o;
		// Operator, weight, priority and lag are left out, so entries for the same endpoint and
		// type are equal even if those fields differ.
		return address.equals(s.address) && port == s.port && serverType == s.serverType;
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal entries hash alike.
		return (address.hashCode() * 31 + port) * 31 + serverType;
	}

	public String toSimpleString() {
		return getServerName(serverType) + " " + getAddressAndPort() + " [" + getLagString() + "]";
	}

	public String toString2() {
		return "[" + getServerName(serverType) + "][" + getOperatorName() + "][" + getAddressAndPort() + "][权重:" + weight
				+ "][优先级:" + priority + "][延时:" + getLagString() + "]";
	}

	@Override
	public String toString() {
		// Appends a marker while measuring is set.
		return toString2() + (measuring ? "[测速中]" : "");
	}

	/** 0 未知, 1 移动网络, 2 wifi */
	public static String getNetTypeName(int netType) {
		// Any value other than 1 or 2 reads as unknown.
		switch (netType) {
		case 1:
			return "移动网络";
		case 2:
			return "wifi";
		default:
			return "未知";
		}
	}

	public static String getOperatorName(int operator) {
		switch (operator) {
		case 1:
			return "移动";
		case 2:
			return "联通";
		case 3:
			return "电信";
		case 4:
			return "铁通";
		case 5:
			return "教育网";
		case 9:
			return "测试";
		default:
			return "未知";
		}
	}

	/**
	 * Names follow SERVER_TYPES; any other type maps to unknown.
	 */
	public static String getServerName(int serverType) {
		switch (serverType) {
		case 1:
			return "linux";
		case 2:
			return "windows";
		case 3:
			return "资讯";
		case 4:
			return "history";
		case 5:
			return "推送";
		case 6:
			return "通行证";
		case 11:
			return "基金交易";
		default:
			return "未知";
		}
	}
}
