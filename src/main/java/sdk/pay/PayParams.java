package sdk.pay;

/**
 * 从后台返回的参数封装类
 */
public final class PayParams {

    /**
     * Fields default to "", so the no-arg instance returns empty strings. The full constructor
     * stores whatever it receives, including null.
     */
    private String imgUrl = "";
    private String openUrl = "";
    private String sdkFlag = "";
    private String payToken = "";
    private String wxAppId = "";
    private String aliImgId = "";
    // 三方提供的json数据
    private String payJson = "";
    // 是否是插件 0，不是插件；1，是插件
    private String plugin = "";

    public PayParams() {
    }

    /**
     * The argument order differs from the field order: aliImgId, imgUrl, openUrl, WXappid,
     * PayToken, SDKFlag, PayJson, Plugin. All are Strings, so a swap still compiles.
     */
    public PayParams(String aliImgId, String imgUrl, String openUrl, String WXappid, String PayToken, String SDKFlag, String PayJson, String Plugin) {
        this.imgUrl = imgUrl;
        this.openUrl = openUrl;
        this.sdkFlag = SDKFlag;
        this.payToken = PayToken;
        this.wxAppId = WXappid;
        this.aliImgId = aliImgId;
        this.payJson = PayJson;
        this.plugin = Plugin;
    }

    public final String getAliImgId() {
        return this.aliImgId;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getOpenUrl() {
        return this.openUrl;
    }

    public final String getPayJson() {
        return this.payJson;
    }

    public final String getPayToken() {
        return this.payToken;
    }

    public final String getPlugin() {
        return this.plugin;
    }

    public final String getSdkFlag() {
        return this.sdkFlag;
    }

    public final String getWXAppId() {
        return this.wxAppId;
    }

    @Override
    public final String toString() {
        // plugin is not included in this text.
        return "mAliImgId= " + this.aliImgId + ",mImgUrl = " + this.imgUrl + ",mOpenUrl = " + this.openUrl + ", mSdkFlag = " + this.sdkFlag + ", mPayToken = " + this.payToken + " mWXAppId = " + this.wxAppId + " mPayJson = " + this.payJson;
    }
}
