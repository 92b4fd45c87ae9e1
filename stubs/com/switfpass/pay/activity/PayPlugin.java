// Stand-in for the SwiftPass (WEIFUTONG) pay plugin (a billing service): it logs the request and pays nothing.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedAppPay " + msg);
    }
}
