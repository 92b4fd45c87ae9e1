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
                PayUtil.handleInitMessage(this.payUtil);

                break;
            }

            case 2: {
                int arg1 = message.arg1;
                PayUtil.handlePayMessage(this.payUtil, arg1);
                break;
            }

            case 4: {
                PayUtil.handleStatusMessage(this.payUtil);
                break;
            }

            case 8: {
                PayUtil.handleErrorMessage(this.payUtil);
                break;
            }
        }
    }
}
