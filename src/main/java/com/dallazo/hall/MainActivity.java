/*
 * Exposes public methods for the Unity player that read device state, launch other apps, copy text
 * and start payments, and reports results back through UnityPlayer.UnitySendMessage to an object
 * named JavaManager. Channel calls (Login, SwitchAccount, Pay, GetData, ExitGame, GetListType,
 * GetSDKType) go to the Platform that onCreate creates, so they only work after onCreate. Alipay
 * work runs PayTask on a new thread and passes the result to mHandler, and clipboard writes go
 * through mThirdHandler on the main looper. onCreate registers the connectivity, battery and
 * network receivers, and onDestroy releases them. Extras from the launching intent are kept in
 * fields for GetExtrasValue and GetOtherExtrasValue.
 */
package com.dallazo.hall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.nordetia.jubaosdk.shell.FWPay;
import com.nordetia.jubaosdk.shell.PayOrder;
import com.dorderel.channelcore.framework.Platform;
import com.dorderel.channelcore.interfaces.ChannelPCI;
import com.dorderel.dynamicprivilege.utils.CompetenceManage;
import com.dorderel.util.ChannelUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

/**
 * Each ChannelPCI-style method here passes this activity as the context to plat and returns
 * whatever plat returns.
 */
public class MainActivity extends UnityPlayerActivity implements
		ChannelPCI {

	private static final String TAG = "MainActivity";

	/**
	 * Set to this in onCreate. It builds intents for WebViewActivity and payment plugins and
	 * supplies the main looper for mThirdHandler.
	 */
	Context mContext = null;
	/**
	 * Created lazily on the first PayByWeixin call and reused by later calls.
	 */
	private IWXAPI msgApi;
	/**
	 * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy. The two calls
	 * must stay paired.
	 */
	private ConnectionChangeReceiver myReceiver;
	/**
	 * Owns the battery and network registrations made in onCreate. onDestroy undoes them with
	 * unRegist.
	 */
	private SystemUtil systemUtil;
	StringBuffer sb;

	// 返回码
	Map<String, String> resultunifiedorder;

	// 获取软件传递过来的参数
	private String mValue;
	/**
	 * Filled from the launching intent's extras in onCreate. A value stays null when there were no
	 * extras or its key was absent.
	 */
	private String unpwd;
	private String ips;
	private String logostr;
	private String reconnect;

	/**
	 * Obtained in onCreate and used only by GetWiFiConnect.
	 */
	private ConnectivityManager mana;

	public static final String FILE_NAME = "image.png";

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code GetImageFromAlum uses for the image picker. onActivityResult handles only this
	 * code.
	 */
	public static final int PHOTOZOOM = 20033; // 缩放
	public static final int PHOTORESOULT = 20034; // 结果
	public static final int REQUEST_CODE_PICK_IMAGE = 20000;

	/**
	 * Passed as the "Broadcast" extra in PayByBackUnion.
	 */
	private static final String BROADCAST_PAY_END = "com.dallazo.jjhall";

	//-----------------------支付宝案例---------------------------
	// 商户PID
	public static String PARTNER = "";

	// 商户收款账号
	public static String SELLER = "";

	// 商户私钥，pkcs8格式
	public static String RSA_PRIVATE = "";

	// 支付宝公钥
	public static String RSA_PUBLIC = "";

	/**
	 * Assigned in onCreate. Any channel call made before that dereferences null.
	 */
	private Platform plat;
	/**
	 * Bound to the main looper in onCreate, so clipboard text from ClipDataToClipboard is applied
	 * on the main thread whatever thread calls it.
	 */
	private Handler mThirdHandler;
	private ClipData myClip;
	private ClipboardManager myClipboard;

	/**
	 * Values of msg.what that tell mHandler whether msg.obj holds a pay result string or an
	 * account-check Boolean.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Built during field initialisation with no looper argument, so it uses the looper of the
	 * thread constructing the activity. Worker threads in PayByAlipayFromWeb and AlipayCheck post
	 * to it.
	 */
	@SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler()
    {
        @SuppressWarnings("unused")
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.i(TAG, "@@@@@@@@@@  PayByAlipay  PayResult:"+resultStatus);
                    // The status goes to Unity before any branching, so every outcome reaches
                    // JavaManager. The branches below do nothing more.
                    UnityPlayer.UnitySendMessage("JavaManager", "OnAliPay_ResultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                	// msg.obj is the boxed Boolean from checkAccountIfExist, so Unity receives
                	// "true" or "false".
                	UnityPlayer.UnitySendMessage("JavaManager", "OnAliPay_CheckStatus", msg.obj.toString());
                    break;
                }
                default:
                    break;
            }
        }
    };

    

	/**
	 * packageName is only logged. The install target is the file at apkPath.
	 */
	public void InstallApk(String packageName, String apkPath) {
		Log.i(TAG, "@@@@   packageName:"+packageName+"  apkPath:"+apkPath);
		// 通过文件获取uri
		File updateFile = new File(apkPath);
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", updateFile) : Uri.fromFile(updateFile);
		// 安装intent
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the package installer read the content URI it is given.
		installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	@Override
	public void Login(String userInfoString) {
		plat.Login(this, userInfoString);
	}

	@Override
	public void SwitchAccount() {
		plat.SwitchAccount(this);
	}

	@Override
	public void Pay(final  String payInfo) {
		Log.i("unity", "start pay == " + payInfo);
		// plat.Pay always runs on the UI thread. When Pay is called from another thread, the
		// payment starts after Pay has returned.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				plat.Pay(MainActivity.this, payInfo);
			}
		});
		
	}

	@Override
	public void GetData(String arg0) {
		plat.GetData(this, arg0);
	}

	@Override
	public void ExitGame() {
		plat.ExitGame(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs in this order: read extras, register the connectivity receiver, create the
		// clipboard handler, create and initialise plat, then register the battery and network
		// callbacks.
		super.onCreate(savedInstanceState);
		mContext = this;
		Log.i(TAG, "@@@@@@@@@@  UnityPlayerActivity start");
		// 获得活动数据
		Bundle bundle = getIntent().getExtras();
		// With no extras, all five extra fields stay null, so GetExtrasValue returns null.
		if (bundle != null) {
			mValue = bundle.getString("mvalue");
			unpwd = bundle.getString("unpwd");
			ips = bundle.getString("ips");
			logostr = bundle.getString("roomLevel");
			reconnect = bundle.getString("reconnect");

			Log.i(TAG, "@@@@@@@@@@  UnityPlayerActivity mValue:" + mValue);
		}

		mana = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// Every message this handler receives is treated as clipboard text. msg.what is not
		// checked.
		mThirdHandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "@@@@@@@@@@  myClipboard:"+msg.obj.toString());
				try {
					// A failure while getting the service or setting the clip is caught and only
					// logged, so the caller is not told the copy failed.
					myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					String tmp = msg.obj.toString();
					myClip = ClipData.newPlainText("text", tmp);
					myClipboard.setPrimaryClip(myClip);
				} catch (Exception ex) {
					Log.i(TAG, "@@@@@@@@@@  myClipboard  ex:"+ex.getMessage()+"  myClipboard:"+myClipboard);
				}
			}
		};	

		Log.i(TAG, "@@@@@@@@@@  myClipboard  registerApp:  msgApi:"+msgApi);

		// The channel implementation must be created and initialised here, before any of the
		// forwarding methods above are used.
		plat=new ChannelUtil();
		plat.initSDK(this);
		
		//上层Module电池状态获取
		systemUtil = new SystemUtil();
		// Each battery result string is passed unchanged to JavaManager's
		// ReceiveBatteryChangeBrocast.
		systemUtil.registBatteryBroad(this,new BatteryBack()
		{
			
			@Override
			public void onBatteryResult(String result)
			{
				Log.e("Unity", "dian"+result);
				UnityPlayer.UnitySendMessage("JavaManager", "ReceiveBatteryChangeBrocast", result);
			}
		});
		
        // Each network result string is passed unchanged to JavaManager's ReceiveNetChangeBrocast.
        systemUtil.registNewBroad(this,new NetBack()
        {
			
			@Override
			public void onNetResult(String result) 
			{
				Log.e("Unity", "netword"+result);
				UnityPlayer.UnitySendMessage("JavaManager", "ReceiveNetChangeBrocast", result);
			}
        });

    } 


	@Override
    protected void onPause() {
        super.onPause();
		// UnitySendMessage needs a string argument, so an empty string is sent with the lifecycle
		// event.
		UnityPlayer.UnitySendMessage("JavaManager", "OnPause", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
		UnityPlayer.UnitySendMessage("JavaManager", "OnResume", "");
    }

	@Override
	public void onDestroy() {
		// Releases both registrations from onCreate before the activity is torn down.
		unregisterReceiver(myReceiver);
		systemUtil.unRegist(this);
		super.onDestroy();
	}

	/**
	 * Static, so it needs no instance. It sends "1" when connected and "0" otherwise.
	 */
	public static void WiFiChange(boolean isConnnect) {

		UnityPlayer.UnitySendMessage("JavaManager", "WiFiChange",
				isConnnect ? "1" : "0");
	}

	/**
	 * Returns 1 only when an active network exists, is available and has type Wi-Fi. Mobile data,
	 * no network or an unavailable network all give 0.
	 */
	public int GetWiFiConnect() {

		NetworkInfo info = mana.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			int type = info.getType();
			if (type == mana.TYPE_WIFI) {
				return 1;
			}
		}

		return 0;

	}



	// 通过Broadcast Intent类别的第三种打开其它Apk的方法
	public void StartApk(String packageName, String paramsInfo) {
		// paramsInfo is used as the class name of the activity to start, not as data passed to it.
		// The explicit component with MAIN/LAUNCHER starts it in a new task.
		Log.e("@@@@@@", packageName + "///" + paramsInfo);
		Intent mIntent = new Intent();
		ComponentName comp = new ComponentName(packageName, paramsInfo);
		mIntent.setAction(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setComponent(comp);
		startActivityForResult(mIntent, 0);

	}

    // 重启APK
    public void ReStartApk() {
        Log.e("@@@@@@", "ReStartApk");
        // Gets this app's own launch intent. CLEAR_TOP clears any activities above an existing
        // instance of the launch activity.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

	// 通过Broadcast Intent类别的第三种打开其它Apk的方法
	public void StartApk(String packageName, String unpwd, String ips, String logoStr,String reconnect) {
		// start game room scene
		Intent mIntent = new Intent(packageName, Uri.parse("bxwapp://path"));
		if (mIntent != null) {
			// These keys match the ones onCreate reads. mvalue is always sent empty, and
			// packageName is used as the intent action, not as a package.
			mIntent.putExtra("mvalue", "");
			mIntent.putExtra("unpwd", unpwd);
			mIntent.putExtra("ips", ips);
			mIntent.putExtra("roomLevel", logoStr);
			mIntent.putExtra("reconnect", reconnect);

			startActivity(mIntent);
		}
	}

	// 调用微信支付
	public void PayByWeixin(String orderStr) {
	}

	/**
	 * Hashes a random int from 0 to 9999 with MD5, so there are at most 10000 distinct results.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	// 调用微信支付
	public void PayByWeixin(String appid, String noncestr, String WXpackage, String partnerid, String prepayid, String timestamp, String sign, String orderNo) {
		// Every request field comes from the arguments. sign is forwarded unchanged, and nothing
		// here computes or checks it.
		PayReq req = new PayReq();
		if (msgApi == null) {
			msgApi = WXAPIFactory.createWXAPI(this, null);
		}

		// The API is created with a null app ID, so the app ID supplied on each call is registered
		// before sending.
		msgApi.registerApp(appid);

		req.appId = appid;

		req.nonceStr = noncestr;
		req.packageValue = WXpackage;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.timeStamp = timestamp;
		req.sign = sign;

		msgApi.sendReq(req);
		Log.i(TAG, "@@@@@@@@@@_eclipse  req.appId:"+req.appId+
				"|req.nonceStr:"+req.nonceStr+
				"|req.packageValue:"+req.packageValue+
				"|req.partnerId:"+req.partnerId+
				"|req.prepayId:"+req.prepayId+
				"|req.timeStamp:"+req.timeStamp+
				"|req.sign:"+req.sign);
	}

	// 后台支付的接口
	public void PayByBackUnion(String JsionUrl) {
		Log.i(TAG, "@@@@@ JsionUrl:"+JsionUrl);
		// Starts the payment plugin activity with the request string, the broadcast action
		// BROADCAST_PAY_END and the "Environment" extra.
		Intent intent = new Intent(mContext, com.payeco.android.plugin.PayecoPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", JsionUrl);
		intent.putExtra("Broadcast", BROADCAST_PAY_END);
		intent.putExtra("Environment", "01");
		startActivity(intent);
	}

	/**
	 * Sets static fields that getOrderInfo and sign read. It must run before PayByAlipay, and its
	 * values are shared by every instance and persist until the next call.
	 */
	public void AlipayInit(String partner, String sellerId, String RSA_private,
						   String RSA_public) {
		PARTNER = partner;
		SELLER = sellerId;
		RSA_PRIVATE = RSA_private;
		RSA_PUBLIC = RSA_public;
	}

	 /**
     * 调用支付宝 远程公网接口
     *
     */
    public void PayByAlipay(String subject, String body, String price, String orderNo, String ResUrl) 
    {
        // Builds the order string, signs it, URL-encodes the signature and hands the combined
        // string to PayByAlipayFromWeb.
        String orderInfo = getOrderInfo(subject, body, price, orderNo, ResUrl);
        String sign = sign(orderInfo);
        try {
            // Encoding escapes characters in the signature that would clash with the quoted
            // key=value&... format. If UTF-8 were reported as unsupported, the raw signature would
            // be used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the form
        // partner="..."&...&return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
        PayByAlipayFromWeb(orderInfo + "&sign=\"" + sign + "\"&" + getSignType());
    }

    /**
     * 调用支付宝 验证服务器接口
     *
     */
    public void PayByAlipayFromWeb(String ResUrl) 
    {
        // Despite the parameter name, this is the complete order string given to PayTask.pay.
        final String payInfo = ResUrl;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MainActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // PayTask.pay blocks until the payment flow ends. Its result is handed to mHandler
                // so it is processed on that handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                
                // Logged after pay returns, whatever the payment outcome.
                Log.i(TAG, "@@@@@@@@@@ call PayByAlipayFromWeb sucess!!");
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    /**
     * 查询支付宝账户是否存在
     *
     */
    public void AlipayCheck() {
        // checkAccountIfExist runs on a new thread, and its Boolean goes to mHandler with
        // SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(MainActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo(String subject, String body, String price, String orderNo, String ResUrl) 
    {
    	// Each value is put between double quotes as given, with no escaping. For example, orderNo
    	// 123 adds &out_trade_no="123".
    	Log.i(TAG, "@@@@@@@@@@  PayByAlipay getOrderInfo  subject:  |"+subject
    			+"  body:  |"+body
    			+"  price: |"+price
    			+" orderNo:  |"+orderNo
    			+"  ResUrl:  |"+ResUrl);
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + ResUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // This exact string is what gets signed, so the field order and quoting here determine the
        // signature.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
    	// Uses the RSA_PRIVATE last set by AlipayInit.
    	return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Appended after the signature and not URL-encoded.
        return "sign_type=\"RSA\"";
    }




    public String GetPhoneIMEI() {
		// getDeviceId requires READ_PHONE_STATE and throws SecurityException without it.
		TelephonyManager tm = (TelephonyManager) getSystemService(MainActivity.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	// 启动 其他Apk的(Activity)
	public void StartOtherApk(String actionName, String packageName, String className,String paramsInfo) {
		// The action, the fixed URI and the explicit class name all take part in starting the
		// activity. paramsInfo travels as "mvalue", the key onCreate reads into mValue.
		Intent mIntent = new Intent(actionName, Uri.parse("bxwapp://path"));
		mIntent.setClassName(packageName, className);
		if (mIntent != null) {
			mIntent.putExtra("mvalue", paramsInfo);
			startActivity(mIntent);
		}
	}

	public String GetOtherExtrasValue() {
		// Joins the four extras with "&". String concatenation renders a missing value as "null",
		// for example "a&null&c&d".
		return unpwd + "&" + ips + "&" + logostr + "&" + reconnect;
	}

	public String GetExtrasValue() {
		return mValue;
	}

	@Override
	public String GetListType() {
		return plat.GetListType(this);
	}

	@Override
	public String GetSDKType() {
		return plat.GetSDKType(this);
	}

	public void StartWebView(String urlStr) {
		Intent intent;
		// WebViewActivity receives the address under the "url" extra.
		intent = new Intent(mContext, WebViewActivity.class);
		if (intent != null) {
			intent.putExtra("url", urlStr);

		}
		startActivity(intent);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed. That
	 * exception is caught, so the result is 0.
	 */
	public int CheckIsInstall(String packageName) {
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			if(packageInfo != null)
			{
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	public String GetVersionInfo(String packageName) {
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			if(packageInfo != null)
			{
				// For versionCode 12 and versionName "1.3" this returns "12|1.3". A package that
				// is not installed gives "0|0".
				return packageInfo.versionCode + "|" + packageInfo.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0|0";
	}

	public String GetPackagerName() {

		return getPackageName();
	}

	/**
	 * Splits each line with dir as a regular expression and keeps only lines that yield exactly
	 * two parts. With "=", "a=b" maps a to b, while "a=b=c" (three parts) and "a=" (one part once
	 * trailing empties are dropped) are skipped. A later duplicate key replaces an earlier one.
	 */
	public Map<String, String> getDataByAssets(Activity activity,
			String fileName, String dir) {
		// 读文件
		Map<String, String> map = new HashMap<String, String>();
		AssetManager am = activity.getResources().getAssets();
		// try-with-resources closes the reader and the asset stream. A missing file ends in the
		// IOException handler, and an empty map is returned.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					am.open(fileName)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] str = line.split(dir);
				if (str.length == 2) {
					map.put(str[0], str[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	public Map<String, String> GetFwConfig(Activity activity) {
		String fileName = "FwConfig.ini";
		String dir = "=";

		// The asset file is read once for this log and again for the returned map.
		Log.i("Unity", getDataByAssets(activity, fileName, dir) + " =====>map");

		return getDataByAssets(activity, fileName, dir);

	}

	public void FWPay(final String FwAppid,final String Money,final String playerid,final String NoNum,final String goodName) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("Unity", "FWPay"+Money+"NoNum"+":"+NoNum);
		        // NoNum becomes the pay ID and Money the amount. The order is sent from the UI
		        // thread.
		        PayOrder order = new PayOrder()
		                .setAppId(FwAppid)
		                .setAmount(Money)
		                .setGoodsName(goodName)
		                .setPayId(NoNum)
		                .setPlayerId(playerid)
		                .setChannelId("default");//付费渠道ID
		        FWPay.pay(MainActivity.this, order);
			}
		});

	}

	public String GetAppName() {
		// Stays empty when the application info lookup throws.
		String ProjectName = "";
		PackageManager pm = this.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(this.getPackageName(), 0);
		} catch (final Exception e) {
			ai = null;
			e.printStackTrace();
		}
		if (ai != null) {
			ProjectName = (String) pm.getApplicationLabel(ai);
		}
		return ProjectName;
	}

	

	/**
	 * Reads a meta-data entry from this app's manifest. NameNotFoundException is passed on to the
	 * caller.
	 */
	public String GetMetaData(String dataName) throws PackageManager.NameNotFoundException {
		ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
				getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getString(dataName);
	}

	// 保存到剪切板
	public void ClipDataToClipboard(String texts) {
		// mThirdHandler ignores what, so the value 1 does not affect handling.
		Message message = new Message();
		message.obj = texts;
		message.what = 1;
		mThirdHandler.sendMessage(message);
	}

	public static String getSystemProperty() {

		return "";
	}

	public void StartWeiXin() {
		// Launches the launcher activity of the com.tencent.mm package as a new task.
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	public void StartQQ(String qq) {
		// The number is appended to the chat URI as given. Any exception from startActivity, such
		// as having no app that handles the scheme, is caught and logged.
		String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		Log.i(TAG, "调用qq接口:"+qqUrl);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
		} catch (Exception e) {
			Log.i("MainActivity", "打开qq异常:"+e.getMessage());
		}
	}

	public void GetImageFromAlum()
	{	
        Log.i("Unity", "GetImageFromAlum");
		// Opens the picker for external images. The chosen item comes back in onActivityResult
		// under PHOTOZOOM.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);

	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped entirely. For PHOTOZOOM the picked URI's DATA column is
        // read as a file path and sent to JavaManager's GetAndroidPhoto.
        if(data != null){
            Log.i("Unity", "requestCode == "+requestCode);
            if(requestCode == PHOTOZOOM){
                Uri uri = data.getData();
                String[] filePahtColum = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePahtColum, null, null, null);
                if(cursor == null){
                    return;
                }
                // Reads the file path from the first row of the query result.
                cursor.moveToFirst();
                int columIndex = cursor.getColumnIndex(filePahtColum[0]);
                String picturePath = cursor.getString(columIndex);
                cursor.close();
                Log.i("Unity", "picturePath == "+picturePath);
                UnityPlayer.UnitySendMessage("JavaManager", "GetAndroidPhoto", picturePath);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	public boolean NeedGetRecodePermission()
	{
		// Runtime permissions exist only from Android M. On earlier versions permissions are
		// granted at install time, so this returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			//首先判断是否有安卓6后的权限
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				Log.i("2222","NeedGetRecodePermission");
				return true;
			}
		}
		return false;
	}

	public boolean NeedGetStoragePermission()
	{
		// Below Android M this returns false, because storage access is granted at install time.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)//判断当前系统是不是Android6.0
		{
			Log.i("2222","NeedGetStoragePermission44");
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Log.i("2222","NeedGetStoragePermission55");
				return true;
			}
		}
		return false;
	}

	public void onStoragePermission()
	{
		Log.i("permission","onStoragePermission");
    	// The request goes to CompetenceManage with its PHOTOPERMISSION code. The outcome arrives
    	// through onRequestPermissionsResult.
    	CompetenceManage.getInstance(this).setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,CompetenceManage.PHOTOPERMISSION);

	}

	public void onRecordingPermission()
	{
		Log.i("permission","onPhotoPermission");
		CompetenceManage.getInstance(this).setPermission(Manifest.permission.RECORD_AUDIO,CompetenceManage.RECORDING);
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("permission","接受回调");
		// Every permission result goes to CompetenceManage, which receives the request code along
		// with the results.
		CompetenceManage.getInstance(this).onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	public void SavePhoto(String filePath) {
		// 把文件插入到系统图库
		File file = new File(filePath);
		if(file.exists()){
			try {
				// Copies the image into the MediaStore images collection, using the file name as
				// its title.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						file.getAbsolutePath(), file.getName(), null);
			} catch (FileNotFoundException e) {
				Log.i("Unity", "插入图片失败 ： ");
				e.printStackTrace();
			}
			// 最后通知图库更新
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
			Log.i("Unity", "保存图片到相册成功 ： "+filePath);
		}else{
			Log.i("Unity", "保存图片到相册失败 ： "+filePath);
		}
	}
	/**
	 * calculateSignalLevel maps the RSSI into 0 to numLevels-1, so numLevels 5 gives 0 to 4. A
	 * null BSSID means no Wi-Fi association, and the result stays 0.
	 */
	public int GetWifiLevel(int numLevels) {
		int level = 0;
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		if (wifiInfo.getBSSID() != null) {
			level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numLevels);
		}
		return level;
	}
	
}
