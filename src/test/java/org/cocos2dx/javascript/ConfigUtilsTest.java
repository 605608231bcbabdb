/*
 * Tests of ConfigUtils as a named key-value store. Typed values round-trip, absent keys return the
 * caller's default, and names differing only in case map to one cached instance. The no-argument
 * config writes to the SharedPreferences file named after the package. setUp builds the activity
 * whose preferences are inspected.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void typedValuesRoundTripAndAbsentKeysGiveTheDefault() {
        ConfigUtils config = ConfigUtils.getConfig("settings");
        config.setProperty("s", "text");
        config.setProperty("b", true);
        config.setProperty("i", 7);
        // 1L << 40 (1099511627776) is beyond int range, so this checks the long is not narrowed.
        config.setProperty("l", 1L << 40);
        config.setProperty("f", 2.5f);

        assertEquals("text", config.getPropertyAsString("s", "x"));
        assertTrue(config.getPropertyAsBool("b", false));
        assertEquals(7, config.getPropertyAsInt("i", 0));
        assertEquals(1L << 40, config.getPropertyAsLong("l", 0));
        // A delta of 0 works because 2.5f is exact in binary.
        assertEquals(2.5f, config.getPropertyAsFloat("f", 0), 0);
        // Absent keys return whatever default is passed, for strings and ints alike.
        assertEquals("x", config.getPropertyAsString("absent", "x"));
        assertEquals(3, config.getPropertyAsInt("absent", 3));
    }

    @Test
    public void namesDifferingInCaseShareOneInstanceAndDefaultIsThePackageFile() {
        // The same object, not merely equal values, so "abc" and "ABC" share one entry in the
        // S_CONFIGS cache that AppState empties between tests.
        assertSame(ConfigUtils.getConfig("abc"), ConfigUtils.getConfig("ABC"));

        ConfigUtils.getConfig().setProperty("k", "v");
        // Reading the file directly shows the default config is stored in private mode under the
        // package name.
        assertEquals("v", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("k", null));
    }
}
