/*
 * Robolectric tests of how session play time is measured and sent. Before each test, the stored
 * session rows are emptied, MainActivity is launched and the test waits for the login request.
 * Each test then writes start, pause or timer times relative to one captured now, so the expected
 * seconds are exact differences. reportedRow waits until a gameTimes request has been accepted and
 * the stored rows are gone, then returns the first reported row.
 */
package com.android.xlw.singledata.sdk;

import static com.mellevex.unitygame.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.xlw.singledata.sdk.db.EventDao;
import com.android.xlw.singledata.sdk.util.SPUtils;
import com.android.xlw.singledata.sdk.util.TimeFormatter;
import com.mellevex.unitygame.Device;
import com.mellevex.unitygame.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;

/** Play time per session, measured and reported as MainActivity drives SingleDataApi. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeTest {

	@Rule
	public final Device device = new Device();
	private ActivityController<MainActivity> game;
	private long now;

	@Before
	public void launchAndRegister() throws Exception {
		// Rows left over from an earlier test would be reported as well and break the expected
		// values.
		EventDao.getInstance(app()).deleteSessionTime(EventDao.getInstance(app()).querySessionTime());
		game = Robolectric.buildActivity(MainActivity.class).setup();
		device.waitFor(() -> !device.accepted("loginStart").isEmpty());
		now = System.currentTimeMillis();
	}

	private JSONObject reportedRow() throws Exception {
		device.waitFor(() -> !device.accepted("gameTimes").isEmpty() && EventDao.getInstance(app()).querySessionTime().isEmpty());
		// waitFor gives up silently after its step limit, so the condition is asserted again here.
		assertTrue(EventDao.getInstance(app()).querySessionTime().isEmpty());
		return device.accepted("gameTimes").get(0).getJSONArray("gameTimeData").getJSONObject(0);
	}

	@Test
	public void resumeOverTenSecondsAfterPauseReportsTheLastSession() throws Exception {
		game.pause();
		// pause already stored its own time. These writes replace it so the gap is fixed at 20 s,
		// which is more than ten.
		SPUtils.setGameStartTime(app(), now - 80000);
		app().getSharedPreferences("single_data_sdk", Context.MODE_PRIVATE).edit()
				.putLong("gameOnPauseTime", now - 20000).commit();
		game.resume();

		JSONObject row = reportedRow();
		// (now - 20000) - (now - 80000) = 60000 ms, reported as 60 seconds.
		assertEquals("60", row.getString("gameTimes"));
		assertEquals(String.valueOf(now - 20000), row.getString("endDate"));
	}

	@Test
	public void exitKeepsTheSessionWhenTheServerRefusesIt() throws Exception {
		SPUtils.setGameUserId(app(), "not-given-out");
		SPUtils.setGameStartTime(app(), now - 30000);
		// Services started from here on are appended after this index.
		int started = device.services.size();
		game.pause().stop().destroy();
		device.waitFor(() -> device.services.size() > started && shadowOf(device.services.get(started)).isStoppedBySelf());
		assertTrue(shadowOf(device.services.get(started)).isStoppedBySelf());

		assertTrue(device.accepted("gameTimes").isEmpty());
		// The refused report leaves the row stored: the test expects 30 seconds for a start 30000
		// ms before the exit.
		assertEquals("30", EventDao.getInstance(app()).querySessionTime().get(0).get("gameTimes"));
	}

	@Test
	public void loginRecoversAKilledSessionFromTheTimer() throws Exception {
		game.pause();
		SPUtils.setGameStartTime(app(), now - 60000);
		SPUtils.setStickTimerRecordTime(app(), now - 25000);
		// killed without onDestroy: the next launch logs in again
		Robolectric.buildActivity(MainActivity.class).setup();

		JSONObject row = reportedRow();
		// (now - 25000) - (now - 60000) = 35000 ms gives 35, with the timer record time used as
		// the end.
		assertEquals("35", row.getString("gameTimes"));
		assertEquals(String.valueOf(now - 25000), row.getString("endDate"));
	}

	@Test
	public void formatCompactTellsAfternoonFromMorning() {
		// Calendar months count from 0, so 11 is the twelfth month and prints as 12. Hour 15 must
		// print as 15, not 03.
		long afternoon = new GregorianCalendar(2026, 11, 16, 15, 4, 5).getTimeInMillis();
		assertEquals("20261216150405", TimeFormatter.formatCompact(afternoon));
	}
}
