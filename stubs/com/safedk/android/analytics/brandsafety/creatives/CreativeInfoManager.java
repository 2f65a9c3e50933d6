// Stand-in for SafeDK's creative reports: each report is only logged.
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.utils.Logger;

import java.io.FileOutputStream;

public class CreativeInfoManager {
    /** Reports a file written by sdk and hands back the stream it got. */
    public static FileOutputStream a(String sdk, String path, FileOutputStream stream) {
        Logger.d("SafeDKCreative", sdk + " writes " + path);
        return stream;
    }

    public static void a(String sdk, Object player) {
        Logger.d("SafeDKCreative", sdk + " plays " + player);
    }

    public static void a(String baseUrl, String data, String view, String sdk) {
        Logger.d("SafeDKCreative", sdk + " loads data at " + baseUrl + " in " + view);
    }
}
