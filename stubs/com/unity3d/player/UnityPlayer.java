// Stand-in for the Unity engine's UnityPlayer: no game runs here, so each message to the game is logged
// (tag "UnitySendMessage", text "object|method|text") for a run or a test to read.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("UnitySendMessage", gameObject + "|" + method + "|" + text);
    }
}
