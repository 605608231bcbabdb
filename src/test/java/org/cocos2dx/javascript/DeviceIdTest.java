/*
 * Tests of GetDevice's device id. The id is 32 lowercase hex digits, stored both under a
 * preference key and in a hidden file, and read back from either. The file lives under the app's
 * files directory, or under external storage when that is mounted. With phone and storage
 * permissions denied, the file is not read, a permission request is made, and a different id
 * results. The MD5 and hex helpers are checked against fixed inputs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private static final String PREF = "deviceId_rqwmhs";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A fixed telephony device id keeps every id build in a test working from the same input.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    /**
     * All three permissions are granted or denied together; no test mixes them.
     */
    private static void grant(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        String[] all = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (granted) {
            shadowOf(app).grantPermissions(all);
        } else {
            shadowOf(app).denyPermissions(all);
        }
    }

    /**
     * The id is ASCII hex, so the UTF-8 decoding matches the stored string byte for byte.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void firstCallMakesAnIdAndSavesItToPreferenceAndFile() throws Exception {
        grant(true);
        String id = GetDevice.getDeviceId(activity);

        // 32 hex digits is the length of a 16-byte digest written as two digits per byte.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, ConfigUtils.getConfig().getPropertyAsString(PREF, ""));
        // With the storage state left unset, the file is found under getFilesDir().
        assertEquals(id, read(new File(activity.getFilesDir(), "aray/cache/devices/.DEVICES")));
        // A second call returns the stored id unchanged.
        assertEquals(id, GetDevice.getDeviceId(activity));

        // Built from IMEI and MAC, not at random: made again, it is the same.
        ConfigUtils.getConfig().setProperty(PREF, "");
        // Both stores are now empty, so the next call must build the id again.
        new File(activity.getFilesDir(), "aray/cache/devices/.DEVICES").delete();
        assertEquals(id, GetDevice.getDeviceId(activity));
    }

    @Test
    public void mountedStorageKeepsTheFileThere() throws Exception {
        grant(true);
        // When storage is mounted, the file goes under the external storage directory instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = GetDevice.getDeviceId(activity);

        assertEquals(id, read(new File(Environment.getExternalStorageDirectory(), "aray/cache/devices/.DEVICES")));
    }

    @Test
    public void emptiedPreferenceIsReadBackFromTheFileOnlyWithPermissions() throws Exception {
        grant(true);
        String id = GetDevice.getDeviceId(activity);
        ConfigUtils.getConfig().setProperty(PREF, "");
        // The preference was emptied but permissions are granted, so the id comes back from the
        // file.
        assertEquals(id, GetDevice.getDeviceId(activity));
        // No permission request is made, since all three were granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        grant(false);
        ConfigUtils.getConfig().setProperty(PREF, "");
        String fresh = GetDevice.getDeviceId(activity);
        // With permissions denied, GetDevice asks for them with request code 321.
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(fresh.matches("[0-9a-f]{32}"));
        // The new id has the right format but differs from the one in the file, so the file was
        // not read.
        assertNotEquals(id, fresh);
    }

    @Test
    public void md5IsHexWithLeadingZerosInEitherCase() {
        // The MD5 of "abc" is a standard digest test value; the flag picks upper- or lower-case
        // hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GetDevice.getMD5("abc", false));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", GetDevice.getMD5("abc", true));
        // Each byte becomes two digits, read as unsigned: 0 gives "00", 10 gives "0a" with its
        // zero kept, and -1 is 255, which gives "ff".
        assertEquals("000aff", GetDevice.bytesToHex(new byte[]{0, 10, -1}, false));
    }
}
