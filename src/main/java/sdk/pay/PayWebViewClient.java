/*
 * Watches WebView page loads and hands payment-app URLs to PayPluginHelper. When a page finishes,
 * images are re-enabled, and then the URL is matched in a fixed order. Alipay-style schemes go
 * first, then WeChat, then a "scheme=" query value, and last the configured Ali page. On that page
 * a JavaScript redirect follows the value of a named element. Failed loads also send their URL to
 * startAliPay, through both the old and the Lollipop error callbacks.
 */
package sdk.pay;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class PayWebViewClient extends WebViewClient {
    final PayPluginHelper helper;

    PayWebViewClient(PayPluginHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Lifts network image blocking once the page has loaded, so images are fetched only after
        // the page itself.
        view.getSettings().setBlockNetworkImage(false);
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            PayLogUtil.log("setLoadsImagesAutomatically");
            view.getSettings().setLoadsImagesAutomatically(true);
        }

        PayLogUtil.log("onPageFinished url = " + url);

        // Checks run top to bottom and the first match wins, so a URL matching several rules is
        // handled by the earliest one.
        if (url.startsWith("alipays://") || url.contains("alipayqr") || url.startsWith("intent://")) {
            this.helper.startAliPay(url);
        } else if (url.startsWith("weixin://")) {
            this.helper.startWxPay(url);
        } else if (url.contains("scheme=")) {
            String shortUrl = URLDecoder.decode(url.substring(url.indexOf("scheme=") + 7));
            PayLogUtil.log("shortUrl = " + shortUrl);
            this.helper.startAliPay(shortUrl);
        } else if (this.helper.payInfo != null) {
            if (url.startsWith(this.helper.payInfo.getAliUrl())) {
                PayLogUtil.log("Aliurl!!!!");
                // Navigates the page to the value of the element whose id is getAliImgId, on the
                // configured Ali page.
                this.helper.loadUrl("javascript:window.location.href=document.getElementById('" + this.helper.payInfo.getAliImgId() + "').value");
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        PayLogUtil.log("onReceivedError failingUrl = " + failingUrl);

        // Any non-empty failing URL goes to startAliPay, whatever the error code.
        if (!TextUtils.isEmpty(failingUrl)) {
            this.helper.startAliPay(failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        PayLogUtil.log("onReceivedError request = " + request.getUrl());

        // Same handling as the older callback, with the URL taken from the request.
        if (request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                this.helper.startAliPay(url);
            }
        }
    }
}
