package sdk.pay;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the pay-type list, stores it in payInfo, then sends message 8 to payUtil.handler.
 */
final class PayTypesCallback implements Callback{

    final PayUtil payUtil;

    PayTypesCallback(PayUtil util){
        payUtil = util;
    }

    public final void onFailure(Call call, IOException e) {
        PayLogUtil.log("getPayTypes onFailure ");
        payUtil.notifyProgressDialog();
        payUtil.notifyPayException(PayExceptionType.GET_PAY_METHOD_FAILED.ordinal());
    }

    public final void onResponse(Call call, Response response) throws IOException {

        // isSuccessful is not checked. A non-JSON body ends in the JSONException branch and is
        // reported as SERVER_CONNECTION_EXCEPTION.
        String result = response.body().string();
        PayLogUtil.log("getPayTypes onResponse result = "+result);
        JSONObject payTypeObj;
        try {
            payTypeObj = new JSONObject(result);
            String paramFlag = payTypeObj.getString("flag");
            if(paramFlag.equals("1")){
                // 请求成功，解析返回的paytype
                List<PayTypeModel> list = new ArrayList<>();
                String jsonPayType = payTypeObj.getString("paytype");
                if(payUtil.encryptEnabled){
                    // 需要解密
                    byte[] base64Content = Base64.decode(jsonPayType, Base64.DEFAULT);
                    byte[] decryptResult = AesCrypto.decrypt(
                            base64Content, payUtil.payInfo.getKeyAES(), payUtil.payInfo.getVectorAES()
                    );
                    // A decrypt failure reports DECRYPT_EXCEPTION, and message 8 is not sent.
                    if(decryptResult == null){
                        PayLogUtil.log("getPayTypes decryptResult exception");
                        payUtil.notifyPayException(PayExceptionType.DECRYPT_EXCEPTION.ordinal());
                        return;
                    }
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    jsonPayType = new String(decryptResult);
                }
                PayLogUtil.log("getPayTypes decrypt info = "+jsonPayType);
                JSONArray payTypeArray = new JSONArray(jsonPayType);
                JSONObject payTypeInfo;
                for(int i = 0;i < payTypeArray.length() ;i++){
                    payTypeInfo = payTypeArray.getJSONObject(i);
                    String typeid = payTypeInfo.getString("typeid");
                    // Every entry needs typeid, IsPilotRun, typename and remark. One missing key
                    // aborts the whole list through JSONException.
                    String isPilotRun = payTypeInfo.getString("IsPilotRun");
                    PayTypeModel payTypeModel = new PayTypeModel();
                    payTypeModel.setTypeid(typeid);
                    payTypeModel.setTypename(payTypeInfo.getString("typename"));
                    payTypeModel.setContactWay(payTypeInfo.getString("remark"));

                    list.add(payTypeModel);
                    // Type "4" with IsPilotRun "1" fetches its params right away and sets
                    // aliPayRetried, which PayDispatchRunnable later reads and clears.
                    if(typeid.equals("4") && isPilotRun.equals("1")){
                        payUtil.aliPayRetried = true;
                        payUtil.getPayParam(Integer.parseInt(typeid));
                    }
                }
                payUtil.payInfo.setPayTypeModels(list);

                // The list is already stored before either send. While a type "4" fetch is
                // running, message 8 waits 2000 ms.
                if(payUtil.aliPayRetried){
                    payUtil.handler.sendEmptyMessageDelayed(8, 2000);
                    return;
                }
                payUtil.handler.sendEmptyMessage(8);
            }else{
                PayLogUtil.log("getPayTypes flag exception");
                payUtil.notifyPayException(PayExceptionType.RETURN_ERROR_DATA.ordinal());
            }

        } catch (JSONException e) {
            PayLogUtil.log("getPayTypes json exception");
            payUtil.notifyPayException(PayExceptionType.SERVER_CONNECTION_EXCEPTION.ordinal());
        }

    }
}
