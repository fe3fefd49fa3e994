/*
 * Declares six callbacks, three for purchase outcomes and three for login outcomes, each taking
 * one string.
 */
package com.mellevex.game.inApp;

public interface APPBaseInterface {
	
	void onPurchaseSuccessCallBack(String str);

	void onPurchaseFailedCallBack(String errMsg);

	void onPurchaseCancelCallBack(String errMsg);

	void onLoginCancelCallBack(String str);

	void onLoginSuccessCallBack(String str);

	void onLoginFailedCallBack(String str);

}
