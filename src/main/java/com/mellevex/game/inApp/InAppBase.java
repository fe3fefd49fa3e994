/*
 * Gives the default behaviour that channel and ad classes inherit and override. The three Init
 * methods only store the callback that the six on... methods forward to, so one of them must run
 * before any result is reported. Methods that touch the screen use the shared static activity.
 * Most of the others only write a log line, and the lifecycle hooks do nothing.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mellevex.game.E2WApp;
import com.mellevex.game.InterstitialADActivity;
import com.unity3d.player.UnityPlayer;

/**
 * What every channel (InAppXXX) and ad platform (Show.InAppShowXX) inherits. No channel, billing,
 * sign-in or ad SDK stands behind it: a purchase stays unpaid and a sign-in is refused.
 */
public class InAppBase {

	/**
	 * Static and shared by every channel and ad object. E2WApp.InitE2WSDK sets it, and before that
	 * show_insert, ExitGame and Message would throw NullPointerException.
	 */
	public static Activity mContext;
	/**
	 * Package-private and per object. It is null until an Init method runs, so a purchase or login
	 * result reported earlier throws NullPointerException.
	 */
	APPBaseInterface appcall;

	public void InitCarriers(APPBaseInterface appcall, String strAppId, String strAppKey) {
		this.appcall = appcall;
	}

	public void InitChannel(APPBaseInterface appcall, String strAppId, String strAppKey) {
		this.appcall = appcall;
	}

	public void InitAd(APPBaseInterface appcall, String platform, String probability) {
		this.appcall = appcall;
	}

	public void onPurchaseSuccess(String strProductId) {
		appcall.onPurchaseSuccessCallBack(strProductId);
	}

	public void onPurchaseFailed(String strProductId) {
		appcall.onPurchaseFailedCallBack(strProductId);
	}

	public void onPurchaseCancel(String strProductId) {
		appcall.onPurchaseCancelCallBack(strProductId);
	}

	public void onLoginSuccess(String str) {
		appcall.onLoginSuccessCallBack(str);
	}

	public void onLoginFailed(String str) {
		appcall.onLoginFailedCallBack(str);
	}

	public void onLoginCancel(String str) {
		appcall.onLoginCancelCallBack(str);
	}

	public void QinUnityMessage(String object, String method, String message) {
		// Passes straight through to Unity: object names the receiving game object and method the
		// script method that gets message.
		UnityPlayer.UnitySendMessage(object, method, message);
	}

	/**
	 * No billing service answers here, so the purchase is unpaid.
	 */
	public void purchaseProduct(String strProductId, String strProductDescription, float fPrice, boolean isChannelPid) {
		// The failure is reported synchronously, before this call returns, so the failure callback
		// runs on the caller's thread.
		onPurchaseFailed(strProductId);
	}

	/**
	 * No sign-in service answers here.
	 */
	public void letUserLogin() {
		// The failure detail passed on is the empty string.
		onLoginFailed("");
	}

	public void TencentLogin(int kind) {
		// Only logs "LoginSResult0" under the IAP tag. LoginSResult is package-private, so only
		// classes in this package can override it.
		LoginSResult("0");
	}

	public void TencentLoginOut() {
		LoginSResult("3");
	}

	void LoginSResult(String ret) {
		Log.e("IAP", "LoginSResult" + ret);
	}

	public void show_insert() {
		// Starts the interstitial screen from the shared activity. Any ad class that does not
		// override this gets the same screen.
		mContext.startActivity(new Intent(mContext, InterstitialADActivity.class));
	}

	public void ExitGame() {
		mContext.finish();
	}

	public void Message(String news) {
		Toast.makeText(mContext, news, Toast.LENGTH_SHORT).show();
	}

	public void letUserLogout() {
		E2WApp.LogLocal("letUserLogout");
	}

	public void showDiffLogin() {
		E2WApp.LogLocal("showDiffLogin");
	}

	public void stopWaiting() {
		E2WApp.LogLocal("stopWaiting");
	}

	public void Exchange() {
		E2WApp.LogLocal("Exchange");
	}

	public void SharePicture(String imagePath, boolean istimeline, APPBaseInterface appcall) {
		E2WApp.LogLocal("SharePicture " + imagePath + " " + istimeline);
	}

	public void showMessageDialog() {
		E2WApp.LogLocal("showMessageDialog");
	}

	public void FunctionS(String number) {
		E2WApp.LogLocal("FunctionS " + number);
	}

	public void FunctionK(String number) {
		E2WApp.LogLocal("FunctionK " + number);
	}

	public void FunctionC(String number) {
		E2WApp.LogLocal("FunctionC " + number);
	}

	public void FunctionL(String number) {
		E2WApp.LogLocal("FunctionL " + number);
	}

	public void show_banner() {
		E2WApp.LogLocal("show_banner");
	}

	public void show_push() {
		E2WApp.LogLocal("show_push");
	}

	public void show_out() {
		E2WApp.LogLocal("show_out");
	}

	public void show_video() {
		E2WApp.LogLocal("show_video");
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
