package com.elveza.android.network.http;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * 打开网络连接的唯一入口.
 * <p>
 * 设置: 系统属性 {@value #PROXY_PROPERTY} = "host:port" 时, 所有 http 连接都经由这个代理 (替身服务器),
 * 代码中写定的服务器地址 (行情、资讯、推送、服务器列表) 都换成这台机器 (见 local), 测速也连这个代理.
 * 直接用 URL.openConnection 的代码经由本类装入的默认 ProxySelector 走同一个代理. 未设置时一切照常.
 */
public class Connector {

	public static final String PROXY_PROPERTY = "mocha.proxy";

	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	static {
		final ProxySelector previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				String scheme = uri.getScheme();
				if (setting() != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
					return Collections.singletonList(proxy());
				}
				return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
				if (previous != null) {
					previous.connectFailed(uri, sa, ioe);
				}
			}
		});
	}

	/** 设置的 "host:port", 未设置时为 null */
	private static String setting() {
		String s = System.getProperty(PROXY_PROPERTY);
		return s == null || s.trim().length() == 0 ? null : s.trim();
	}

	private static InetSocketAddress proxyAddress() {
		String s = setting();
		int i = s.lastIndexOf(':');
		return new InetSocketAddress(s.substring(0, i), Integer.parseInt(s.substring(i + 1)));
	}

	private static Proxy proxy() {
		return setting() == null ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, proxyAddress());
	}

	/** http 代理, 未设置时为 null */
	public static HttpHost getProxy() {
		if (setting() == null) {
			return null;
		}
		InetSocketAddress a = proxyAddress();
		return new HttpHost(a.getHostString(), a.getPort());
	}

	/** 设置时返回这台机器的地址 (代理的主机名), 否则原样返回 */
	public static String localHost(String host) {
		String s = setting();
		return s == null ? host : s.substring(0, s.lastIndexOf(':'));
	}

	/** "host:port[:...]" 中的主机换成 localHost(host) */
	public static String local(String address) {
		int i = address.indexOf(':');
		return i < 0 ? localHost(address) : localHost(address.substring(0, i)) + address.substring(i);
	}

	/** 测速时连接的地址: 设置时为代理, 否则为服务器本身 */
	public static InetSocketAddress socketAddress(String host, int port) {
		return setting() == null ? new InetSocketAddress(host, port) : proxyAddress();
	}

	/**
	 * 路径为空的地址 (行情服务器 "http://host:port") 按 "/" 请求. 设置时 https 地址改用 http:
	 * 代理 (替身服务器) 就在这台机器上, 按主机与路径直接答复, 没有 CONNECT 隧道.
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		url = new URL(address(url.toString()));
		if (url.getPath().length() == 0) {
			url = new URL(url, "/" + (url.getQuery() == null ? "" : "?" + url.getQuery()));
		}
		return (HttpURLConnection) url.openConnection(proxy());
	}

	/** 设置时 https 地址改用 http (openConnection 与自己建连接的 apache 客户端都经过这里) */
	public static String address(String url) {
		return setting() != null && url.startsWith("https:") ? "http:" + url.substring(6) : url;
	}

	/**
	 * @param mode READ / WRITE / READ_WRITE
	 * @param timeout 连接与读取的超时 (毫秒)
	 * @throws IllegalArgumentException 地址无效时
	 */
	public static HttpConnection open(String url, int mode, int timeout) {
		HttpURLConnection conn;
		try {
			conn = openConnection(new URL(url));
		} catch (IOException e) {
			throw new IllegalArgumentException(url, e);
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		conn.setDoInput((mode & READ) != 0);
		conn.setDoOutput((mode & WRITE) != 0);
		return new HttpConnection(conn);
	}
}
