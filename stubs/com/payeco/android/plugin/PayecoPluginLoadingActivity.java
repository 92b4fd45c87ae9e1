// Stand-in for the PayEco plugin's screen (a billing service): a plain Activity that pays nothing.
package com.payeco.android.plugin;

import android.app.Activity;

public class PayecoPluginLoadingActivity extends Activity {
}
