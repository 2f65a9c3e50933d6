/*
 * Checks Utils' app and device queries against what Robolectric's shadows report in a launched
 * app: the manifest's name and version, device name, API level, music volume, uptime in seconds,
 * microphone and camera features, and the user's country.
 */
package com.DalveLix.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanbenex.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/** App info, device info, capabilities, country. */
@RunWith(RobolectricTestRunner.class)
public class UtilsDeviceTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = AppStart.launch().get();
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("Train Game", Utils.GetApplicationName());
        assertEquals("1.0", Utils.GetApplicationVersion());
        assertEquals("1", Utils.GetApplicationVersionCode());
    }

    @Test
    public void deviceInfo() {
        // Before the device_name setting exists the result is UNKNOWN; once it is set, the setting
        // is returned.
        assertEquals("UNKNOWN", Utils.GetDeviceName());
        Settings.System.putString(activity.getContentResolver(), "device_name", "Kitchen tablet");
        assertEquals("Kitchen tablet", Utils.GetDeviceName());
        // These match the SDK that this Robolectric run emulates.
        assertEquals(35, Utils.GetDeviceAPILevel());
        assertEquals("REL", Utils.GetDeviceAPICodename());
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(7, Utils.GetDeviceVolume());
        // Uptime is elapsed realtime in whole seconds; Robolectric's clock does not move between
        // the two reads, so the division matches exactly.
        assertEquals(SystemClock.elapsedRealtime() / 1000, Utils.GetDeviceUptime());
    }

    @Test
    public void capabilitiesFollowTheDeviceFeatures() {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        assertTrue(Utils.DeviceHasMicrophone());
        pm.setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertFalse(Utils.DeviceHasMicrophone());

        // Each row is back camera, front camera, expected code: none gives 0, front only 1, back
        // only 2, both 3, so the back camera adds 2 and the front adds 1.
        int[][] cameras = {{0, 0, 0}, {0, 1, 1}, {1, 0, 2}, {1, 1, 3}};
        for (int[] c : cameras) {
            pm.setSystemFeature(PackageManager.FEATURE_CAMERA, c[0] == 1);
            pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, c[1] == 1);
            assertEquals(c[2], Utils.GetDeviceCameraAvailability());
        }

        // Registering a camera under id 0 with the CameraManager makes the primary camera
        // available.
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(Utils.CheckIfPrimaryCameraAvailable());
    }

    @Test
    public void countryFromSimThenNetworkThenLocale() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // The SIM country comes first, lower-cased. If the SIM code is empty, a GSM phone falls
        // back to the network country. On a CDMA phone the network code is skipped and the
        // locale's country is returned.
        tm.setSimCountryIso("GB");
        tm.setNetworkCountryIso("FR");
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("gb", Utils.getUserCountry());
        tm.setSimCountryIso("");
        assertEquals("fr", Utils.getUserCountry());
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals(activity.getResources().getConfiguration().locale.getCountry(), Utils.getUserCountry());
    }
}
