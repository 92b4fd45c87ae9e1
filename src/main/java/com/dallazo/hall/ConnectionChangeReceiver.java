/*
 * Listens for connectivity broadcasts and passes MainActivity.WiFiChange a single flag for whether
 * the current active network is a connected WiFi link.
 */
package com.dallazo.hall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播: 通知 Unity WiFi 是否连接
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The flag is false when there is no active network, when it is not connected, or when it
		// is mobile data.
		MainActivity.WiFiChange(info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
}
