/*
 * Tests the in-room lottery flow against a MockWebServer that routes on the encoded path and
 * records every requested URL in `calls`. The tests cover the room button, the lottery list, the
 * game dialog and its bet, and the game dialog's panels and rebet. They also cover which dialog
 * class opens for each type with the old-view setting off and on, the type-10 dialog, the
 * empty-list message, draw paging, and the old-style exit. The last test binds each draw-record
 * adapter directly to one result and checks cell text and background colours. `openGame`,
 * `waitTag`, `tapItem` and `count` are the shared steps. `tearDown` resets the old-view preference
 * that `dialogPerTypeAndOldView` changes.
 */
package com.albetix.phone.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.TestUtil;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryNiuParentAdapter;
import com.albetix.phone.adapter.LotteryResultAdapter;
import com.albetix.phone.adapter.LotteryResultBaiJiaLeAdapter;
import com.albetix.phone.adapter.LotteryResultKuaiSanAdapter;
import com.albetix.phone.adapter.LotteryResultLongHuAdapter;
import com.albetix.phone.adapter.LotteryResultZhaJinHuaAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TrendTextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InRoomLotteryTest {

    /**
     * Two draws, issue "002" first, returned for every path the dispatcher does not match, so any
     * draw-history request yields exactly these two entries.
     */
    private static final String RESULTS = "{\"list\":[{\"issue\":\"002\",\"open_result\":\"2,4,6\",\"results_data_zh\":\"[\\\"大\\\",\\\"双\\\"]\"},"
            + "{\"issue\":\"001\",\"open_result\":\"1,2,3\",\"results_data_zh\":\"[\\\"小\\\",\\\"双\\\"]\"}]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds from the server's thread while tests read on the
     * test thread. A stream over it must hold its lock, as `count` does.
     */
    private final List<HttpUrl> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * A field rather than a constant so `emptyOrMissingListShowsMessage` can replace it before the
     * room loads. The default has two entries, type "0" and type "26".
     */
    private String lotteryList = "[{\"lotteryType\":\"0\",\"name\":\"游戏中心\"},{\"lotteryType\":\"26\",\"name\":\"极速快三\"}]";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                calls.add(url);
                String info;
                switch (url.encodedPath()) {
                    case "/api/Lottery.getLotteryList":
                        info = "{\"lotteryList\":" + lotteryList + "}";
                        break;
                    case "/api/Lottery.getBetViewInfo":
                        // Round "003" with two ways; tests check this issue in the dialog title
                        // and in the bet request.
                        info = "{\"name\":\"极速快三\",\"issue\":\"003\",\"time\":60,\"sealingTim\":5,\"left_coin\":\"100000\","
                                + "\"ways\":[{\"title\":\"大\",\"st\":\"1.96\"},{\"title\":\"小\",\"st\":\"1.96\"}]}";
                        break;
                    case "/api/Lottery.getBetList":
                        // One past bet of 20 on the first way. The rebet tests expect it to
                        // reappear in the confirm dialog as that way and amount.
                        info = "{\"list\":[{\"issue\":\"001\",\"total_money\":\"20\",\"state\":\"1\",\"total_profit\":\"39.2\","
                                + "\"detail\":{\"money\":[\"20\"],\"way\":[\"大\"]}}]}";
                        break;
                    case "/api/Lottery.betting":
                        info = "{\"left_coin\":\"99900\"}";
                        break;
                    default:
                        info = RESULTS;
                }
                return new MockResponse().setBody(TestUtil.ok(info));
            }
        });
        server.start();
        TestUtil.useServer(server);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the old-view preference so a later test starts with the new dialogs even if
        // `dialogPerTypeAndOldView` stopped after setting it true.
        SpUtil.getInstance().setBooleanValue("default_old_view", false);
        server.shutdown();
    }

    /**
     * Counts recorded requests whose path ends with `method`. A null `page` matches any page,
     * otherwise only requests whose `page` parameter equals it, e.g. `count("getOpenAwardList",
     * "2")` ignores page 1.
     */
    private long count(String method, String page) {
        synchronized (calls) {
            return calls.stream().filter(u -> u.encodedPath().endsWith(method)
                    && (page == null || page.equals(u.queryParameter("page")))).count();
        }
    }

    /**
     * Waits until a fragment with this tag is added, then returns it.
     */
    private static Fragment waitTag(FragmentActivity activity, String tag) {
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Waits for the holder at `position` to be laid out, then clicks the whole row when `childId`
     * is 0 or else the child view with that id.
     */
    private static void tapItem(RecyclerView rv, int position, int childId) {
        TestUtil.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
    }

    /**
     * Opens a type-26 game dialog directly, without the list, and waits until its bet info and
     * draw history (the two draws of RESULTS) have both arrived.
     */
    private static SubLotteryFragment3 openGame(LiveActivity room, String liveUid) {
        SubLotteryFragment3 game = new SubLotteryFragment3();
        game.setTypeAndLiveID("26", liveUid);
        game.showAllowingStateLoss(room.getSupportFragmentManager(), "SubLotteryFragment3");
        TestUtil.waitFor(() -> game.getData() != null && !game.getHistroyList().isEmpty());
        return game;
    }

    /**
     * Compares visibility constants, so each argument is View.VISIBLE or View.GONE for the trend,
     * bet-record and draw panels in that order.
     */
    private static void assertPanels(View root, int trend, int betRecords, int draws) {
        assertEquals(trend, root.findViewById(R.id.loTrend).getVisibility());
        assertEquals(betRecords, root.findViewById(R.id.loTZJLDetail).getVisibility());
        assertEquals(draws, root.findViewById(R.id.loKJJLDetail).getVisibility());
    }

    /** Job 1: the room's game button, the list, a tap opening its dialog, whose bet reaches the server. */
    @Test
    public void gameButtonListDialogAndBet() {
        // The "liveuid" extra of "9" must reach the bet-info request, which the test checks below.
        LiveAudienceActivity room = Robolectric.buildActivity(LiveAudienceActivity.class,
                new Intent().putExtra("liveuid", "9")).setup().get();
        room.findViewById(R.id.btnLottery).performClick();
        LotteryFragment list = (LotteryFragment) waitTag(room, "LotteryFragment");
        RecyclerView rv = list.mRootView.findViewById(R.id.recyclerView);
        // Two items match the two entries of `lotteryList`, so position 1 is the type-26 game.
        TestUtil.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        tapItem(rv, 1, 0);
        SubLotteryFragment3 game = (SubLotteryFragment3) waitTag(room, "SubLotteryFragment3");
        TestUtil.waitFor(() -> game.getData() != null);
        assertEquals("极速快三", ((TextView) game.mRootView.findViewById(R.id.tvLotteryName)).getText().toString());
        assertEquals("第003期", ((TextView) game.mRootView.findViewById(R.id.tvLotteryIssue)).getText().toString());
        assertEquals("9", calls.stream().filter(u -> u.encodedPath().endsWith("getBetViewInfo")).findFirst().get().queryParameter("liveuid"));
        // The room hides its bottom controls while the game dialog is open and shows them again
        // once it closes.
        assertEquals(View.GONE, room.findViewById(R.id.loBottomControls).getVisibility());

        // Selects the first way and bets without choosing an amount, so the request carries the
        // amount the dialog sends by default.
        tapItem(game.mRootView.findViewById(R.id.rvWays), 0, 0);
        game.mRootView.findViewById(R.id.btnBet).performClick();
        BettingConfirmFragment confirm = (BettingConfirmFragment) waitTag(room, "BettingConfirm");
        TestUtil.waitFor(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.tvSure).performClick();
        TestUtil.waitFor(() -> count("betting", null) == 1);
        // The bet request must carry the selected way, that amount and the round's issue "003"
        // from the bet-info response.
        HttpUrl bet = calls.stream().filter(u -> u.encodedPath().endsWith("betting")).findFirst().get();
        assertEquals("[\"大\"]", bet.queryParameter("way"));
        assertEquals("[10.0]", bet.queryParameter("money"));
        assertEquals("003", bet.queryParameter("issue"));

        game.mRootView.findViewById(R.id.btn_close).performClick();
        TestUtil.waitFor(() -> room.findViewById(R.id.loBottomControls).getVisibility() == View.VISIBLE);
    }

    /** Job 2: the three panels (each excluding the others), a rebet, the play rules, my bets. */
    @Test
    public void dialogPanelsRebetRulesAndMyBets() {
        LiveAudienceActivity room = Robolectric.setupActivity(LiveAudienceActivity.class);
        SubLotteryFragment3 game = openGame(room, "9");
        View root = game.mRootView;
        root.findViewById(R.id.loZST).performClick();
        assertPanels(root, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(51 * 6, ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Showing the trend panel moves the chat panel up by 105 dp. The 0.5 tolerance covers the
        // rounding of dp to pixels.
        assertEquals(-DpUtil.dip2px(room, 105), room.findViewById(R.id.loChatPanel).getTranslationY(), 0.5f);

        root.findViewById(R.id.loTZJL).performClick();
        assertPanels(root, View.GONE, View.VISIBLE, View.GONE);
        TestUtil.waitFor(() -> !game.adapterTZJL.getData().isEmpty());
        // Rebets from the first bet record, the one bet of the getBetList response.
        tapItem(root.findViewById(R.id.cvTZJL), 0, R.id.loReBet);
        BettingConfirmFragment confirm = (BettingConfirmFragment) waitTag(room, "BettingConfirm");
        TestUtil.waitFor(() -> confirm.getView() != null);
        TextView option = (TextView) ((ViewGroup) confirm.getView().findViewById(R.id.loOptions)).getChildAt(0);
        assertEquals("大  20", option.getText().toString());
        // Dismissed so later waits for other tags are not affected by this dialog.
        confirm.dismissAllowingStateLoss();

        root.findViewById(R.id.loKJJL).performClick();
        assertPanels(root, View.GONE, View.GONE, View.VISIBLE);
        TestUtil.waitFor(() -> game.adapterKJZL.getData().size() >= 2);
        // A second tap on the open panel's tab closes it, leaving all three panels hidden and the
        // chat panel back at 0.
        root.findViewById(R.id.loKJJL).performClick();
        assertPanels(root, View.GONE, View.GONE, View.GONE);
        assertEquals(0f, room.findViewById(R.id.loChatPanel).getTranslationY(), 0f);

        root.findViewById(R.id.loWFSM).performClick();
        WebFragment2 rules = (WebFragment2) waitTag(room, "WebFragment");
        TestUtil.waitFor(() -> rules.mRootView != null);
        // The rules page URL must name the game's type and a uid of 1.
        assertTrue(shadowOf((WebView) rules.mRootView.findViewById(R.id.webView)).getLastLoadedUrl().contains("&lotteryType=26&uid=1"));
        root.findViewById(R.id.loLSTZ).performClick();
        assertTrue(waitTag(room, "MyBetFragment") instanceof MyBetFragment);
    }

    /** The dialog chosen per type, with the old-view setting off and on; type "0" opens the game center. */
    @Test
    public void dialogPerTypeAndOldView() {
        LiveAudienceActivity room = Robolectric.setupActivity(LiveAudienceActivity.class);
        // Each pair is a lottery type and the suffix of the SubLotteryFragment class expected for
        // it. A null suffix means type "0" starts GameCenterActivity instead of a dialog.
        String[][] routes = {{"0", null}, {"26", "3"}, {"28", "4"}, {"29", "6"}, {"30", "5"}, {"31", "7"}, {"40", "8"},
                {"11", "9"}, {"14", "Sc"}, {"32", "Lhc"}, {"10", "Niuniu"}, {"1", "2"}};
        for (boolean oldView : new boolean[]{false, true}) {
            SpUtil.getInstance().setBooleanValue("default_old_view", oldView);
            // With the old view on, only types "26", "40" and "10" are tried.
            for (String[] route : oldView ? new String[][]{routes[1], routes[6], routes[10]} : routes) {
                LotteryFragment list = new LotteryFragment();
                list.showAllowingStateLoss(room.getSupportFragmentManager(), "LotteryFragment");
                TestUtil.waitFor(() -> list.mRootView != null);
                LotteryBean bean = new LotteryBean();
                bean.setLotteryType(route[0]);
                list.onItemClick(bean, 0);
                if (route[1] == null) {
                    assertEquals(GameCenterActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
                    list.dismissAllowingStateLoss();
                    continue;
                }
                // With the old view on, every type except "40" expects SubLotteryFragment2, e.g.
                // "26" gives SubLotteryFragment2 but "40" still gives SubLotteryFragment8.
                String name = "SubLotteryFragment" + (oldView && !route[0].equals("40") ? "2" : route[1]);
                // SubLotteryFragment2 is looked up under the tag "SubLotteryFragment", the others
                // under their own class name.
                Fragment game = waitTag(room, name.equals("SubLotteryFragment2") ? "SubLotteryFragment" : name);
                // The type is the failure message, so a wrong route names the type that broke.
                assertEquals(route[0], name, game.getClass().getSimpleName());
                ((BaseSubLotteryFragment) game).dismissAllowingStateLoss();
                // Waits for removal so the next route's `waitTag` cannot find this still-attached
                // fragment under a shared tag.
                TestUtil.waitFor(() -> !game.isAdded());
            }
        }
    }

    /** Type 10's condition button opens its conditions; a reloaded round's draw already shown is not added again. */
    @Test
    public void niuniuConditionsAndAReloadRepeatsNoDraw() {
        SubLotteryFragmentNiuniu game = new SubLotteryFragmentNiuniu();
        game.setTypeAndLiveID("10", "9");
        game.show(Robolectric.setupActivity(LiveAudienceActivity.class).getSupportFragmentManager(), "SubLotteryFragmentNiuniu");
        // Two history entries, the two draws of RESULTS.
        TestUtil.waitFor(() -> game.getData() != null && game.getHistroyList().size() == 2);
        game.mRootView.findViewById(R.id.tvTrend).performClick();
        assertEquals(View.VISIBLE, game.mRootView.findViewById(R.id.loTrendCondition).getVisibility());
        // Adds the same two draws again. The list stays at two because those issues are already
        // present.
        game.addHistroyItem(JSON.parseObject(RESULTS).getJSONArray("list").toJavaList(LotteryResBean.class).toArray(new LotteryResBean[0]));
        assertEquals(2, game.getHistroyList().size());
    }

    @Test
    public void emptyOrMissingListShowsMessage() {
        // Covers both an empty JSON array and a JSON null for the lottery list.
        for (String empty : new String[]{"[]", "null"}) {
            lotteryList = empty;
            // Clears earlier toasts so the wait below cannot be met by the previous iteration's
            // message.
            ShadowToast.reset();
            LiveAudienceActivity room = Robolectric.setupActivity(LiveAudienceActivity.class);
            room.openLotteryWindow();
            TestUtil.waitFor(() -> "暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The anchor rebets from the bet records twice: the second goes to the confirm already there. */
    @Test
    public void anchorRebetsTwice() {
        LiveAnchorActivity room = Robolectric.setupActivity(LiveAnchorActivity.class);
        SubLotteryFragment3 game = openGame(room, "1");
        game.mRootView.findViewById(R.id.loTZJL).performClick();
        TestUtil.waitFor(() -> !game.adapterTZJL.getData().isEmpty());
        // On the second pass the confirm dialog from the first is still added, and the tap must
        // still leave a confirm findable by its tag.
        for (int i = 0; i < 2; i++) {
            tapItem(game.mRootView.findViewById(R.id.cvTZJL), 0, R.id.loReBet);
            TestUtil.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("BettingConfirm") != null);
        }
    }

    /** A draw-record page asked while one is loading is dropped. */
    @Test
    public void drawPagingDropsOverlappingRequest() {
        SubLotteryFragment3 game = openGame(Robolectric.setupActivity(LiveAudienceActivity.class), "9");
        // Page 2 is asked while page 1 is still loading, so only the page 1 request reaches the
        // server.
        game.loadKJZLData("4", 1);
        game.loadKJZLData("4", 2);
        TestUtil.waitFor(() -> !game.loadingKJZL);
        assertEquals(1, count("getOpenAwardList", "1"));
        assertEquals(0, count("getOpenAwardList", "2"));
        // Once `loadingKJZL` is false, the same page 2 request is sent.
        game.loadKJZLData("4", 2);
        TestUtil.waitFor(() -> count("getOpenAwardList", "2") == 1);
    }

    /** Leaving for the old style (here from the anchor's room, which hides game center and gift) keeps the controls hidden. */
    @Test
    public void oldStyleSkipsClosingBetStatus() {
        LiveAnchorActivity room = Robolectric.setupActivity(LiveAnchorActivity.class);
        SubLotteryFragment3 game = openGame(room, "1");
        // Lets main-looper work posted within 150 ms run before the anchor's hidden buttons are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.GONE, game.mRootView.findViewById(R.id.game_center).getVisibility());
        assertEquals(View.GONE, game.mRootView.findViewById(R.id.btn_gift).getVisibility());
        game.mRootView.findViewById(R.id.backtoOld).performClick();
        TestUtil.waitFor(() -> !game.isAdded());
        // The old-style activity receives the game's type "26" and the room's liveuid "1" as
        // extras.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(GameCenterOldStyleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("26", intent.getStringExtra("type"));
        assertEquals("1", intent.getStringExtra("liveuid"));
        // Unlike closing with `btn_close`, leaving for the old style does not bring the room's
        // bottom controls back.
        assertEquals(View.GONE, room.findViewById(R.id.loBottomControls).getVisibility());
    }

    /**
     * Binds one item through the adapter's own create and bind calls with view type 0, without any
     * RecyclerView layout. The FrameLayout only serves as the inflation parent.
     */
    private static View bind(BaseQuickAdapter adapter, Object item) {
        adapter.setNewData(new ArrayList<>(Collections.singletonList(item)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Asserts the cell's GradientDrawable fill colour and returns its text, so one call checks
     * both.
     */
    private static String cell(View item, int id, int colour) {
        TextView view = item.findViewById(id);
        assertEquals(colour, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
        return view.getText().toString();
    }

    /**
     * Issue "7" is why the issue cell is expected to read "第7期".
     */
    private static LotteryResBean result(String openResult, String zh) {
        LotteryResBean bean = new LotteryResBean();
        bean.setIssue("7");
        bean.setOpen_result(openResult);
        bean.setOpen_result_zh(zh);
        return bean;
    }

    /** Each draw-record adapter's cells for a result: the words and their colours (red, green, blue). */
    @Test
    public void drawRecordAdapterCells() {
        int red = 0xFFE53935, green = 0xFF43A047, blue = 0xFF1E88E5;
        View item = bind(new LotteryResultKuaiSanAdapter(R.layout.item_lottery_kjzl_kuaisan, false), result("2,4,6", null));
        assertEquals("第7期", ((TextView) item.findViewById(R.id.tvIssue)).getText().toString());
        assertEquals("6", ((TextView) item.findViewWithTag("tvBall2")).getText().toString());
        // The first cell sums the three numbers 2+4+6 = 12 on blue. The next two are red word
        // cells, and tag "tvBall2" holds the value at index 2, which is 6.
        assertEquals("12", cell(item, R.id.tvTxt1, blue));
        assertEquals("大", cell(item, R.id.tvTxt2, red));
        assertEquals("双", cell(item, R.id.tvTxt3, red));
        item = bind(new LotteryResultBaiJiaLeAdapter(R.layout.item_lottery_kjzl_bjl, false), result("♠A,♥9", "闲胜,闲对"));
        // The expected text comes from TrendTextUtil, so this checks the adapter uses that helper
        // for the first word of the Chinese result.
        assertEquals(TrendTextUtil.localizeCircleText("28", 1, "闲"), cell(item, R.id.tvTxt1, blue));
        item = bind(new LotteryResultLongHuAdapter(R.layout.item_lottery_kjzl_longhu, false), result("♠A,♥9", "虎"));
        assertEquals("虎", cell(item, R.id.tvTxt1, red));
        item = bind(new LotteryResultZhaJinHuaAdapter(R.layout.item_lottery_kjzl_zhajinhua, false), result("♠A", "玩家二"));
        assertEquals("二号玩家", cell(item, R.id.tvTxt1, green));
        // This adapter binds a JSON object rather than a LotteryResBean. Its first cell shows the
        // first comma-separated part of `open_result` on red.
        item = bind(new LotteryNiuParentAdapter(), JSON.parseObject("{\"issue\":\"7\",\"open_result\":\"红方胜,红方牛8,蓝方牛3,双\"}"));
        assertEquals("红方胜", cell(item, R.id.tvTxt1, red));
        // Bound per position with no item list set, so each holder takes the word at its index.
        // The three words map to green, green and blue.
        RecyclerView.Adapter words = new LotteryResultAdapter(RuntimeEnvironment.getApplication(), "other", Arrays.asList("小", "单", "豹子"));
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder vh = words.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            words.onBindViewHolder(vh, i);
            assertEquals(new int[]{green, green, blue}[i], ((GradientDrawable) vh.itemView.getBackground()).getColor().getDefaultColor());
        }
    }
}
