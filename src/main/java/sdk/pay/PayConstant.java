/*
 * Holds the payment server base URL, request path segments, the SDK version string and the
 * 30-second network timeout, and derives the full endpoint URLs from them.
 */
package sdk.pay;

public class PayConstant {

	public static   String PAY_URL		= "https://api.jtpay.com/";

    /**
     * 版本信息
     */
    public static final String VERSION_CODE = "Android pay sdk version 2.0";

    /**
     * 交易类型
     */
    public static final String TYPE_PARAM	= "AppAES1/AppAes_1st/";

    /**
     * 支付参数
     */
    public static final String PAY_PARAM	= "AppAES1/AppAes_2nd/";
    /**
     * 订单查询 用于回调查询，订单状态
     */
    public static   String ORDER_QUERY;
    /**
     * 超时时间
     */
    public static final long TIME_OUT = 30l;
    
    
    static{
		// The derived URLs are built once at class initialization, so assigning PAY_URL later
		// leaves PAY_URL_TYPE, PAY_URL_PAY and ORDER_QUERY on the old base.
		PAY_URL_TYPE = PAY_URL + TYPE_PARAM;
		PAY_URL_PAY = PAY_URL + PAY_PARAM;
		ORDER_QUERY = PAY_URL + "%s/Order/SDKQuery";
	}

	public static String PAY_URL_TYPE;
	public static String PAY_URL_PAY;
	
}
