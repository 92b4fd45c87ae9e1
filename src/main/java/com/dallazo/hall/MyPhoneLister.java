/*
 * Reports mobile signal strength as a string to a NetBack callback, but only while setIsCall has
 * marked the active connection as cellular; SystemUtil creates this listener, registers it with
 * the TelephonyManager and flips the flag from its connectivity receiver.
 */
package com.dallazo.hall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class MyPhoneLister extends PhoneStateListener
{
	private TelephonyManager telephonyManager;
	private NetBack back;
	/**
	 * Starts false, so no signal level is reported until setIsCall(true) is called.
	 */
	private boolean isCall = false;
	private Context context;
	public MyPhoneLister(Context context,NetBack back)
	{
		this.context = context;
		this.back = back;
		telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	@SuppressLint("NewApi")
	public void onSignalStrengthsChanged(SignalStrength signalStrength)
	{
		if(back != null && isCall)
		{
			int level = signalStrength.getLevel();
			// Shifts the level down by one and clamps at zero, so 0 and 1 both report "0" and 4
			// reports "3".
			level--;
			level=Math.max(0, level);
			back.onNetResult(level+"");
			System.out.println(level);
		}
		super.onSignalStrengthsChanged(signalStrength);
	}
	
	public void setIsCall(boolean bo)
	{
		this.isCall = bo;
	}
}
