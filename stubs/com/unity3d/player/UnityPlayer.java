// Stand-in for the Unity engine's player, which is not rebuilt: a message sent to a Unity object
// is written to the Android log under the tag "UnityPlayer", where a run or a test reads it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("UnityPlayer", object + " " + method + " " + message);
	}
}
