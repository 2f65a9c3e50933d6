/*
 * Checks Utils' UI helpers in a launched app: the spinner dialog and its back handling, the
 * advertising id sent to a game callback, the app details settings screen, and a simulated back
 * press.
 */
package com.DalveLix.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanbenex.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Spinner, advertising id, settings, back. */
@RunWith(RobolectricTestRunner.class)
public class UtilsUiTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
    }

    @Test
    public void spinnerShowsKeepsOnBackAndHides() throws Exception {
        // true shows the spinner as a non-cancelable dialog; with the second argument false the
        // window has no dim flag, and Menu is the object told about a back press.
        Utils.ShowSpinner(true, false, "Menu");
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertFalse(shadowOf(spinner).isCancelable());
        assertEquals(0, spinner.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back does not close the spinner; it only sends SpinnerCancel to the named object.
        spinner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("Menu.SpinnerCancel()"), AppStart.sentToGame());
        assertTrue(spinner.isShowing());

        // false hides the dialog that is already showing.
        Utils.ShowSpinner(false, false, "Menu");
        assertFalse(spinner.isShowing());

        // A script shows and hides it before the UI thread gets to make it.
        Thread script = new Thread(() -> {
            // Both calls run off the UI thread and are queued. After idling, a new dialog exists
            // and ends hidden, so a hide that arrives before its dialog is made is not lost.
            Utils.ShowSpinner(true, false, "Menu");
            Utils.ShowSpinner(false, false, "Menu");
        });
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(spinner, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void advertisingIdReachesTheCallback() throws Exception {
        // The call with a null method name sends nothing; only the call naming OnAdId reaches the
        // game.
        Utils.GetAndroidAdvertisingID("Ads", null);
        Utils.GetAndroidAdvertisingID("Ads", "OnAdId");
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The id arrives from another thread, so the test polls for up to 100*50 ms = 5 s, then
        // waits 200 ms more so that a late second message would show.
        for (int i = 0; i < 100 && AppStart.sentToGame().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(List.of("Ads.OnAdId(" + id + ")"), AppStart.sentToGame());
    }

    @Test
    public void openSettingsShowsThisAppsDetails() {
        // The intent names this package with the package: scheme and starts as a new task.
        Utils.OpenSettings();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backButtonPressesBack() {
        // The simulated back press ends with the activity finishing.
        Utils.TriggerAndroidBackButton();
        assertTrue(activity.isFinishing());
    }
}
