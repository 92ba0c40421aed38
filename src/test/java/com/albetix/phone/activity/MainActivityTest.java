/*
 * Checks that each of MainActivity's three buttons starts its own screen, by reading the intents
 * Robolectric records for the activity.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.albetix.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Turns the started intent's component name into a Class so it can be compared with the
     * expected activity class. A name that cannot be loaded fails the test through AssertionError.
     */
    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each `getNextStartedActivity` call takes the next recorded start in turn, so every check
        // must directly follow its own click.
        activity.findViewById(R.id.btn_watch_live).performClick();
        assertEquals(LiveAudienceActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.btn_go_live).performClick();
        assertEquals(LiveAnchorActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.btn_long_video).performClick();
        assertEquals(LongVideoActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }
}
