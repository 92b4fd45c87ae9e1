/*
 * Watches battery broadcasts, connectivity broadcasts and cellular signal changes, and passes each
 * reading as a string to the BatteryBack or NetBack callback given at registration. The
 * connectivity receiver decides which source reports the network level. On Wi-Fi it reports the
 * Wi-Fi level itself and turns the MyPhoneLister flag off. On any other connected type it turns
 * the flag on so the phone listener reports. With no connection it reports "0". unRegist
 * unregisters both receivers, so both registration methods must have run first.
 */
package com.dallazo.hall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 系统工具类 电池，网络广播
 *
 */
public class SystemUtil 
{
	private BatteryBack back;
	private MyPhoneLister mylisten;
	private NetBack netBac;
	private BroadcastReceiver batteryBroad =new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) 
			{
				 int level = intent.getIntExtra("level", 0);
				 int scale = intent.getIntExtra("scale", 100);
				 // Integer percent: level 45 of scale 100 gives 4500/100 = 45; if the extras are
				 // missing, the defaults 0 and 100 give 0.
				 System.out.println(((level * 100) / scale) + "%");
				 if(back != null)
				 {
					 back.onBatteryResult(((level * 100) / scale) + "");
				 }
			}
		}
	};
	
	private BroadcastReceiver wifiBroaad =new BroadcastReceiver() 
	{
		private String TAG1 = "unity";
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))  
			{
				ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getActiveNetworkInfo();
				if(info!=null&&info.isConnected())
				{
					// Any connected type other than "WIFI", such as mobile, hands reporting to the
					// phone listener.
					if(info.getTypeName().equals("WIFI")) 
					{
						mylisten.setIsCall(false);//不是4g
						WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
						// Maps the RSSI onto five buckets, 0 to 4.
						int num = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
						Log.i(TAG1,"");
						if(netBac != null)
						{
							netBac.onNetResult(num+"");
						}
					} else 
					{
						mylisten.setIsCall(true);
					}
				} 
				else 
				{
					// With no active network the phone listener is silenced and "0" is reported.
					mylisten.setIsCall(false);
					if(netBac != null)
					{
						netBac.onNetResult("0");
					}
				}
			}
		}
	};
	
	/**
	 * 监听电池，点亮屏幕后直接广播一次
	 * @param context
	 * @param back  监听回调
	 */
	public void registBatteryBroad(Activity context,BatteryBack back)
	{
		this.back = back;
		// ACTION_BATTERY_CHANGED is sticky, so the receiver runs once right after registration
		// with the current value.
		context.registerReceiver(batteryBroad,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	/**
	 * 检测网络
	 * @param context
	 * @param back
	 */
	public void registNewBroad(Activity context,NetBack back)
	{
		this.netBac = back;
		IntentFilter intentFilter = new IntentFilter();    
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
		// The receiver acts only on CONNECTIVITY_ACTION and ignores these two Wi-Fi actions.
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		TelephonyManager tel = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
		// Created before the receiver is registered, so mylisten is non-null when the receiver
		// first runs.
		mylisten = new MyPhoneLister(context, netBac);
		tel.listen(mylisten,PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		context.registerReceiver(wifiBroaad, intentFilter);
	}
	
	/**
	 * 解绑广播
	 * @param context
	 */
	public void unRegist(Context context)
	{
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mylisten, PhoneStateListener.LISTEN_NONE);
		mylisten = null;
		context.unregisterReceiver(wifiBroaad); 
		context.unregisterReceiver(batteryBroad);
		wifiBroaad = null;
		batteryBroad = null;
	}
}
