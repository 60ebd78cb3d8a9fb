/*
 * Checks MainActivity against the Kgame stub. Each test resets the stub's singleton state,
 * launches the activity, then calls one MJ_ entry point or lifecycle step. It reads back log
 * lines: the stub's "Kgame" calls, the messages sent to Unity under "UnityPlayer", and "SLSYSDK"
 * lines. Outcomes are steered through Kgame's account and paid fields. SDK-started events are
 * replayed through the callbacks the stub keeps from the last login or pay.
 */
package com.gartetra.slsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yayawan.domain.YYWUser;
import com.yayawan.main.Kgame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so lifecycleReachesSdk can drive further lifecycle steps on the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Kgame is one shared instance, so an account or paid flag left by an earlier test would
		// change this test's login and pay outcomes; both are cleared before launching.
		Kgame.getInstance().account = null;
		Kgame.getInstance().paid = false;
		// setup() runs create, start and resume, so the launch's own stub calls are logged before
		// any test body; lifecycleReachesSdk relies on the first "onResume" coming from here.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Idles the main looper first so queued work has logged, then returns every message under the
	 * tag so far, oldest first.
	 */
	private static List<String> log(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> unity() {
		return log("UnityPlayer");
	}

	private static List<String> kgame() {
		return log("Kgame");
	}

	/**
	 * Without this account the stub's login fails, and a paid order reports a null user.
	 */
	private static void signIn() {
		YYWUser user = new YYWUser();
		user.uid = "10001";
		user.userName = "hero";
		user.token = "tok";
		Kgame.getInstance().account = user;
	}

	@Test
	public void launchRunsApplicationSdkAndAnimation() {
		assertTrue(activity.getApplication() instanceof MyApplication);
		// onCreate must be the first call the stub sees during launch.
		assertEquals("onCreate", kgame().get(0));
		assertTrue(log("SLSYSDK").contains("SDK_anim onAnimSuccess"));
	}

	@Test
	public void initTellsUnitySuccess() {
		activity.MJ_Init();
		assertTrue(kgame().contains("initSdk"));
		// Comparing the whole list means init sends exactly one Unity message.
		assertEquals(List.of("LoginBoxSDK OnInitSuccessed success"), unity());
	}

	@Test
	public void loginSendsSignedInAccount() throws Exception {
		signIn();
		activity.MJ_Login();
		// Messages read "object method payload"; stripping the prefix leaves the JSON payload.
		String message = unity().get(0);
		String prefix = "LoginBoxSDK OnLoginSuccessed ";
		assertTrue(message, message.startsWith(prefix));
		JSONObject json = new JSONObject(message.substring(prefix.length()));
		assertEquals("Success", json.getString("result"));
		assertEquals("10001", json.getString("uid"));
		assertEquals("hero", json.getString("username"));
		assertEquals("tok", json.getString("token"));
		// YYWUser has no login type, so this fixed "1" is not taken from the account.
		assertEquals("1", json.getString("logintype"));
	}

	@Test
	public void loginFailureCancelAndLaterLogoutReachUnity() {
		// After the reset no account is set, so the stub answers with onLoginFailed.
		activity.MJ_Login();
		assertEquals(List.of("LoginBoxSDK OnLoginFailed {\"result\":\"Failed\"}"), unity());
		// Uses the callback the stub kept from the login to play a cancel and a logout that the
		// SDK starts; the logout payload is empty, hence the trailing space.
		Kgame.getInstance().userCallBack.onCancel();
		Kgame.getInstance().userCallBack.onLogout(null);
		assertEquals(List.of("LoginBoxSDK OnLoginFailed {\"result\":\"Failed\"}",
				"LoginBoxSDK OnLoginCancel {\"result\":\"Cancel\"}", "LoginBoxSDK OnLogout "), unity());
	}

	@Test
	public void payHandsOrderToSdkAndUnpaidIsAnError() {
		// paid is false after the reset, so the stub calls onPayFailed, which reaches Unity as
		// OnPayError.
		activity.MJ_Payment("600", "gems", "ext", "order-1", "code");
		assertTrue(kgame().contains("pay order-1 600 gems ext"));
		assertEquals(List.of("LoginBoxSDK OnPayError {\"result\":\"Failed\"}"), unity());
	}

	@Test
	public void payCancelledReachesUnityAndPaidIsOnlyLogged() {
		signIn();
		Kgame.getInstance().paid = true;
		activity.MJ_Payment("6", "gems", "ext", "order-2", "code");
		assertTrue(unity().isEmpty());
		// transNum is a random UUID, so only its key is checked, next to the order id.
		String paid = log("SLSYSDK").stream().filter(m -> m.startsWith("onPaySuccess = ")).findFirst().get();
		assertTrue(paid, paid.contains("\"orderId\":\"order-2\"") && paid.contains("\"transNum\":"));
		Kgame.getInstance().payCallBack.onPayCancel("back", null);
		assertEquals(List.of("LoginBoxSDK OnPayCancel {\"result\":\"Cancel\"}"), unity());
	}

	@Test
	public void payWithMoneyThatIsNoIntThrowsAndRequestsNothing() {
		// An empty money string cannot be parsed, so the exception comes before Kgame.pay and no
		// "pay" line is logged.
		assertThrows(NumberFormatException.class, () -> activity.MJ_Payment("", "gems", "ext", "order-3", "code"));
		assertFalse(kgame().stream().anyMatch(m -> m.startsWith("pay")));
	}

	@Test
	public void exitFinishesActivityWhenSdkConfirms() {
		// The stub's exit calls onExit at once.
		activity.MJ_Exit();
		assertTrue(kgame().contains("exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void roleReportsCarryTheirValuesAndType() {
		activity.MJ_UserLogin("u1", "hero", "1", "s1", "Server 1", "100");
		activity.MJ_UserCreate("u2", "mage", "2", "s2", "Server 2", "200");
		activity.MJ_UserLevelUp("u3", "rogue", "30", "s3", "Server 3", "300");
		List<String> calls = kgame();
		// The trailing 1, 2 and 3 mark login, create and level-up. Taking the last three lines
		// skips the calls made at launch.
		assertEquals(List.of("setData u1 hero 1 s1 Server 1 100 1", "setData u2 mage 2 s2 Server 2 200 2",
				"setData u3 rogue 30 s3 Server 3 300 3"), calls.subList(calls.size() - 3, calls.size()));
	}

	@Test
	public void logoutOnlyLogs() {
		int before = kgame().size();
		activity.MJ_Logout();
		assertTrue(log("SLSYSDK").contains("SDK_Logout"));
		assertEquals(before, kgame().size());
		assertTrue(unity().isEmpty());
	}

	@Test
	public void lifecycleReachesSdk() {
		controller.pause().stop().restart().start().resume();
		// Activity.RESULT_OK is -1, which is why the expected line ends in "-1".
		activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
		controller.newIntent(new Intent("com.gartetra.slsy.TEST"));
		controller.pause().stop().destroy();
		List<String> calls = kgame();
		// Everything after the launch's first onResume belongs to this test.
		List<String> after = calls.subList(calls.indexOf("onResume") + 1, calls.size());
		assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onActivityResult 7 -1"), after.subList(0, 5));
		// The intent's string form includes its action, which identifies it.
		assertTrue(after.get(5), after.get(5).startsWith("onNewIntent") && after.get(5).contains("com.gartetra.slsy.TEST"));
		assertEquals(List.of("onPause", "onStop", "onDestroy"), after.subList(after.size() - 3, after.size()));
	}
}
