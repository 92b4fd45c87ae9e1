/*
 * Routes messages handled on the given looper's thread to PayUtil calls by message.what (1, 2, 4
 * or 8); messages with any other code are dropped.
 */
package sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayHandler extends Handler {
    final PayUtil payUtil;

    public PayHandler(PayUtil payUtil, Looper looper) {
        super(looper);
        this.payUtil = payUtil;
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 1: {
                this.payUtil.doGetPayType();

                break;
            }

            case 2: {
                // Only this case reads a payload: arg1 goes to doGetParams as is.
                this.payUtil.doGetParams(message.arg1);
                break;
            }

            case 4: {
                this.payUtil.runDispatchOnUiThread();
                break;
            }

            case 8: {
                this.payUtil.notifyPayDataResult();
                break;
            }
        }
    }
}
