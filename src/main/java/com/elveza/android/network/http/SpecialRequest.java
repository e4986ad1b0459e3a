package com.elveza.android.network.http;

import java.io.UnsupportedEncodingException;

/**
 * 普通 http 请求 (类型 3): 有 postParams 时以 POST 表单发送, 否则 GET; 应答为 SpecialResponse
 */
public class SpecialRequest extends CommonBaseRequest {

	/** 地址, 可以不带 "http://" */
	public String url;
	/** 调用方用来区分应答, 原样带到 SpecialResponse */
	public short msg_id;
	/** 表单内容 (a=1&b=2) */
	public String postParams;
	/** 应答的字符集 */
	public String encoding = "utf-8";

	public SpecialRequest(String url) {
		this.url = url;
	}

	public SpecialRequest(String url, boolean needResponse, boolean autoRefresh) {
		this(url);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public byte getType() {
		return 3;
	}

	@Override
	public byte[] getContent() {
		if (postParams == null) {
			return null;
		}
		try {
			return postParams.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return postParams.getBytes();
		}
	}
}
