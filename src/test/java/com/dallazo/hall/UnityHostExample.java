package com.dallazo.hall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The host's part: Android (Robolectric) starts the app and MainActivity with the launch extras of
 * -Dextras=key=value;..., then the game's calls in -Dcalls=FILE, one a line as Method|arg|arg, are made by
 * reflection as Unity's AndroidJavaObject.Call makes them. Prints each return value, each message to the
 * game and each activity a call started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Intent launch = new Intent();
        // Extras are "key=value" pairs split on ";". A pair without "=" is skipped, and the split
        // is at the first "=", so values may hold "=".
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                launch.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("> (MainActivity started)");
        report(activity);
        // The calls file is required; without the "calls" property Paths.get fails before any call
        // is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so "GetData|" passes one empty string.
            String[] parts = line.split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            System.out.println("> " + line);
            Object result = call(activity, parts[0], args);
            if (result != null) {
                System.out.println("  returns: " + result);
            }
            report(activity);
        }
    }

    /**
     * Count of game messages already printed, so each report prints only the new ones.
     */
    private int told;

    private void report(Activity activity) throws InterruptedException {
        // The sleep gives background threads time to post their work before the looper is run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage").subList(told, ShadowLog.getLogsForTag("UnitySendMessage").size())) {
            System.out.println("  UnitySendMessage: " + item.msg);
            told++;
        }
        // Drains every activity started since the last report, so none is printed twice.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Bundle extras = started.getExtras();
            System.out.println("  started: " + started + (extras == null ? "" : " extras " + extras.keySet().stream()
                    .map(k -> k + "=" + extras.get(k)).reduce((a, b) -> a + ", " + b).orElse("")));
        }
    }

    private static Object call(Activity activity, String name, String[] args) throws Exception {
        // The first public method with a matching name and argument count wins; overloads with the
        // same count are not told apart.
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    // int parameters are parsed from the text and fail on non-numbers; any
                    // Activity parameter gets the running activity whatever the text says; all
                    // others get the text as given.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i])
                            : Activity.class.isAssignableFrom(types[i]) ? activity : args[i];
                }
                return method.invoke(activity, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }
}
