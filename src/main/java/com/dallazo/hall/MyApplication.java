/*
 * Initialises the FWPay SDK and the PayException helper when the process starts, before any
 * activity's onCreate runs.
 */
package com.dallazo.hall;

import android.app.Application;

import com.nordetia.jubaosdk.shell.FWPay;

import sdk.pay.PayException;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		FWPay.initialize(this, true);
		//-----------------支付相关初始化配置-------------------
		PayException.getInstance().init(getApplicationContext());
	}
}
