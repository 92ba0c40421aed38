/*
 * Checks how TrendTextUtil.localizeCircleText turns a result label into a circle's text: ASCII
 * input maps directly, as "big" to "B" and "7x" to "7", while the app's own labels map according
 * to the current locale and the lottery type.
 */
package com.albetix.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.albetix.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendTextUtilTest {

    private static String label(String qualifiers, String type, int resId) {
        // Swaps the locale and points WordUtil at the new resources, so getString returns the
        // label for that locale.
        RuntimeEnvironment.setQualifiers(qualifiers);
        WordUtil.sResources = RuntimeEnvironment.getApplication().getResources();
        return TrendTextUtil.localizeCircleText(type, 0, WordUtil.getString(resId));
    }

    @Test
    public void asciiInputSkipsTheLocale() {
        assertEquals("B", TrendTextUtil.localizeCircleText("26", 0, "big"));
        assertEquals("7", TrendTextUtil.localizeCircleText("26", 0, "7x"));
    }

    @Test
    public void appLabelsFollowTheLocale() {
        assertEquals("大", label("zh-rCN", "26", R.string.betbig));
        assertEquals("雙", label("zh-rTW", "26", R.string.betdouble));
        assertEquals("B", label("en-rUS", "26", R.string.betbig));
        assertEquals("E", label("en-rUS", "26", R.string.betdouble));
        assertEquals("A", label("en-rUS", "31", R.string.zjhplayer1));
        assertEquals("G", label("en-rUS", "29", R.string.blue));
        // The same label yields "G" for type 29 but "L" for type 26, so the type chooses the
        // mapping.
        assertEquals("L", label("en-rUS", "26", R.string.blue));
    }

    @Test
    public void nullAndEmptyComeBackUnchanged() {
        assertNull(TrendTextUtil.localizeCircleText("26", 0, null));
        assertEquals("", TrendTextUtil.localizeCircleText("26", 0, ""));
    }
}
