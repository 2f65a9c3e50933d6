/*
 * Keeps string values under caller-given keys in the private "budge_telemetry" shared preferences
 * of the Unity activity's app, and after each save asks Android's backup service to back them up.
 * Loads store their result in a static field that each load overwrites. Both calls log any
 * exception instead of throwing it.
 */
package com.Bramerix.hardware;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BudgeNetworkBackUp {

    /**
     * Created on the first save and reused by later saves.
     */
    static BackupManager mBackupManager;
    static final String LOAD_TAG = "BudgeBackUpHelper_Load";
    static final String SAVE_TAG = "BudgeBackUpHelper_Save";
    static final String BUDGE_TELEMETRY = "budge_telemetry";

    static String mDataFromBackup = "{}";

    private static BackupManager BackupManagerInstance() {
        if (mBackupManager != null) {
            return mBackupManager;
        } else {
            mBackupManager = new BackupManager(UnityPlayer.currentActivity.getApplicationContext());
            return mBackupManager;
        }
    }

    public static String LoadFromKeyValuePair(String budgeVersionInfo) {
        try {
            // A key that was never saved yields "{}".
            mDataFromBackup = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(BUDGE_TELEMETRY, Context.MODE_PRIVATE).getString(budgeVersionInfo, "{}");
        }
        catch (Exception ex) {
            Log.e(LOAD_TAG, ex.toString());
            mDataFromBackup = "{}";
        }
        // If the read throws, this returns "{}", as for a key that was never saved, and not the
        // value loaded for another key.
        return mDataFromBackup;
    }

    public static void SaveToKeyValuePair(String tag, String data) {
        try {
            SharedPreferences.Editor editor = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(BUDGE_TELEMETRY, Context.MODE_PRIVATE).edit();
            editor.putString(tag, data);
            // commit writes synchronously, so the value is stored before backup is requested.
            editor.commit();
            BackupManagerInstance().dataChanged();
        } catch (Exception e) {
            // Any failure above this also skips dataChanged, so no backup is requested.
            Log.e(SAVE_TAG, "Unable to write data", e);
        }

    }
}
