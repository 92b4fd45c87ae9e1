package com.dallazo.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Jobs 1, 2, 4-7, 21: the start, the lifecycle and the device's state told to the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAsTheManifestDeclares() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // "mvalue" alone comes back from GetExtrasValue; the other four are joined by "&" in the
        // order unpwd, ips, roomLevel, reconnect.
        Intent launch = new Intent().putExtra("mvalue", "room7").putExtra("unpwd", "u:p").putExtra("ips", "1.1.1.1")
                .putExtra("roomLevel", "3").putExtra("reconnect", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        // SystemUtil's network receiver and ConnectionChangeReceiver
        assertEquals(2, app.getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertEquals("room7", activity.GetExtrasValue());
        assertEquals("u:p&1.1.1.1&3&1", activity.GetOtherExtrasValue());
    }

    @Test
    public void pauseAndResumeAreToldToTheGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        List<String> told = Host.told();
        // Only the last two messages are compared, because setup sends the game other messages
        // first.
        assertEquals(Arrays.asList("JavaManager|OnPause|", "JavaManager|OnResume|"), told.subList(told.size() - 2, told.size()));
    }

    @Test
    public void batteryIsToldAsAPercentage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A level of 30 on a scale of 60 is told as 50, a percentage.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        Host.await(() -> Host.told().contains("JavaManager|ReceiveBatteryChangeBrocast|50"));
    }

    @Test
    public void networkChangesAreToldToTheGame() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as Android names it
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // GetWifiLevel(5) asks for a level out of 5, and an RSSI of -50 gives 4.
        shadowOf(info).setRssi(-50);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An active Wi-Fi network is told as type 4 and WiFiChange 1.
        Host.await(() -> Host.told().containsAll(Arrays.asList(
                "JavaManager|ReceiveNetChangeBrocast|4", "JavaManager|WiFiChange|1")));
        assertEquals(1, activity.GetWiFiConnect());
        assertEquals(4, activity.GetWifiLevel(5));

        // With no active network, both the type and WiFiChange are told as 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.await(() -> Host.told().containsAll(Arrays.asList(
                "JavaManager|ReceiveNetChangeBrocast|0", "JavaManager|WiFiChange|0")));
        assertEquals(0, activity.GetWiFiConnect());

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the looper lets the activity handle the mobile change before the signal strength
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSignalStrength(level(3));
        // A level-3 signal is told as 2, so a level-4 signal would be told as 3.
        Host.await(() -> Host.told().contains("JavaManager|ReceiveNetChangeBrocast|2"));
        controller.destroy(); // the phone listener goes with the activity
        shadowOf(phone).setSignalStrength(level(4));
        shadowOf(Looper.getMainLooper()).idle();
        // No 3 after destroy shows that the phone listener was removed with the activity.
        assertFalse(Host.told().contains("JavaManager|ReceiveNetChangeBrocast|3"));
    }

    private static SignalStrength level(int level) {
        // Only getLevel is overridden; nothing else of the signal is read in this test.
        return new SignalStrength() {
            @Override
            public int getLevel() {
                return level;
            }
        };
    }

    @Test
    public void phoneImeiIsTheDevicesId() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reading the device id needs READ_PHONE_STATE, which is granted here after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
        assertEquals("864000000000001", activity.GetPhoneIMEI());
    }
}
