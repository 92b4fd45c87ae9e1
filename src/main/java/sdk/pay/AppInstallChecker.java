/*
 * Checks whether the two payment apps named by the package constants are installed. Each check
 * builds a new ApkInstaller and asks whether that package name is present.
 */
package sdk.pay;

import android.content.Context;

/**
 * 微信 / 支付宝 是否已安装
 */
final class AppInstallChecker {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    static boolean isWeChatInstalled(Context context) {
        return new ApkInstaller(context).isApkExist(WECHAT_PACKAGE);
    }

    static boolean isAliPayInstalled(Context context) {
        return new ApkInstaller(context).isApkExist(ALIPAY_PACKAGE);
    }
}
