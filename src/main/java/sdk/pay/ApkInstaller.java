package sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * apk 安装工具类 可用来安装在线插件 或者其他常规apk的安装
 */
public final class ApkInstaller {

    protected Context mContext;

    /**
     * The context is used for the FileProvider authority, package lookups and starting the
     * installer.
     */
    public ApkInstaller(Context context){
        mContext = context;
    }

    /**
     * 通过系统安装器安装指定路径的 apk, 7.0 及以上经 FileProvider 交给安装器 (apk 须在 res/xml/file_paths.xml 所列的目录中)
     */
    public final void installApk(String apkPath){
        PayLogUtil.log("installApk path = " + apkPath);
        // A null or empty path throws here instead of launching the installer with no data.
        if (TextUtils.isEmpty(apkPath)) {
            throw new NullPointerException("install apk path cannot empty");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context may not be an Activity; PayPluginInstaller
        // passes the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(apkPath))
                : Uri.parse("file://" + new File(apkPath)), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 判断该应用是否已经安装
     */
    public final boolean isApkExist(String apkFlag){
        boolean flag = false;
        PayLogUtil.log("checkApkExist packagename = "+apkFlag);
        // A null or empty package name returns false without querying the package manager.
        if(!TextUtils.isEmpty(apkFlag)){
            try {
                mContext.getPackageManager().getApplicationInfo(apkFlag, PackageManager.GET_UNINSTALLED_PACKAGES);
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {
                flag = false;
            }
        }

        return flag;
    }

}
