/*
 * Checks the record-audio permission and sends AudioPermissionSucess to the Unity object
 * "JavaManager" when it is already granted or the OS is older than Android 6.0, where runtime
 * permissions do not apply. Otherwise it only opens the system request dialog, and the answer
 * arrives in the activity's onRequestPermissionsResult, not here.
 */
package com.dallazo.hall;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MyRequestPermissions {

    /**
     * Request code that identifies this request in the activity's permission result callback.
     */
    private  static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 2558;
    public  void CanGetAudioPermission(Activity activity) {
        Log.i("@@@","");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //这里其实就做一个if判断，小于6.0的代码
            Log.i("@@@","");
            UnityPlayer.UnitySendMessage("JavaManager", "AudioPermissionSucess", "sucess");
        } else {
            //判断是否具有权限
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                // No message is sent to Unity on this path.
                Log.i("@@@","");
                //请求权限
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_REQUEST_RECORD_AUDIO);

            } else {

                Log.i("@@@","");
                UnityPlayer.UnitySendMessage("JavaManager", "AudioPermissionSucess", "sucess");
            }

        }
    }
}
