// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, which the game that loads the SDK
// provides: only the members the SDK reads. The game (the example, or a test) sets currentActivity;
// UnitySendMessage logs each message on one line, tag "Unity": "<gameObject> <method> <message>".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
