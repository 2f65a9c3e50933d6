// Stand-in for SafeDK's files gate: files are on for an SDK while DexBridge has it enabled.
package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

public class FilesBridge {
    public static boolean isFilesEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }
}
