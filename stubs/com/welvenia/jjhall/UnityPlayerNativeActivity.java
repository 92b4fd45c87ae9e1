// Stand-in for the Unity engine's native player activity: a plain Activity, with no engine view.
package com.welvenia.jjhall;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
