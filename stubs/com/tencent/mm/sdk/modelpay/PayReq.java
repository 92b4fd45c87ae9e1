// Stand-in for the WeChat SDK's pay request: the fields this app sets.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public String toString() {
        return "appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId + " nonceStr=" + nonceStr
                + " timeStamp=" + timeStamp + " packageValue=" + packageValue + " sign=" + sign;
    }
}
