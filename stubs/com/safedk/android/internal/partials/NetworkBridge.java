// Stand-in for SafeDK's network gate: network is on for an SDK while DexBridge has it enabled;
// web view loads are only logged.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NetworkBridge {
    public static boolean isNetworkEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
        Logger.d("SafeDKNetwork", "load " + url);
    }
}
