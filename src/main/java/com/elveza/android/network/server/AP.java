/*
 * Splits a 'host:port' string at the last colon, so the host keeps any earlier colons; for
 * example, 'a.b:80' gives host a.b and port 80.
 */
package com.elveza.android.network.server;

/**
 * 服务器地址 "host:port"
 */
public class AP {

	private final String address;
	private final int port;

	public AP(String addressAndPort) {
		int i = addressAndPort.lastIndexOf(':');
		address = addressAndPort.substring(0, i);
		port = Integer.parseInt(addressAndPort.substring(i + 1));
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}
}
