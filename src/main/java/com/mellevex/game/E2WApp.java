/*
 * Routes the game's bridge calls to two objects that are chosen by class name at run time.
 * InitE2WSDK must run first. It puts the activity in two static fields, parses PLATFORM and builds
 * the channel object from INAPP_CHANNEL. Before it runs, every other method dereferences a null
 * field. Purchase, login, lifecycle and the other calls go to inApp. The five show_ calls go to
 * inAppShow, which starts as that same object and is replaced on each InitAd.
 */
package com.mellevex.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.mellevex.game.inApp.APPBaseInterface;
import com.mellevex.game.inApp.InAppBase;
import com.mellevex.game.inApp.InAppWXGAME;

/**
 * Hands every bridge call from MainActivity to the channel object named by INAPP_CHANNEL, and the
 * ad calls to the ad platform picked by InitAd.
 */
public class E2WApp {

	/**
	 * Static and public, so one value is shared and any code can overwrite it after InitE2WSDK
	 * parses it.
	 */
	public static int Platform;

	InAppBase inApp;
	InAppBase inAppShow;

	public static void LogLocal(String str) {
		Log.i("E2WApp", str);
	}

	/**
	 * Creates the class with the given name, or an InAppBase when there is none.
	 */
	private static InAppBase create(String className) {
		try {
			// A missing class, or a no-argument constructor that is missing or cannot be accessed,
			// falls back to the base object. A class that exists but is not an InAppBase throws
			// ClassCastException, which this catch does not handle.
			return (InAppBase) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			LogLocal("no class " + className);
			return new InAppBase();
		}
	}

	public void InitE2WSDK(Activity activity) {
		InAppBase.mContext = activity;
		InAppWXGAME.instance = activity;
		// If the PLATFORM text is not a decimal integer, parseInt throws NumberFormatException and
		// inApp stays null.
		Platform = Integer.parseInt(ConfigReader.getString(activity, "PLATFORM"));
		// INAPP_CHANNEL WXGAME loads com.mellevex.game.inApp.InAppWXGAME. An unknown suffix logs
		// and yields a plain InAppBase, whose purchases fail at once.
		inApp = create("com.mellevex.game.inApp.InApp" + ConfigReader.getString(activity, "INAPP_CHANNEL"));
		// until InitAd picks a platform, the ads go to the channel
		inAppShow = inApp;
	}

	public void InitCarriers(APPBaseInterface appcall, String strAppId, String strAppKey) {
		inApp.InitCarriers(appcall, strAppId, strAppKey);
	}

	public void InitChannel(APPBaseInterface appcall, String strAppId, String strAppKey) {
		inApp.InitChannel(appcall, strAppId, strAppKey);
	}

	public void InitAd(APPBaseInterface appcall, String platform, String probability) {
		// BD yields Show.InAppShowBD, and a name with no class, such as NONE, yields a base
		// object. The previous ad object is dropped, so the new one holds only the callback given
		// to this InitAd.
		inAppShow = create("com.mellevex.game.Show.InAppShow" + platform);
		inAppShow.InitAd(appcall, platform, probability);
	}

	public void show_insert() {
		inAppShow.show_insert();
	}

	public void show_banner() {
		inAppShow.show_banner();
	}

	public void show_push() {
		inAppShow.show_push();
	}

	public void show_out() {
		inAppShow.show_out();
	}

	public void show_video() {
		inAppShow.show_video();
	}

	public void purchaseProduct(String strProductId, String strProductDescription, float fPrice, boolean isChannelPid) {
		inApp.purchaseProduct(strProductId, strProductDescription, fPrice, isChannelPid);
	}

	public void letUserLogin() {
		inApp.letUserLogin();
	}

	public void letUserLogout() {
		inApp.letUserLogout();
	}

	public void showDiffLogin() {
		inApp.showDiffLogin();
	}

	public void TencentLogin(int kind) {
		inApp.TencentLogin(kind);
	}

	public void TencentLoginOut() {
		inApp.TencentLoginOut();
	}

	public void stopWaiting() {
		inApp.stopWaiting();
	}

	public void Exchange() {
		inApp.Exchange();
	}

	public void ExitGame() {
		inApp.ExitGame();
	}

	public void Message(String news) {
		inApp.Message(news);
	}

	public void SharePicture(String imagePath, boolean istimeline, APPBaseInterface appcall) {
		inApp.SharePicture(imagePath, istimeline, appcall);
	}

	public void showMessageDialog() {
		inApp.showMessageDialog();
	}

	public void FunctionS(String number) {
		inApp.FunctionS(number);
	}

	public void FunctionK(String number) {
		inApp.FunctionK(number);
	}

	public void FunctionC(String number) {
		inApp.FunctionC(number);
	}

	public void FunctionL(String number) {
		inApp.FunctionL(number);
	}

	public void onPause() {
		inApp.onPause();
	}

	public void onStop() {
		inApp.onStop();
	}

	public void onRestart() {
		inApp.onRestart();
	}

	public void onResume() {
		inApp.onResume();
	}

	public void onDestroy() {
		inApp.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		inApp.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		inApp.onNewIntent(intent);
	}
}
