/*
 * Tests the recharge amount page, RechargeFragment03, with channel models built as JSON by
 * `model`. Each `show` call starts a fresh AppCompatActivity, adds the fragment and idles the main
 * looper, so a test can show several models one after another. The tests cover quick-amount taps,
 * the currency line, typed-amount rules, the range check, gift lines for two discount types, and
 * restoration after `recreate`. The last two tests enqueue MockWebServer order responses and
 * follow the order request, including an Alipay payment whose outcome comes from
 * `PayTask.setAnswerPaid`.
 */
package com.albetix.phone.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.TestUtil;
import com.albetix.phone.bean.ChargeConfigBean;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The amount page's rules, on one channel's model. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragment03Test {

    /**
     * Kept so `recreate` can rebuild the same activity.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Only the order tests create a server, so `tearDown` shuts it down only when set.
     */
    private MockWebServer server;

    /** A channel with quick amounts 50 and 100, range 10-5000, and the given unit, rate and discount. */
    public static String model(String unit, String rate, String discount) {
        return "{\"name\":\"支付宝\",\"subContent\":["
                + "{\"type\":\"channelClass\",\"viewType\":2,\"content\":{\"channelID\":1,\"curreny_unit\":\"" + unit
                + "\",\"exchange_rate\":\"" + rate + "\"," + discount + ",\"tip\":\"单笔10-5000\"}},"
                + "{\"type\":\"chosseAmountClass\",\"viewType\":2,\"content\":{\"openCustom\":true,\"amountRange\":[\"10\",\"5000\"],"
                + "\"quick_amount\":[{\"title\":\"50.00\",\"subTitle\":\"\"},{\"title\":\"100.00\",\"subTitle\":\"送2.00\"}]}},"
                + "{\"type\":\"richtextClass\",\"viewType\":2,\"content\":{\"viewString\":\"<p>说明</p>\"}}]}";
    }

    /**
     * Discount type 1: 200 given per base of 100. The expected gift scales with the amount, 50
     * giving 1.00 and 150 giving 3.00.
     */
    static final String GIVE = "\"discount_type\":1,\"discount_each_base\":100,\"discount_each_give\":200";
    /**
     * Discount type 2: 1.5% capped at 50. 5000 would earn 75, so the page shows the cap of 50.00.
     */
    static final String REWARD = "\"discount_type\":2,\"discount_rate\":1.5,\"discount_maxamount\":50";

    private void show(String model) {
        show(RechargeFragment03.newInstance(JSON.parseObject(model, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.class)));
    }

    private void show(Fragment fragment) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        // commitNow attaches the fragment at once, and the idle runs work it posted before the
        // test reads views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void recreate() {
        // recreate replaces the activity instance, so the field is refreshed and the looper idled
        // before views are read again.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(String amount) {
        ((EditText) activity.findViewById(R.id.editText)).setText(amount);
        // Idles so work posted by the field's change, such as stripping a leading zero, has run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Puts the Alipay answer back to unpaid, since a test that sets it true would otherwise
        // leak into later tests.
        PayTask.setAnswerPaid(false);
        if (server != null) server.shutdown();
    }

    @Test
    public void quickAmountTapFillsTheAmountAndTheCurrencyLine() {
        show(model("$", "0.14", GIVE));
        // The first quick amount, 50.00, is filled in when the page opens.
        assertEquals("50.00", text(R.id.editText));
        RecyclerView amounts = activity.findViewById(R.id.recyclerView);
        // The RecyclerView needs a measure and layout pass before it has children to click. Child
        // 1 is the 100.00 amount.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        amounts.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100.00", text(R.id.editText));
        // 100 at rate 0.14 is 714.285 (cut), shown as local money with its ratio to the amount
        assertEquals("约合¥714.28，比例1:7.14", text(R.id.curreny_unit));
        assertEquals("$", text(R.id.textView01));
    }

    @Test
    public void typedAmountLosesItsLeadingZeroAndOverTheMaximumWarns() {
        show(model("¥", "1", GIVE));
        // "0150" is rewritten to "150" and earns a gift of 3.00 at GIVE's rate.
        type("0150");
        assertEquals("150", text(R.id.editText));
        assertEquals("将获得3.00¥", text(R.id.textView04));
        type("6000");
        assertEquals("充值金额不能超过5000.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAmountFailsTheRangeCheck() {
        show(model("¥", "1", GIVE));
        // An empty amount still reaches the submit check, which rejects it with the range message
        // built from amountRange.
        type("");
        activity.findViewById(R.id.textView11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("充值范围：10.00 - 5000.00 ¥", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftLineForDiscountTypesOneAndTwo() {
        show(model("¥", "1", GIVE));
        assertEquals("每充值100¥赠送200.00¥", text(R.id.textView03));
        assertEquals("将获得1.00¥", text(R.id.textView04));
        // A second show builds a new activity, so these views belong to the REWARD model.
        show(model("¥", "1", REWARD));
        assertEquals("充值赠送1.50%，最高50¥", text(R.id.textView03));
        type("5000");
        assertEquals("将获得50.00¥", text(R.id.textView04));
    }

    @Test
    public void theAmountAndMethodPagesComeBackAfterARecreate() {
        show(model("$", "0.14", GIVE));
        recreate();
        // The channel's unit "$" is still shown after the recreate.
        assertEquals("$", text(R.id.textView01));

        // The method page wraps one channel model, and its channel view must be visible again
        // after a recreate.
        show(RechargeMethodFragment.newInstance(JSON.parseObject("{\"name\":\"在线支付\",\"models\":["
                + model("€", "1", GIVE) + "]}", ChargeConfigBean.DataBean.ChargeClassBean.class)));
        recreate();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chanel).getVisibility());
    }

    @Test
    public void aModelWithOnlyAmountsOrdersOnChannelZero() throws Exception {
        server = new MockWebServer();
        // One queued response of the web pay type answers the single order this test sends.
        server.enqueue(new MockResponse().setBody(TestUtil.ok("{\"payType\":\"web\",\"turnUrl\":\"http://pay.test/pay\"}")));
        TestUtil.useServer(server);
        // This model has no channelClass entry, only amounts.
        show("{\"name\":\"网银\",\"subContent\":[{\"type\":\"chosseAmountClass\",\"viewType\":2,\"content\":"
                + "{\"openCustom\":true,\"amountRange\":[\"10\",\"5000\"],\"quick_amount\":[{\"title\":\"50.00\"}]}}]}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.textView11).performClick();
        // Without a channelClass entry the order goes out with channel_id "0". takeRequest waits
        // up to 5 s for it.
        assertEquals("0", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("channel_id"));
    }

    @Test
    public void alipayOrderEndsUnpaidUnlessPaid() throws Exception {
        server = new MockWebServer();
        // Two responses are queued, one for each of the two order taps below.
        server.enqueue(new MockResponse().setBody(TestUtil.ok("{\"payType\":\"aliPay\",\"turnUrl\":\"app_id=1&biz_content=x\"}")));
        server.enqueue(new MockResponse().setBody(TestUtil.ok("{\"payType\":\"aliPay\",\"turnUrl\":\"app_id=1&biz_content=y\"}")));
        TestUtil.useServer(server);
        show(model("¥", "1", GIVE));
        activity.findViewById(R.id.textView11).performClick();
        TestUtil.waitFor(() -> "未支付（支付宝不可用）".equals(ShadowToast.getTextOfLatestToast()));
        // The first order's request went to the new-order endpoint.
        assertEquals("/api/Charge.newOrder", server.takeRequest().getRequestUrl().encodedPath());

        PayTask.setAnswerPaid(true);
        // Advances the clock by 2 s before the second tap, after which the paid answer must end in
        // the success toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.textView11).performClick();
        TestUtil.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
