package sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 在 WebView 中加载支付链接, 并把支付宝 / 微信的链接交给对应的应用
 */
final class PayPluginHelper {

    final PayInfo payInfo;
    private final Activity activity;
    WebView webView;
    // 为 true 时应用不存在也不提示 (自动发起的试运行支付宝支付)
    private boolean closeAlert;

    PayPluginHelper(Activity activity, PayInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    final void loadUrl(String url) {
        PayLogUtil.log("PayPluginHelper loadUrl url = " + url);
        // The WebView is built on the first load only and then reused, so every later URL goes
        // through the same PayWebViewClient with JavaScript on.
        if (webView == null) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PayWebViewClient(this));
        }
        webView.loadUrl(url);
    }

    final void loadPayUrl(String url, boolean closeAlert) {
        // closeAlert holds until the next loadPayUrl; plain loadUrl calls keep whatever value was
        // last set.
        this.closeAlert = closeAlert;
        loadUrl(url);
    }

    final void startAliPay(String url) {
        startApp(url, AppInstallChecker.ALIPAY_PACKAGE, "AliPay can't be found!");
    }

    final void startWxPay(String url) {
        startApp(url, AppInstallChecker.WECHAT_PACKAGE, "WeiXin can't be found!");
    }

    private void startApp(String url, String packageName, String missing) {
        PayLogUtil.log("startApp url = " + url + " package = " + packageName);
        // A missing app starts nothing; the toast is dropped only when closeAlert is set.
        if (!new ApkInstaller(activity).isApkExist(packageName)) {
            if (!closeAlert) {
                ToastUtil.showToast(activity, missing);
            }
            return;
        }
        try {
            Intent intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pinning the package sends the link to the wanted app and no other.
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, missing);
        }
    }
}
