/*
 * Sends messages to Logcat at debug level under one fixed tag, only while the static debug flag,
 * on by default, is set.
 */
package sdk.pay;

import android.util.Log;

public class PayLogUtil {

    private static boolean debug = true;

    public static void log(String value) {
        if (debug) {
            Log.d("junfutong", value);
        }
    }

    public static void setDebug(boolean debug) {
        PayLogUtil.debug = debug;
    }
}
