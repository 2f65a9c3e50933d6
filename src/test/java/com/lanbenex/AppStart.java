/*
 * Starts the app's launch activity under Robolectric, then makes the same static calls the game's
 * scripts would make: application name and version, a save and then a load of one key, a callback
 * registration, and a view intent handed to the running activity. It then reads back the messages
 * that reached UnityPlayer.UnitySendMessage from Robolectric's captured log.
 * CustomUnityPlayerActivityTest and SafeDKBridgesTest reuse launch.
 */
package com.lanbenex;

import android.content.Intent;
import android.net.Uri;

import com.Bramerix.hardware.BudgeNetworkBackUp;
import com.DalveLix.BudgeUnityInterface;
import com.DalveLix.Utils.Utils;
import com.lanbenex.ThomasAndFriendsGoGoThomas.CustomUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The start: Android launches the app, then the game's scripts make a few calls. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The activity is created and resumed before any script-side call, so
        // UnityPlayer.currentActivity is already set when the calls below run.
        ActivityController<CustomUnityPlayerActivity> app = launch();
        System.out.println("app name:    " + Utils.GetApplicationName());
        System.out.println("app version: " + Utils.GetApplicationVersion());
        // The same key is loaded straight back, so the printed value shows whether the saved JSON
        // survived the round trip.
        BudgeNetworkBackUp.SaveToKeyValuePair("progress", "{\"level\":3}");
        System.out.println("loaded:      " + BudgeNetworkBackUp.LoadFromKeyValuePair("progress"));
        BudgeUnityInterface.RegisterCallback("DeepLinks");
        // newIntent delivers the intent to the already running activity through onNewIntent rather
        // than starting a second one.
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("traingame://level/3")));
        for (String message : sentToGame()) {
            System.out.println("game got:    " + message);
        }
    }

    /** The messages that the game's scripts were sent, as the Unity stand-in logged them. */
    public static List<String> sentToGame() {
        List<String> messages = new ArrayList<>();
        // ShadowLog holds every Log call made during the test, and filtering by UnityPlayer.TAG
        // keeps only the "gameObject.method(message)" lines that UnitySendMessage wrote, in logged
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Starts the app from its launcher intent, as Android does. */
    public static ActivityController<CustomUnityPlayerActivity> launch() {
        // Uses the action and category Android puts on a home-screen launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, postCreate, resume and visible, so the activity is returned
        // resumed with its window shown.
        return Robolectric.buildActivity(CustomUnityPlayerActivity.class, launcher).setup();
    }
}
