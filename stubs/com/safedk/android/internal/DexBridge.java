// Stand-in for SafeDK's DexBridge: an SDK is enabled unless its name is listed in the system
// property safedk.disabled (comma-separated).
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.util.Arrays;

public class DexBridge {
    public static boolean isSDKEnabled(String sdk) {
        return !Arrays.asList(System.getProperty("safedk.disabled", "").split(",")).contains(sdk);
    }

    /** Takes "sdk|signature"; starts the measure and answers true only for an enabled sdk. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        String[] parts = sdkAndSignature.split("\\|", 2);
        if (!isSDKEnabled(parts[0])) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(parts[0], parts[1]);
        return true;
    }

    /** A new instance of the class that the descriptor names, "" for String, null without one. */
    public static Object generateEmptyObject(String typeDescriptor) {
        if (typeDescriptor.equals("Ljava/lang/String;")) {
            return "";
        }
        try {
            String name = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
