/*
 * Wraps one news-category package body for the news server. The body bytes are taken from the
 * StructRequest at construction, so later writes to it are not sent. getContent wraps them through
 * CommonRequest.pack, with the category as the package number.
 */
package com.elveza.android.network.http;

import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.server.EmServerInfo;

/**
 * 资讯请求 (类型 1): 一个资讯包, 包号为资讯类别, 发往资讯服务器 (服务器类型 3); 信封见 CommonRequest
 */
public class NewInfoRequest extends CommonBaseRequest {

	private final int category;
	private final byte[] body;
	private String url;

	public NewInfoRequest(StructRequest body, int category) {
		this.category = category;
		this.body = body.getBytes();
	}

	public int getCategory() {
		return category;
	}

	/** 资讯服务器 "host:port", 第一次取时选定 */
	@Override
	public synchronized String getUrl() {
		// The address is fixed on the first call, so a later server switch does not redirect this
		// request. synchronized keeps two threads from picking different servers.
		if (url == null) {
			EmServerInfo info = EmNetManager.getInstance().getCurrentServerInfo(3);
			url = info.getAddressAndPort();
		}
		return url;
	}

	@Override
	public byte getType() {
		return 1;
	}

	@Override
	public byte[] getContent() {
		return CommonRequest.pack(new int[] { category }, new byte[][] { body });
	}
}
