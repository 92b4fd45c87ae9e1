// Stand-in for the Alipay SDK's PayTask (a billing service): it logs the order it is given and answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        Log.i("PayTask", "pay " + orderInfo);
        // Answers at once with a fixed string; the real SDK's pay blocks while the user pays, and
        // Alipay asks that it not run on the main thread.
        return "resultStatus={4000};memo={Alipay is not available here};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
