package sdk.pay;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the pay-params response. Every failure path hides the progress dialog before reporting.
 */
final class PayParamsCallback implements Callback{

    final PayUtil payUtil;

    PayParamsCallback(PayUtil util){
        payUtil = util;
    }

    public final void onFailure(Call call, IOException e) {
        PayLogUtil.log("doGetParams onFailure ");
        payUtil.notifyProgressDialog();
        payUtil.notifyPayException(PayExceptionType.GET_PAY_METHOD_FAILED.ordinal());
    }

    public final void onResponse(Call call, Response response) throws IOException {

        // The body is read before isSuccessful is checked, so it is consumed exactly once on every
        // response.
        String result = response.body().string();

        PayLogUtil.log("doGetParams onResponse result = "+result);
        String message;
        JSONObject paramObj;
        JSONArray paramArray = null;
        String decryptJson = "";
        if(response.isSuccessful()){
            try {
                paramObj = new JSONObject(result);
                String paramFlag = paramObj.getString("flag");
                // Only flag "1" counts as success; any other value reports RETURN_ERROR_DATA.
                if(paramFlag.equals("1")){
                    message = paramObj.getString("msg");
                    // With encryption on, msg is Base64 of AES ciphertext and is decrypted with
                    // payInfo's key and IV. If either is empty, decrypt uses its built-in pair.
                    if(payUtil.encryptEnabled){
                        // 常规加密情况
                        // 需要私密且需要解密的参数
                        byte[] base64ContentParam = Base64.decode(message, Base64.DEFAULT);
                        byte[] decryptParam = AesCrypto.decrypt(
                                base64ContentParam, payUtil.payInfo.getKeyAES(), payUtil.payInfo.getVectorAES()
                        );
                        // null means the key, IV or padding was rejected.
                        if(decryptParam == null){
                            payUtil.notifyProgressDialog();
                            payUtil.notifyPayException(PayExceptionType.DECRYPT_EXCEPTION.ordinal());
                            return;
                        }
                        // decryptJson stays "" when encryption is off, and finalJson then uses
                        // message directly.
                        decryptJson = new String(decryptParam,"UTF-8");
                    }
                    // 最终解析的字符串
                    String finalJson = payUtil.encryptEnabled ? decryptJson : message;
                    paramObj = new JSONObject(finalJson);
                    paramArray = paramObj.getJSONArray("paramlist");
                    PayParams payParams;
                    JSONObject paramInfo;
                    PayLogUtil.log("getPayParam array = "+paramArray.toString());
                    // Each entry holds "paramcode" and "paramvalue". Unknown codes are ignored,
                    // and a repeated code overwrites the earlier value. A code missing from the
                    // list leaves payInfo's previous value in place.
                    for(int j = 0;j < paramArray.length() ;j++){
                        paramInfo = paramArray.getJSONObject(j);
                        String paramCode = paramInfo.getString("paramcode");
                        String paramValue = paramInfo.getString("paramvalue");
                        switch(paramCode){
                            case "img":
                                payUtil.payInfo.setImgUrl(paramValue);
                                break;
                            case "isopen":
                                payUtil.payInfo.setOpenUrl(paramValue);
                                break;
                            case "payToken":
                                payUtil.payInfo.setPayToken(paramValue);
                                break;
                            case "sdkflag":
                                payUtil.payInfo.setSdkFlag(paramValue);
                                break;
                            case "wxappid":
                                payUtil.payInfo.setWXAppId(paramValue);
                                break;
                            case "imgid":
                                payUtil.payInfo.setAliImgId(paramValue);
                                break;
                            case "json":
                                payUtil.payInfo.setPayJson(paramValue);
                                break;
                            case "plugin":
                                payUtil.payInfo.setPlugin(paramValue);
                                break;
                            case "aliurl":
                                payUtil.payInfo.setAliUrl(paramValue);
                                break;
                            default:
                                break;
                        }
                    }

                    String token = payUtil.payInfo.getToken();
                    String typeId = payUtil.payInfo.getPayTypeId();
                    payParams = new PayParams(payUtil.payInfo.getAliImgId(), payUtil.payInfo.getImgUrl(), payUtil.payInfo.getOpenUrl()
                            , payUtil.payInfo.getWXAppId(), payUtil.payInfo.getPayToken(), payUtil.payInfo.getSdkFlag(), payUtil.payInfo.getPayJson(), payUtil.payInfo.getPlugin());
                    // The cache key is token followed by type id with no separator. For example,
                    // token "ab12" and type "3" give "ab123".
                    payUtil.payTypeCache.put(token+typeId, payParams);

                    // Called only after both payInfo and the cache have been updated.
                    payUtil.postDataResult();
                }else{
                    payUtil.notifyProgressDialog();
                    payUtil.notifyPayException(PayExceptionType.RETURN_ERROR_DATA.ordinal());
                }

            } catch (JSONException e) {
                payUtil.notifyProgressDialog();
                //json 混乱
                payUtil.notifyPayError(TextUtils.isEmpty(decryptJson) ? result : decryptJson);
            }
        }else{
            payUtil.notifyProgressDialog();
            payUtil.notifyPayException(PayExceptionType.SERVER_CONNECTION_EXCEPTION.ordinal());
        }
    }
}
