package com.dallazo.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/** Jobs 15-18: the payments the game calls on MainActivity, through the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DirectPayTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void alipayResultAndAccountCheckAreToldToTheGame() throws Exception {
        activity.PayByAlipayFromWeb("partner=\"2088\"&sign=\"server-signed\"");
        Host.await(() -> Host.told().contains("JavaManager|OnAliPay_ResultStatus|4000"));
        assertEquals("pay partner=\"2088\"&sign=\"server-signed\"", Host.logged("PayTask"));
        activity.AlipayCheck();
        Host.await(() -> Host.told().contains("JavaManager|OnAliPay_CheckStatus|false"));
    }

    @Test
    public void alipayOrderIsBuiltAndSignedHere() throws Exception {
        // A fresh RSA pair: the private half goes to AlipayInit, and the public half checks the
        // signature made with it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        activity.AlipayInit("2088001", "seller@example.com", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()),
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        activity.PayByAlipay("Gold", "100 gold", "6.00", "NO123", "https://game.example/notify");
        Host.await(() -> Host.logged("PayTask").contains("NO123"));

        // Dropping "pay " leaves the order fields followed by &sign="…"&sign_type="RSA".
        String paid = Host.logged("PayTask").substring("pay ".length());
        String order = paid.substring(0, paid.indexOf("&sign=\""));
        for (String field : new String[] {"partner=\"2088001\"", "&seller_id=\"seller@example.com\"", "&out_trade_no=\"NO123\"",
                "&subject=\"Gold\"", "&body=\"100 gold\"", "&total_fee=\"6.00\"", "&notify_url=\"https://game.example/notify\""}) {
            assertTrue(field, order.contains(field));
        }
        assertTrue(paid.endsWith("\"&sign_type=\"RSA\""));
        // The signature sits between &sign=" and "&sign_type=; it is URL-decoded, then
        // Base64-decoded, and checked as SHA1withRSA over the UTF-8 bytes of the order.
        String sign = paid.substring(order.length() + "&sign=\"".length(), paid.indexOf("\"&sign_type="));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(order.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))));
    }

    @Test
    public void alipayResultFieldsMayHoldBracesAndSemicolons() {
        // Braced fields may hold nested braces and semicolons; the result is returned intact
        // without its outer braces.
        PayResult result = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&body=\"a;b={c}\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("partner=\"1\"&body=\"a;b={c}\"", result.getResult());
    }

    @Test
    public void weChatRequestCarriesTheGamesArguments() {
        activity.PayByWeixin("wxapp1", "nonce1", "Sign=WXPay", "partner1", "prepay1", "1700000000", "sign1", "NO1");
        // The arguments map to request fields in this order: appId, nonceStr, packageValue,
        // partnerId, prepayId, timeStamp, sign, then the order number.
        assertEquals("sendReq appId=wxapp1 partnerId=partner1 prepayId=prepay1 nonceStr=nonce1 timeStamp=1700000000"
                + " packageValue=Sign=WXPay sign=sign1", Host.logged("IWXAPI"));
    }

    @Test
    public void payEcoScreenIsStartedWithTheOrder() {
        activity.PayByBackUnion("{\"order\":\"NO2\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.payeco.android.plugin.PayecoPluginLoadingActivity", intent.getComponent().getClassName());
        assertEquals("{\"order\":\"NO2\"}", intent.getStringExtra("upPay.Req"));
        // Broadcast and Environment are set by the activity, not taken from the order JSON.
        assertEquals("com.dallazo.jjhall", intent.getStringExtra("Broadcast"));
        assertEquals("01", intent.getStringExtra("Environment"));
    }

    @Test
    public void fwPayReadsItsConfigAndPaysTheOrder() throws Exception {
        assertEquals("YOUR_FW_APP_ID", activity.GetFwConfig(activity).get("appid"));
        activity.FWPay("fw1", "6", "player9", "NO9", "Gold");
        Host.await(() -> !Host.logged("FWPay").isEmpty());
        // The channel is always "default" here; the other values come from the arguments in call
        // order.
        assertEquals("pay appId=fw1 amount=6 goodsName=Gold payId=NO9 playerId=player9 channelId=default", Host.logged("FWPay"));
    }
}
