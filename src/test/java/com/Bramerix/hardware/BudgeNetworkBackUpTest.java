/*
 * Saves a JSON string under a key, checks that it loads back, that it is stored in the private
 * shared preferences file budge_telemetry, and that backup was requested.
 */
package com.Bramerix.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;

import com.lanbenex.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Key-value save and load, with a backup request. */
@RunWith(RobolectricTestRunner.class)
public class BudgeNetworkBackUpTest {
    @Test
    public void savedValueLoadsBackAndABackupIsAsked() {
        Activity activity = AppStart.launch().get();
        BudgeNetworkBackUp.SaveToKeyValuePair("v2", "{\"stars\":5}");
        assertEquals("{\"stars\":5}", BudgeNetworkBackUp.LoadFromKeyValuePair("v2"));
        assertEquals("{\"stars\":5}", activity.getSharedPreferences("budge_telemetry", Context.MODE_PRIVATE).getString("v2", null));
        // Robolectric's shadow BackupManager records dataChanged calls, so this shows that the
        // save asked for a backup.
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
        // A key that was never saved loads as the empty JSON object, not null.
        assertEquals("{}", BudgeNetworkBackUp.LoadFromKeyValuePair("v3"));
    }
}
