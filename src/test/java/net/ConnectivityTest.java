package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.net.EmNetHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * N3: 网络变化的广播 (清单中登记的 ConnectivityReceiver) 更新网络标志
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

	@After
	public void restore() {
		EmNetHelper.sHasNetworkNow = true;
		EmNetHelper.sNetType = "";
	}

	private static void broadcast(NetworkInfo info) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void networkLossAndReturnSetTheFlags() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
				0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		broadcast(null);
		assertFalse(EmNetHelper.sHasNetworkNow);
		assertFalse(HttpHandler.networkAvailable);

		broadcast(wifi);
		assertTrue(EmNetHelper.sHasNetworkNow);
		assertTrue(HttpHandler.networkAvailable);
		assertEquals("wifi", EmNetHelper.sNetType);
		assertFalse(EmNetHelper.sIsWap);
	}
}
