package com.dorlebex.sdk.api.ui_views.new_panel_view;

import static com.dorlebex.sdk.api.dialogs.WebDialog.VideoEnabledWebViewTest.measure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lanbenex.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the parental lock view, built by the SDK's caller in the running app. */
@RunWith(RobolectricTestRunner.class)
public class ParentalLockViewTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
    }

    @After
    public void enableSdk() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void blueAndMeasuredAsALinearLayout() {
        ParentalLockView view = new ParentalLockView(activity);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertArrayEquals(new int[] {120, 120}, measure(view));
    }

    @Test
    public void turnedOffItIsPlainAndTakesNoSpace() {
        System.setProperty("safedk.disabled", "com.dorlebex");
        ParentalLockView view = new ParentalLockView(activity, null);
        assertNull(view.getBackground());
        assertArrayEquals(new int[] {0, 0}, measure(view));
    }
}
