package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.net.SGroup;
import com.elveza.android.network.server.EmServerInfo;
import com.elveza.android.nsm.NetworkSpeedMeasurement;
import com.elveza.android.nsm.ServerListReader;
import com.elveza.android.util.MD5;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * N2: 服务器列表的下载与测速, 换服务器与锁定服务器
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	private static CommonRequest time() {
		StructRequest r = new StructRequest(5023);
		r.setServerType((byte) 1);
		return new CommonRequest(r, 0);
	}

	@Test
	public void downloadedListIsStoredAndMeasuredOnThisMachine() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final NetworkSpeedMeasurement nsm = NetworkSpeedMeasurement.getInstance();
		nsm.init(context);
		try {
			final String remote = new ServerListReader().getRemoteServerFile();
			waitFor(() -> MD5.toMD5(remote).equals(context.getSharedPreferences("eastmoney", 0).getString("serverlist6.ini", null)));
			assertEquals(remote, context.getSharedPreferences("eastmoney", 0).getString("serverlist6.dat", null));
			// 内置的与下载的列表都指向本机; 测速连的是代理, 没有超时的
			waitFor(() -> nsm.getServerList() != null);
			for (EmServerInfo s : nsm.getServerList().getServerList()) {
				assertEquals("127.0.0.1", s.getAddress());
			}
			SGroup stored = new ServerListReader().parseListFile(remote, false);
			stored.measure(true);
			for (EmServerInfo s : stored.getServerList()) {
				assertEquals("127.0.0.1", s.getAddress());
				assertTrue(s.toString(), s.getOperator() == 9 || !s.isTimeout());
			}
		} finally {
			nsm.stopCheck();
		}
	}

	@Test
	public void aFailingServerIsLeftForTheNextOneOfTheLockedList() throws Exception {
		SGroup group = new SGroup();
		group.add(new EmServerInfo("127.0.0.1", 2861, 1));
		group.add(new EmServerInfo("127.0.0.1", 2860, 1));
		group.add(new EmServerInfo("127.0.0.1", 1862, 2));
		group.add(new EmServerInfo("127.0.0.1", 1861, 4));
		EmNetManager net = EmNetManager.getInstance();
		net.lockServer(group);
		try {
			TransportTest.Listener l = new TransportTest.Listener();
			net.addRequest(time(), false, l);
			// 2861 不是行情服务器: 请求失败, 换到列表中的下一个
			assertTrue(l.next() instanceof Exception);
			assertEquals("127.0.0.1:2860", net.getCurrentServerNew());
			net.addRequest(time(), false, l);
			assertTrue(((CommonResponse) l.next()).getData(5023) != null);
			assertTrue(net.isLocked());
			// 锁定时不接受新列表
			SGroup other = new SGroup();
			other.add(new EmServerInfo("127.0.0.1", 2861, 1));
			net.changeServer(other);
			net.addRequest(time(), false, l);
			assertTrue(l.next() instanceof CommonResponse);
			assertEquals("127.0.0.1:2860", net.getCurrentServerNew());
		} finally {
			net.unlockServer();
		}
	}
}
