// Stand-in for SafeDK's start-time statistics: measures are taken and dropped.
package com.safedk.android.analytics;

public class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public void startMeasure(String sdk, String signature) {
    }

    public void stopMeasure(String signature) {
    }
}
