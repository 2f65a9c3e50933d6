package com.lanbenex.ThomasAndFriendsGoGoThomas;

import android.content.Intent;

import com.CaltaTec.MoviePlayer;
import com.DalveLix.BudgeUnityInterface;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The app's launcher activity: tracks window focus for the movie player, hands pause on to it,
 * and regained focus as its resume, since the window gets focus back only after onResume. New
 * intents (deep links) go on to BudgeUnityInterface.
 */
public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    public static boolean HasFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HasFocus = hasFocus;
        if (hasFocus) {
            MoviePlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MoviePlayer.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        BudgeUnityInterface.OpenURL(intent);
    }
}
