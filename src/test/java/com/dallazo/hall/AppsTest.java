package com.dallazo.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 13, 14, 19-25: the channel's answers, other apps and pages, package info and phone features. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private MainActivity activity;
    private ShadowActivity shadow;
    private ShadowApplication app;

    @Before
    public void start() {
        // Each test starts from a freshly set-up activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theChannelAnswersTheGame() {
        activity.Login("{\"user\":\"u1\"}");
        activity.SwitchAccount();
        activity.ExitGame();
        activity.GetData("level=3");
        // containsAll ignores order and any earlier messages, such as those sent during setup.
        assertTrue(Host.told().containsAll(java.util.Arrays.asList("JavaManager|LoginResultCallback|{\"user\":\"u1\"}",
                "JavaManager|SwitchAccountResultCallback|", "JavaManager|ExitGameCallback|",
                "JavaManager|getDataCallBack|level=3")));
        assertEquals("YOUR_SDK_TYPE", activity.GetSDKType());
        assertEquals("YOUR_LIST_TYPE", activity.GetListType());
    }

    @Test
    public void otherAppsAndPagesAreStarted() {
        // The two-argument form starts the named class as a launcher activity.
        activity.StartApk("com.other.game", "com.other.game.Main");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(new ComponentName("com.other.game", "com.other.game.Main"), intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));

        // The last argument travels as the "mvalue" extra, which the receiving MainActivity reads
        // back.
        activity.StartOtherApk("com.other.ROOM", "com.other.game", "com.other.game.Room", "p=1");
        intent = shadow.getNextStartedActivity();
        assertEquals("com.other.ROOM", intent.getAction());
        assertEquals("com.other.game.Room", intent.getComponent().getClassName());
        assertEquals("p=1", intent.getStringExtra("mvalue"));

        // A restart targets this app's own MainActivity with CLEAR_TOP, so activities above it are
        // dropped.
        activity.ReStartApk();
        intent = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        activity.StartWeiXin();
        assertEquals("com.tencent.mm.ui.LauncherUI", shadow.getNextStartedActivity().getComponent().getClassName());

        activity.StartQQ("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadow.getNextStartedActivity().getDataString());

        // This must run before InstallApk, or the URI is built from an earlier test's storage
        // folder.
        Host.forgetFileProviderRoots();
        activity.InstallApk("com.other.game", new File(Environment.getExternalStorageDirectory(), "game.apk").getPath());
        intent = shadow.getNextStartedActivity();
        assertEquals("content://com.dallazo.hall.fileprovider/external/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());

        activity.StartWebView("https://example.com/notice");
        intent = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Replaying the started intent into a real WebViewActivity shows that the page loads the
        // URL it was given.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void launchExtrasComeBackToTheGame() {
        activity.StartApk("com.dallazo.ROOM", "u:p", "10.0.0.1:9000", "2", "1");
        Intent sent = shadow.getNextStartedActivity();
        assertEquals("bxwapp://path", sent.getDataString());
        // Built from the sent intent, MainActivity acts as the receiver: the four extras come back
        // joined by "&", and with no "mvalue" GetExtrasValue is "".
        MainActivity room = Robolectric.buildActivity(MainActivity.class, sent).setup().get();
        assertEquals("u:p&10.0.0.1:9000&2&1", room.GetOtherExtrasValue());
        assertEquals("", room.GetExtrasValue());
    }

    @Test
    public void packageInfoIsAnswered() throws Exception {
        assertEquals(1, activity.CheckIsInstall("com.dallazo.hall"));
        assertEquals(0, activity.CheckIsInstall("com.not.there"));
        // Version info is "versionCode|versionName", and "0|0" for a package that is not
        // installed.
        assertEquals("1|1.0", activity.GetVersionInfo("com.dallazo.hall"));
        assertEquals("0|0", activity.GetVersionInfo("com.not.there"));
        assertEquals("com.dallazo.hall", activity.GetPackagerName());
        assertEquals("JJ Hall", activity.GetAppName());
        assertEquals("YOUR_CHANNEL", activity.GetMetaData("CHANNEL"));
    }

    @Test
    public void textGoesToTheClipboard() throws Exception {
        activity.ClipDataToClipboard("room 7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is written only after the main looper runs, so the test waits instead of
        // reading at once.
        Host.await(() -> clipboard.hasPrimaryClip());
        assertEquals("room 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // SavePhoto decodes the image
    public void photosArePickedAndSaved() throws Exception {
        activity.GetImageFromAlum();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(MainActivity.PHOTOZOOM, pick.requestCode);

        Uri photo = Uri.parse("content://photos/7");
        // The fake cursor answers only the DATA column, at index 0, so the picked URI resolves to
        // that one path.
        shadowOf(activity.getContentResolver()).setCursor(photo, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return "/sdcard/DCIM/7.jpg";
            }

            @Override
            public void close() {
            }
        });
        // Answering the pick request makes the activity look up the path and send it to the game
        // as GetAndroidPhoto.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(Host.told().contains("JavaManager|GetAndroidPhoto|/sdcard/DCIM/7.jpg"));

        File image = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.SavePhoto(image.getPath());
        // A missing file must not be scanned, so exactly one scan is expected and the last
        // broadcast names the real file.
        activity.SavePhoto("/no/such/file.png");
        long scans = app.getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count();
        assertEquals(1, scans);
        assertEquals("file://" + image.getPath(), app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1).getDataString());
    }

    @Test
    public void grantedPermissionsAreAnsweredAtOnce() {
        // With all three permissions granted, every answer comes at once and nothing is requested.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        assertFalse(activity.NeedGetStoragePermission());
        assertFalse(activity.NeedGetRecodePermission());
        activity.onStoragePermission();
        activity.onRecordingPermission();
        new MyRequestPermissions().CanGetAudioPermission(activity);
        // Code 1000 is the granted answer; the audio check answers "sucess" spelt as the code
        // sends it.
        assertTrue(Host.told().containsAll(java.util.Arrays.asList("JavaManager|photoBack|{\"code\":1000,\"msg\":\"\u5bb8\u832c\u7ca1\u93c8\u590b\u6f48\u95c4\u612a\u7c21\"}",
                "JavaManager|recordingBack|{\"code\":1000,\"msg\":\"\u5bb8\u832c\u7ca1\u93c8\u590b\u6f48\u95c4\u612a\u7c21\"}",
                "JavaManager|AudioPermissionSucess|sucess")));
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndTheUsersAnswerIsTold() {
        // With all three denied, both checks report that a request is needed.
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        assertTrue(activity.NeedGetStoragePermission());
        assertTrue(activity.NeedGetRecodePermission());

        activity.onStoragePermission();
        // Granting the storage request tells photoBack code 1000; the permission asked first is
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Host.userAnswers(activity, PackageManager.PERMISSION_GRANTED));
        assertTrue(lastTold().startsWith("JavaManager|photoBack|{\"code\":1000"));
        // A second request answered with a denial tells code -1001.
        activity.onStoragePermission();
        Host.userAnswers(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(lastTold().startsWith("JavaManager|photoBack|{\"code\":-1001"));

        activity.onRecordingPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, Host.userAnswers(activity, PackageManager.PERMISSION_GRANTED));
        assertTrue(lastTold().startsWith("JavaManager|recordingBack|{\"code\":1000"));
        activity.onRecordingPermission();
        Host.userAnswers(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(lastTold().startsWith("JavaManager|recordingBack|{\"code\":-1001"));

        // With audio still denied, the check asks for RECORD_AUDIO and reports no success until an
        // answer comes.
        new MyRequestPermissions().CanGetAudioPermission(activity);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Host.told().contains("JavaManager|AudioPermissionSucess|sucess"));
    }

    private String lastTold() {
        // The newest message sent to the game.
        return Host.told().get(Host.told().size() - 1);
    }
}
