/*
 * Robolectric tests that call MainActivity's bridge methods by name through Device.call, as Unity
 * would. They check what reaches Unity, the log, toasts and started activities. Each test launches
 * a fresh MainActivity and relies on its e2w fields being set by launch. The class sits in
 * com.mellevex.game so it can read the package-private inApp and inAppShow fields. Messages to
 * Unity are checked as lines logged under the Unity tag, read through Device.logs.
 */
package com.mellevex.game;

import static com.mellevex.unitygame.Device.call;
import static com.mellevex.unitygame.Device.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.invictus.impossiball.R;
import com.mellevex.game.Show.InAppShowBD;
import com.mellevex.game.inApp.InAppBase;
import com.mellevex.game.inApp.InAppWXGAME;
import com.mellevex.unitygame.Device;
import com.mellevex.unitygame.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's bridges, called by name as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBridgeTest {

	@Rule
	public final Device device = new Device();
	private MainActivity game;

	@Before
	public void launch() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void purchaseIsUnpaidUntilTheChannelReportsSuccess() throws Exception {
		// The channel needs its callback before purchaseProduct, because the base purchase reports
		// failure through it at once.
		call(game, "InitChannel", "appId", "appKey");
		// Device.call matches on name and argument count only. The float and the boolean are boxed
		// for reflection.
		call(game, "purchaseProduct", "gems", "100 gems", 0.99f, false);
		assertEquals("DontDestroy_Qin.BuyFail()", last(logs("Unity")));

		// Reporting success straight on the channel object shows that the same product can still
		// succeed later.
		game.e2w.inApp.onPurchaseSuccess("gems");
		assertEquals("DontDestroy_Qin.BuySuccess()", last(logs("Unity")));
	}

	@Test
	public void interstitialShowsInItsContainerAndClosesWhenDismissedOrFailed() throws Exception {
		// BD selects the class Show.InAppShowBD by name.
		call(game, "InitAd", "BD", "100");
		assertTrue(game.e2w.inAppShow instanceof InAppShowBD);
		call(game, "show_insert");
		// show_insert starts the interstitial activity instead of drawing an ad itself. The same
		// intent is reused to build that activity below.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(InterstitialADActivity.class.getName(), intent.getComponent().getClassName());

		InterstitialADActivity ad = Robolectric.buildActivity(InterstitialADActivity.class, intent).setup().get();
		ViewGroup container = ad.findViewById(R.id.intersitial_container);
		// Exactly one ad view sits in the container, and clicking it must finish the screen.
		assertEquals(1, container.getChildCount());
		container.getChildAt(0).performClick();
		assertTrue(ad.isFinishing());

		ad = Robolectric.buildActivity(InterstitialADActivity.class, intent).setup().get();
		// A failed load must also finish the screen.
		ad.onAdFailed("no fill");
		assertTrue(ad.isFinishing());

		call(game, "InitAd", "NONE", "100");
		// NONE has no class, so create falls back to the base object. assertSame on the class
		// rules out any subclass.
		assertSame(InAppBase.class, game.e2w.inAppShow.getClass());
	}

	@Test
	public void wxgameLoginResults() throws Exception {
		// the channel that INAPP_CHANNEL=WXGAME would pick
		game.e2w.inApp = new InAppWXGAME();
		// InitChannel runs again after the swap so the new object holds the callback. The static
		// activity fields were already set at launch.
		call(game, "InitChannel", "appId", "appKey");

		call(game, "TencentLogin", 1);
		// Kind 1 takes the login-failed path: the callback logs under the game tag, a toast shows
		// and CourrentLogin is -1.
		assertEquals("onCreate onLoginFailedCallBack", last(logs("game")));
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, InAppWXGAME.CourrentLogin);

		// LoginSResult is package-private, so it is reached by reflection. Result 1 records the
		// login and shows the success toast.
		call(game.e2w.inApp, "LoginSResult", "1");
		assertEquals(1, InAppWXGAME.CourrentLogin);
		assertEquals("onCreate onLoginSuccessCallBack", last(logs("game")));
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

		// With Platform at 1001, kind 2 answers Unity with TencentResult(0) and leaves
		// CourrentLogin at -1.
		E2WApp.Platform = 1001;
		call(game, "TencentLogin", 2);
		assertEquals("DontDestroy_Qin.TencentResult(0)", last(logs("Unity")));
		assertEquals(-1, InAppWXGAME.CourrentLogin);
	}

	@Test
	public void gameEventsReachTheReportServerAndTalkingData() throws Exception {
		device.waitFor(() -> !device.accepted("loginStart").isEmpty());
		call(game, "event_in_level", "begin", "m1", "");
		call(game, "event_in_level", "success", "m1", "");
		call(game, "event_in_level", "fail", "m2", "timeout");
		call(game, "event_get_item", "chest", "50", "daily", "150");
		call(game, "event_use_item", "potion", "2", "heal", "148");
		// Seven accepted requests in all, the five event calls among them.
		device.waitFor(() -> device.server.getAccepted().size() == 7);

		assertEquals("m1", device.accepted("beginMission").get(0).getString("missionId"));
		assertEquals("m1", device.accepted("complateMission").get(0).getString("missionId"));
		JSONObject failed = device.accepted("failedMission").get(0);
		assertEquals("m2 timeout", failed.getString("missionId") + " " + failed.getString("reason"));
		JSONObject reward = device.accepted("reward").get(0);
		assertEquals("chest 50 daily 150", reward.getString("item") + " " + reward.getString("itemNumber") + " "
				+ reward.getString("reason") + " " + reward.getString("remainingAmount"));
		JSONObject consume = device.accepted("consume").get(0);
		assertEquals("potion 2 heal 148", consume.getString("item") + " " + consume.getString("itemNumber") + " "
				+ consume.getString("reason") + " " + consume.getString("remainingAmount"));

		// Each event is also expected in the TalkingData log. containsAll ignores order and any
		// extra lines.
		assertTrue(logs("TalkingData").containsAll(java.util.Arrays.asList("TDGAMission.onBegin(m1)",
				"TDGAMission.onCompleted(m1)", "TDGAMission.onFailed(m2, timeout)",
				"TDGAVirtualCurrency.onReward(50.0, daily)", "TDGAItem.onPurchase(heal, 1, 2.0)")));
	}

	@Test
	public void getMacAddressSendsTheDeviceId() throws Exception {
		// getMacAddress is expected to pass this telephony device id to Unity through SetMac.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		call(game, "getMacAddress");
		assertEquals("DontDestroy_Qin.SetMac(356938035643809)", last(logs("Unity")));
	}

	@Test
	public void exitGameFinishesAndMessageShowsItsToast() throws Exception {
		call(game, "Message", "New levels!");
		assertEquals("New levels!", ShadowToast.getTextOfLatestToast());
		call(game, "ExitGame");
		// ExitGame reaches finish on the activity, which marks it as finishing.
		assertTrue(game.isFinishing());
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing was logged under the tag.
	 */
	private static String last(java.util.List<String> lines) {
		return lines.get(lines.size() - 1);
	}
}
