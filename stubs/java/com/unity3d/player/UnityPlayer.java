// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage writes one log line (tag Unity)
// with the game object, the method and the argument, where the engine would call the C# side.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
	}
}
