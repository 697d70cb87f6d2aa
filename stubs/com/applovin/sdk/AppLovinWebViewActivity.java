// Stand-in for AppLovin's AppLovinWebViewActivity (the SDK's own full-screen ad activity); App only tests for it.
package com.applovin.sdk;

import android.app.Activity;

public class AppLovinWebViewActivity extends Activity {
}
