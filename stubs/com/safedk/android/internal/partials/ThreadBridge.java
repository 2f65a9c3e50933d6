// Stand-in for SafeDK's thread reports: a report is only logged.
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class ThreadBridge {
    public static void sendThreadReport(String sdk) {
        Logger.d("SafeDKThread", "thread started by " + sdk);
    }
}
