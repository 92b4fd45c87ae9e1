/*
 * Callbacks the activity given to PayUtil must implement. onPayException receives a
 * PayExceptionType ordinal with a null msg, or -1 with text.
 */
package sdk.pay;

public interface PayUtilListener {

    void onGetTokenResult();

    void onPayDataResult();

    void onPayException(int errorType, String msg);

    void onPayProgressDialog();

    void onPayStatus(int status, String orderNo, String payMoney, String payTime);
}
