/*
 * Checks Utils' installed-package lookups and its store opener. OpenStore takes a URL-encoded
 * store link and web link. If some activity resolves the store link, that link is started as a new
 * task; otherwise the web page is opened with a VIEW intent. A loopback HTTP server counts
 * requests to the web link, and shows that one request is sent even when the store is opened.
 */
package com.DalveLix.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanbenex.AppStart;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** Installed apps, the store. */
@RunWith(RobolectricTestRunner.class)
public class UtilsStoreTest {
    /**
     * The market link; whether an activity resolves it decides which path OpenStore takes.
     */
    private static final String STORE_URL = "market://details?id=com.example.next";
    private Activity activity;
    private ShadowPackageManager packages;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
        packages = shadowOf(activity.getPackageManager());
    }

    /**
     * A bare PackageInfo registered with the shadow package manager is enough for the installed
     * checks.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    @Test
    public void installedAppsAreFound() {
        assertFalse(Utils.IsAppInstalled("com.example.next"));
        // Answers for the com.google.android.youtube package, which becomes true once it is
        // installed below.
        assertFalse(Utils.IsYouTubeAppOnDevice());
        install("com.example.next");
        install("com.google.android.youtube");
        assertTrue(Utils.IsAppInstalled("com.example.next"));
        assertTrue(Utils.IsYouTubeAppOnDevice());
    }

    @Test
    public void encodedPairOpensTheInstalledStoreAfterTheProbe() throws Exception {
        // An activity resolving the exact store intent is what makes the store count as present.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)), store);

        AtomicInteger probes = new AtomicInteger();
        // Port 0 lets the system pick a free port; each request is counted and answered 200 with
        // no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            probes.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String webUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app?id=com.example.next";
            // The count is checked after the server stops, so the request is made before OpenStore
            // returns.
            Utils.OpenStore(Uri.encode(STORE_URL), Uri.encode(webUrl));
        } finally {
            server.stop(0);
        }
        assertEquals(1, probes.get());
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(STORE_URL, started.getDataString());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutAStoreTheWebPageOpens() {
        String webUrl = "https://example.com/app?id=com.example.next";
        // No handler is registered for the market link here, so a VIEW intent carrying the decoded
        // web URL is started instead.
        Utils.OpenStore(Uri.encode(STORE_URL), Uri.encode(webUrl));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(webUrl, started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
