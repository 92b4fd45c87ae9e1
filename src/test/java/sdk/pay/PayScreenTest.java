package sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallazo.hall.Host;
import com.dallazo.hall.MainActivity;
import com.dallazo.hall.R;
import com.dorderel.util.PayActivity;

import gateway.PayGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

/** Jobs 3, 8-12, 26: Pay(json) -> PayActivity -> sdk.pay -> the pay gateway stand-in, and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /**
     * WeChat pay comes first, so it is the type checked by default and the one submit uses.
     */
    private static final String PAY_TYPES = "[{\"typeid\":\"3\",\"typename\":\"WeChat pay\",\"remark\":\"scan\",\"IsPilotRun\":\"0\"},"
            + "{\"typeid\":\"4\",\"typename\":\"Alipay\",\"remark\":\"fast\",\"IsPilotRun\":\"0\"}]";
    private PayGateway gateway;
    private MainActivity game;
    private ActivityController<PayActivity> screen;

    @Before
    public void start() throws Exception {
        // The key, vector and common key match the ones in the JSON sent by open, so the gateway
        // can read the requests.
        gateway = new PayGateway("1234567890abcdef", "fedcba0987654321", "common-key");
        gateway.setPayTypes(PAY_TYPES);
        PayConstant.PAY_URL_TYPE = gateway.url() + PayConstant.TYPE_PARAM;
        PayConstant.PAY_URL_PAY = gateway.url() + PayConstant.PAY_PARAM;
        PayConstant.ORDER_QUERY = gateway.url() + "%s/Order/SDKQuery";
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        gateway.stop();
    }

    /** The game pays; the channel starts the pay screen with the pay data. */
    private PayActivity open(String hostName) {
        // An empty hostName makes the screen show the empty-system-id error instead of loading pay
        // types.
        game.Pay("{\"KEY\":\"1234567890abcdef\",\"VECTOR\":\"fedcba0987654321\",\"APPID\":\"app1\",\"mHostName\":\"" + hostName
                + "\",\"userCode\":\"U1\",\"CommonKey\":\"common-key\",\"token\":\"T1\",\"goodsname\":\"100 gold\",\"money\":\"6\"}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The intent started by the game is replayed into a real PayActivity.
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return screen.get();
    }

    private static ListView list(PayActivity pay) {
        return (ListView) pay.findViewById(R.id.junpay_listview);
    }

    private static void install(String packageName) {
        // Registering the package with the shadow PackageManager lets the app checks find it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The gateway answers these params for WeChat pay; the user submits the first (checked) type. */
    private PayActivity submit(String paramList) throws Exception {
        gateway.setPayParams("3", paramList);
        // WeChat is installed so that submitting is not stopped by the missing-app check.
        install("com.tencent.mm");
        PayActivity pay = open("DEMO");
        // Pay types arrive from the gateway on another thread; the adapter is set only once they
        // are back.
        Host.await(() -> list(pay).getAdapter() != null);
        pay.findViewById(R.id.junpay_button_submit).performClick();
        return pay;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void screenListsTheGatewaysPayTypes() throws Exception {
        PayActivity pay = open("DEMO");
        // Two rows match the two pay types given to the gateway.
        Host.await(() -> list(pay).getAdapter() != null && list(pay).getChildCount() == 2);
        assertEquals("100 gold", ((TextView) pay.findViewById(R.id.junpay_TextView_name)).getText().toString());
        assertEquals("6元", ((TextView) pay.findViewById(R.id.junpay_TextView_price)).getText().toString());
        ViewGroup first = (ViewGroup) list(pay).getChildAt(0);
        assertEquals("WeChat pay", ((TextView) first.findViewById(R.id.TextView_junpay_type_name)).getText().toString());
        assertEquals("scan", ((TextView) first.findViewById(R.id.TextView_junpay_type_tips)).getText().toString());
        // The first row shows the checked icon, because the first type is selected by default.
        assertEquals(R.drawable.image_icon_radiobutton_yes,
                shadowOf(((ImageView) first.findViewById(R.id.ImageButton_junpay_type_Checked)).getDrawable()).getCreatedFromResId());
        // The loading dialog must be closed once the list is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payUrlToOpenGoesToThePayPage() throws Exception {
        // With isopen set to 1, the URL opens in PayWebViewActivity instead of the helper's hidden
        // WebView.
        PayActivity pay = submit("[{\"paramcode\":\"img\",\"paramvalue\":\"https://pay.example/wx\"},{\"paramcode\":\"isopen\",\"paramvalue\":\"1\"}]");
        Host.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pay.example/wx", page.getStringExtra("url"));

        PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pay.example/wx", shadowOf(view).getLastLoadedUrl());
        CompletableFuture.runAsync(() -> web.click("https://pay.example/wx/next")).get(); // off the UI thread, as the page's script calls it
        // A click from the page goes through PayPluginHelper.loadUrl, which logs under the
        // "junfutong" tag.
        Host.await(() -> Host.logged("junfutong").contains("PayPluginHelper loadUrl url = https://pay.example/wx/next"));
    }

    @Test
    public void payUrlIsLoadedAndItsAppLinkOpensTheApp() throws Exception {
        PayActivity pay = submit("[{\"paramcode\":\"img\",\"paramvalue\":\"https://pay.example/wx\"}]");
        // The helper is reached through the activity's mPayUtil field, and its WebView is created
        // only after the pay URL loads.
        PayUtil util = ReflectionHelpers.getField(pay, "mPayUtil");
        Host.await(() -> util.payInfoHelper.webView != null);
        WebView view = util.payInfoHelper.webView;
        assertEquals("https://pay.example/wx", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, "weixin://wap/pay?prepayid=1");
        Intent app = shadowOf(pay).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=1", app.getDataString());
        assertEquals("com.tencent.mm", app.getPackage());
    }

    @Test
    public void weChatJsonGoesToTheWeChatSdk() throws Exception {
        // A "json" param carries the WeChat SDK request, which is sent as given.
        submit("[{\"paramcode\":\"json\",\"paramvalue\":\"{\\\"appid\\\":\\\"wx9\\\",\\\"noncestr\\\":\\\"n\\\",\\\"prepayid\\\":\\\"p\\\","
                + "\\\"partnerid\\\":\\\"m\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"s\\\",\\\"timestamp\\\":\\\"1\\\"}\"}]");
        Host.await(() -> !Host.logged("IWXAPI").isEmpty());
        assertEquals("sendReq appId=wx9 partnerId=m prepayId=p nonceStr=n timeStamp=1 packageValue=Sign=WXPay sign=s",
                Host.logged("IWXAPI"));
    }

    @Test
    public void weifutongTokenGoesToSwiftPass() throws Exception {
        // The "WEIFUTONG" sdkflag sends payToken and wxappid to the plugin as a wx.app trade.
        submit("[{\"paramcode\":\"payToken\",\"paramvalue\":\"tok7\"},{\"paramcode\":\"sdkflag\",\"paramvalue\":\"WEIFUTONG\"},"
                + "{\"paramcode\":\"wxappid\",\"paramvalue\":\"wx7\"}]");
        Host.await(() -> !Host.logged("PayPlugin").isEmpty());
        assertEquals("unifiedAppPay tokenId=tok7 tradeType=wx.app appId=wx7", Host.logged("PayPlugin"));
    }

    @Test
    public void missingPayPluginIsInstalledOnceStorageIsGranted() throws Exception {
        Host.forgetFileProviderRoots();
        // With storage denied, installing the plugin waits for the user's answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayActivity pay = submit("[{\"paramcode\":\"plugin\",\"paramvalue\":\"1\"},{\"paramcode\":\"json\",\"paramvalue\":\"{}\"}]");
        Host.await(() -> shadowOf(pay).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.userAnswers(pay, PackageManager.PERMISSION_GRANTED);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "PayPlugin.apk"); // not on shared storage
        assertTrue(apk.exists());
        Intent installer = shadowOf(pay).getNextStartedActivity();
        // The file from the cache dir is served under the "plugin" root of the file provider.
        assertEquals("content://com.dallazo.hall.fileprovider/plugin/PayPlugin.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void paymentStatusIsAskedWhenTheUserComesBack() throws Exception {
        PayActivity pay = submit("[{\"paramcode\":\"img\",\"paramvalue\":\"https://pay.example/wx\"}]");
        PayUtil util = ReflectionHelpers.getField(pay, "mPayUtil");
        Host.await(() -> util.payInfoHelper.webView != null);
        // Coming back to the screen asks for the order status; an unpaid order shows a failure
        // toast and leaves the screen open.
        screen.pause().resume();
        Host.await(() -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());
        assertFalse(Host.told().contains("JavaManager|PayResultCallback|1"));

        // Once token T1 is paid, the next return closes the screen and tells the game 1.
        gateway.markPaid("T1");
        pay.findViewById(R.id.junpay_button_submit).performClick(); // the user pays again
        screen.pause().resume();
        Host.await(pay::isFinishing);
        assertTrue(Host.told().contains("JavaManager|PayResultCallback|1"));
    }

    @Test
    public void mistakesAreShownAndNoDialogIsLeft() throws Exception {
        // An empty host name must show the error and leave no dialog open.
        open("");
        Host.await(() -> "支付系统标识为空".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PayActivity pay = open("DEMO");
        Host.await(() -> list(pay).getAdapter() != null);
        pay.findViewById(R.id.junpay_button_submit).performClick();
        // With no WeChat installed, submitting stops at the app check.
        Host.await(() -> "Find Not WeChat".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        install("com.tencent.mm");
        PayConstant.PAY_URL_PAY = gateway.url() + "gone/"; // the gateway answers 404
        pay.findViewById(R.id.junpay_button_submit).performClick();
        Host.await(() -> "服务器连接异常".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the gateway stopped, the pay types cannot be fetched at all.
        gateway.stop();
        open("DEMO");
        Host.await(() -> "获取支付方式失败!".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void crashIsWrittenToALog() throws Exception {
        // The crash log is written only while external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PayException.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "com.dallazo.hall").listFiles();
        assertEquals(1, logs.length);
        // The name is "crash_", a four-digit year and five two-digit fields joined by dashes, then
        // ".log".
        assertTrue(logs[0].getName().matches("crash_\\d{4}(-\\d\\d){5}\\.log"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
