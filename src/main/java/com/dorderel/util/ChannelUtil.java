/*
 * Channel adapter with no SDK behind it. Login, account switch, exit and data requests are
 * answered at once through the Unity callbacks, and payment opens PayActivity. Initialisation and
 * every lifecycle hook do nothing.
 */
package com.dorderel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderel.channelcore.framework.Platform;
import com.dorderel.channelcore.util.SendMsgUtil;

public class ChannelUtil  extends  Platform {

	@Override
	public void initSDK(Activity activity) {
		
	}
	
	@Override
	public void Login(Activity activity,String callbacklogin) {
		// Echoes the given string back to Unity unchanged as the login result.
		SendMsgUtil.LoginCallBack(callbacklogin);
		 
		
	}

	@Override
	public void SwitchAccount(Activity activity) {
		// Reports an empty string, so Unity gets no account data.
		SendMsgUtil.SwitchAccountCallBack("");
		
	}

	@Override
	public void Pay(Activity activity,String paydata) {
		Intent intent = new Intent(activity, PayActivity.class);
		Bundle bundle =new Bundle();
		// PayActivity reads this extra under the key data and parses it as PayParamsBean JSON, so
		// both classes must use the same key.
		bundle.putString("data",paydata);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void ExitGame(Activity activity) {
		SendMsgUtil.ExitGameCallBack("");
		
	}

	@Override
	public void GetData(Activity activity,String data) {
		SendMsgUtil.GetDataCallBack(data);
		
	}

	@Override
	public void onStart(Activity activity) {
		
		
	}

	@Override
	public void onRestart(Activity activity) {
		
		
	}

	@Override
	public void onResume(Activity activity) {
		
		
	}

	@Override
	public void onPause(Activity activity) {
		
		
	}

	@Override
	public void onStop(Activity activity) {
		
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
		
	}

	

}
