/*
 * Drives a payment session with the payment server for an activity that must implement
 * PayUtilListener. Public calls post messages to a PayHandler on a private HandlerThread: 1 from
 * getPayType, 2 with the type id from getPayParam, and 4 from postDataResult. doGetPayType and
 * doGetParams build encrypted, URL-encoded GET requests answered in PayTypesCallback and
 * PayParamsCallback, and getPayStatus sends an MD5-signed query to PayStatusCallback. One PayInfo
 * and a parameter cache hold the shared state, so setPayParam and setToken must come before
 * requests, and destroy stops the worker thread.
 */
package sdk.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    /**
     * Maps the token + payTypeId string to parameters from an earlier request. doGetParams reads
     * this map but never adds entries itself.
     */
    HashMap<String, PayParams> payTypeCache;
    Runnable dispatchRunnable;
    PayUtilListener listener;
    OkHttpClient httpClient;
    PayHandler handler;
    PayInfo payInfo;
    PayPluginHelper payInfoHelper;
    protected Activity activity;
    private HandlerThread workThread;
    /**
     * Set true by the constructor. When false, the request JSON goes into the URL as plain,
     * unencoded text.
     */
    boolean encryptEnabled;
    /**
     * Gates getPayStatus; set by the two-argument constructor or by setPayStatusListener.
     */
    private boolean payStatusEnabled;
    /**
     * When true, the next getPayParam(4) with the app missing clears this flag and skips the error
     * report.
     */
    boolean aliPayRetried;

    public PayUtil(Activity activity) {
        encryptEnabled = true;
        dispatchRunnable = new PayDispatchRunnable(this);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        workThread = new HandlerThread(PayUtil.class.getSimpleName());
        workThread.start();
        handler = new PayHandler(this, workThread.getLooper());
        this.activity = activity;
        if (!(activity instanceof PayUtilListener)) {
            throw new RuntimeException("Activity must implements PayUtilListener");
        } else {
            listener = (PayUtilListener) activity;
            payInfo = new PayInfo();
            payInfoHelper = new PayPluginHelper(activity, payInfo);
            payTypeCache = new HashMap<>();
            // Uses 30-second connect and read timeouts from PayConstant.TIME_OUT.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(PayConstant.TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(PayConstant.TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
    }

    public PayUtil(Activity activity, boolean payStatus) {
        this(activity);
        payStatusEnabled = payStatus;
    }

    /**
     * Reports the enum ordinal with a null message, so reordering PayExceptionType changes the
     * codes the listener sees: PAY_SYSTEM_ID_EMPTY is 0, DATA_EXCEPTION 1 and ENCRYPT_EXCEPTION 3.
     */
    final void notifyPayException(int type) {
        if (listener != null) {
            listener.onPayException(type, null);
        }
    }

    /**
     * 请求支付参数，同一 token 与支付类型的参数已缓存时直接使用缓存
     */
    void doGetParams(int payTypeId) {
        // Each failure path calls notifyProgressDialog before reporting the error, then returns
        // without sending a request.
        String paySystemId = payInfo.getPaySystemId();
        if (TextUtils.isEmpty(paySystemId)) {
            notifyProgressDialog();
            notifyPayException(PayExceptionType.PAY_SYSTEM_ID_EMPTY.ordinal());
        } else {
            // The id is stored first, so typeId below always equals String.valueOf(payTypeId) and
            // the cache key uses the requested type.
            payInfo.setPayTypeId(String.valueOf(payTypeId));
            String token = payInfo.getToken();
            String typeId = payInfo.getPayTypeId();
            String plainParam = paySystemId + "?appid=" + payInfo.getAppId() + "&info=";
            JSONObject object = new JSONObject();
            try {
                object.put("type", "sdk");
                object.put("sdkinfo", "sdkinfo");
                object.put("token", token);
                object.put("paytypeid", payTypeId);
            } catch (JSONException e) {
                notifyProgressDialog();
                notifyPayException(PayExceptionType.DATA_EXCEPTION.ordinal());
                return;
            }
            String json = object.toString();
            String encoded = "";
            if (encryptEnabled) {
                // A null result from AesCrypto.encrypt is treated as a failure.
                byte[] encrypted = AesCrypto.encrypt(json, payInfo.getKeyAES(), payInfo.getVectorAES());
                if (encrypted == null) {
                    notifyProgressDialog();
                    notifyPayException(PayExceptionType.ENCRYPT_EXCEPTION.ordinal());
                    return;
                }
                // Base64.DEFAULT wraps lines, so the text can hold newlines as well as '+', '/'
                // and '='.
                String dest = Base64.encodeToString(encrypted, Base64.DEFAULT);
                PayLogUtil.log("doGetParams dest encode = " + dest);
                // '+' becomes "%2B", and URLEncoder then encodes the '%' again, so "ab+c" ends up
                // as "ab%252Bc". '/', '=' and newlines become %2F, %3D and %0A.
                String escaped = dest.replace("+", "%2B");
                try {
                    encoded = URLEncoder.encode(escaped, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    notifyProgressDialog();
                    notifyPayException(PayExceptionType.DATA_EXCEPTION.ordinal());
                    return;
                }
            }
            String info = !encryptEnabled ? json : encoded;
            // For example, paySystemId "S1" and appId "A1" give PAY_URL_PAY + "S1?appid=A1&info="
            // + info.
            String url = PayConstant.PAY_URL_PAY + plainParam + info;
            // Results of the previous payment are cleared before the cache check. A hit restores
            // only the cached values; a miss leaves them at their reset values.
            payInfo.resetPayParam();
            // Token "T1" with type 3 gives the key "T13", so a new token set through setToken
            // forces a fresh request.
            String cacheKey = token + typeId;
            boolean secondPay;
            if (payTypeCache.containsKey(cacheKey)) {
                PayParams cached = payTypeCache.get(cacheKey);
                payInfo.setImgUrl(cached.getImgUrl());
                payInfo.setOpenUrl(cached.getOpenUrl());
                payInfo.setAliImgId(cached.getAliImgId());
                payInfo.setPayToken(cached.getPayToken());
                payInfo.setWXAppId(cached.getWXAppId());
                payInfo.setSdkFlag(cached.getSdkFlag());
                payInfo.setPayJson(cached.getPayJson());
                payInfo.setPlugin(cached.getPlugin());
                PayLogUtil.log("doGetParams hash value = " + cached);
                secondPay = true;
            } else {
                secondPay = false;
            }
            PayLogUtil.log("doGetParams secondPay = " + secondPay);
            if (!secondPay) {
                httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new PayParamsCallback(this));
            } else {
                // A cache hit skips the network and posts message 4 through postDataResult.
                postDataResult();
            }
        }
    }

    /**
     * Builds a WeChat PayReq from the seven fields of payJson and sends it through an IWXAPI
     * registered with the JSON's appid. An empty payJson does nothing. A missing field throws
     * JSONException, which is reported as DATA_EXCEPTION without calling notifyProgressDialog.
     */
    void weiXinPayJson(String payJson) {
        PayLogUtil.log("weiXinPayJson payJson = " + payJson);
        if (!TextUtils.isEmpty(payJson)) {
            try {
                JSONObject object = new JSONObject(payJson);
                String appId = object.getString("appid");
                String nonceStr = object.getString("noncestr");
                String prepayId = object.getString("prepayid");
                String partnerId = object.getString("partnerid");
                String packageValue = object.getString("package");
                String sign = object.getString("sign");
                String timeStamp = object.getString("timestamp");
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId);
                iwxapi.registerApp(appId);
                PayReq req = new PayReq();
                req.appId = appId;
                req.nonceStr = nonceStr;
                req.prepayId = prepayId;
                req.partnerId = partnerId;
                req.packageValue = packageValue;
                req.sign = sign;
                req.timeStamp = timeStamp;
                iwxapi.sendReq(req);
            } catch (JSONException e) {
                PayLogUtil.log("payNanYue wrong reason = " + e.getMessage());
                notifyPayException(PayExceptionType.DATA_EXCEPTION.ordinal());
            }
        }
    }

    /**
     * Passes token and appId to PayPlugin.unifiedAppPay as a RequestMsg whose trade type is
     * MainApplication.WX_APP_TYPE.
     */
    void weiXinSdkPay(String token, String appId) {
        PayLogUtil.log("weiXinSdkPay token = " + token + " appid = " + appId);
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token);
        msg.setTradeType(MainApplication.WX_APP_TYPE);
        msg.setAppId(appId);
        PayPlugin.unifiedAppPay(activity, msg);
    }

    final void notifyProgressDialog() {
        if (listener != null) {
            listener.onPayProgressDialog();
        }
    }

    /**
     * Starts whatever activity handles the implicit action android.intent.action.PAY_PLUGIN, with
     * payJson as the pay_json extra. If no activity handles it, startActivity throws
     * ActivityNotFoundException.
     */
    void weiXinPayJsonPlugin(String payJson) {
        PayLogUtil.log("weiXinPayJsonPlugin begin payJson = " + payJson);
        Intent intent = new Intent("android.intent.action.PAY_PLUGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pay_json", payJson);
        activity.startActivity(intent);
        PayLogUtil.log("weiXinPayJsonPlugin end");
    }

    /**
     * Uses the same implicit intent as weiXinPayJsonPlugin, but with token_id and appid extras
     * instead of pay_json.
     */
    void weiXinSdkPayPlugin(String token, String appId) {
        PayLogUtil.log("weiXinSdkPayPlugin begin");
        Intent intent = new Intent("android.intent.action.PAY_PLUGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("token_id", token);
        intent.putExtra("appid", appId);
        activity.startActivity(intent);
    }

    final void postDataResult() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Uses -1 with a text message, while notifyPayException sends codes of 0 or more, so listeners
     * can tell the two kinds apart.
     */
    final void notifyPayError(String msg) {
        if (listener != null) {
            listener.onPayException(-1, msg);
        }
    }

    /**
     * 请求可用的支付方式
     */
    void doGetPayType() {
        // Builds its request like doGetParams, using the JSON fields type, paytype and token and
        // the PAY_URL_TYPE base, but has no cache and always goes to the network.
        String paySystemId = payInfo.getPaySystemId();
        PayLogUtil.log("doGetPayType Appid = " + payInfo.getAppId());
        if (TextUtils.isEmpty(paySystemId)) {
            notifyProgressDialog();
            notifyPayException(PayExceptionType.PAY_SYSTEM_ID_EMPTY.ordinal());
        } else {
            String plainParam = paySystemId + "?appid=" + payInfo.getAppId() + "&info=";
            PayLogUtil.log("getPayTypeId plainParam = " + plainParam);
            JSONObject object = new JSONObject();
            try {
                object.put("type", "sdk");
                object.put("paytype", "getpaytype");
                object.put("token", payInfo.getToken());
            } catch (JSONException e) {
                notifyProgressDialog();
                notifyPayException(PayExceptionType.DATA_EXCEPTION.ordinal());
                return;
            }
            String json = object.toString();
            String encoded = "";
            if (encryptEnabled) {
                byte[] encrypted = AesCrypto.encrypt(json, payInfo.getKeyAES(), payInfo.getVectorAES());
                if (encrypted == null) {
                    notifyProgressDialog();
                    notifyPayException(PayExceptionType.ENCRYPT_EXCEPTION.ordinal());
                    return;
                }
                String dest = Base64.encodeToString(encrypted, Base64.DEFAULT);
                PayLogUtil.log("getPayTypeId encrypt  dest = " + dest);
                String escaped = dest.replace("+", "%2B");
                try {
                    encoded = URLEncoder.encode(escaped, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    notifyProgressDialog();
                    notifyPayException(PayExceptionType.DATA_EXCEPTION.ordinal());
                    return;
                }
            }
            String info = !encryptEnabled ? json : encoded;
            String url = PayConstant.PAY_URL_TYPE + plainParam + info;
            PayLogUtil.log("getPayTypeId url = " + url);
            httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new PayTypesCallback(this));
        }
    }

    /**
     * Runs dispatchRunnable on the activity's main thread for callers on the worker or network
     * threads.
     */
    void runDispatchOnUiThread() {
        activity.runOnUiThread(dispatchRunnable);
    }

    void notifyPayDataResult() {
        if (listener != null) {
            listener.onPayDataResult();
        }
    }

    /**
     * quitSafely, available from API 18, lets messages already due run before the looper stops,
     * while quit drops every pending one. Messages sent after this are not delivered.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void destroy() {
        if (workThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workThread.quitSafely();
            } else {
                workThread.quit();
            }
        }
    }

    /**
     * Type 3 needs WeChat installed, and type 4 needs the app checked by isAliPayInstalled. When
     * that app is missing, no request is sent, and the error is reported unless aliPayRetried was
     * set, which is then cleared. Any other case posts message 2 with the id in arg1.
     */
    public void getPayParam(int payTypeId) {
        PayLogUtil.log(PayConstant.VERSION_CODE);
        if (payTypeId == 3 && !AppInstallChecker.isWeChatInstalled(activity)) {
            notifyPayError("Find Not WeChat");
        } else if (payTypeId == 4 && !AppInstallChecker.isAliPayInstalled(activity)) {
            if (aliPayRetried) {
                aliPayRetried = false;
            } else {
                notifyPayError("Find Not AliPay");
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = payTypeId;
            handler.sendMessage(msg);
        }
    }

    /**
     * Does nothing unless payStatusEnabled is set and code, comKey and token are all non-empty.
     * p3_nonce is the local time as 14 yyyyMMddHHmmss digits. For code "M1" and token "T1", the
     * signed text is "p1_mchid=M1&p2_tokens=T1&p3_nonce=<digits>&" + comKey, and its upper-case
     * MD5 hex is sent as p4_sign.
     */
    public void getPayStatus() {
        if (payStatusEnabled) {
            Date date = new Date();
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            if (!TextUtils.isEmpty(payInfo.getCode())) {
                if (!TextUtils.isEmpty(payInfo.getComKey())) {
                    if (!TextUtils.isEmpty(payInfo.getToken())) {
                        String signParam = "p1_mchid=%s&p2_tokens=%s&p3_nonce=%s";
                        // The %s in ORDER_QUERY takes the upper-cased paySystemId, and the query
                        // values are appended without URL encoding.
                        String encParam = String.format(PayConstant.ORDER_QUERY,
                                payInfo.getPaySystemId().toUpperCase());
                        signParam = String.format(signParam,
                                payInfo.getCode(), payInfo.getToken(), sdf.format(date));
                        String finalParam = String.format("&p4_sign=%s",
                                PayMD5Util.getMD5(signParam + "&" + payInfo.getComKey()));
                        encParam = encParam + "?" + signParam + finalParam;
                        PayLogUtil.log("getPayStatus url = " + encParam);
                        httpClient.newCall(new Request.Builder()
                                .url(encParam).build())
                                .enqueue(new PayStatusCallback(this));
                    }
                }
            }
        }
    }

    /**
     * Posts message 1 to the worker handler and returns at once.
     */
    public void getPayType() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Returns PayInfo's own list, not a copy.
     */
    public List<PayTypeModel> getPayTypeModels() {
        return payInfo.getPayTypeModels();
    }

    /**
     * Only grantResults reaches PayPluginInstaller; requestCode and permissions are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        PayPluginInstaller.getInstance(activity).onPermissionResult(grantResults);
    }

    /**
     * Argument order is appId, keyAES, vectorAES, paySystemId, code, comKey, as
     * PayInfo.setPayParam maps them.
     */
    public void setPayParam(String... keys) {
        payInfo.setPayParam(keys);
    }

    /**
     * Only sets the flag that getPayStatus checks; no listener object is registered.
     */
    public void setPayStatusListener(boolean enabled) {
        payStatusEnabled = enabled;
    }

    public void setToken(String token) {
        payInfo.setToken(token);
    }
}
