/*
 * Holds a single static final String, APP_ID, for other classes to read.
 */
package com.dallazo.hall;

public class Constants {
	
	// 微信支付
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";				// 开放平台的ID
	
}
