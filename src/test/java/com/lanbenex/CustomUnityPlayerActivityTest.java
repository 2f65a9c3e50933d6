/*
 * Checks that launching makes the activity UnityPlayer.currentActivity and that the static
 * HasFocus follows window focus changes in both directions.
 */
package com.lanbenex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanbenex.ThomasAndFriendsGoGoThomas.CustomUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {
    @Test
    public void launchMakesItTheCurrentActivityAndTracksFocus() {
        ActivityController<CustomUnityPlayerActivity> app = AppStart.launch();
        assertSame(app.get(), UnityPlayer.currentActivity);
        // Focus is taken away first, so that HasFocus has to change from false to true.
        app.windowFocusChanged(false);
        assertFalse(CustomUnityPlayerActivity.HasFocus);
        app.windowFocusChanged(true);
        assertTrue(CustomUnityPlayerActivity.HasFocus);
    }
}
