/*
 * Tests the lucky-draw record dialog against a MockWebServer that answers the lottery list with an
 * empty list and each record request with one row whose name depends on the `type` query
 * parameter. The first test opens the dialog from the live room's button and reads each ViewPager
 * page's visible text through `pageTexts` and `texts`. It then switches tabs and closes the dialog
 * with the back button. The second test checks that `LuckyDrawRecordDialog.show` adds nothing for
 * a plain FragmentActivity and ignores a repeat call within 800 ms. Because that window is shared,
 * `setUp` sleeps before each test.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawRecordDialogTest {

    /**
     * Fragment tag under which the dialog is looked up in the activity's fragment manager.
     */
    private static final String TAG = "LuckyDrawRecordDialog";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Any path other than the lottery list is treated as a record request, so the row's name
        // tells which tab asked for it: type "0" yields "top-A" and anything else "all-B".
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getLotteryList")) {
                    return new MockResponse().setBody(TestUtil.ok("{\"lotteryList\":[]}"));
                }
                String type = request.getRequestUrl().queryParameter("type");
                String name = "0".equals(type) ? "top-A" : "all-B";
                // The row's time is in seconds, while the test formats 1700000000000L
                // milliseconds, so the dialog is expected to show that instant as "MM-dd HH:mm".
                return new MockResponse().setBody(TestUtil.ok("{\"list\":[{\"name\":\"" + name
                        + "\",\"game\":\"g\",\"prize\":\"9.00\",\"time\":1700000000}]}"));
            }
        });
        server.start();
        // Points the app's requests at this server, so it must run after `start()` has chosen a
        // port.
        TestUtil.useServer(server);
        Thread.sleep(850); // the 800 ms window of show() is shared by all callers
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Depth-first walk that appends each visible TextView's text followed by '|'. A view that is
     * not VISIBLE stops the walk for its whole subtree, so hidden rows add nothing. For example, a
     * row with name, game, prize and time gives "top-A|g|9.00|11-14 22:13|".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of each page, in page order (a page at position i lies at i * width). */
    private static List<String> pageTexts(ViewPager pager) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // ViewPager child order need not match page order, so sorting by left edge yields the tab
        // order the expected list assumes.
        pages.sort(Comparator.comparingInt(View::getLeft));
        List<String> list = new ArrayList<>();
        for (View page : pages) {
            StringBuilder sb = new StringBuilder();
            texts(page, sb);
            list.add(sb.toString());
        }
        return list;
    }

    @Test
    public void liveRoomButtonOpensSheetWithBothTabs() {
        LiveAudienceActivity activity = Robolectric.setupActivity(LiveAudienceActivity.class);
        activity.findViewById(R.id.btnLuckyDrawRecord).performClick();
        LuckyDrawRecordDialog dialog = (LuckyDrawRecordDialog) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        ViewPager pager = dialog.findViewById(R.id.viewPager);
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(1700000000000L));
        // Page 0 must hold the type "0" row and page 1 the other row, each as name, game, prize
        // and formatted time.
        List<String> expected = Arrays.asList("top-A|g|9.00|" + time + "|", "all-B|g|9.00|" + time + "|");
        TestUtil.waitFor(() -> pageTexts(pager).equals(expected));
        assertEquals(3, server.getRequestCount()); // the room prefetches its lottery list, then one a tab

        TextView tvType2 = dialog.findViewById(R.id.tvType2);
        tvType2.performClick();
        // Tapping the second tab moves the pager to page 1 and paints that tab white.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getColor(R.color.white), tvType2.getCurrentTextColor());
        dialog.<TextView>findViewById(R.id.tvType1).performClick();
        assertEquals(0, pager.getCurrentItem());

        dialog.findViewById(R.id.ivBack).performClick();
        // Lets the dismissal's posted work run on the main looper before the fragment is expected
        // to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void otherContextShowsNothingAndShowsWithin800msAreIgnored() throws Exception {
        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        LiveAnchorActivity room = Robolectric.setupActivity(LiveAnchorActivity.class);
        // `other` is a plain FragmentActivity, so the call adds no fragment but still opens the
        // 800 ms window.
        LuckyDrawRecordDialog.show(other); // not an AbsActivity: nothing, but the 800 ms window starts
        assertTrue(other.getSupportFragmentManager().getFragments().isEmpty());
        // Falls inside that window, so even a valid room gets no dialog.
        LuckyDrawRecordDialog.show(room);
        assertTrue(room.getSupportFragmentManager().getFragments().isEmpty());
        // Waits past the window so the next call is accepted and adds exactly one fragment.
        Thread.sleep(850);
        LuckyDrawRecordDialog.show(room);
        assertEquals(1, room.getSupportFragmentManager().getFragments().size());
    }
}
