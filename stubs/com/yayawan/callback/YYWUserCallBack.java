// Stand-in for the channel game SDK's callback of a login, and of a logout that the SDK starts.
package com.yayawan.callback;

import com.yayawan.domain.YYWUser;

public interface YYWUserCallBack {
	void onLoginSuccess(YYWUser user, Object extra);

	void onLoginFailed(String msg, Object extra);

	void onCancel();

	void onLogout(Object extra);
}
