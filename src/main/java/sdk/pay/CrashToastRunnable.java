package sdk.pay;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from a worker thread. Looper.prepare must come first because Toast needs a Looper
 * on this thread, and loop() then blocks the thread.
 */
final class CrashToastRunnable implements Runnable{

    final PayException exception;

    CrashToastRunnable(PayException payException){
        exception = payException;
    }

    @Override
    public final void run() {

        Looper.prepare();
        Toast.makeText(exception.mContext,"program quit caused by exception ",Toast.LENGTH_SHORT).show();
        Looper.loop();

    }
}
