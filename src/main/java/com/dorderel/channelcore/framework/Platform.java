/*
 * Abstract contract for a channel SDK adapter. Subclasses get the host Activity for setup, login,
 * account switching, payment, exit and data passing, and they also get every lifecycle event. The
 * two concrete getters read channel settings from an asset file.
 */
package com.dorderel.channelcore.framework;

import android.app.Activity;
import android.content.Intent;

import com.dorderel.channelcore.util.SystemUtil;

import java.util.Map;

public abstract class Platform {
	
     public abstract void initSDK(Activity activity);

     public abstract void Login(Activity activity,String callbacklogin);

     public abstract void SwitchAccount(Activity activity);

     public abstract void Pay(Activity activity,String paydata);

     public abstract void ExitGame(Activity activity);

     public abstract void GetData(Activity activity,String data);

     public abstract void onStart(Activity activity);

     public abstract void onRestart(Activity activity);

     public abstract void onResume(Activity activity);

     public abstract void onPause(Activity activity);

     public abstract void onStop(Activity activity);

     public abstract void onDestroy(Activity activity);

     public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

     public abstract void onNewIntent(Intent intent);
     
     public String GetSDKType(Activity activity)
      {
     	 
     	// Re-reads and parses the asset file named channel on every call, with no caching. The
     	// result is null when the file has no SDKType line or cannot be opened.
     	Map<String,String> value = SystemUtil.SdkType(activity);
    	
     	 return value.get("SDKType");
      }
     
     public String GetListType(Activity activity){
     	
    	 // Same lookup as GetSDKType, but for the ListType key.
    	 Map<String,String> value = SystemUtil.SdkType(activity);
    	
    	 return value.get("ListType");
    	 
      }

}
