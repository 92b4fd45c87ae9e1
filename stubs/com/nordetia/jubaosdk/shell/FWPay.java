// Stand-in for the Jubao FW pay SDK (a billing service): it logs each order it is given and pays nothing.
package com.nordetia.jubaosdk.shell;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FWPay {
    public static void initialize(Context context, boolean debug) {
    }

    public static void pay(Activity activity, PayOrder order) {
        Log.i("FWPay", "pay " + order);
    }
}
