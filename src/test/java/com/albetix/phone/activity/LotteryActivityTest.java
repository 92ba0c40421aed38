/*
 * Robolectric tests for the lottery screens against a MockWebServer that acts out one game round.
 * The dispatcher records every request and serves the game list, the round info and bets. Round
 * info is built from the volatile fields issue, coin and lobby, which the tests change. Bets lower
 * coin, and any other path returns the history list. A /lobby request is upgraded to a WebSocket
 * whose server end is kept in lobbySide, so a test can push events or drop the connection.
 * Activities opened through start() are kept and torn down after each test. The helpers find bet
 * areas by tag, lay views out so RecyclerView holders exist, and count requests by path.
 */
package com.albetix.phone.activity;

import static com.albetix.phone.TestUtil.ok;
import static com.albetix.phone.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestUtil;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.utils.SpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the dispatcher appends on server threads while the test thread
     * iterates.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The next getBetViewInfo reply reports this issue, so changing it and reloading moves the
     * screen to a new round.
     */
    private volatile String issue = "1001";
    /**
     * The server's balance, sent as left_coin; each bet lowers it.
     */
    private volatile long coin = 100000;
    /**
     * An empty value sends no socket address; the socket tests set a ws URL pointing at /lobby on
     * this server.
     */
    private volatile String lobby = "";
    /**
     * Served as {"list": history} for every path the dispatcher does not name, such as the bet
     * records.
     */
    private volatile String history = "[]";
    /**
     * Set once the app's socket has opened, and written from a server thread.
     */
    private volatile WebSocket lobbySide;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r);
                String path = r.getRequestUrl().encodedPath();
                // encodedPath leaves out the query string, so the comparisons below match the
                // method name alone.
                if (path.equals("/lobby")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                            lobbySide = webSocket;
                        }

                        @Override
                        public void onClosing(WebSocket webSocket, int code, String reason) {
                            webSocket.close(1000, null); // answers the app's close, so the server can shut down
                        }
                    });
                }
                String info = "{\"list\":" + history + "}";
                if (path.endsWith("getLotteryList")) {
                    info = "{\"lotteryList\":[{\"lotteryType\":\"26\",\"name\":\"快三\"},{\"lotteryType\":\"28\",\"name\":\"百家乐\"}]}";
                } else if (path.endsWith("getBetViewInfo")) {
                    String type = r.getRequestUrl().queryParameter("lotteryType");
                    // A 30 s round whose last 5 s are sealed, and four ways at odds 1.96. The
                    // reply carries the current coin and lobby values.
                    info = "{\"lotteryType\":\"" + type + "\",\"name\":\"G\",\"issue\":\"" + issue + "\",\"time\":30,"
                            + "\"sealingTim\":5,\"left_coin\":\"" + coin + "\",\"music\":\"\",\"lobbyServer\":\"" + lobby
                            + "\",\"ways\":[{\"title\":\"大\",\"st\":\"1.96\"},{\"title\":\"小\",\"st\":\"1.96\"},"
                            + "{\"title\":\"单\",\"st\":\"1.96\"},{\"title\":\"双\",\"st\":\"1.96\"}]}";
                } else if (path.endsWith("betting")) {
                    // money arrives as a JSON array of amounts, and each one takes ten times its
                    // value off coin. For example, "[100.0]" lowers 100000 to 99000, which the
                    // screen shows as ¥9.9K, down from ¥10K.
                    for (Object m : JSON.parseArray(r.getRequestUrl().queryParameter("money"))) {
                        coin -= (long) (Float.parseFloat(m.toString()) * 10);
                    }
                    info = "{\"left_coin\":\"" + coin + "\"}";
                }
                return new MockResponse().setBody(ok(info));
            }
        });
        // The server is started first because useServer needs its URL, which includes the port.
        server.start();
        TestUtil.useServer(server);
        // The shared user bean's coin is reset to "0" before every test.
        AppConfig.getInstance().getUserBean().setCoin("0");
    }

    @After
    public void tearDown() throws Exception {
        // Each activity opened through start() is paused, stopped and destroyed before the server
        // shuts down.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        server.shutdown();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already under way when it returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private LotteryActivity game(Intent intent) {
        LotteryActivity game = start(LotteryActivity.class, intent);
        // The round is ready once the round info is stored and the 大 area has been built from the
        // ways.
        waitFor(() -> game.getData() != null && area(game, "大") != null);
        return game;
    }

    private LotteryActivity game(String type) {
        return game(new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class).putExtra("type", type));
    }

    /**
     * Searches two levels under loBetArea for the child tagged with the LotteryOptionBean of this
     * title. It returns null until the ways have loaded.
     */
    private static View area(LotteryActivity game, String title) {
        ViewGroup rows = game.findViewById(R.id.loBetArea);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Object tag = row.getChildAt(j).getTag();
                if (tag instanceof LotteryOptionBean && ((LotteryOptionBean) tag).getTitle().equals(title)) {
                    return row.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Robolectric does not lay out views by itself; measuring the decor view at 1080×1920 gives
     * RecyclerViews a size, so they bind holders. Without it, findViewHolderForAdapterPosition
     * returns null.
     */
    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    private static void tapItem(Activity a, int rvId, int position) {
        layout(a);
        ((RecyclerView) a.findViewById(rvId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // A condition that is always true makes waitFor idle the main looper exactly once.
        waitFor(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getPath includes the query string, and a match anywhere in it counts.
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest r : requests) {
            n += r.getPath().contains(path) ? 1 : 0;
        }
        return n;
    }

    private static String toast() {
        // Idling first lets any toast posted to the main thread be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void gameCenterTapShowsRoundAndABetReachesTheServer() {
        GameCenterActivity center = start(GameCenterActivity.class, null);
        // The game center is built from getLotteryList, which lists two games; the first one opens
        // type 26.
        waitFor(() -> ((RecyclerView) center.findViewById(R.id.rvGameCenter)).getAdapter().getItemCount() == 2);
        tapItem(center, R.id.rvGameCenter, 0);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals("26", intent.getStringExtra("type"));

        LotteryActivity game = game(intent);
        assertEquals("第1001期", text(game, R.id.tvLotteryIssue));
        // The count shows at most 25 s, the draw time less the sealed time; the lower bound leaves
        // room for time spent loading.
        int countDown = Integer.parseInt(text(game, R.id.tvStartGameCountDown)); // 30 s to the draw, 5 sealed
        assertTrue(countDown > 15 && countDown <= 25);
        assertEquals("¥10K", text(game, R.id.money));

        tapItem(game, R.id.recyclerViewChip, 2); // the chip of 100
        View big = area(game, "大");
        big.performClick();
        // Tapping an area with a chip selected adds one unsent chip and an overlay keyed by the
        // area's view id.
        waitFor(() -> game.chipViewsPreOrder.size() == 1);
        View overlay = game.confirmViews.get(big.getId());
        assertEquals("100", ((TextView) overlay.findViewById(R.id.tvMoney)).getText().toString());
        overlay.findViewById(R.id.ivSure).performClick();
        // Confirming sends the bet; the balance moves from ¥10K to ¥9.9K only after the server's
        // reply.
        waitFor(() -> text(game, R.id.money).equals("¥9.9K"));
        RecordedRequest bet = requests.stream().filter(r -> r.getPath().contains("betting")).findFirst().get();
        // The bet sends each amount as a float in a JSON array, each way's title, and the current
        // issue.
        assertEquals("[100.0]", bet.getRequestUrl().queryParameter("money"));
        assertEquals("[\"大\"]", bet.getRequestUrl().queryParameter("way"));
        assertEquals("1001", bet.getRequestUrl().queryParameter("issue"));

        // Root child count before an unconfirmed chip is placed on 小; cancelling must bring it
        // back.
        int onBoard = ((ViewGroup) game.findViewById(R.id.loGameRoot)).getChildCount();
        area(game, "小").performClick();
        waitFor(() -> game.chipViewsPreOrder.size() == 1);
        // Cancel drops the unsent bet, its chip view and the 小 overlay, and keeps the overlay of
        // the bet already sent on 大.
        game.ivConfirmCancel.performClick();
        assertEquals(0, game.betPreOrderList.size());
        assertEquals(onBoard, ((ViewGroup) game.findViewById(R.id.loGameRoot)).getChildCount());
        assertNull(game.confirmViews.get(area(game, "小").getId()));
        assertEquals(1, game.confirmViews.size());
    }

    @Test
    public void chipRowFromSavedAmountsAndTheEditableChip() {
        // Saved settings: 100 as the current bet amount and 300 as the editable chip's amount.
        SpUtil.getInstance().setIntValue("current_betmoney", 100);
        SpUtil.getInstance().setIntValue("amount", 300);
        LotteryActivity game = game("26");
        List<Integer> amounts = new ArrayList<>();
        for (ChipBean chip : game.getChipList()) {
            amounts.add(chip.getAmount());
        }
        // The saved current amount leads the row, the other fixed amounts follow, and the editable
        // amount 300 comes last at index 6.
        assertEquals("[100, 2, 10, 200, 500, 1000, 300]", amounts.toString());
        assertEquals(6, game.editAmoutPos);

        tapItem(game, R.id.recyclerViewChip, 6); // selects it
        tapItem(game, R.id.recyclerViewChip, 6); // opens the amount dialog
        // The dialog is a fragment found by its tag; its amount field and confirm button live in
        // its Dialog.
        NewBetDialog dialog = (NewBetDialog) game.getSupportFragmentManager().findFragmentByTag("NewBetDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.etAmount)).setText("777");
        dialog.getDialog().findViewById(R.id.tvAmountConfirm).performClick();
        // Confirming saves the new amount and updates chip 6 in place.
        assertEquals(777, SpUtil.getInstance().getIntValue("amount", 0));
        RecyclerView chips = game.findViewById(R.id.recyclerViewChip);
        assertEquals(777, ((ChipBean) ((BaseQuickAdapter) chips.getAdapter()).getItem(6)).getAmount());

        // getChipList reads the settings on each call. Once the current amount equals the editable
        // amount, the row still has seven chips, and the editable one moves to index 0.
        SpUtil.getInstance().setIntValue("current_betmoney", 777);
        assertEquals(7, game.getChipList().size());
        assertEquals(0, game.editAmoutPos);
    }

    @Test
    public void betPushNeedsABetAndTheBalanceAndTheOverlayShowsK() {
        coin = 50;
        LotteryActivity game = game("26");
        game.onBetPush();
        assertEquals("请先选择投注项", toast());

        View big = area(game, "大");
        game.onBetClick(big, 1000);
        game.onBetClick(big, 1000);
        game.onBetClick(big, 500);
        // 1000 + 1000 + 500 on one area is 2500, shown as 2.5K.
        assertEquals("2.5K", ((TextView) game.confirmViews.get(big.getId()).findViewById(R.id.tvMoney)).getText().toString());
        game.onBetPush();
        assertEquals("余额不足", toast());
        assertEquals(0, count("betting"));
    }

    /**
     * Re-bet stays off until a round with a sent bet ends, and it copies that bet only once in the
     * next round.
     */
    @Test
    public void rebetIsOfferedOnceInTheNextRound() {
        LotteryActivity game = game("26");
        assertFalse(game.tvReBet.isEnabled());
        game.onClick(area(game, "大")); // the first chip: 2
        game.onBetPush();
        // Waits until the bet has been sent and the unsent list has been emptied.
        waitFor(() -> count("betting") == 1 && game.betPreOrderList.size() == 0);
        assertFalse(game.tvReBet.isEnabled());

        issue = "1002";
        // Ending the round reloads the round info, which now reports issue 1002.
        game.closeAndReadyToBegain();
        waitFor(() -> text(game, R.id.tvLotteryIssue).equals("第1002期"));
        assertTrue(game.tvReBet.isEnabled());
        game.tvReBet.performClick();
        assertEquals(2, game.betPreOrderList.valueAt(0).get(0).getAmount());
        assertFalse(game.tvReBet.isEnabled());
    }

    /**
     * A draw result with a fixed open_result of "1,2,3"; zh and words choose the trend marks.
     */
    private static LotteryResBean res(String issue, String zh, String words) {
        LotteryResBean bean = new LotteryResBean();
        bean.setIssue(issue);
        bean.setOpen_result("1,2,3");
        bean.setOpen_result_zh(zh);
        bean.setResults_data_zh(words);
        return bean;
    }

    /**
     * Reads trend cell i from the adapter's data; a null entry is an empty cell.
     */
    private static TrendBean cell(LotteryActivity game, int i) {
        RecyclerView rv = game.findViewById(R.id.recyclerView);
        return (TrendBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(i);
    }

    /**
     * histroyList is newest first, but the grid fills from the oldest result in columns of six
     * rows. A repeated value goes down the same column, and a change starts the next column at
     * index 6, 12 and so on.
     */
    @Test
    public void trendGridPerTypeAndCondition() {
        LotteryActivity k3 = game("26");
        k3.histroyList.clear(); // newest first
        k3.histroyList.add(res("3", "", "[\"大\",\"单\"]"));
        k3.histroyList.add(res("2", "", "[\"大\",\"双\"]"));
        k3.histroyList.add(res("1", "", "[\"小\",\"单\"]"));
        k3.onSortRes(false);
        assertEquals(R.mipmap.zs_08_center, cell(k3, 0).getResId()); // 小
        assertEquals(R.mipmap.zs_04_center, cell(k3, 6).getResId()); // 大, 大 in column 1
        assertEquals(R.mipmap.zs_04_center, cell(k3, 7).getResId());
        k3.findViewById(R.id.tvTrendCondition2).performClick();
        assertEquals(R.mipmap.zs_04_center, cell(k3, 0).getResId()); // 单
        assertEquals(R.mipmap.zs_08_center, cell(k3, 6).getResId()); // 双
        assertEquals(R.mipmap.zs_04_center, cell(k3, 12).getResId()); // 单
        // Picking a condition also copies its text into the trend label.
        assertEquals(text(k3, R.id.tvTrendCondition2), text(k3, R.id.tvTrend));

        LotteryActivity bjl = game("28");
        // For type 28, a tie takes no cell of its own and instead marks the cell before it.
        bjl.histroyList.add(res("3", "闲胜", "[]"));
        bjl.histroyList.add(res("2", "和", "[]"));
        bjl.histroyList.add(res("1", "庄胜", "[]"));
        bjl.onSortRes(false);
        assertEquals(R.mipmap.zs_04_center, cell(bjl, 0).getResId()); // 庄, marked by the tie
        assertTrue(cell(bjl, 0).isHe());
        assertNull(cell(bjl, 1));
        assertEquals(R.mipmap.zs_08_center, cell(bjl, 6).getResId()); // 闲

        bjl.histroyList.clear();
        // Seven 庄 in a row followed by the newest result, a tie: the column holds six, so the
        // seventh moves to the last row of the next column (6 + 5). The tie marks that cell, not
        // the sixth at index 5.
        bjl.histroyList.add(res("8", "和", "[]"));
        for (int i = 1; i <= 7; i++) {
            bjl.histroyList.add(res(String.valueOf(i), "庄胜", "[]"));
        }
        bjl.onSortRes(false);
        assertTrue(cell(bjl, 6 + 5).isHe()); // the seventh 庄, trailing right
        assertFalse(cell(bjl, 5).isHe());
    }

    /**
     * Awards that arrive while a draw is showing wait until the round ends. They are then shown
     * one dialog at a time, in the order they arrived.
     */
    @Test
    public void awardsWaitForTheDrawAndShowOneDialogAtATime() {
        LotteryActivity game = game("26");
        game.onOpenAward(JSON.parseObject("{\"lotteryType\":\"26\",\"issue\":\"1001\",\"open_result\":\"1,2,4\",\"results_data_zh\":\"[]\"}"));
        game.onLotteryAward("10");
        game.onLotteryAward("20");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the draw shows for 5 s
        assertNull(game.getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog"));
        game.closeAndReadyToBegain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("+10", awardShown(game));
        ((LotteryAwardCenterDialog) game.getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+20", awardShown(game));
    }

    /**
     * Collects the award dialogs that are added and not being removed, and requires exactly one of
     * them.
     */
    private static String awardShown(LotteryActivity game) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : game.getSupportFragmentManager().getFragments()) {
            if (f instanceof LotteryAwardCenterDialog && f.isAdded() && !f.isRemoving()) {
                shown.add(((TextView) ((LotteryAwardCenterDialog) f).getDialog().findViewById(R.id.tvAwardMoney)).getText().toString());
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void aDrawOverTheSocketShowsAndADropReloadsTheRound() {
        // With a ws address in the round info, the game connects to /lobby, and the test then
        // holds the server end.
        lobby = "ws://" + server.getHostName() + ":" + server.getPort() + "/lobby";
        LotteryActivity game = game("26");
        waitFor(() -> lobbySide != null);
        game.onBetClick(area(game, "小"), 10);
        // The openAward event uses the same fields as onOpenAward; its results_data_zh is a JSON
        // array sent as a string.
        lobbySide.send("{\"event\":\"openAward\",\"data\":{\"lotteryType\":\"26\",\"issue\":\"1001\","
                + "\"open_result\":\"1,2,4\",\"results_data_zh\":\"[\\\"小\\\",\\\"单\\\"]\"}}");
        waitFor(() -> game.findViewById(R.id.loResultTips).getVisibility() == View.VISIBLE);
        // The result words are joined by a space in the tip.
        assertEquals("小 单", text(game, R.id.tvResultTipsArea));
        assertEquals("1001", game.histroyList.get(0).getIssue());
        assertEquals(R.mipmap.zs_08_center, cell(game, 0).getResId());
        // The draw of 小 and 单 leaves two entries in bgViews.
        assertEquals(2, game.bgViews.size());
        assertEquals(0, game.betPreOrderList.size()); // an unsent bet is dropped at the draw

        issue = "1002";
        // When the server closes with code 1001, the game reloads the round info and moves to
        // issue 1002.
        lobbySide.close(1001, "gone");
        waitFor(() -> count("getBetViewInfo") >= 2 && text(game, R.id.tvLotteryIssue).equals("第1002期"));
    }

    @Test
    public void aMoneyChangeOverTheSocketIsTheBalanceOfTheNextBet() {
        // The round opens with a balance of 50, too little for a 1000 bet, until moneyChange
        // raises it to 100000 (shown as ¥10K). The bet is then sent.
        coin = 50;
        lobby = "ws://" + server.getHostName() + ":" + server.getPort() + "/lobby";
        LotteryActivity game = game("26");
        waitFor(() -> lobbySide != null);
        lobbySide.send("{\"event\":\"moneyChange\",\"data\":{\"money\":\"10000.00\",\"coin\":\"100000\"}}");
        waitFor(() -> text(game, R.id.money).equals("¥10K"));
        game.onBetClick(area(game, "大"), 1000);
        game.onBetPush();
        waitFor(() -> count("betting") == 1);
    }

    @Test
    public void theBettingRecordKeepsItsDayAndRebetsTwice() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so it is restored in finally to keep it from leaking
        // into later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // ahead of UTC
        try {
            LotteryActivity game = game("26");
            // Set before the taps, so every bet-record request returns this one record.
            history = "[{\"issue\":\"1000\",\"total_money\":\"10\",\"state\":\"1\",\"total_profit\":\"0\","
                    + "\"detail\":{\"money\":[\"10\"],\"way\":[\"大\"]}}]";
            game.findViewById(R.id.tvTitleTZJL).performClick();
            game.findViewById(R.id.tvTitleTZJL).performClick();
            waitFor(() -> count("getBetList") >= 2);
            List<String> starts = new ArrayList<>();
            for (RecordedRequest r : requests) {
                if (r.getPath().contains("getBetList")) {
                    starts.add(r.getRequestUrl().queryParameter("start_time"));
                }
            }
            // Two openings of the bet records must ask for the same start_time.
            assertEquals(starts.get(0), starts.get(1));

            RecyclerView records = game.findViewById(R.id.rvBettingRecord);
            waitFor(() -> records.getAdapter().getItemCount() >= 1);
            for (int i = 0; i < 2; i++) {
                // Laid out again on each pass so the first row's holder exists for the tap.
                layout(game);
                records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loReBet).performClick();
                // Each re-bet from a record opens the BettingConfirm dialog.
                waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("BettingConfirm") != null);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void oldStyleIsOfferedExceptForType40() {
        assertEquals(View.VISIBLE, game("26").findViewById(R.id.tvTitleOldStyle).getVisibility());
        assertEquals(View.GONE, game("40").findViewById(R.id.tvTitleOldStyle).getVisibility());
    }

    @Test
    public void dialogModeOverTheLongVideoShrinksAndCloses() {
        LongVideoActivity video = start(LongVideoActivity.class, null);
        video.findViewById(R.id.btnPlayGame).performClick();
        waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(LotteryActivity.class, intent.getSerializableExtra("className"));
        assertEquals("26", LongVideoActivity.gameBean.getLotteryType());

        LotteryActivity game = game(intent);
        assertTrue(game.isDialogMode);
        assertFalse(LongVideoActivity.canClose);
        int width = game.getWindow().getAttributes().width;
        // Shrinking narrows the game window and shows its close tools. Closing finishes the game
        // and clears gameBean.
        video.findViewById(R.id.btnGameSmall).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.loCloseTools).getVisibility());
        assertTrue(game.getWindow().getAttributes().width < width);
        game.findViewById(R.id.ivGameClose).performClick();
        assertTrue(game.isFinishing());
        assertNull(LongVideoActivity.gameBean);

        LotteryActivity again = game(intent);
        // Joining the live stream finishes the open game, sets canClose back to true and starts
        // LiveAudienceActivity.
        video.findViewById(R.id.btnJoinLive).performClick();
        assertTrue(again.isFinishing());
        assertTrue(LongVideoActivity.canClose);
        assertEquals(LiveAudienceActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }
}
