/*
 * Builds an array that maps each EmailsCryptType ordinal to a case number from 1 to 4. It is
 * filled once, when the class loads, and only if DexBridge reports the com.appsflyer SDK as
 * enabled. The fill is timed with StartTimeStats.
 */
package com.appsflyer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class AppsFlyerLib$4 {
    // Switch table: EmailsCryptType ordinal -> case index
    static int[] emailCryptTypeOrdinals = null;

    static {
        Logger.d("AppsFlyer|SafeDK: Execution> Lcom/appsflyer/AppsFlyerLib$4;-><clinit>()V");
        // When this check fails, emailCryptTypeOrdinals stays null.
        if (DexBridge.isSDKEnabled("com.appsflyer")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerLib$4;-><clinit>()V");
            initEmailCryptTypeOrdinals();
            instance.stopMeasure("Lcom/appsflyer/AppsFlyerLib$4;-><clinit>()V");
        }
    }

    /**
     * Any constant not listed keeps slot value 0. For example, if SHA1 has ordinal 0, slot 0 holds
     * 1. Each NoSuchFieldError catch skips one missing constant without stopping the rest.
     */
    static void initEmailCryptTypeOrdinals() {
        emailCryptTypeOrdinals = new int[AppsFlyerProperties.EmailsCryptType.values().length];
        try {
            emailCryptTypeOrdinals[AppsFlyerProperties.EmailsCryptType.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            emailCryptTypeOrdinals[AppsFlyerProperties.EmailsCryptType.MD5.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            emailCryptTypeOrdinals[AppsFlyerProperties.EmailsCryptType.SHA256.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            emailCryptTypeOrdinals[AppsFlyerProperties.EmailsCryptType.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
