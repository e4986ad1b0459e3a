/*
 * Reads a response body, unpacks it into a table of package id to bytes, and can absorb another
 * response's table for CommResps. Each setData call adds to the table and to contentLength rather
 * than replacing them.
 */
package com.elveza.android.network.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;

/**
 * 行情应答: 一个子请求的应答, 信封见 CommonRequest. 同一包号的包体按到达顺序拼接.
 */
public class CommonResponse implements ResponseInterface {

	private int serverType;
	/**
	 * Keys are package ids as decimal strings, for example "5036"; getData converts its int the
	 * same way.
	 */
	private Hashtable<String, byte[]> dataTable = new Hashtable<String, byte[]>();
	private int contentLength;
	private RequestInterface request;

	/** 1 新服务器, 2 老服务器, 3 历史服务器 */
	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public int getServerType() {
		return serverType;
	}

	/** 应答所属的请求 (子请求) */
	public RequestInterface getRequest() {
		return request;
	}

	@Override
	public void setData(HttpURLConnection conn, InputStream in, RequestInterface request, boolean cmwap)
			throws Exception {
		this.request = request;
		byte[] body = readAll(in);
		// Counted before the status check, so a failed response still adds its body length.
		contentLength += body.length;
		// A null connection skips the check; on a non-200 status the exception leaves the table
		// unchanged.
		if (conn != null && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("server error " + conn.getResponseCode());
		}
		unpack(body, dataTable);
	}

	/** 包号为 packageId 的全部包体, 没有时为 null */
	public byte[] getData(int packageId) {
		return dataTable.get(String.valueOf(packageId));
	}

	public Hashtable<String, byte[]> getDataTable() {
		return dataTable;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}

	/** 并入另一个应答的数据 (CommResps 合并两个服务器的应答) */
	void merge(CommonResponse other) {
		for (String key : other.dataTable.keySet()) {
			append(dataTable, key, other.dataTable.get(key));
		}
		contentLength += other.contentLength;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			// Stops when read returns 0 or -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}

	/** 按信封拆包, 同号的包体拼接在后 */
	static void unpack(byte[] body, Hashtable<String, byte[]> table) throws Exception {
		// An empty body holds no count field, so nothing is read.
		if (body.length == 0) {
			return;
		}
		StructResponse in = new StructResponse(body);
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			int id = in.readUnsignedShort();
			int len = (int) in.readUnsignedInt();
			append(table, String.valueOf(id), in.readByteArray(len));
		}
	}

	private static void append(Hashtable<String, byte[]> table, String key, byte[] data) {
		byte[] old = table.get(key);
		if (old != null) {
			// Example: 3 stored bytes plus 2 new ones give a 5-byte array, old bytes first.
			byte[] all = new byte[old.length + data.length];
			System.arraycopy(old, 0, all, 0, old.length);
			System.arraycopy(data, 0, all, old.length, data.length);
			data = all;
		}
		table.put(key, data);
	}
}
