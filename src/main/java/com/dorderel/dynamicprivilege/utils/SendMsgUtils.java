/*
 * Sends permission outcomes to the Unity object JavaManager. Camera results go to photoBack and
 * recording results go to recordingBack, so the receiving script must define both methods.
 */
package com.dorderel.dynamicprivilege.utils;

import com.unity3d.player.UnityPlayer;

public class SendMsgUtils {
    public static final String CLASSNAME = "JavaManager"; //类名
    public static final String PHOTOPERMISSIONBACK = "photoBack";
    public static final String RECORDINGBACK = "recordingBack";

    public static void sendMsg(String method, String data){
        UnityPlayer.UnitySendMessage(CLASSNAME,method,data);
    }

    public static void photoPemisssionBack(String callBack){
        sendMsg(PHOTOPERMISSIONBACK,callBack);
    }

    public static void recordingBack(String callBack){
        sendMsg(RECORDINGBACK,callBack);
    }
}
