// Stand-in for TalkingData's item events: each call writes one log line (tag TalkingData).
package com.tendcloud.tenddata;

public class TDGAItem {

	public static void onPurchase(String item, int number, double price) {
		TalkingDataGA.log("TDGAItem.onPurchase(" + item + ", " + number + ", " + price + ")");
	}
}
