/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

public class SDKLogger {
    public static void printDebugLog(String tag, String message) {
        Log.d(tag, message);
    }
}
