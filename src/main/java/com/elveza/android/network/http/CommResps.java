/*
 * Splits a batch of packet requests by server type into one CommonRequest per server, sends them
 * together, and through getResps waits until every part has answered before merging the answers.
 * send replaces parts and clears arrived under the object's lock, so answers to an older batch are
 * dropped once a new one goes out.
 */
package com.elveza.android.network.http;

import com.elveza.android.network.net.EmNetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把一组包按服务器分成几个请求发送, 再把各服务器的应答合成一个.
 * 返回的表: "1" 老服务器 (windows, 服务器类型 2) 的请求, "2" 新服务器 (linux, 类型 1) 的请求, "3" 历史服务器 (类型 3) 的请求;
 * 没有包的服务器不在表中.
 */
public class CommResps {

	/**
	 * KEYS and SERVER_TYPES are parallel: the key at index i names the part for the type at index
	 * i, and this order fixes both map order and merge order.
	 */
	private static final String[] KEYS = { "1", "2", "3" };
	private static final byte[] SERVER_TYPES = { 2, 1, 3 };

	private StructRequest[] lastSendStruckReqs;
	/** 最近一次发送的各部分 (按 KEYS 的顺序) 及已到达的应答 */
	private List<RequestInterface> parts = new ArrayList<RequestInterface>();
	/**
	 * Keyed by the part, so a second answer for the same part replaces the first instead of
	 * counting twice.
	 */
	private Map<RequestInterface, CommonResponse> arrived = new HashMap<RequestInterface, CommonResponse>();

	public Map<String, RequestInterface> sendReqs(StructRequest[] reqs, HttpListener listener) {
		return sendReqs(reqs, listener, true);
	}

	/**
	 * @param dealTogether 调用方随后用 getResps (true, 合并) 还是 getResps2 (false, 逐个) 取应答
	 */
	public Map<String, RequestInterface> sendReqs(StructRequest[] reqs, HttpListener listener, boolean dealTogether) {
		lastSendStruckReqs = reqs;
		Map<String, RequestInterface> map = new LinkedHashMap<String, RequestInterface>();
		List<StructRequest> part = new ArrayList<StructRequest>();
		for (int i = 0; i < KEYS.length; i++) {
			part.clear();
			for (StructRequest req : reqs) {
				// Requests whose type is not 1, 2 or 3 match no key and are left out; types [1, 2,
				// 1] give {"1": the type-2 request, "2": both type-1 requests}.
				if (req.getServerType() == SERVER_TYPES[i]) {
					part.add(req);
				}
			}
			if (!part.isEmpty()) {
				map.put(KEYS[i], new CommonRequest(part.toArray(new StructRequest[0]), 0, true, dealTogether));
			}
		}
		send(new ArrayList<RequestInterface>(map.values()), listener);
		return map;
	}

	public void sendReqs2(RequestInterface r1, RequestInterface r2, Object r3, HttpListener listener) {
		sendReqs2(r1, r2, r3, listener, true);
	}

	/** 重发上次 sendReqs 得到的请求 (r1 老服务器, r2 新服务器, r3 历史服务器, 可为 null) */
	public void sendReqs2(RequestInterface r1, RequestInterface r2, Object r3, HttpListener listener,
			boolean dealTogether) {
		List<RequestInterface> list = new ArrayList<RequestInterface>();
		for (Object r : new Object[] { r1, r2, r3 }) {
			if (r instanceof RequestInterface) {
				list.add((RequestInterface) r);
			}
		}
		send(list, listener);
	}

	private void send(List<RequestInterface> list, HttpListener listener) {
		// Reset before the first addRequest, so an answer that comes back quickly is checked
		// against the new parts, not the old ones.
		synchronized (this) {
			parts = list;
			arrived.clear();
		}
		for (RequestInterface r : list) {
			EmNetManager.getInstance().addRequest(r, false, listener);
		}
	}

	public StructRequest[] getLastSendStruckReqs() {
		return lastSendStruckReqs;
	}

	/**
	 * 最近一次发送的各部分都到达后返回合并的应答 (按 "1" "2" "3" 的顺序拼接), 否则返回 null
	 */
	public synchronized CommonResponse getResps(ResponseInterface r) {
		if (!(r instanceof CommonResponse) || ((CommonResponse) r).getRequest() == null) {
			return null;
		}
		CommonResponse resp = (CommonResponse) r;
		RequestInterface parent = resp.getRequest().getParent();
		if (!parts.contains(parent)) {
			return null;
		}
		// A lone part is returned as is, without being recorded in arrived.
		if (parts.size() == 1) {
			return resp;
		}
		arrived.put(parent, resp);
		if (arrived.size() < parts.size()) {
			return null;
		}
		CommonResponse merged = new CommonResponse();
		for (RequestInterface part : parts) {
			merged.merge(arrived.get(part));
		}
		// Cleared after merging, so any further answer for this batch starts a new round.
		arrived.clear();
		return merged;
	}

	/** 每个部分的应答各自返回 */
	public CommonResponse getResps2(ResponseInterface r) {
		return r instanceof CommonResponse ? (CommonResponse) r : null;
	}
}
