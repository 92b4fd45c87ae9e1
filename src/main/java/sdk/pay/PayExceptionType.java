package sdk.pay;

/**
 * Listeners receive ordinal(), so reordering or inserting constants changes the error codes they
 * see.
 */
public enum PayExceptionType {

	/** 配置信息为空 */
	PAY_SYSTEM_ID_EMPTY,
	/** 数据异常 */
	DATA_EXCEPTION,
	/** 获取支付方式异常 */
	GET_PAY_METHOD_FAILED,
    /** 加密异常 */
    ENCRYPT_EXCEPTION,
    /** 解密异常 */
    DECRYPT_EXCEPTION,
    /** 返回数据异常 */
    RETURN_ERROR_DATA,
    /** 服务器连接异常 */
    SERVER_CONNECTION_EXCEPTION,
	/**获取支付状态异常*/
	GET_PAY_STATUS_FAILED,
}
