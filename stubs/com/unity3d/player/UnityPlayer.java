// Stand-in for the Unity engine's UnityPlayer, which this project cannot have: it holds the
// current activity and, in place of the game's scripts, logs each message sent to them under TAG.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
