// Stand-in for TalkingData's mission events: each call writes one log line (tag TalkingData).
package com.tendcloud.tenddata;

public class TDGAMission {

	public static void onBegin(String missionId) {
		TalkingDataGA.log("TDGAMission.onBegin(" + missionId + ")");
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.log("TDGAMission.onCompleted(" + missionId + ")");
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.log("TDGAMission.onFailed(" + missionId + ", " + cause + ")");
	}
}
