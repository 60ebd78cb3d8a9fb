/*
 * Connects a Unity game to the Kgame SDK and the Umeng analytics agent. Callers of the public MJ_*
 * methods pack their arguments into a Bundle and post a Message with a code from 0 to 7 to the
 * static jniHandler. That handler, built in onCreate, routes each code to the matching SDK_*
 * method. SDK callbacks report back to Unity with UnitySendMessage to the GameObject
 * "LoginBoxSDK", mostly as small JSON strings. The lifecycle overrides pass each Activity event on
 * to Kgame, and resume and pause also go to UMGameAgent.
 */
package com.gartetra.slsy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;
import com.yayawan.main.Kgame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	/**
	 * Set in onCreate to the newest instance of this Activity and used as the Context for several
	 * Kgame calls.
	 */
	private static MainActivity sContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sContext = this;
		// The handler must exist before any MJ_* call, since each one targets jniHandler. Building
		// it here, on the main thread, also ties it to the main Looper, so every SDK_* method runs
		// there.
		SDK_Handler();
		Kgame.getInstance().onCreate(sContext);
		SDK_anim();
	}
	
	// Dispatches the message codes posted by the MJ_* methods onto the UI thread
	@SuppressLint("HandlerLeak")
	private void SDK_Handler()
	{
		// Handler() with no argument binds to the Looper of the thread running onCreate. Codes
		// outside 0 to 7 fall through the switch and do nothing.
		jniHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what)
				{
				case 0:
					SDK_Init();
					break;
				case 1:
					SDK_login();
					break;
				case 2:
					SDK_Pay(msg.getData());
					break;
				case 3:
					SDK_Exit();
					break;
				case 4:
					SDK_UserLogin(msg.getData());
					break;
				case 5:
					SDK_UserCreate(msg.getData());
					break;
				case 6:
					SDK_UserLevelUp(msg.getData());
					break;
				case 7:
					SDK_Logout();
					break;
				}
			}
		};
	}
	
	/**
	 * Runs for code 0. It starts Kgame, then the Umeng game agent with the normal scenario type,
	 * then tells Unity OnInitSuccessed with "success". That reply goes out as soon as initSdk
	 * returns, with no check of its outcome.
	 */
	public void SDK_Init()
	{
		Log.v("SLSYSDK", "SDK_Init");
		Kgame.getInstance().initSdk(this);
		UMGameAgent.init(this); 
		MobclickAgent.setScenarioType(sContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
		UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnInitSuccessed", "success");
	}
	
	/**
	 * Called once from onCreate. Each outcome of the Kgame animation is only logged, and nothing
	 * is sent to Unity.
	 */
	public void SDK_anim()
	{
		Log.v("SLSYSDK", "SDK_anim");
		Kgame.getInstance().anim(this, new YYWAnimCallBack() {

			@Override
			public void onAnimSuccess(String msg, Object extra) {
				Log.v("SLSYSDK", "SDK_anim onAnimSuccess");
			}

			@Override
			public void onAnimFailed(String msg, Object extra) {
				Log.v("SLSYSDK", "SDK_anim onAnimFailed");
			}

			@Override
			public void onAnimCancel(String msg, Object extra) {
				Log.v("SLSYSDK", "SDK_anim onAnimCancel");
			}
		});
	}
	
	/**
	 * Runs for code 1. Each login outcome becomes a message to LoginBoxSDK: OnLogout with an empty
	 * string, or OnLoginSuccessed, OnLoginFailed or OnLoginCancel with a JSON object whose
	 * "result" key names the case.
	 */
	public void SDK_login()
	{
		Log.v("SLSYSDK", "SDK_login");
		Kgame.getInstance().login(sContext, new YYWUserCallBack() {
			
			@Override
			public void onLogout(Object extra) {
				Log.v("SLSYSDK", "SDK_login onLogout");
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnLogout", "");
			}
			
			@Override
			public void onLoginSuccess(YYWUser user, Object extra) {
				Log.v("SLSYSDK", "onLoginSuccess uid = " + user.uid);
				Log.v("SLSYSDK", "onLoginSuccess username = " + user.userName);
	
				// For uid "42" and name "bob" this yields JSON such as
				// {"result":"Success","uid":"42","username":"bob","token":...,"logintype":"1"}.
				// Key order follows the HashMap, so the receiver must look keys up by name.
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Success");
				datamap.put("uid", user.uid);
				datamap.put("username", user.userName);
				datamap.put("token", user.token);
				datamap.put("logintype", "1");
				JSONObject jsonObject = new JSONObject(datamap);
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnLoginSuccessed", jsonObject.toString());
			}
			
			@Override
			public void onLoginFailed(String msg, Object extra) {
				Log.v("SLSYSDK", "onLoginFailed");
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Failed");
				Log.v("SLSYSDK", "onLoginFailed = " + datamap.toString());
				JSONObject jsonObject = new JSONObject(datamap);
				Log.v("SLSYSDK", "onLoginFailed = " + jsonObject.toString());
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnLoginFailed", jsonObject.toString());
			}
			
			@Override
			public void onCancel() {
				Log.v("SLSYSDK", "onLoginCancel");
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Cancel");
				Log.v("SLSYSDK", "onLoginCancel = " + datamap.toString());
				JSONObject jsonObject = new JSONObject(datamap);
				Log.v("SLSYSDK", "onLoginCancel = " + jsonObject.toString());
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnLoginCancel", jsonObject.toString());
			}
		});
	}
	
	/**
	 * Runs for code 2 with the Bundle built by MJ_Payment. The int amount is boxed to a Long for
	 * YYWOrder, so 600 becomes 600L. On success, transNum and orderId are put in JSON and only
	 * logged; failure and cancel send OnPayError and OnPayCancel to Unity.
	 */
	public void SDK_Pay(Bundle pData)
	{
		String strOrderId = pData.getString("OrderId");
		int nMoney = pData.getInt("Money");
		String strProp = pData.getString("Propname");
		String strExt = pData.getString("Ext");
		Long lMoney = new Long(nMoney);
		Log.v("SLSYSDK", "SDK_Pay = " + strOrderId + " " + nMoney + " " + strProp + " " + strExt + " ");
		YYWOrder order = new YYWOrder(strOrderId,strProp,lMoney,strExt);
		Kgame.getInstance().pay(sContext, order, new YYWPayCallBack() {

			@Override
			public void onPaySuccess(YYWUser user, YYWOrder order, Object extra) {
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Success");
				datamap.put("transNum", order.transNum);
				datamap.put("orderId", order.orderId);
				JSONObject jsonObject = new JSONObject(datamap);
				Log.v("SLSYSDK", "onPaySuccess = " + jsonObject.toString());
			}
			
			@Override
			public void onPayFailed(String msg, Object extra)
			{
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Failed");
				JSONObject jsonObject = new JSONObject(datamap);
				Log.v("SLSYSDK", "onPayFailed = " + jsonObject.toString());
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnPayError", jsonObject.toString());
			}
			
			@Override
			public void onPayCancel(String msg, Object extra)
			{
				Map<String, String> datamap = new HashMap<String, String>();
				datamap.put("result", "Cancel");
				JSONObject jsonObject = new JSONObject(datamap);
				Log.v("SLSYSDK", "onPayCancel = " + jsonObject.toString());
				UnityPlayer.UnitySendMessage("LoginBoxSDK", "OnPayCancel", jsonObject.toString());
			}
		});				
	}
	
	/**
	 * Runs for code 3. finish() is called only from Kgame's onExit callback, so closing the
	 * Activity waits on that callback.
	 */
	public void SDK_Exit()
	{
		Log.v("SLSYSDK", "SDK_Exit");
		Kgame.getInstance().exit(this,new YYWExitCallback(){
			@Override
			public void onExit() {
				finish();
			}
		});
	}
	
	/**
	 * Runs for code 4. The three role methods read the same six Bundle keys and differ only in the
	 * last setData argument: "1" here, "2" for role creation and "3" for level-up.
	 */
	public void SDK_UserLogin(Bundle pData)
	{
		String strUserID = pData.getString("UserID");
		String strUserName = pData.getString("UserName");
		String strLevel = pData.getString("Level");
		String strServerID = pData.getString("ServerID");
		String strServerName = pData.getString("ServerName");
		String strCreateTime = pData.getString("CreateTime");
		Log.v("SLSYSDK", "SDK_UserLogin = " + strUserID + " " + strUserName + " " + strLevel + " " + strServerID + " " + strServerName + " " + strCreateTime + " ");
		Kgame.getInstance().setData(this, strUserID, strUserName, strLevel, strServerID, strServerName, strCreateTime, "1");
	}
	
	/**
	 * Runs for code 5 and passes "2" as the last setData argument.
	 */
	public void SDK_UserCreate(Bundle pData)
	{
		String strUserID = pData.getString("UserID");
		String strUserName = pData.getString("UserName");
		String strLevel = pData.getString("Level");
		String strServerID = pData.getString("ServerID");
		String strServerName = pData.getString("ServerName");
		String strCreateTime = pData.getString("CreateTime");
		Log.v("SLSYSDK", "SDK_UserCreate = " + strUserID + " " + strUserName + " " + strLevel + " " + strServerID + " " + strServerName + " " + strCreateTime + " ");
		Kgame.getInstance().setData(this, strUserID, strUserName, strLevel, strServerID, strServerName, strCreateTime, "2");
	}
	
	/**
	 * Runs for code 6 and passes "3" as the last setData argument.
	 */
	public void SDK_UserLevelUp(Bundle pData)
	{
		String strUserID = pData.getString("UserID");
		String strUserName = pData.getString("UserName");
		String strLevel = pData.getString("Level");
		String strServerID = pData.getString("ServerID");
		String strServerName = pData.getString("ServerName");
		String strCreateTime = pData.getString("CreateTime");
		Log.v("SLSYSDK", "SDK_UserLevelUp = " + strUserID + " " + strUserName + " " + strLevel + " " + strServerID + " " + strServerName + " " + strCreateTime + " ");
		Kgame.getInstance().setData(this, strUserID, strUserName, strLevel, strServerID, strServerName, strCreateTime, "3");
	}
	
	/**
	 * Runs for code 7. It only logs and makes no Kgame call.
	 */
	public void SDK_Logout()
	{
		Log.v("SLSYSDK", "SDK_Logout");
	}
	
	/**
	 * Static so the MJ_* methods can reach it. It stays null until onCreate runs, and sendToTarget
	 * on a Message whose target is null throws NullPointerException.
	 */
	public static Handler jniHandler = null;
		
	/*------------------- PUBLIC INTERFACE -------------------*/
	public void MJ_Init()
	{
		// Each MJ_* method can be called from any thread because it only posts a Message. The SDK
		// work runs later on the main thread, so these calls return before the SDK acts.
		Message msg = new Message();
		msg.what = 0;
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
		
	}
	public void MJ_Login() 
	{
		Message msg = new Message();
		msg.what = 1;
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	/**
	 * strMoney must be a decimal integer such as "600". Integer.parseInt throws
	 * NumberFormatException on the calling thread for null or any other text, before anything is
	 * posted.
	 */
	public void MJ_Payment(String strMoney, String strProp, String strExt, String strOrderId, String strPayCode) 
	{
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("OrderId", strOrderId);
		bundle.putInt("Money",Integer.parseInt(strMoney));
		bundle.putString("Propname", strProp);
		bundle.putString("Ext", strExt);
		msg.setData(bundle);
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	public void MJ_Exit() 
	{
		Message msg = new Message();
		msg.what = 3;
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	
	/**
	 * Codes 4, 5 and 6 carry the same six strings under the same Bundle keys that SDK_UserLogin,
	 * SDK_UserCreate and SDK_UserLevelUp read back, so renaming a key means changing both sides.
	 */
	public void MJ_UserLogin(String strUserID, String strUserName, String strLevel,String strServerID,
			String strServerName, String strCreateTime) 
	{
		Message msg = new Message();
		msg.what = 4;
		Bundle bundle = new Bundle();
		bundle.putString("UserID", strUserID);
		bundle.putString("UserName",strUserName);
		bundle.putString("Level", strLevel);
		bundle.putString("ServerID", strServerID);
		bundle.putString("ServerName", strServerName);
		bundle.putString("CreateTime", strCreateTime);
		msg.setData(bundle);
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	
	public void MJ_UserCreate(String strUserID, String strUserName, String strLevel, String strServerID,
			String strServerName, String strCreateTime) 
	{
		Message msg = new Message();
		msg.what = 5;
		Bundle bundle = new Bundle();
		bundle.putString("UserID", strUserID);
		bundle.putString("UserName",strUserName);
		bundle.putString("Level", strLevel);
		bundle.putString("ServerID", strServerID);
		bundle.putString("ServerName", strServerName);
		bundle.putString("CreateTime", strCreateTime);
		msg.setData(bundle);
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	
	public void MJ_UserLevelUp(String strUserID, String strUserName, String strLevel, String strServerID,
			String strServerName, String strCreateTime) {
		Message msg = new Message();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("UserID", strUserID);
		bundle.putString("UserName",strUserName);
		bundle.putString("Level", strLevel);
		bundle.putString("ServerID", strServerID);
		bundle.putString("ServerName", strServerName);
		bundle.putString("CreateTime", strCreateTime);
		msg.setData(bundle);
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	
	public void MJ_Logout()
	{
		Message msg = new Message();
		msg.what = 7;
		msg.setTarget(MainActivity.jniHandler);
		msg.sendToTarget();
	}
	
	/*------------------- ACTIVITY LIFECYCLE -------------------*/
	protected void onRestart()
	{
		super.onRestart();
		Kgame.getInstance().onRestart(this);
	}
	
	/**
	 * As in the other lifecycle methods except onDestroy, Kgame is told after the superclass
	 * handles the event. The Umeng agent is tracked only on resume and pause.
	 */
	protected void onResume()
	{
		super.onResume();
		Kgame.getInstance().onResume(this);
		UMGameAgent.onResume(this); 
	}
	
	protected void onPause()
	{
		super.onPause();
		Kgame.getInstance().onPause(this);
		UMGameAgent.onPause(this); 
	}
	
	protected void onStop()
	{
		super.onStop();
		Kgame.getInstance().onStop(this);
	}
	
	protected void onDestroy()
	{
		// Kgame is released before super.onDestroy, the reverse of the order used by the other
		// lifecycle methods.
		Kgame.getInstance().onDestroy(this);
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to Kgame unfiltered, whatever its request code.
		Kgame.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	protected void onNewIntent(Intent data)
	{
		super.onNewIntent(data);
		// The new Intent goes to Kgame after the superclass has seen it.
		Kgame.getInstance().onNewIntent(data);
	}
		
}
