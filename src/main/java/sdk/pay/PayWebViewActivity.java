package sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a payment page in a WebView. The page calls back into this same object, registered under
 * both "JHBack" and "JHMobile".
 */
public class PayWebViewActivity extends Activity {

    protected Dialog loadingDialog;

    /**
     * Posts to the UI thread because it is also called from JavascriptInterface methods, which run
     * off the UI thread.
     */
    private void dismiss(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    PayLogUtil.log("dismiss");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void loadUrl(String url){
        PayLogUtil.log("loadUrl url = "+url);
        runOnUiThread(new UrlLoadTask(this,url));
    }

    /**
     * 微信分享
     */
    private void shareToFriend(String url){

        if(!TextUtils.isEmpty(url) && url.contains("weixin")){
            url = url.substring(url.indexOf("weixin"));
            PayLogUtil.log("newStr = "+url);
        }
        String decodeStr = URLDecoder.decode(url);

        Intent intent = new Intent();
        // Targets a fixed external component. If it is absent, startActivity throws and a toast is
        // shown instead.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,decodeStr);
        try{
            startActivity(intent);
        }catch (Exception e){
            ToastUtil.showToast(this,"WeiXin can't be found!");
        }

    }

    /**
     * 打开loading dialog (页面脚本在 WebView 的线程调用, 交给 UI 线程)
     */
    private void showDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once, cancelable, and reused on later calls.
                if(loadingDialog != null){
                    loadingDialog.show();
                }else{
                    loadingDialog = ProgressDialog.show(PayWebViewActivity.this, "", "正在支付...", false, true, null);
                }
            }
        });
    }

    /**
     * The url travels as the extra "url", which onCreate loads.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 通过微信打开指定链接进行支付
     * @param url 要在微信中打开的链接
     * @param appId 微信appid，为空时使用默认值
     */
    private void weiXinPay(String url ,String appId){
        // An empty appId is replaced by the built-in id.
        if(TextUtils.isEmpty(appId)){
            appId = "YOUR_WX_APP_ID";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        String encode = URLEncoder.encode(url);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXCustomSchemeEntryActivity");
        StringBuilder builder = new StringBuilder();
        builder.append("weixin://dl/businessWebview/link/");
        builder.append("?appid=" + appId);
        builder.append("&url=" + encode);
        builder.append("&scene=" + "WXSceneSession");
        intent.setComponent(comp);
        intent.setData(Uri.parse(builder.toString()));
        intent.putExtra("translate_link_scene", 1);
        try{
            startActivity(intent);
        }catch (Exception e){
            ToastUtil.showToast(this,"WeiXin can't be found!");
        }

    }

    /**
     * Called by page script off the UI thread. showDialog and loadUrl both post to the UI thread.
     */
    @JavascriptInterface
    public void click(String str){
        PayLogUtil.log("onClick !!!!! str = "+str);

        showDialog();
        loadUrl(str);
    }

    /**
     * content：前端加密传输的内容
     */
    @JavascriptInterface
    public void invoke(String content){

        showDialog();
        PayLogUtil.log("invoke = "+content);

        if(!TextUtils.isEmpty(content)){

            // content is Base64 of AES ciphertext. The empty key and IV below make decrypt use its
            // built-in pair.
            byte[] base64Content = Base64.decode(content, Base64.DEFAULT);
            byte[] bytesContent = AesCrypto.decrypt(base64Content, "", "");
            if(bytesContent == null){
                PayLogUtil.log("getPayTypes decryptResult exception");
                dismiss();
            }else{
                // Expected shape: {"method":..., "paramList":"<json text>"}. paramList is a string
                // that holds JSON with url, type and an optional appid.
                String json = new String(bytesContent);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    String method = jsonObject.getString("method");
                    String paramList = jsonObject.getString("paramList");
                    JSONObject jsonParams = new JSONObject(paramList);
                    String url = jsonParams.getString("url");
                    String urlType =  jsonParams.getString("type");//2 表示微信支付，其他表示分享
                    String wxAppId = null;
                    if(jsonParams.has("appid")){
                        wxAppId = jsonParams.getString("appid");
                    }
                    PayLogUtil.log(" method = "+method+" url = "+url);
                    // An empty url returns without dispatching.
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    // Type "2" opens payment; any other value shares the url.
                    switch (urlType){
                        case "2":
                            weiXinPay(url,wxAppId);
                            break;
                        default:
                            shareToFriend(url);
                            break;
                    }
                } catch (JSONException e) {
                    PayLogUtil.log("invoke exception message = "+e.getMessage());
                    dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = new WebView(this);
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(this, "JHBack");
        webview.addJavascriptInterface(this, "JHMobile");
        webview.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webview);
    }

    /**
     * Leaving this screen for any reason, including opening an external app, dismisses the dialog
     * and finishes the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismiss();
        this.finish();
    }

}
