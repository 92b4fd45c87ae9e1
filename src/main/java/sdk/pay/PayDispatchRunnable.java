package sdk.pay;

import android.text.TextUtils;

/**
 * Starts payment from the params already stored in payInfo. Only type ids "3" and "4" are handled;
 * any other id does nothing.
 */
final class PayDispatchRunnable implements Runnable{

    final PayUtil payUtil;

    PayDispatchRunnable(PayUtil util){
        payUtil = util;
    }

    @Override
    public final void run() {

            String url = payUtil.payInfo.getImgUrl();
            String openUrl = payUtil.payInfo.getOpenUrl();
            String token = payUtil.payInfo.getPayToken();
            String json = payUtil.payInfo.getPayJson();
            PayLogUtil.log("pay url = " + url + " openUrl = " + openUrl + " tokenId = " + token);
            // getPayTypeId() must not be null here, because equals is called on it.
            if (payUtil.payInfo.getPayTypeId().equals("3")) {
                if(!TextUtils.isEmpty(url)){
                    // openUrl "1" shows the page in PayWebViewActivity; any other value loads it
                    // through payInfoHelper.
                    if (!TextUtils.isEmpty(openUrl) && "1".equals(openUrl)) {
                        PayWebViewActivity.startActivity(payUtil.activity, url);
                        return;
                    } else {
                        payUtil.payInfoHelper.loadPayUrl(url, false);
                        return;
                    }
                }else{
                    // plugin "0" pays in-process and any other value goes through the installed
                    // plugin. In both branches the payment JSON is used before the token.
                    if("0".equals(payUtil.payInfo.getPlugin())){
                        if(!TextUtils.isEmpty(json)){
                            payUtil.weiXinPayJson(json);
                        }else if(!TextUtils.isEmpty(payUtil.payInfo.getPayToken())){
                            String sdkFlag = payUtil.payInfo.getSdkFlag();
                            String appId = payUtil.payInfo.getWXAppId();
                            // Only sdkFlag "WEIFUTONG" triggers token pay, and other values do
                            // nothing. A null sdkFlag throws in a string switch.
                            switch(sdkFlag){
                                case "WEIFUTONG":
                                    PayLogUtil.log("sdkFlag = "+sdkFlag);
                                    payUtil.weiXinSdkPay(token,appId);
                            }
                        }
                    }else{
                        // If the plugin is missing, installation starts and this run stops; the
                        // payment is not resumed here.
                        if(!PayPluginInstaller.getInstance(payUtil.activity).isPluginInstalled()){
                            PayPluginInstaller.getInstance(payUtil.activity).checkAndInstall(payUtil.activity);
                            return;
                        }
                        if(!TextUtils.isEmpty(json)){
                            payUtil.weiXinPayJsonPlugin(json);
                        }else if(!TextUtils.isEmpty(payUtil.payInfo.getPayToken())){
                            String sdkFlag = payUtil.payInfo.getSdkFlag();
                            String appId = payUtil.payInfo.getWXAppId();
                            switch(sdkFlag){
                                case "WEIFUTONG":
                                    PayLogUtil.log("sdkFlag = "+sdkFlag);
                                    payUtil.weiXinSdkPayPlugin(token,appId);
                            }
                        }
                    }
                }

            }else if(payUtil.payInfo.getPayTypeId().equals("4")){
                if (!TextUtils.isEmpty(openUrl) && "1".equals(openUrl)) {
                    PayWebViewActivity.startActivity(payUtil.activity, url);
                } else {
                    // aliPayRetried is read and then cleared, so closeAlert applies to this one
                    // load only.
                    boolean closeAlert = payUtil.aliPayRetried;
                    payUtil.aliPayRetried = false;
                    payUtil.payInfoHelper.loadPayUrl(url, closeAlert );
                }
            }

    }
}
