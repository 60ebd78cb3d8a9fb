// Stand-in for the channel game SDK, a sign-in and billing service that is not rebuilt. The opening
// animation succeeds; login answers with the account that a test's own call signed in and fails
// when none is; pay answers unpaid unless a test's own call marked it paid; exit confirms. Every
// call is logged under the tag "Kgame", and the callbacks handed in are kept so that a test can
// play a cancel or a logout that the SDK starts.
package com.yayawan.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

import java.util.UUID;

public class Kgame {
	private static final Kgame INSTANCE = new Kgame();

	/** The signed-in account; only a test's own call sets it. */
	public YYWUser account;
	/** Whether pay succeeds; only a test's own call sets it. */
	public boolean paid;
	public YYWUserCallBack userCallBack;
	public YYWPayCallBack payCallBack;

	public static Kgame getInstance() {
		return INSTANCE;
	}

	private static void log(String message) {
		Log.i("Kgame", message);
	}

	public void onCreate(Activity activity) {
		log("onCreate");
	}

	public void anim(Activity activity, YYWAnimCallBack callBack) {
		log("anim");
		callBack.onAnimSuccess("anim done", null);
	}

	public void initSdk(Activity activity) {
		log("initSdk");
	}

	public void login(Activity activity, YYWUserCallBack callBack) {
		log("login");
		userCallBack = callBack;
		if (account == null) {
			callBack.onLoginFailed("no account signed in", null);
		} else {
			callBack.onLoginSuccess(account, null);
		}
	}

	public void pay(Activity activity, YYWOrder order, YYWPayCallBack callBack) {
		log("pay " + order.orderId + " " + order.money + " " + order.goods + " " + order.ext);
		payCallBack = callBack;
		if (paid) {
			order.transNum = UUID.randomUUID().toString();
			callBack.onPaySuccess(account, order, null);
		} else {
			callBack.onPayFailed("unpaid", null);
		}
	}

	public void exit(Activity activity, YYWExitCallback callBack) {
		log("exit");
		callBack.onExit();
	}

	public void setData(Activity activity, String userId, String userName, String level, String serverId,
			String serverName, String createTime, String type) {
		log("setData " + userId + " " + userName + " " + level + " " + serverId + " " + serverName + " "
				+ createTime + " " + type);
	}

	public void onRestart(Activity activity) {
		log("onRestart");
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onStop(Activity activity) {
		log("onStop");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent data) {
		log("onNewIntent " + data);
	}
}
