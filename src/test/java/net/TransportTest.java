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
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.http.StructRequest;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.network.net.EmNetHelper;
import com.elveza.android.network.net.EmNetManager;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Market;
import standin.StandInServer;

/**
 * N1: 请求经 EmNetManager 发往替身服务器, 应答由它的数据算出后交给监听者
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		Market.setNow(ZonedDateTime.of(2015, 6, 1, 10, 30, 5, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
	}

	@AfterClass
	public static void resetClock() {
		Market.setNow(0);
	}

	/** 记下收到的应答与异常, 接收一切请求 (与各界面一样先登记) */
	static class Listener implements HttpListener {
		final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		RequestInterface accepted;

		Listener() {
			EmNetManager.getInstance().addHttpListener(this);
		}

		public boolean acceptResponse(RequestInterface request) {
			accepted = request;
			return true;
		}

		public void completed(ResponseInterface response) {
			got.add(response);
		}

		public void exception(Exception e, HttpHandler handler) {
			got.add(e);
		}

		Object next() throws InterruptedException {
			Object o = got.poll(20, TimeUnit.SECONDS);
			assertNotNull("no answer", o);
			return o;
		}
	}

	private static StructRequest req(int id, int serverType) {
		StructRequest r = new StructRequest(id);
		r.setServerType((byte) serverType);
		return r;
	}

	@Test
	public void serverTimeAndClientIpComeBackToTheListener() throws Exception {
		// 与 PadMainActivity 启动时的请求相同
		StructRequest output2 = req(5043, 1);
		output2.writeInt(0);
		RequestInterface request = new CommonRequest(new StructRequest[] { req(5023, 1), output2 }, 0, true, true);
		Listener l = new Listener();
		EmNetManager.getInstance().addRequest(request, false, l);

		CommonResponse resp = (CommonResponse) l.next();
		assertTrue(l.accepted == request);
		StructResponse in = new StructResponse(resp.getData(5023));
		assertEquals(20150601, in.readInt());
		assertEquals(103005, in.readInt());
		byte[] ip = resp.getData(5043);
		assertEquals("127.0.0.1", (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff));
		// 行情服务器的地址都在本机
		assertTrue(EmNetManager.getInstance().getCurrentServerNew().startsWith("127.0.0.1:"));
		assertTrue(EmNetHelper.sDefaultInfoUrl.startsWith("127.0.0.1:"));
	}

	@Test
	public void packagesOfTwoServersAreMergedOnceBothArrive() throws Exception {
		StructRequest table = req(5506, 2);
		int after = Market.get().maxId() - 2;
		table.writeInt(after);
		table.writeShort(0);
		CommResps resps = new CommResps();
		Listener l = new Listener();
		Map<String, RequestInterface> map = resps.sendReqs(new StructRequest[] { req(5023, 1), table, req(9998, 1) }, l);
		assertEquals("[1, 2]", map.keySet().toString());

		CommonResponse first = (CommonResponse) l.next();
		assertNull(resps.getResps(first));
		CommonResponse merged = resps.getResps((CommonResponse) l.next());
		assertNotNull(merged.getData(5023));
		// 股票库中更新号在 after 之后的两行; 没有数据的包不在应答中
		StructResponse in = new StructResponse(merged.getData(5506));
		assertEquals(0, in.readByte());
		assertEquals(Market.get().maxId(), in.readUnsignedInt());
		assertEquals(2, in.readUnsignedShort());
		assertNull(merged.getData(9998));
	}

	@Test
	public void plainHttpAndInfoRequestsGoThroughTheHttpPool() throws Exception {
		SpecialRequest sr = new SpecialRequest("cdn.example/sj/androidpad/version_info");
		sr.msg_id = 7;
		Listener l = new Listener();
		EmNetManager.getInstance().addRequest(sr, false, l);
		SpecialResponse r = (SpecialResponse) l.next();
		assertEquals(7, r.msg_id);
		assertEquals(StandInServer.settings().getProperty("version.code"), r.content.split(",")[0]);

		// 没有数据的资讯类别: 应答 9999
		EmNetManager.getInstance().addRequest(new NewInfoRequest(new StructRequest(), 27), false, l);
		NewInfoResponse ni = (NewInfoResponse) l.next();
		assertNull(ni.getData(27));
		assertNotNull(ni.getData(EmNetHelper.NEW_INFO_EMPTY));
	}

	@Test
	public void aFailedRequestReachesTheListenerAsAnException() throws Exception {
		Listener l = new Listener();
		EmNetManager.getInstance().addRequest(new SpecialRequest("http://nowhere.example/x"), false, l);
		assertTrue(l.next() instanceof Exception);
	}
}
