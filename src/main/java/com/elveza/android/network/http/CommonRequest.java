package com.elveza.android.network.http;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情请求: 一组包 (StructRequest), 按各包的服务器类型分成子请求发送.
 *
 * <pre>
 * 信封 (行情服务器与资讯服务器相同, 请求与应答相同):
 *   以 HTTP POST 发往 http://服务器地址:端口/ , 请求体与应答体均为
 *     u16 包个数 n
 *     n 个包: u16 包号, u32 包体长度, 包体
 *   所有整数为大端序 (网络字节序), 不加密, 不压缩.
 *   包体内: 整数大端序; 字符串 = u16 字节数 + GBK 字节 (StructRequest.writeString / StructResponse.readString);
 *     字符串组 = u16 个数 + 各字符串; 定长字符串 = n 字节, 0 补齐.
 *   行情服务器: 请求中是一个子请求的全部包; 应答中同一包号可出现多次, 按到达顺序拼接 (CommonResponse.getData);
 *     服务器没有数据的包不出现在应答中.
 *   资讯服务器 (NewInfoRequest): 请求只有一个包, 包号为资讯类别 (20, 27, 38, 50, 51);
 *     应答的包号为该类别, 没有数据时为 9999 (EmNetHelper.NEW_INFO_EMPTY), 包体为空.
 *   HTTP 状态不是 200 时按服务器错误处理.
 * 服务器类型: 1 新服务器 (CommonNewRequest), 2 老服务器 (CommonOldRequest), 3 历史服务器 (CommonHistoryRequest).
 * </pre>
 */
public class CommonRequest extends CommonBaseRequest {

	protected final int[] ids;
	protected final byte[] serverTypes;
	protected final byte[][] bodies;
	private final int msgId;
	private String url;

	public CommonRequest(StructRequest[] reqs, int msgId, boolean needResponse, boolean autoRefresh) {
		this.msgId = msgId;
		// 构造时复制包体, 发送后调用方关闭包也不影响重发
		int n = reqs == null ? 0 : reqs.length;
		ids = new int[n];
		serverTypes = new byte[n];
		bodies = new byte[n][];
		for (int i = 0; i < n; i++) {
			ids[i] = reqs[i].getId();
			serverTypes[i] = reqs[i].getServerType();
			bodies[i] = reqs[i].getBytes();
		}
	}

	public CommonRequest(StructRequest[] reqs, int msgId, boolean needResponse) {
		this(reqs, msgId, needResponse, false);
	}

	public CommonRequest(StructRequest[] reqs, int msgId) {
		this(reqs, msgId, true, false);
	}

	public CommonRequest(StructRequest req, int msgId) {
		this(new StructRequest[] { req }, msgId, true, false);
	}

	/** 子请求用: 取 parent 中服务器类型为 serverType 的包 */
	protected CommonRequest(CommonRequest parent, int serverType) {
		msgId = parent.msgId;
		int n = 0;
		for (byte t : parent.serverTypes) {
			if (t == serverType) {
				n++;
			}
		}
		ids = new int[n];
		serverTypes = new byte[n];
		bodies = new byte[n][];
		for (int i = 0, j = 0; i < parent.ids.length; i++) {
			if (parent.serverTypes[i] == serverType) {
				ids[j] = parent.ids[i];
				serverTypes[j] = parent.serverTypes[i];
				bodies[j++] = parent.bodies[i];
			}
		}
	}

	public int getMsgId() {
		return msgId;
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/** "host:port", 由发送的线程设为当前服务器 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 每种服务器类型一个子请求, 依次为新、老、历史服务器 */
	@Override
	public List<RequestInterface> getSubRequests() {
		List<RequestInterface> list = new ArrayList<RequestInterface>();
		for (int type = 1; type <= 3; type++) {
			for (byte t : serverTypes) {
				if (t == type) {
					list.add(type == 1 ? new CommonNewRequest(this) : type == 2 ? new CommonOldRequest(this)
							: new CommonHistoryRequest(this));
					break;
				}
			}
		}
		return list;
	}

	@Override
	public byte[] getContent() {
		return pack(ids, bodies);
	}

	/** 按信封打包 (见类说明) */
	static byte[] pack(int[] ids, byte[][] bodies) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeShort(out, ids.length);
		for (int i = 0; i < ids.length; i++) {
			writeShort(out, ids[i]);
			writeShort(out, bodies[i].length >>> 16);
			writeShort(out, bodies[i].length);
			out.write(bodies[i], 0, bodies[i].length);
		}
		return out.toByteArray();
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v >>> 8);
		out.write(v);
	}
}
