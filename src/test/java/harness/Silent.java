/*
 * Holds the app's outgoing connections open without answering, by pointing the connector's proxy
 * property at a local socket that only accepts. Tests can then count the requests that hang.
 */
package harness;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import com.elveza.android.network.http.Connector;

/** 代替替身服务器的一端: 接受连接却不答复, release() 时断开, 此后连不上 */
public final class Silent extends Thread {
	private final ServerSocket server = new ServerSocket(0);
	private final List<Socket> held = new ArrayList<Socket>();

	public Silent() throws Exception {
		start();
		System.setProperty(Connector.PROXY_PROPERTY, "127.0.0.1:" + server.getLocalPort());
	}

	public void run() {
		try {
			while (true) {
				held.add(server.accept());
			}
		} catch (Exception e) {
		}
	}

	/** 已接受 (挂着) 的连接数 */
	public int held() {
		return held.size();
	}

	public void release() throws Exception {
		// Closing the socket makes accept() throw, which ends run(). join waits for that before
		// the held sockets are closed.
		server.close();
		join();
		for (Socket s : held) {
			s.close();
		}
	}
}
