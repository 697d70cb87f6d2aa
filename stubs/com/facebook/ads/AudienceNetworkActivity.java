// Stand-in for Meta Audience Network's AudienceNetworkActivity (the SDK's own full-screen ad activity); App only tests for it.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
