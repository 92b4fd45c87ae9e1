/*
 * Runtime permission helper that checks or requests Android permissions for an Activity and
 * reports outcomes to Unity as CallBackBean JSON. A single permission that is already satisfied is
 * answered at once. Otherwise the system dialog opens, and the host must pass its
 * onRequestPermissionsResult on to this class. That handler uses only the grant array, so any
 * instance can process the answer.
 */
package com.dorderel.dynamicprivilege.utils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorderel.dynamicprivilege.entity.CallBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限动态获取工具类
 */

public class CompetenceManage {
    private String TAG = "unity";

    private Activity context;

    /**
     * 相机权限
     */
    public static final int PHOTOPERMISSION = 0x01;
    /**
     * 录音权限
     */
    public static final int RECORDING = 0x02;


    private CompetenceManage(@NonNull Activity context) {
        this.context = context;
    }


    /**
     * Builds a new instance on every call, so callers share no state.
     */
    public static CompetenceManage getInstance(@NonNull Activity context) {
        return new CompetenceManage(context);
    }

    /**
     * 设置获取单个权限
     *
     * @param permissionName
     */
    public void setPermission(@NonNull String permissionName, @NonNull int resultCode) {
        // 判断是否已经授权（6.0以下的系统安装时即已授权），如果已经授权则直接通过授权
        if (!lacksVersion() || !lacksPermission(permissionName)) {
            // Reached when the OS is below API 23 or the permission is already granted. Code 1000
            // is sent through the callback that matches resultCode, and any other resultCode sends
            // nothing.
            CallBackBean beans = new CallBackBean();
            beans.setCode(1000);
            beans.setMsg("\u5bb8\u832c\u7ca1\u93c8\u590b\u6f48\u95c4\u612a\u7c21");
            Log.d(TAG,JsonUtil.objectToJson(beans));
            switch (resultCode){
                case PHOTOPERMISSION:
                    SendMsgUtils.photoPemisssionBack(JsonUtil.objectToJson(beans));
                    break;
                case RECORDING:
                    SendMsgUtils.recordingBack(JsonUtil.objectToJson(beans));
                    break;
                default:
                    break;
            }
        } else {
            // 如果权限没有授权，就会申请授权，申请授权的时候就会弹出申请授权的提示窗口
            Log.d(TAG,permissionName + " 获取权限中");
            // The answer comes back through the Activity with resultCode as the request code.
            // Unity only hears of it if that answer is forwarded to onRequestPermissionsResult
            // below.
            ActivityCompat.requestPermissions(context, new String[]{permissionName}, resultCode);
        }

    }


    /**
     * Requests only the still-missing permissions, all in one dialog. Unity is never told when
     * nothing is requested. For example, with camera granted and microphone not granted, only
     * microphone is requested.
     */
    public void setPermissions(@NonNull String[] permissionNames, @NonNull int resultCode) {
        List<String> list = new ArrayList<>();
        if (!lacksVersion()) {
            return;
        }
        for (String str : permissionNames) {
            if (lacksPermission(str)) {
                list.add(str);
            }
        }
        if (list.isEmpty()) {//如果全部授权，则直接返回
            return;
        }
        // 请求权限方法
        String[] permissions = list.toArray(new String[list.size()]);//将List转为数组
        ActivityCompat.requestPermissions(context, permissions, resultCode);
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(String permissionName) {
        int permission = ContextCompat.checkSelfPermission(context, permissionName);
        return permission != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 判断版本是否支持6.0动态获取权限
     */
    public boolean lacksVersion() {
        // Returns true on API 23 and above, where permissions are granted at run time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 当拒绝了授权申请后再次申请授权的时候，检测是否需要进行授权说明，如果需要则返回true
     */

    public boolean isExplanationNeeded(@NonNull String permissionName) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permissionName);
    }


    /**
     * Routes by request code and ignores unknown codes. The permissions array is unused.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTOPERMISSION://相机
                doPhotoPermission(grantResults);
                break;
            case RECORDING://录音
                doRecording(grantResults);
                break;
        }

    }

    /*
      相机权限回调
     */
    private void doPhotoPermission(int[] grantResults){
        CallBackBean beans = new CallBackBean() ;
        // Only the first grant result decides the outcome: granted gives code 1000, and anything
        // else gives -1001.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
            beans.setCode(1000);
            beans.setMsg("\u93ba\u581f\u6f48\u93b4\u612c\u59db");
        }else {
            beans.setCode(-1001);
            beans.setMsg("\u93b7\u6394\u7cb7\u93ba\u581f\u6f48");
        }
        Log.d(TAG,JsonUtil.objectToJson(beans));
        SendMsgUtils.photoPemisssionBack(JsonUtil.objectToJson(beans));
    }

    private void doRecording(int[] grantResults){
        CallBackBean beans = new CallBackBean() ;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
            beans.setCode(1000);
            beans.setMsg("\u93ba\u581f\u6f48\u93b4\u612c\u59db");
        }else {
            beans.setCode(-1001);
            beans.setMsg("\u93b7\u6394\u7cb7\u93ba\u581f\u6f48");
        }
        Log.d(TAG,JsonUtil.objectToJson(beans));
        SendMsgUtils.recordingBack(JsonUtil.objectToJson(beans));
    }




}
