/*
 * Turns the OkHttp reply of a pay-status query into exactly one listener.onPayStatus call. The
 * body is parsed as JSON with a "flag" field and a "data" array. The first entry's fields are
 * re-signed with PayMD5Util and the merchant key from payInfo. Only a matching signature reports
 * the real status. Every other path, including network failure, a non-2xx code and bad JSON,
 * reports status 0. The listener field of PayUtil is read on each path, so it must be set before
 * the request is sent.
 */
package sdk.pay;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PayStatusCallback implements Callback {
    final PayUtil payUtil;

    PayStatusCallback(PayUtil payUtil) {
        this.payUtil = payUtil;
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        this.payUtil.listener.onPayStatus(0, null, null, null);
        PayLogUtil.log("getPayStatus failure with onFailure:" + error.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is read before the success check and the same text
        // is both logged and parsed.
        String result = response.body().string();
        PayLogUtil.log("getPayStatus onResponse result = " + result);
        if (response.isSuccessful()) {
            try {
                JSONObject obj = new JSONObject(result);

                if (obj.getString("flag").equals("success")) {
                    JSONArray array = obj.getJSONArray("data");
                    // Only the first data entry is used; an empty array throws JSONException and
                    // lands in the catch below.
                    JSONObject object = array.getJSONObject(0);

                    String listId = object.getString("listId");
                    String mchid = object.getString("mchid");
                    String orderId = object.getString("orderId");
                    String payStatus = object.getString("payStatus");
                    String payMoney = object.getString("payMoney");
                    String payTime = object.getString("payTime");
                    String sign = object.getString("sign");
                    // Example: listId=7, mchid=m1, orderId=o9, payStatus=1, payMoney=0.01,
                    // payTime=t and key K give
                    // "listId=7&mchid=m1&orderId=o9&payStatus=1&payMoney=0.01&payTime=t&K". The
                    // key is appended with no name, and the lower-cased hex digest must equal sign
                    // exactly, case included.
                    if (PayMD5Util.getMD5(String.format("listId=%s&mchid=%s&orderId=%s&payStatus=%s&payMoney=%s&payTime=%s&%s", listId, mchid, orderId, payStatus, payMoney, payTime, this.payUtil.payInfo.getComKey())).toLowerCase().equals(sign)) {
                        if (payStatus.equals("1")) {
                            if (this.payUtil.listener != null) {
                                this.payUtil.listener.onPayStatus(Integer.parseInt(payStatus), orderId, payMoney, payTime);
                                // The stored code is cleared only after a paid status ("1") has
                                // been reported.
                                this.payUtil.payInfo.setCode("");
                                PayLogUtil.log("onPayStatus success");
                            }
                        } else {
                            this.payUtil.listener.onPayStatus(Integer.parseInt(payStatus), orderId, payMoney, payTime);
                            PayLogUtil.log("onPayStatus failure");
                        }

                        return;
                    } else {
                        // The order fields are still passed, but the status is forced to 0 because
                        // the signature did not match.
                        this.payUtil.listener.onPayStatus(0, orderId, payMoney, payTime);
                        PayLogUtil.log("onPayStatus failure with sign");
                        return;
                    }
                } else {
                    this.payUtil.listener.onPayStatus(0, null, null, null);
                    PayLogUtil.log("onPayStatus failure with flag");
                    return;
                }
            } catch (JSONException error) {
                this.payUtil.listener.onPayStatus(0, null, null, null);
                PayLogUtil.log("onPayStatus failure with error:" + error.getMessage());
            }

        } else {
            this.payUtil.listener.onPayStatus(0, null, null, null);
            PayLogUtil.log("onPayStatus failure with code:" + response.code());
        }
    }
}
