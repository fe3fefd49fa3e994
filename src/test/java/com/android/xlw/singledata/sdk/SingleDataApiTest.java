/*
 * Robolectric tests of the reporting API against the local report server, which Device routes HTTP
 * through as a proxy. They check that level and custom events arrive with their fields and that an
 * instance never initialised sends nothing. They also check that a silent server makes doPost end
 * in HTTP_ERROR, that with no network no user id is stored and nothing is sent, and that the log
 * file grows only while debug is on.
 */
package com.android.xlw.singledata.sdk;

import static com.mellevex.unitygame.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.android.xlw.singledata.sdk.net.XLWHttpUtils;
import com.android.xlw.singledata.sdk.util.SPUtils;
import com.mellevex.unitygame.Device;
import com.mellevex.unitygame.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SingleDataApiTest {

	@Rule
	public final Device device = new Device();

	@Test
	public void userLevelAndCustomEventsReachTheServer() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting for the login request lets start-up finish before the events are sent.
		device.waitFor(() -> !device.accepted("loginStart").isEmpty());
		SingleDataApi.getInstance().onUserLevel("7");
		SingleDataApi.getInstance().onCustom("boss", "slain");
		device.waitFor(() -> !device.accepted("userLevel").isEmpty() && !device.accepted("custom").isEmpty());

		assertEquals("7", device.accepted("userLevel").get(0).getString("level"));
		JSONObject custom = device.accepted("custom").get(0);
		// The name and the value are joined so one assertion checks both.
		assertEquals("boss=slain", custom.getString("customName") + "=" + custom.getString("customValue"));
	}

	@Test
	public void eventsBeforeInitAreDropped() throws Exception {
		Constructor<SingleDataApi> fresh = SingleDataApi.class.getDeclaredConstructor();
		// The private constructor gives an instance on which init was never called.
		fresh.setAccessible(true);
		fresh.newInstance().onUserLevel("7");
		// 300 ms of looper and service steps gives any request time to arrive.
		device.play(300);
		assertTrue(device.server.getAccepted().isEmpty());
	}

	@Test
	public void aServerThatNeverAnswersEndsInAnError() throws Exception {
		// With backlog 1 on loopback, the connection is queued but nothing is ever read or
		// answered, so only a timeout inside doPost can end the call. If none comes, post.get
		// throws TimeoutException after 20 s.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Replaces the port Device set. The proxy host stays loopback, so the request goes to
			// the silent socket.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("action", "userLevel");
			Future<XLWHttpUtils.ResultObject> post = Executors.newSingleThreadExecutor()
					.submit(() -> XLWHttpUtils.doPost(app(), "http://reports.example/index/index", params));
			assertEquals(XLWHttpUtils.ResultCode.HTTP_ERROR, post.get(20, TimeUnit.SECONDS).getStatus());
		}
	}

	@Test
	public void withoutNetworkLoginRegistersAndSendsNothing() throws Exception {
		// With no active network, the connectivity check reports offline.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		device.play(500);

		// Empty is the SPUtils default when no id was ever stored.
		assertEquals("", SPUtils.getGameUserId(app()));
		assertTrue(device.server.getAccepted().isEmpty());
	}

	@Test
	public void debugLogIsSavedOnlyWhileDebugIsOn() throws Exception {
		// The same path LogSaver appends to.
		File log = new File(Environment.getExternalStorageDirectory(), "singledata_log.txt");
		SingleDataApi api = SingleDataApi.getInstance();
		api.isDebug(true);
		api.init(app());
		String saved = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// LogSaver's "tag: msg" format, with SingleDataApi as the tag.
		assertTrue(saved.contains("SingleDataApi: ") && saved.contains("/init success"));
		assertTrue(Device.logs("SingleDataApi").contains("init success"));

		api.isDebug(false);
		api.init(app());
		// With debug off, a second init must append nothing to the file.
		assertEquals(saved, new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}
}
