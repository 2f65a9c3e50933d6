/*
 * Builds VideoEnabledWebView and ParentalLockView in a launched activity and checks them through
 * Robolectric shadows. The web view uses DorlebexWebChromeClient, has a JavaScript bridge once a
 * page is loaded, and sends each player command as a javascript: URL. When the page reports the
 * video's end, it hides the full-screen view on the main thread. While the system property
 * safedk.disabled names com.dorlebex, both views are inert: no loads, scripts or listener calls,
 * and a measured size of zero.
 */
package com.dorlebex.sdk.api.dialogs.WebDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.dorlebex.sdk.api.ui_views.new_panel_view.ParentalLockView;
import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexWebChromeClient;
import com.lanbenex.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The SDK's caller builds its views in the running app; the web view drives the page's player. */
@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {
    /**
     * The name the bridge object is registered under for the page's scripts.
     */
    private static final String BRIDGE = "_VideoEnabledWebView";
    private Activity activity;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
    }

    /**
     * The property is JVM-wide, so it is cleared after each test to keep a disabled SDK out of the
     * next one.
     */
    @After
    public void enableSdk() {
        System.clearProperty("safedk.disabled");
    }

    /**
     * Measures at exactly 120x120 pixels; a working view takes that size, a turned-off one reports
     * zero.
     */
    private static int[] measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void pageLoadsWithTheBridgeAndPlayerCommandsReachIt() {
        VideoEnabledWebView view = new VideoEnabledWebView(activity);
        ShadowWebView page = shadowOf(view);
        assertTrue(page.getWebChromeClient() instanceof DorlebexWebChromeClient);
        // Playback may start without a tap, and HTTP content is never loaded into an HTTPS page.
        assertFalse(view.getSettings().getMediaPlaybackRequiresUserGesture());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        view.loadUrl("https://example.com/player");
        assertEquals("https://example.com/player", page.getLastLoadedUrl());
        Object bridge = page.getJavascriptInterface(BRIDGE);
        assertNotNull(bridge);
        view.loadData("<p>player</p>", "text/html", "utf-8");
        assertEquals("<p>player</p>", page.getLastLoadData().data);
        view.loadDataWithBaseURL("https://example.com/", "<p>base</p>", "text/html", "utf-8", null);
        assertEquals("https://example.com/", page.getLastLoadDataWithBaseURL().baseUrl);
        // Later loads keep the same bridge object instead of registering a new one.
        assertSame(bridge, page.getJavascriptInterface(BRIDGE));

        // Seek takes milliseconds and sends whole seconds: 2500 becomes "2", with the fraction
        // dropped.
        view.seekTo(2500);
        assertEquals("javascript:seek(\"2\")", page.getLastEvaluatedJavascript());
        // Arguments are quoted and escaped as script strings: the quote in a"b and the backslash
        // in c:\v each get a backslash in front.
        view.loadVideo("a\"b", "c:\\v");
        assertEquals("javascript:initVideoPlayer(\"a\\\"b\",\"c:\\\\v\")", page.getLastEvaluatedJavascript());
        // Each remaining command is sent as a bare call with no arguments.
        Runnable[] calls = {view::pauseVideo, view::stopVideo, view::resumeVideo, view::refreshVideo, view::requestCurrentVideoTime};
        String[] sent = {"pause()", "stop()", "resume()", "refresh()", "requestCurrentVideoTime()"};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            assertEquals("javascript:" + sent[i], page.getLastEvaluatedJavascript());
        }
        // The measured width is the exact spec, unlike the turned-off case.
        assertEquals(120, measure(view)[0]);
    }

    @Test
    public void videoEndHidesTheShownViewOnTheMainThread() throws Exception {
        VideoEnabledWebView view = new VideoEnabledWebView(activity);
        view.loadUrl("https://example.com/player");
        List<Boolean> hiddenOnMain = new ArrayList<>();
        // The view is shown through the client so that the end has something to hide; the callback
        // records whether it runs on the main looper.
        view.getWebChromeClient().onShowCustomView(new View(activity),
                () -> hiddenOnMain.add(Looper.myLooper() == Looper.getMainLooper()));
        VideoEnabledWebView.VideoJavaScriptInterface bridge =
                (VideoEnabledWebView.VideoJavaScriptInterface) shadowOf(view).getJavascriptInterface(BRIDGE);
        // The page's end is reported from another thread; idling the main looper runs the hide
        // posted there, and the record shows exactly one hide, on the main thread.
        Thread page = new Thread(bridge::notifyVideoEnd);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), hiddenOnMain);

        List<String> changes = new ArrayList<>();
        // The listener fires when a configuration change is dispatched to the view.
        view.setOnConfigurationChangeListener(() -> changes.add("changed"));
        view.dispatchConfigurationChanged(new Configuration());
        assertEquals(List.of("changed"), changes);
    }

    @Test
    public void turnedOffTheViewDoesNothing() {
        // Switches the SDK's views off before they are built.
        System.setProperty("safedk.disabled", "com.dorlebex");
        VideoEnabledWebView view = new VideoEnabledWebView(activity);
        ShadowWebView page = shadowOf(view);
        // Turned off, the view gets no chrome client.
        assertNull(page.getWebChromeClient());
        view.loadUrl("https://example.com/player");
        view.loadData("<p>player</p>", "text/html", "utf-8");
        view.seekTo(2500);
        List<String> changes = new ArrayList<>();
        view.setOnConfigurationChangeListener(() -> changes.add("changed"));
        view.dispatchConfigurationChanged(new Configuration());
        // None of the calls above left a trace in the shadow, no listener ran, and the view
        // measures 0x0 whatever spec it is given.
        assertNull(page.getLastLoadedUrl());
        assertNull(page.getLastLoadData());
        assertNull(page.getLastEvaluatedJavascript());
        assertNull(page.getJavascriptInterface(BRIDGE));
        assertTrue(changes.isEmpty());
        assertEquals(0, measure(view)[0]);
        assertEquals(0, measure(view)[1]);
    }

    @Test
    public void parentalLockIsBlueAndMeasuredAsALinearLayout() {
        ParentalLockView view = new ParentalLockView(activity);
        // A working lock has a plain blue background and fills the 120x120 spec, as a LinearLayout
        // would.
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertArrayEquals(new int[] {120, 120}, measure(view));
    }

    @Test
    public void turnedOffTheParentalLockIsPlainAndTakesNoSpace() {
        System.setProperty("safedk.disabled", "com.dorlebex");
        ParentalLockView view = new ParentalLockView(activity, null);
        // Turned off, the two-argument constructor leaves the view with no background, taking no
        // space.
        assertNull(view.getBackground());
        assertArrayEquals(new int[] {0, 0}, measure(view));
    }
}
