/*
 * Mutable holder for one payment session's settings (appId, AES key and IV, paySystemId, code,
 * comKey, token) and for per-request results such as image and open URLs, pay token, WeChat app
 * id, pay JSON and plugin flag. PayUtil fills the settings through setPayParam and setToken.
 * resetPayParam clears only the per-request results before each parameter lookup. The constructor
 * starts every string at "" and plugin at "0", so getters return non-null values until a setter
 * stores null.
 */
package sdk.pay;

import java.util.ArrayList;
import java.util.List;

public class PayInfo {

    /**
     * The setter stores and the getter returns this same list object, not a copy.
     */
    private List<PayTypeModel> payTypeModels;
    /**
     * aliUrl is kept by resetPayParam, unlike the other per-request URLs.
     */
    private String aliUrl;
    private String appId;
    private String code;
    private String comKey;
    private String imgUrl;
    private String keyAES;
    private String openUrl;
    private String paySystemId;
    private String payToken;
    private String payTypeId;
    private String sdkFlag;
    /**
     * token is the session token sent in every request and used in PayUtil's cache key. payToken
     * is a per-request result that resetPayParam clears.
     */
    private String token;
    private String vectorAES;
    private String wxAppId;
    private String aliImgId;
    private String payJson;
    /**
     * Held as a string; "0" is both its initial and its reset value, unlike the "" used for the
     * other fields.
     */
    private String plugin;

    public PayInfo() {
        code = "";
        token = "";
        payTypeId = "";
        appId = "";
        comKey = "";
        paySystemId = "";
        keyAES = "";
        vectorAES = "";
        imgUrl = "";
        payTypeModels = new ArrayList<>();
        aliImgId = "";
        openUrl = "";
        sdkFlag = "";
        payToken = "";
        wxAppId = "";
        payJson = "";
        aliUrl = "";
        plugin = "0";
    }

    public String getAliImgId() {
        return aliImgId;
    }

    public String getAliUrl() {
        return aliUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getComKey() {
        return comKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKeyAES() {
        return keyAES;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPayJson() {
        return payJson;
    }

    public String getPaySystemId() {
        return paySystemId;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public List<PayTypeModel> getPayTypeModels() {
        return payTypeModels;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getSdkFlag() {
        return sdkFlag;
    }

    public String getToken() {
        return token;
    }

    public String getVectorAES() {
        return vectorAES;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    /**
     * Clears the results of an earlier parameter request. It keeps appId, keys, paySystemId, code,
     * comKey, token, payTypeId, aliUrl and the type list, so the session can be reused for another
     * payment type.
     */
    public void resetPayParam() {
        aliImgId = "";
        openUrl = "";
        sdkFlag = "";
        payToken = "";
        wxAppId = "";
        imgUrl = "";
        payJson = "";
        plugin = "0";
    }

    public void setAliImgId(String s) {
        aliImgId = s;
    }

    public void setAliUrl(String s) {
        aliUrl = s;
    }

    public void setCode(String s) {
        code = s;
    }

    public void setImgUrl(String s) {
        imgUrl = s;
    }

    public void setOpenUrl(String s) {
        openUrl = s;
    }

    public void setPayJson(String s) {
        payJson = s;
    }

    /**
     * Assigns by position: 0 appId, 1 keyAES, 2 vectorAES, 3 paySystemId, 4 code, 5 comKey. Fewer
     * arguments leave later fields unchanged, and arguments past index 5 are ignored. For example,
     * setPayParam("a", "k", "v") sets only appId, keyAES and vectorAES.
     */
    public void setPayParam(String... s) {
        int len = s.length;
        for (int i = 0; i < len; ++i) {
            switch (i) {
                case 0:
                    appId = s[i];
                    break;
                case 1:
                    keyAES = s[i];
                    break;
                case 2:
                    vectorAES = s[i];
                    break;
                case 3:
                    paySystemId = s[i];
                    break;
                case 4:
                    code = s[i];
                    break;
                case 5:
                    comKey = s[i];
                    break;
            }
        }
    }

    public void setPayToken(String s) {
        payToken = s;
    }

    public void setPayTypeId(String s) {
        payTypeId = s;
    }

    public void setPayTypeModels(List<PayTypeModel> list) {
        payTypeModels = list;
    }

    public void setPlugin(String s) {
        plugin = s;
    }

    public void setSdkFlag(String s) {
        sdkFlag = s;
    }

    public void setToken(String s) {
        token = s;
    }

    public void setWXAppId(String s) {
        wxAppId = s;
    }
}
