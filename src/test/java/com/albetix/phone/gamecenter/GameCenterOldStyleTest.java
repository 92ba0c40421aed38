/*
 * Robolectric tests of the old-style game center screen and its view model, run against a
 * MockWebServer that plays the backend. setUp installs a dispatcher that counts and records every
 * request, then answers the lottery endpoints from shared fields: the balance, the bets placed so
 * far and the lobby socket address. Tests drive either the activity through its views or a bare
 * GameCenterOldStyleViewModel, and they wait for asynchronous results with waitFor before
 * asserting. count and request read back what the dispatcher recorded, and trend builds the trend
 * grid from a result history given oldest first.
 */
package com.albetix.phone.gamecenter;

import static com.albetix.phone.TestUtil.ok;
import static com.albetix.phone.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.TestUtil;
import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GameCenterOldStyleTest {

    private MockWebServer server;
    /**
     * Request count per URL path, incremented before the switch, so paths that get a 404 are
     * counted too.
     */
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    /**
     * Requests in arrival order; request() returns the earliest match, so it shows the first call
     * of a method.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<String> bets = new CopyOnWriteArrayList<>();
    /**
     * Raw balance, written on the server thread and read on the test thread, hence volatile;
     * 100000 raw is shown as 10000.00.
     */
    private volatile int balance = 100000;
    private volatile String lobby = "";

    /** A small backend: one round of type "8", its history, bets taking the balance (raw = shown * 10). */
    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                calls.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
                requests.add(request);
                switch (path) {
                    case "/lobby":
                        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                            @Override
                            public void onOpen(WebSocket webSocket, Response response) {
                                // Sends an openAward for type 8 as soon as the client connects;
                                // the view model reacts by reloading, which
                                // openAwardOverTheSocketReloadsRoundAndRecords counts.
                                webSocket.send("{\"event\":\"openAward\",\"data\":{\"lotteryType\":\"8\"}}");
                            }
                        });
                    case "/api/Lottery.getBetViewInfo":
                        return json(ok("{\"lotteryType\":\"8\",\"name\":\"六合彩\",\"logo\":\"\",\"issue\":\"101\",\"time\":60,"
                                + "\"sealingTim\":5,\"left_coin\":\"" + balance + "\",\"lobbyServer\":\"" + lobby + "\","
                                + "\"lastResult\":{\"issue\":\"100\",\"open_result\":\"1,2,3,4,5,6,30\"},"
                                + "\"ways\":[{\"title\":\"大\",\"st\":\"1.98\"},{\"title\":\"小\",\"st\":\"1.98\"}]}"));
                    case "/api/Lottery.getOpenAwardList":
                    case "/api/Lottery.getOpenHistory":
                        return json(ok("{\"list\":[{\"issue\":\"100\",\"open_result\":\"1,2,3,4,5,6,30\"},"
                                + "{\"issue\":\"099\",\"open_result\":\"1,2,3,4,5,6,10\"}]}"));
                    case "/api/Lottery.getBetList":
                        // Only page 1 returns the recorded bets, and later pages come back empty,
                        // so a paging client stops after the first page.
                        boolean first = "1".equals(request.getRequestUrl().queryParameter("page"));
                        return json(ok("{\"list\":[" + (first ? String.join(",", bets) : "") + "]}"));
                    case "/api/Lottery.betting":
                        // The money parameter is a JSON array; only its first element is charged,
                        // times 10 for raw units.
                        float money = JSON.parseArray(request.getRequestUrl().queryParameter("money")).getFloat(0);
                        balance -= (int) (money * 10);
                        // The way parameter is pasted in unquoted, so it must already be JSON,
                        // such as ["大"].
                        bets.add("{\"issue\":\"" + request.getRequestUrl().queryParameter("issue") + "\",\"total_money\":\""
                                + money + "\",\"state\":\"0\",\"total_profit\":\"0\",\"detail\":{\"money\":[\"" + money
                                + "\"],\"way\":" + request.getRequestUrl().queryParameter("way") + "}}");
                        return json(ok("{\"left_coin\":\"" + balance + "\"}"));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        TestUtil.useServer(server);
        AppConfig.getInstance().getUserBean().setCoin("100000");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    private int count(String method) {
        AtomicInteger n = calls.get("/api/Lottery." + method);
        return n == null ? 0 : n.get();
    }

    private RecordedRequest request(String method) {
        return requests.stream().filter(r -> r.getPath().startsWith("/api/Lottery." + method)).findFirst().get();
    }

    @Test
    public void liveRoomScreenShowsRoundAndBetLowersBalanceAndShowsInRecords() {
        Intent intent = new Intent().putExtra("type", "8").putExtra("liveuid", "55");
        GameCenterOldStyleActivity activity = Robolectric.buildActivity(GameCenterOldStyleActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvGameName);
        TextView balanceView = activity.findViewById(R.id.tvBalance);
        RecyclerView trend = activity.findViewById(R.id.recyclerView);
        RecyclerView options = activity.findViewById(R.id.rvOptions);
        // The trend grid is stored column by column, six cells per column (index 6 opens the
        // second column), so 306 cells make 51 columns.
        waitFor(() -> "六合彩".equals(name.getText().toString()) && trend.getAdapter().getItemCount() == 306
                && options.getAdapter().getItemCount() == 2);
        assertEquals("55", request("getBetViewInfo").getRequestUrl().queryParameter("liveuid"));
        // The starting raw balance of 100000 divided by 10.
        assertTrue(balanceView.getText().toString().contains("10000.00"));
        assertTrue(((TextView) activity.findViewById(R.id.tvLastResult)).getText().toString().contains("100"));
        assertTrue(((TextView) activity.findViewById(R.id.tvHistory)).getText().toString().contains("099"));
        // The text is "--" before the countdown starts, and 00:5x during the first seconds of the
        // 60-second round.
        assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().matches("--|00:5\\d"));
        // newest last in the walk: 10 (small) opens column 0, 30 (big) column 1
        assertEquals(R.mipmap.zs_08, new androidx.lifecycle.ViewModelProvider(activity).get(GameCenterOldStyleViewModel.class).trendData.getValue().get(0).getResId());
        assertEquals(R.mipmap.zs_04, new androidx.lifecycle.ViewModelProvider(activity).get(GameCenterOldStyleViewModel.class).trendData.getValue().get(6).getResId());

        activity.findViewById(R.id.tvTrendCondition2).performClick(); // parity: 10 and 30 both even, one column
        // With parity there is one column, so the second entry lands in index 1 instead of opening
        // column 1.
        waitFor(() -> new androidx.lifecycle.ViewModelProvider(activity).get(GameCenterOldStyleViewModel.class).trendData.getValue().get(1) != null);
        assertEquals(R.mipmap.zs_08, new androidx.lifecycle.ViewModelProvider(activity).get(GameCenterOldStyleViewModel.class).trendData.getValue().get(1).getResId());

        // The first option is "大", the first entry in ways; the way assertion below checks it.
        options.getChildAt(0).performClick();
        activity.findViewById(R.id.tvBet).performClick();
        // The confirm dialog is added asynchronously, so the test waits for its view before
        // clicking tvSure.
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BettingConfirm") != null
                && activity.getSupportFragmentManager().findFragmentByTag("BettingConfirm").getView() != null);
        BettingConfirmFragment confirm = (BettingConfirmFragment) activity.getSupportFragmentManager().findFragmentByTag("BettingConfirm");
        confirm.getView().findViewById(R.id.tvSure).performClick();
        // 9998.00 shown means 99980 raw: a bet of 2 shown units, charged 2 × 10 = 20 by the
        // dispatcher.
        waitFor(() -> balanceView.getText().toString().contains("9998.00"));
        RecordedRequest bet = request("betting");
        assertEquals("101", bet.getRequestUrl().queryParameter("issue"));
        assertEquals("[\"大\"]", bet.getRequestUrl().queryParameter("way"));

        activity.findViewById(R.id.tvTabBetRecord).performClick();
        RecyclerView records = activity.findViewById(R.id.rvBettingRecord);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        // Builds and binds row 0 straight from the adapter, so the check does not depend on the
        // RecyclerView having laid out its children.
        RecyclerView.ViewHolder row = records.getAdapter().createViewHolder(records, 0);
        records.getAdapter().bindViewHolder(row, 0);
        assertTrue(((TextView) row.itemView.findViewById(R.id.tvOrderNo)).getText().toString().contains("101"));
    }

    /**
     * Each lottery type reads its result from a different field; the table in
     * resultToCellPerTypeAndCondition shows which argument feeds which type.
     */
    private static LotteryResBean res(String openResult, String openResultZh, String resultsZh, String spare2) {
        LotteryResBean bean = new LotteryResBean();
        bean.setIssue("1");
        bean.setOpen_result(openResult);
        bean.setOpen_result_zh(openResultZh);
        bean.setResults_data_zh(resultsZh);
        bean.setSpare_2(spare2);
        return bean;
    }

    /** The trend of a history given oldest first (the app's lists are newest first). */
    private static List<TrendBean> trend(String type, int select, LotteryResBean... oldestFirst) {
        // initTrendData takes the newest result first, so the history is reversed; trendData can
        // be set after the call returns, so the helper waits for it.
        GameCenterOldStyleViewModel vm = new GameCenterOldStyleViewModel();
        vm.setTypeAndLiveID(type, null);
        vm.setTypeSelect(select);
        List<LotteryResBean> list = new ArrayList<>(Arrays.asList(oldestFirst));
        java.util.Collections.reverse(list);
        vm.initTrendData(list);
        waitFor(() -> vm.trendData.getValue() != null);
        return vm.trendData.getValue();
    }

    private static LotteryResBean sum(int sum) {
        // Six fixed numbers followed by the given one; in the type-8 cases the varied number alone
        // changes the cell (30 is big, 10 small, 50 no cell).
        return res("1,2,3,4,5,6," + sum, "", null, null);
    }

    @Test
    public void trendGridRunsDownTrailsRightAndMarksDraws() {
        LotteryResBean big = sum(30);
        // Seven bigs fill column 0 (indices 0–5), the seventh trails right to index 11, and the
        // final small opens column 1 at index 6, marked to animate as the newest cell.
        List<TrendBean> grid = trend("8", 1, big, big, big, big, big, big, big, sum(3));
        assertEquals(306, grid.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(R.mipmap.zs_04, grid.get(i).getResId());
        }
        assertEquals(R.mipmap.zs_04, grid.get(6 + 5).getResId());
        assertEquals(R.mipmap.zs_08, grid.get(6).getResId());
        assertTrue(grid.get(6).isAnimate());

        // A draw adds no cell of its own but flags the previous one as isHe; type 31 labels that
        // cell "T", while type 28 leaves its label empty.
        TrendBean dragon = trend("31", 1, res("", "龙", null, null), res("", "和", null, null)).get(0);
        assertTrue(dragon.isHe());
        assertEquals("T", dragon.getNum());
        TrendBean player = trend("28", 1, res("", "闲胜", null, null), res("", "和", null, null)).get(0);
        assertTrue(player.isHe());
        assertEquals("", player.getNum());
        // A draw with no earlier cell leaves index 0 null.
        assertNull(trend("28", 1, res("", "和", null, null)).get(0));
        LotteryResBean d = res("", "龙", null, null);
        // The draw flags the trailed seventh dragon at index 11, not the last cell of column 0.
        List<TrendBean> tail = trend("31", 1, d, d, d, d, d, d, d, res("", "和", null, null));
        assertTrue(tail.get(6 + 5).isHe()); // the seventh, trailing right
        assertFalse(tail.get(5).isHe());
    }

    @Test
    public void resultToCellPerTypeAndCondition() {
        // Each row holds the type, the trend condition, the result, the expected image and the
        // expected label; a null label skips the label check.
        Object[][] cases = {
                {"8", 1, sum(30), R.mipmap.zs_04, "B"}, {"8", 2, sum(30), R.mipmap.zs_08, "E"},
                {"8", 3, sum(30), R.mipmap.zs_04, "R"}, {"7", 1, sum(10), R.mipmap.zs_08, "1"},
                {"26", 2, res("3", "", "[\"大\",\"单\"]", null), R.mipmap.zs_04, "O"},
                {"30", 3, res("5", "", null, null), R.mipmap.zs_08, "A"},
                {"30", 2, res("1", "", null, null), R.mipmap.zs_04, "R"},
                {"29", 1, res("", "玩家二", null, null), R.mipmap.zs_06, null},
                {"14", 1, res("", "", null, "[\"大单\"]"), R.mipmap.zs_04, "B"},
                {"6", 2, res("", "", null, "[\"26\",\"大\",\"双\",\"虎\"]"), R.mipmap.zs_08, "E"},
                {"10", 1, res("红方胜,红方牛8,蓝方牛3,双", "", null, null), R.mipmap.zs_04, "B"},
        };
        for (Object[] c : cases) {
            TrendBean cell = trend((String) c[0], (int) c[1], (LotteryResBean) c[2]).get(0);
            // The message "type/condition" names the failing row.
            assertEquals(c[0] + "/" + c[1], c[3], cell.getResId());
            if (c[4] != null) {
                assertEquals(c[0] + "/" + c[1], c[4], cell.getNum());
            }
        }
        // a triple, a roulette 0 and an unlisted sum are draws: no cell
        assertNull(trend("26", 1, res("1", "", "[\"1,1,1\"]", null)).get(0));
        assertNull(trend("30", 1, res("0", "", null, null)).get(0));
        assertNull(trend("8", 3, sum(50)).get(0));
    }

    @Test
    public void loadDataDropsASecondCallWhileOneIsInFlight() {
        GameCenterOldStyleViewModel vm = new GameCenterOldStyleViewModel();
        vm.setTypeAndLiveID("8", "55");
        AtomicInteger done = new AtomicInteger();
        // The second call comes while the first is still running and is dropped: its callback,
        // which would add 100, never runs, and only one request goes out.
        vm.loadData(false, true, (ok, msg) -> done.incrementAndGet() > 0);
        vm.loadData(false, true, (ok, msg) -> done.addAndGet(100) > 0);
        waitFor(() -> done.get() == 1 && vm.lotteryOptionsData.getValue() != null);
        assertEquals(1, count("getBetViewInfo"));
        // Once the first load has finished, this call reaches the server again, raising both the
        // count and done to 2.
        vm.loadData(false, false, (ok, msg) -> done.incrementAndGet() > 0);
        waitFor(() -> done.get() == 2);
        assertEquals(2, count("getBetViewInfo"));
    }

    private static List<Integer> amounts(GameCenterOldStyleViewModel vm) {
        waitFor(() -> vm.chipListData.getValue() != null);
        List<Integer> list = new ArrayList<>();
        for (ChipBean chip : vm.chipListData.getValue()) {
            list.add(chip.getAmount());
        }
        // Every chip list must start with its first chip selected.
        assertTrue(vm.chipListData.getValue().get(0).isSelect());
        return list;
    }

    @Test
    public void theCountdownRunsPastTheDeadlineAndEndsWithTheScreen() throws Exception {
        GameCenterOldStyleViewModel vm = new GameCenterOldStyleViewModel();
        vm.setTypeAndLiveID("8", null);
        vm.showView(false, JSON.parseObject("{\"name\":\"六合彩\",\"time\":2,\"sealingTim\":3}")); // no lotteryType
        // Two real seconds with the looper advanced each time take the 2-second round past its
        // end, so the text switches to the betOpen string.
        for (int i = 0; i < 2; i++) { // the ticks read the wall clock
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(WordUtil.getString(R.string.LobbyLotteryVC_betOpen), vm.timeViewData.getValue());
        // onCleared stops the countdown: the reset "--" survives two more seconds of idling.
        vm.onCleared();
        vm.timeViewData.setValue("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("--", vm.timeViewData.getValue());
    }

    @Test
    public void chipsPutTheSavedAmountFirst() {
        SpUtil.getInstance().setIntValue("current_betmoney", 100);
        GameCenterOldStyleViewModel vm = new GameCenterOldStyleViewModel();
        // The saved bet of 100 comes first, ahead of the six default amounts; editAmoutPos is 6,
        // the index of 5000.
        assertEquals(Arrays.asList(100, 2, 10, 200, 500, 1000, 5000), amounts(vm));
        assertEquals(6, vm.editAmoutPos);
        SpUtil.getInstance().setIntValue("amount", 100);
        vm = new GameCenterOldStyleViewModel();
        // With "amount" also 100, the list has six entries and editAmoutPos is 0, the index of
        // 100.
        assertEquals(Arrays.asList(100, 2, 10, 200, 500, 1000), amounts(vm));
        assertEquals(0, vm.editAmoutPos);
    }

    @Test
    public void openAwardOverTheSocketReloadsRoundAndRecords() {
        lobby = server.url("/lobby").toString().replace("http", "ws");
        GameCenterOldStyleViewModel vm = new GameCenterOldStyleViewModel();
        vm.setTypeAndLiveID("8", null);
        vm.loadData(true, true, (ok, msg) -> true);
        // The first getBetViewInfo opens the socket, and its openAward brings a second
        // getBetViewInfo plus one bet-list and one history request.
        waitFor(() -> count("getBetViewInfo") == 2 && count("getBetList") == 1 && count("getOpenHistory") == 1);
        assertEquals("1", request("getBetList").getRequestUrl().queryParameter("page"));
        assertEquals("0", request("getOpenHistory").getRequestUrl().queryParameter("page"));
    }
}
