package sdk.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * toast全局管理器
 */
public final class ToastUtil {

    /**
     * One shared Toast is reused, so a new message replaces the one showing instead of queuing. It
     * is built on the application context, so no Activity is held.
     */
    private static Toast toast;

    public static void showToast(Context context,String content){
        if(toast == null){
            toast = Toast.makeText(context.getApplicationContext(),content,Toast.LENGTH_SHORT);
        }else{
            toast.setText(content);
        }
        toast.show();
    }
}
