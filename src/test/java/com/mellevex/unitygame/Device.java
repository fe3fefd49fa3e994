package com.mellevex.unitygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.xlw.singledata.sdk.service.TimeReportService;
import com.android.xlw.singledata.sdk.util.TimerHandler;

import example.reports.ReportServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays what stands around the game: a phone with an ANDROID_ID whose network reaches the report
 * server replacement, Unity calling the bridges by name, and Android running started services.
 */
public class Device extends ExternalResource {

	public ReportServer server;
	public final List<TimeReportService> services = new ArrayList<TimeReportService>();

	@Override
	protected void before() throws Exception {
		server = new ReportServer();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e6b7c8d9e0f12");
	}

	@Override
	protected void after() {
		TimerHandler.stopTimer();
		server.stop();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets Android run the main looper and the started services for a while. */
	public void play(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Lets Android work until done holds, for ten seconds at the most. */
	public void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			step();
		}
	}

	private void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			services.add(Robolectric.buildService(TimeReportService.class, intent).create().get());
		}
		Thread.sleep(50);
	}

	/** The requests the report server accepted for the action. */
	public List<JSONObject> accepted(String action) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject request : server.getAccepted()) {
			if (request.optString("action").equals(action)) {
				found.add(request);
			}
		}
		return found;
	}

	/** Calls a method by name whatever its access, as Unity calls the bridges, then runs the main looper. */
	public static void call(Object target, String method, Object... args) throws Exception {
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(target, args);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log lines of a tag: what Unity was sent under "Unity". */
	public static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}
}
