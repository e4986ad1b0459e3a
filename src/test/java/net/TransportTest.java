/*
 * Tests the request layer directly against StandInServer without opening any screen. Listener
 * registers itself with the EmNetManager singleton and queues each response or exception it gets;
 * next blocks for the oldest one, so a test sends a request and then takes the answers in order.
 * Paths covered are CommResps merging packages sent to two server types, failover inside a locked
 * SGroup, failure, timeout, an empty news answer, and the unit bit in packed integers.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elveza.android.network.http.CommResps;
import com.elveza.android.network.http.CommonRequest;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.HttpListener;
import com.elveza.android.network.http.NewInfoRequest;
import com.elveza.android.network.http.NewInfoResponse;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.network.net.EmNetManager;
import com.elveza.android.network.net.SGroup;
import com.elveza.android.network.resp.RespPackage5028;
import com.elveza.android.network.server.EmServerInfo;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Market;
import standin.StandInServer;

/**
 * N1/N2 的规则与出错的路径: 两个服务器的应答合并, 换服务器与锁定, 失败、超时与无数据, 带单位的数
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Runs once for the class, before any test sends a request.
		StandInServer.start();
	}

	/** 记下收到的应答与异常, 接收一切请求 (与各界面一样先登记) */
	static class Listener implements HttpListener {
		final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();

		Listener() {
			// Registration happens in the constructor, so a Listener exists before its requests
			// are added; none is ever removed here.
			EmNetManager.getInstance().addHttpListener(this);
		}

		public boolean acceptResponse(RequestInterface request) {
			return true;
		}

		public void completed(ResponseInterface response) {
			got.add(response);
		}

		public void exception(Exception e, HttpHandler handler) {
			got.add(e);
		}

		Object next() throws InterruptedException {
			// After 20 seconds with nothing queued the test fails with "no answer" instead of
			// hanging.
			Object o = got.poll(20, TimeUnit.SECONDS);
			assertNotNull("no answer", o);
			return o;
		}
	}

	private static StructRequest req(int id, int serverType) {
		StructRequest r = new StructRequest(id);
		// The server type is stored as a byte.
		r.setServerType((byte) serverType);
		return r;
	}

	private static CommonRequest time() {
		return new CommonRequest(req(5023, 1), 0);
	}

	@Test
	public void packagesOfTwoServersAreMergedOnceBothArrive() throws Exception {
		StructRequest table = req(5506, 2);
		// The 5506 body is an int, maxId minus 2, followed by a short 0.
		int after = Market.get().maxId() - 2;
		table.writeInt(after);
		table.writeShort(0);
		CommResps resps = new CommResps();
		Listener l = new Listener();
		Map<String, RequestInterface> map = resps.sendReqs(new StructRequest[] { req(5023, 1), table, req(9998, 1) }, l);
		// Packages are grouped by server type, with 5023 and 9998 under 1 and 5506 under 2, so
		// there are two keys.
		assertEquals("[1, 2]", map.keySet().toString());

		CommonResponse first = (CommonResponse) l.next();
		// One arrival alone is incomplete, so getResps returns null; the second arrival completes
		// the merge.
		assertNull(resps.getResps(first));
		CommonResponse merged = resps.getResps((CommonResponse) l.next());
		assertNotNull(merged.getData(5023));
		// 股票库中更新号在 after 之后的两行; 没有数据的包不在应答中
		StructResponse in = new StructResponse(merged.getData(5506));
		// The merged 5506 body is a byte 0, then the highest update id, then the row count 2.
		assertEquals(0, in.readByte());
		assertEquals(Market.get().maxId(), in.readUnsignedInt());
		assertEquals(2, in.readUnsignedShort());
		assertNull(merged.getData(9998));
	}

	@Test
	public void aFailingServerIsLeftForTheNextOneOfTheLockedList() throws Exception {
		SGroup group = new SGroup();
		// The list mixes server types, and 2861 is the first entry of type 1, so the first request
		// goes there.
		group.add(new EmServerInfo("127.0.0.1", 2861, 1));
		group.add(new EmServerInfo("127.0.0.1", 2860, 1));
		group.add(new EmServerInfo("127.0.0.1", 1862, 2));
		group.add(new EmServerInfo("127.0.0.1", 1861, 4));
		EmNetManager net = EmNetManager.getInstance();
		net.lockServer(group);
		try {
			Listener l = new Listener();
			net.addRequest(time(), false, l);
			// 2861 不是行情服务器: 请求失败, 换到列表中的下一个
			assertTrue(l.next() instanceof Exception);
			// After the failure the current server is 2860, the next type 1 entry; 1862 and 1861
			// are other types.
			assertEquals("127.0.0.1:2860", net.getCurrentServerNew());
			net.addRequest(time(), false, l);
			assertTrue(((CommonResponse) l.next()).getData(5023) != null);
			// Failing over did not release the lock.
			assertTrue(net.isLocked());
			// 锁定时不接受新列表
			SGroup other = new SGroup();
			other.add(new EmServerInfo("127.0.0.1", 2861, 1));
			// While the list is locked, changeServer is ignored, so the next request still goes to
			// 2860.
			net.changeServer(other);
			net.addRequest(time(), false, l);
			assertTrue(l.next() instanceof CommonResponse);
			assertEquals("127.0.0.1:2860", net.getCurrentServerNew());
		} finally {
			// Unlocking in finally keeps a failed assertion from leaving the singleton locked for
			// later tests.
			net.unlockServer();
		}
	}

	@Test
	public void failedSlowAndEmptyAnswersReachTheListener() throws Exception {
		Listener l = new Listener();
		// An unreachable host reaches the listener as an Exception.
		EmNetManager.getInstance().addRequest(new SpecialRequest("http://nowhere.example/x"), false, l);
		assertTrue(l.next() instanceof Exception);

		// 超过请求的超时时间还没有答复: 以超时通知, 不等答复
		StandInServer.start().http("slow.example", "/", req -> {
			Thread.sleep(3000);
			return StandInServer.Reply.text("late");
		});
		SpecialRequest slow = new SpecialRequest("http://slow.example/x");
		// 300 ms against a 3000 ms reply: the timeout= exception must come within 2.5 s, so the
		// listener does not wait for the reply.
		slow.setTimeout(300);
		long start = System.currentTimeMillis();
		EmNetManager.getInstance().addRequest(slow, false, l);
		Object o = l.next();
		assertTrue(String.valueOf(o), o instanceof Exception && ((Exception) o).getMessage().startsWith("timeout="));
		assertTrue(System.currentTimeMillis() - start < 2500);

		// 没有数据的资讯类别: 应答 9999
		EmNetManager.getInstance().addRequest(new NewInfoRequest(new StructRequest(), 27), false, l);
		NewInfoResponse ni = (NewInfoResponse) l.next();
		// The answer carries NEW_INFO_EMPTY in place of data for category 27.
		assertNull(ni.getData(27));
		assertNotNull(ni.getData(EmNetHelper.NEW_INFO_EMPTY));
	}

	@Test
	public void packedNumbersKeepTheirUnit() {
		// 第 29 位为单位 (16 倍), 港股的成交额、美股与港股的股本这样的大数
		assertEquals(16000, RespPackage5028.getUnsignedInt(1 << 29 | 1000));
		assertEquals(-16000, RespPackage5028.getUnsignedInt(-(1 << 29 | 1000)));
		assertEquals(1000, RespPackage5028.getUnsignedInt(1000));
	}
}
