/*
 * Takes the parent's server-type 2 packets in their original order, sets retryTimes to 2, and
 * reports the parent, not itself, as parent; it never splits again.
 */
package com.elveza.android.network.http;

import java.util.List;

/**
 * 发往老服务器的子请求 (服务器类型 2), 包含所属 CommonRequest 中该类型的全部包
 */
public class CommonOldRequest extends CommonRequest {

	private final CommonRequest parent;

	public CommonOldRequest(CommonRequest parent) {
		super(parent, 2);
		this.parent = parent;
		retryTimes = 2;
	}

	@Override
	public List<RequestInterface> getSubRequests() {
		return null;
	}

	@Override
	public RequestInterface getParent() {
		return parent;
	}
}
