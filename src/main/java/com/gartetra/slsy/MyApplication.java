/*
 * Application subclass whose onCreate only delegates to YYApplication.
 */
package com.gartetra.slsy;

import com.yayawan.impl.YYApplication;

public class MyApplication extends YYApplication{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
