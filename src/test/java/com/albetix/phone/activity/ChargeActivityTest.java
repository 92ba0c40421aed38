/*
 * Robolectric tests that drive ChargeActivity the way a user reaches it, against a MockWebServer.
 * setUp serves a fixed charge config to getChargeConfig requests. Every other request gets a
 * web-pay order whose turnUrl echoes the money and channel_id it was sent. The activity is opened
 * through ChargeActivity.forward, and its started intent is captured and built. Each test then
 * waits until the page is built before it taps tabs, channels or the submit button.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The charge screen as a user reaches it: its classes, channels, pages and an order. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    /**
     * One country with two charge classes. The first has three models: a rich-text explanation, a
     * model built by RechargeFragment03Test.model, and a VIP channel with a balance of 88.00. The
     * second has a single agent model with a tip. withdrawInfo is not withdrawable, so submitting
     * first shows a tip dialog whose jump is the game-center link.
     */
    private static final String CONFIG = "{\"data\":[{\"countryCode\":\"CN\",\"chargeClass\":["
            + "{\"name\":\"在线支付\",\"models\":[{\"name\":\"说明\",\"subContent\":[{\"type\":\"richtextClass\",\"viewType\":2,"
            + "\"content\":{\"viewString\":\"<p>说明</p>\"}}]}," + com.albetix.phone.dialog.RechargeFragment03Test.model("¥", "1",
            "\"discount_type\":0") + ",{\"name\":\"VIP通道\",\"subContent\":["
            + "{\"type\":\"channelClass\",\"viewType\":5,\"content\":{\"channelID\":6}},"
            + "{\"type\":\"balance\",\"viewType\":5,\"content\":{\"balance\":\"88.00\"}}]}]},"
            + "{\"name\":\"代理充值\",\"models\":[{\"name\":\"官方代理\",\"subContent\":["
            + "{\"type\":\"insteadClass\",\"viewType\":3,\"content\":{\"tip\":\"联系代理充值\"}}]}]}]}],"
            + "\"withdrawInfo\":{\"isWithdrawable\":false,\"msg\":\"还需完成流水\",\"jump\":\"albetix://gamecenter\"}}";

    /**
     * A new server for each test, shut down in tearDown.
     */
    private MockWebServer server;
    private ChargeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The dispatcher answers by path on server threads, so any request order works.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith is used because the request path carries a query string after the
                // method name.
                if (request.getPath().startsWith("/api/Charge.getChargeConfig")) {
                    return new MockResponse().setBody(TestUtil.ok(CONFIG));
                }
                // Echoing these two parameters into turnUrl lets a test check exactly what the
                // order sent.
                String money = request.getRequestUrl().queryParameter("money");
                String channel = request.getRequestUrl().queryParameter("channel_id");
                return new MockResponse().setBody(TestUtil.ok("{\"payType\":\"web\",\"turnUrl\":\"http://pay.test/pay?money="
                        + money + "&channel=" + channel + "\"}"));
            }
        });
        // The server address must be saved before the activity starts, so its first config request
        // reaches this server.
        TestUtil.useServer(server);
        ChargeActivity.forward(RuntimeEnvironment.getApplication());
        // forward starts the activity from the application context; Robolectric only records that
        // start, so the intent is taken and built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        // Waits on the main looper until editText exists, which every test needs before it reads
        // or types.
        TestUtil.waitFor(() -> activity.findViewById(R.id.editText) != null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Two tabs, one per charge class. The VIP channel's balance only shows after that channel is
     * picked, and the second class hides the channel list and shows its tip.
     */
    @Test
    public void showsTheClassesAndChannelsAndThePickedChannelsPage() {
        ViewGroup tabs = activity.findViewById(R.id.chargeTabs);
        assertEquals(2, tabs.getChildCount());
        // Loading the config also stores withdrawInfo in AppConfig.
        assertEquals("还需完成流水", AppConfig.getInstance().getWithdrawInfo().getString("msg"));
        RecyclerView channels = activity.findViewById(R.id.chanel_list);
        assertEquals("支付宝", ((TextView) channels.getChildAt(0).findViewById(R.id.chargeName)).getText().toString());
        assertEquals("VIP通道", ((TextView) channels.getChildAt(1).findViewById(R.id.chargeName)).getText().toString());
        // The amount field starts at 50.00 with the first channel picked.
        assertEquals("50.00", text(R.id.editText));

        channels.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额：88.00", text(R.id.modelBalance));

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.chanel).getVisibility());
        assertTrue(text(R.id.modelContent).contains("联系代理充值"));
    }

    @Test
    public void theWithdrawTipsConfirmOpensTheGameCenter() {
        activity.findViewById(R.id.textView11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_left).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // resolveActivity maps the link to an activity through the manifest; the test expects
        // GameCenterActivity.
        assertEquals(GameCenterActivity.class.getName(), activity.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    /**
     * An amount of 200 with the first channel picked produces an order for money 200 and channel
     * 1. The reply's turnUrl is then opened as a VIEW intent.
     */
    @Test
    public void anOrderInRangeOpensItsTurnUrl() throws Exception {
        ((EditText) activity.findViewById(R.id.editText)).setText("200");
        activity.findViewById(R.id.textView11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // not withdrawable: the tip asks first, "continue" places the order
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_right).performClick();
        // The order request and its reply are asynchronous, so the test waits until an activity
        // start has been recorded.
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://pay.test/pay?money=200&channel=1", open.getDataString());
    }
}
