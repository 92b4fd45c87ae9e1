package sdk.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支付插件安装类
 */
public class PayPluginInstaller {
    /**
     * Singleton. Only the application context is stored, so the instance never holds an Activity.
     */
    private static PayPluginInstaller instance;
    private static Context mContext;
    private ApkInstaller installer;
    private static String pluginPath;
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String assetName = "PayPlugin.jt";
    private final String apkName = "PayPlugin.apk";
    private final String PACKAGE_NAME = "com.pay.sdk";

    private PayPluginInstaller(Context context) {
        mContext = context.getApplicationContext();
        installer = new ApkInstaller(mContext);
        // The plugin is copied to the app cache dir as PayPlugin.apk. For 7.0+ installs, the
        // FileProvider paths must cover this dir.
        pluginPath = mContext.getCacheDir() + File.separator + apkName;
    }

    /**
     * 获取单例
     */
    public static synchronized PayPluginInstaller getInstance(Context context) {
        // The context is used only on the first call; later calls ignore it.
        if(instance == null){
            synchronized(PayPluginInstaller.class){
                if (instance == null) {
                    instance = new PayPluginInstaller(context);
                }
            }
        }
        return instance;
    }

    /**
     * Copies the asset PayPlugin.jt to apkPath, replacing any earlier file. Returns false and
     * shows a toast on any IO failure.
     */
    private static boolean installPayPlugin(String apkPath) {
        InputStream input = null;
        try {
            PayLogUtil.log("installPayPlugin path = "+apkPath);
            input = mContext.getAssets().open(assetName);
            File out = new File(apkPath);
            // The old copy is removed first. If the delete fails, the checks below still require a
            // writable regular file.
            if (out.exists()) {
                out.delete();
            }

            if (out.exists()) {
                if (out.isDirectory()) {
                    throw new IOException("File '" + out + "' exists but is a directory");
                }
                if (!out.canWrite()) {
                    throw new IOException("File '" + out + "' cannot be written to");
                }
            } else {
                File parent = out.getParentFile();
                // mkdirs returns false when the dir already exists, so isDirectory separates that
                // case from a real failure.
                if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("Directory '" + parent + "' could not be created");
                }
            }

            FileOutputStream output = new FileOutputStream(out, false);
            try {
                final byte[] buffer = new byte[4096];
                StreamUtils.copy(input, output, buffer);
                // Closed explicitly so a write error on close surfaces as IOException.
                // closeQuietly only covers the exception path.
                output.close();
            } finally {
                StreamUtils.closeQuietly(output);
            }
            // 7.0 以下系统安装器直接读取该文件
            out.setReadable(true, false);
            return true;
        } catch (IOException ioe) {
            PayLogUtil.log("assetsToSD error");
            Toast.makeText(mContext, "The pay plugin could not be copied", Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                    // ignore
                }
            }
        }
    }

    /**
     * 6.0以后的权限回调方法
     */
    public final void onPermissionResult(int[] result) {

        // result[0] belongs to READ_EXTERNAL_STORAGE, the first entry of permissions. An empty
        // result, which happens when the request is cancelled, counts as denied.
        if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
            if (installPayPlugin(pluginPath)) {
                installer.installApk(pluginPath);
            }
        } else {
            // Permission Denied
            Toast.makeText(mContext, "You rejected the SD card authority, WeChat will not be able to pay the normal use of", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 插件未安装时检查sd卡权限并安装插件
     */
    public final void checkAndInstall(Activity activity) {
        // Does nothing when package "com.pay.sdk" is already installed.
        if( !installer.isApkExist(PACKAGE_NAME)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1. The host Activity must pass the result to
                    // onPermissionResult, or installation does not continue after a grant.
                    ActivityCompat.requestPermissions(activity, permissions, 1);
                } else if (installPayPlugin(pluginPath)) {
                    installer.installApk(pluginPath);
                }
            } else if (installPayPlugin(pluginPath)) {
                installer.installApk(pluginPath);
            }
        }

    }


    public final boolean isPluginInstalled(){
        return installer.isApkExist(PACKAGE_NAME);
    }

}
