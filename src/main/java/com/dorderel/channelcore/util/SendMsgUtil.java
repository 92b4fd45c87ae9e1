/*
 * Delivers results to Unity by sending a string to the game object named JavaManager under a fixed
 * method name. The receiving script's method names must match these constants exactly.
 */
package com.dorderel.channelcore.util;

import com.unity3d.player.UnityPlayer;

public class SendMsgUtil {
	private static final String LOGINCALLBACK = "LoginResultCallback";
	private static final String SWITCHACCOUNTCALLBACK = "SwitchAccountResultCallback";
	private static final String PAYCALLBACK = "PayResultCallback";
	private static final String EXITGAMECALLBACK = "ExitGameCallback";
	private static final String GETDATACALLBACK = "getDataCallBack";
	
	/**
	 * Every helper below goes through here. The target object stays fixed, and only the method
	 * name and payload vary.
	 */
	public static void sendMsg(String method, String data){
		UnityPlayer.UnitySendMessage("JavaManager",method, data);
	}

	public static void LoginCallBack(String callback){
		sendMsg(LOGINCALLBACK,callback);
	}
	
	public static void SwitchAccountCallBack(String  callback){
		sendMsg(SWITCHACCOUNTCALLBACK,callback);
	}
	
	public static void payCallBack(String callback){
		sendMsg(PAYCALLBACK,callback);
	}
	
	public static void ExitGameCallBack(String callback){
		sendMsg(EXITGAMECALLBACK,callback);
	}
	
	public static void GetDataCallBack(String callback){
		sendMsg(GETDATACALLBACK,callback);
	}
}
