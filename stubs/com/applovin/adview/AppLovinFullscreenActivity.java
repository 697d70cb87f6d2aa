// Stand-in for AppLovin's AppLovinFullscreenActivity (the SDK's own full-screen ad activity); App only tests for it.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
