// Stand-in for TalkingData's virtual currency events: each call writes one log line (tag TalkingData).
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

	public static void onReward(double amount, String reason) {
		TalkingDataGA.log("TDGAVirtualCurrency.onReward(" + amount + ", " + reason + ")");
	}
}
