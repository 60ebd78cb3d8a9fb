// Stand-in for the channel game SDK's callback of its opening animation.
package com.yayawan.callback;

public interface YYWAnimCallBack {
	void onAnimSuccess(String msg, Object extra);

	void onAnimFailed(String msg, Object extra);

	void onAnimCancel(String msg, Object extra);
}
