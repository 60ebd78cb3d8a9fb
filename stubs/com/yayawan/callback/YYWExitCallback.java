// Stand-in for the channel game SDK's callback of a confirmed exit.
package com.yayawan.callback;

public interface YYWExitCallback {
	void onExit();
}
