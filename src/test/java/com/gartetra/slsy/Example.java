/*
 * Drives MainActivity through the calls a Unity script makes, in order: init, login, role login,
 * pay and exit. The main looper is drained after each call, so any work queued on the main thread
 * runs and logs before the next call.
 */
package com.gartetra.slsy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: does the Unity script's part, with the Android log on the console. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		// Robolectric keeps the Android log in memory; streaming it to standard output shows the
		// "Kgame" and "UnityPlayer" lines on the console.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.MJ_Init();
		shadowOf(Looper.getMainLooper()).idle();
		activity.MJ_Login();
		shadowOf(Looper.getMainLooper()).idle();
		activity.MJ_UserLogin("10001", "hero", "1", "s1", "Server 1", "1765500000");
		shadowOf(Looper.getMainLooper()).idle();
		activity.MJ_Payment("600", "gems", "ext", "order-1", "");
		shadowOf(Looper.getMainLooper()).idle();
		activity.MJ_Exit();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
