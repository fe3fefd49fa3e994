/*
 * Runs MainActivity through create, resume, pause and destroy under Robolectric, waiting on the
 * report server between steps. It then asserts one registerUser and one loginStart were accepted,
 * at least two seconds of play were reported, and EventDao's querySessionTime comes back empty.
 */
package com.mellevex.unitygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.xlw.singledata.sdk.db.EventDao;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Android launches the game, the player plays two seconds and leaves. Prints what Unity
 * was sent and what the report server received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Rule
	public final Device device = new Device();

	@Test
	public void playerIsRegisteredAndTheSessionIsReported() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		device.play(2000);
		// Teardown starts only after loginStart is accepted, so the session it closes has been
		// logged in.
		device.waitFor(() -> !device.accepted("loginStart").isEmpty());
		game.pause().stop().destroy();
		// Both conditions must hold before the asserts run, or they could read the server and
		// database mid-report.
		device.waitFor(() -> !device.accepted("gameTimes").isEmpty()
				&& EventDao.getInstance(Device.app()).querySessionTime().isEmpty());

		System.out.println("Unity was sent:");
		for (String line : Device.logs("Unity")) {
			System.out.println("  " + line);
		}
		System.out.println("The report server received:");
		for (JSONObject request : device.server.getAccepted()) {
			System.out.println("  " + request);
		}
		assertEquals(1, device.accepted("registerUser").size());
		assertEquals(1, device.accepted("loginStart").size());
		JSONObject times = device.accepted("gameTimes").get(0);
		// The 2000 ms played must appear as a gameTimes of at least 2 in the first gameTimeData
		// entry.
		assertTrue(times.getJSONArray("gameTimeData").getJSONObject(0).getInt("gameTimes") >= 2);
		assertTrue(EventDao.getInstance(Device.app()).querySessionTime().isEmpty());
	}
}
