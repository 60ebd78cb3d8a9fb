// Stand-in for the channel game SDK's application class, which is not rebuilt: a plain Application.
package com.yayawan.impl;

import android.app.Application;

public class YYApplication extends Application {
}
