/*
 * Runs one lottery game round after round on top of CenterLotteryBaseActivity, filling in its
 * hooks and fields. loadData brings each round to showView, which builds the bet areas once from
 * the round's ways and puts the game back to playing. Tapped chips come in through
 * onLotteryBetCach and are laid out by putChip. A draw enters onOpenAward and reaches showResult
 * through mHandler, which schedules the removal of lost chips and then closeAndReadyToBegain,
 * which clears the board and loads the next round. betViews, chipAreas, chipViews and bgViews tie
 * titles, areas, chips and saved backgrounds together and are emptied with the board.
 */
package com.albetix.phone.activity;

import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The full-screen game of one lottery type (extra "type"; extra "isDialogMode" floats it over the
 * long video). The round's options become bet areas; a draw from the socket shows its result, blinks
 * the won areas, updates the trend and history, then the next round loads.
 */
public class LotteryActivity extends CenterLotteryBaseActivity {

    /** How long a draw's result stays before the next round. */
    private static final long RESULT_TIME = 5000;
    /** When the chips of the lost areas are taken away. */
    private static final long CLEAR_LOST_TIME = 1500;
    /**
     * Key into soundID, not the pool's own sound id.
     */
    private static final int SOUND_CHIP = 1;
    /**
     * Three areas per row, so 7 ways make rows of 3, 3 and 1.
     */
    private static final int AREAS_PER_ROW = 3;

    private LinearLayout loBetArea;
    private TextView tvIssue;
    private TextView tvTrend;
    /** The bet areas by their option's title. */
    private final Map<String, View> betViews = new HashMap<>();
    /** The chips lying on the board and their area. */
    private final Map<View, String> chipAreas = new HashMap<>();
    /**
     * Titles of the areas won in the last draw; clearLostChips keeps only the chips lying on
     * these.
     */
    private final List<String> winWays = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Issue of the round last shown; it stays null until the first round arrives.
     */
    private String shownIssue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    public void main() {
        // Both are set before super.main() so they already hold while it runs; the handler sends
        // every message to handleGameMessage on the main thread.
        isDialogMode = getIntent().getBooleanExtra("isDialogMode", false);
        mHandler = new Handler(Looper.getMainLooper(), this::handleGameMessage);
        super.main();
        // Like the in-room dialog: type 40 and a null type have no old-style view to go back to.
        if (getType() == null || "40".equals(getType())) {
            findViewById(R.id.tvTitleOldStyle).setVisibility(View.GONE);
        }
        loBetArea = findViewById(R.id.loBetArea);
        tvIssue = findViewById(R.id.tvLotteryIssue);
        tvTrend = findViewById(R.id.tvTrend);
        tvTrend.setOnClickListener(this::onTrendCondition);
        // Called after tvTrend is found, because it writes tvTrend's starting text.
        initTrendConditions();
        findViewById(R.id.tvHistoryBet).setOnClickListener(v -> HistoryBet());
        tvReBet.setOnClickListener(v -> onReBetClick());
        // true marks the first load, so showView also loads the trend history.
        loadData(true);
    }

    /** The trend readings of the type: tag "1" big/small, "2" odd/even or red/black, "3" the third set. */
    private void initTrendConditions() {
        ViewGroup conditions = findViewById(R.id.loTrendCondition);
        TextView c1 = findViewById(R.id.tvTrendCondition1);
        TextView c2 = findViewById(R.id.tvTrendCondition2);
        TextView c3 = findViewById(R.id.tvTrendCondition3);
        // A null type falls to the default case, like any type not listed, and keeps only a single
        // "result" reading; type "8" keeps all three layout labels.
        switch (getType() == null ? "" : getType()) {
            case "8":
                break;
            case "30":
                c2.setText(R.string.fs_cond_red_black);
                c3.setText(R.string.fs_cond_dozen);
                break;
            case "6":
            case "10":
            case "11":
            case "14":
            case "26":
            case "27":
                c3.setVisibility(View.GONE);
                break;
            default:
                c1.setText(R.string.fs_cond_result);
                c2.setVisibility(View.GONE);
                c3.setVisibility(View.GONE);
                break;
        }
        tvTrend.setText(c1.getText());
        for (int i = 0; i < conditions.getChildCount(); i++) {
            // Each reading both switches the trend and copies its label into tvTrend.
            conditions.getChildAt(i).setOnClickListener(v -> {
                onTrendCondition(v);
                tvTrend.setText(((TextView) v).getText());
            });
        }
    }

    public String getLotteryType() {
        return getType();
    }

    public String getLotteryIssue() {
        return getData().getString("issue");
    }

    public void setMoney(String balance) {
        this.balance = balance;
        setCoin(balance);
    }

    @Override
    public void initMusic() {
        mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // soundID maps SOUND_CHIP to the id SoundPool.load returns; the pool plays at most four
        // streams at once.
        soundID.put(SOUND_CHIP, mSoundPool.load(this, R.raw.fs_chip, 1));
    }

    /** The round's data is in: its issue shown, the bet areas built once, the trend's history loaded. */
    @Override
    public void showView(boolean first) {
        JSONObject data = getData();
        String issue = data.getString("issue");
        tvIssue.setText(WordUtil.getString(R.string.OpenHistory_DateNow, issue));
        // Built only once, so the first round's ways stay for the screen's life, and later rounds
        // reuse those areas.
        if (betViews.isEmpty()) {
            buildBetAreas(data.getJSONArray("ways"));
        }
        if (first) {
            onLoadHistroy2();
        }
        // While a draw is being shown (isFinance), a round that loads changes neither the status
        // nor the board. Example: shownIssue "1001" and a new round "1002" with no draw seen
        // clears the board first.
        if (!isFinance) {
            // A new issue without a draw seen (a dropped socket): the old round's bets leave the board.
            if (shownIssue != null && !shownIssue.equals(issue)) {
                clearBoard();
            }
            setGameStatus(GAMESTATUS_PLAYING);
        }
        shownIssue = issue;
    }

    private void buildBetAreas(JSONArray ways) {
        loBetArea.removeAllViews();
        waysLanguageMap.clear();
        if (ways == null) {
            return;
        }
        // A new row starts at i = 0, 3, 6, …, so row is set before the first area is added.
        LinearLayout row = null;
        int margin = DpUtil.dp2px(3);
        for (int i = 0; i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            LotteryOptionBean option = new LotteryOptionBean();
            option.setTitle(way.getString("title"));
            option.setSt(way.getString("st"));
            if (i % AREAS_PER_ROW == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                loBetArea.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(64)));
            }
            TextView area = new TextView(this);
            area.setId(View.generateViewId());
            area.setTag(option);
            area.setGravity(Gravity.CENTER);
            area.setTextColor(0xFFFFFFFF);
            area.setText(option.getTitle() + "\n" + option.getSt());
            area.setBackgroundResource(R.drawable.fs_bet_area);
            area.setOnClickListener(this);
            // Zero width with weight 1 splits the row equally among its three cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(area, lp);
            // Keyed by title: a repeated title replaces the earlier area in the map, so chips and
            // results for it go to the later area.
            betViews.put(option.getTitle(), area);
            waysLanguageMap.put(option.getTitle(), option.getTitle());
        }
        // The last row keeps the column width.
        for (int i = ways.size() % AREAS_PER_ROW; i > 0 && i < AREAS_PER_ROW; i++) {
            row.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    /** A tapped chip is pending: it lies on its area until sure or cancel. */
    @Override
    public void onLotteryBetCach(JSONObject data) {
        GameChipBean bean = new GameChipBean();
        bean.setArea(data.getString("way"));
        // The amount is cut to an int (10.9 becomes 10), and the chip image is chosen from it.
        bean.setAmount((int) data.getFloatValue("totalMoney"));
        bean.setUid(data.getString("uid"));
        bean.setResId(GameChipAdapter.getChipRes(bean.getAmount()));
        // Added to betsPreOrder first, because putChip lists a chip as pending only if its bean is
        // already there.
        betsPreOrder.add(bean);
        addChip(bean);
        Integer sound = soundID.get(SOUND_CHIP);
        // The sound plays only with game music on and a loaded chip sound.
        if (gamemusic && mSoundPool != null && sound != null) {
            mSoundPool.play(sound, 1f, 1f, 0, 0, 1f);
        }
    }

    /** The last round's bets placed again as pending bets, once a round. */
    private void onReBetClick() {
        // Works only while the round is open for bets and the re-bet button is enabled.
        if (!tvReBet.isEnabled() || gameStatus != GAMESTATUS_PLAYING) {
            return;
        }
        // The copy keeps the last bets after bets is emptied. Each is placed again with onBetClick
        // on the area of the same title; one whose title has no area is skipped.
        List<GameChipBean> last = new ArrayList<>(bets);
        bets.clear();
        betClear = true;
        betAgain = true;
        for (GameChipBean bet : last) {
            View area = betViews.get(bet.getArea());
            if (area != null) {
                onBetClick(area, bet.getAmount());
            }
        }
        setReBetStatus(true);
    }

    @Override
    public void onLotteryRebet(List<GameChipBean> betList) {
        onLotteryReBetFromOldVersionDialog(betList);
    }

    private boolean handleGameMessage(Message msg) {
        // Delayed messages that fire after the screen closes are dropped; returning true marks
        // every message as handled.
        if (isFinishing() || isDestroyed()) {
            return true;
        }
        switch (msg.what) {
            case MESSAGE_WHAT_ADDCHIP:
                if (msg.obj instanceof GameChipBean) {
                    putChip((GameChipBean) msg.obj);
                }
                break;
            case MESSAGE_WHAT_SHOWRESULTTIPS:
                showResult((LotteryResBean) msg.obj);
                break;
            case MESSAGE_WHAT_ONLOSERCLEARCHIPS:
                clearLostChips();
                break;
            case MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN:
                closeAndReadyToBegain();
                break;
            default:
                break;
        }
        return true;
    }

    /** Lays a chip at a random spot of its area. */
    private void putChip(GameChipBean bean) {
        View area = betViews.get(bean.getArea());
        if (area == null) {
            return;
        }
        View chip = makeChipLayout(bean);
        int size = DpUtil.dp2px(24);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        Rect rect = new Rect();
        area.getDrawingRect(rect);
        // An area that is detached or not yet laid out keeps zero margins, so the chip lands at
        // the top-left. Otherwise, with an area 120 px wide and a 48 px chip, the chip's left edge
        // falls 0 to 71 px into the area; Math.max keeps nextInt's bound at 1 or more when the
        // area is smaller than the chip.
        if (area.getParent() != null && rect.width() > 0) {
            loGameRoot.offsetDescendantRectToMyCoords(area, rect);
            // The layout adds its own padding to the margins: count it once.
            lp.leftMargin = rect.left - loGameRoot.getPaddingLeft() + random.nextInt(Math.max(rect.width() - size, 1));
            lp.topMargin = rect.top - loGameRoot.getPaddingTop() + random.nextInt(Math.max(rect.height() - size, 1));
        }
        loGameRoot.addView(chip, lp);
        // Every chip goes into both chipViews and chipAreas; clearLostChips and clearBoard remove
        // it from both.
        chipViews.add(chip);
        chipAreas.put(chip, bean.getArea());
        if (betsPreOrder.contains(bean)) {
            chipViewsPreOrder.add(chip);
        }
    }

    @Override
    public void setGameStatus(int targetStatus) {
        // A second sealing is ignored, so pending bets are not cleared and the shake does not
        // start twice.
        if (targetStatus == GAMESTATUS_DRAWING && gameStatus == GAMESTATUS_DRAWING) {
            return;
        }
        gameStatus = targetStatus;
        switch (targetStatus) {
            case GAMESTATUS_DRAWING:
                // Sealed: pending bets can no longer go.
                onBetClear();
                setReBetStatus(false);
                tvToStartGameCountDown.setText(R.string.LobbyLotteryVC_betEnd);
                loToStartGameTips.setVisibility(View.VISIBLE);
                loGu.setVisibility(View.VISIBLE);
                CommonUtil.startShakeByPropertyAnim(loGu, 0.9f, 1.1f, 10, 1000, 2);
                break;
            case GAMESTATUS_DRAWED:
                loGu.setVisibility(View.GONE);
                loResultTips.setVisibility(View.VISIBLE);
                break;
            // Playing, and any other status, hides the sealing, drum and result tips.
            default:
                loGu.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);
                loToStartGameTips.setVisibility(View.GONE);
                break;
        }
    }

    /** A draw of this game: its result goes up once the sealing is over. */
    @Override
    public void onOpenAward(JSONObject res) {
        // Draws of other lottery types are ignored; TextUtils.equals also counts two nulls as
        // equal.
        if (res == null || !TextUtils.equals(res.getString("lotteryType"), getType())) {
            return;
        }
        // The round is drawn: its countdown is over.
        isFinance = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The result is converted to LotteryResBean and shown through the handler, so showResult
        // runs on the main thread.
        Message.obtain(mHandler, MESSAGE_WHAT_SHOWRESULTTIPS, res.toJavaObject(LotteryResBean.class)).sendToTarget();
    }

    private void showResult(LotteryResBean res) {
        if (gameStatus == GAMESTATUS_PLAYING) {
            // The draw came before the sealing showed: it seals now.
            setGameStatus(GAMESTATUS_DRAWING);
        }
        setGameStatus(GAMESTATUS_DRAWED);
        // results_data_zh is a JSON array of won titles, matched against betViews' keys; an empty
        // value leaves no winner.
        winWays.clear();
        if (!TextUtils.isEmpty(res.getResults_data_zh())) {
            winWays.addAll(JSON.parseArray(res.getResults_data_zh(), String.class));
        }
        tvResultTipsNum.setText(res.getOpen_result());
        tvResultTipsArea.setText(TextUtils.join(" ", winWays));
        addHistroyItem(new LotteryResBean[]{res});
        onSortRes(true);
        // Each record list is reloaded only if it is on screen.
        if (findViewById(R.id.rvLotteryResult).getVisibility() == View.VISIBLE) {
            getLotteryRecord(0);
        }
        if (findViewById(R.id.rvBettingRecord).getVisibility() == View.VISIBLE) {
            getBettingRecord(1);
        }
        // Each won area's background is saved so clearBoard can restore it after the blinking.
        bgViews.clear();
        mineWin = false;
        for (String way : winWays) {
            View area = betViews.get(way);
            if (area != null) {
                bgViews.add(new ViewBgBean(area, area.getBackground()));
                // mineWin becomes true when any won area's view id has an entry in betOrderList.
                mineWin |= betOrderList.get(area.getId()) != null;
            }
        }
        startWinBackground();
        // Lost chips go 1.5 s after the result, and the next round loads at 5 s.
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONLOSERCLEARCHIPS, CLEAR_LOST_TIME);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN, RESULT_TIME);
    }

    private void clearLostChips() {
        // Loops over a copy because entries are removed from chipAreas inside the loop.
        for (Map.Entry<View, String> chip : new ArrayList<>(chipAreas.entrySet())) {
            if (!winWays.contains(chip.getValue())) {
                loGameRoot.removeView(chip.getKey());
                chipViews.remove(chip.getKey());
                chipAreas.remove(chip.getKey());
            }
        }
    }

    /** The draw is over: the board is cleared and the next round loads. */
    @Override
    public void closeAndReadyToBegain() {
        // Removing the queued messages keeps an early call from being followed by a second
        // clearing and reload.
        mHandler.removeMessages(MESSAGE_WHAT_ONLOSERCLEARCHIPS);
        mHandler.removeMessages(MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN);
        if (mTimer != null) {
            mTimer.cancel();
        }
        closeShaiguBoxAnimation();
        clearBoard();
        // Cleared before loadData so the next showView puts the game back to playing.
        isFinance = false;
        loadData(false);
    }

    /** Takes every bet, chip and highlight of the round off the board. */
    private void clearBoard() {
        onBetClear();
        clearAllConfirm();
        for (View chip : chipViews) {
            loGameRoot.removeView(chip);
        }
        chipViews.clear();
        chipAreas.clear();
        // Pending blink callbacks are dropped before the backgrounds are restored, so none can
        // repaint a restored area.
        bgHandler.removeCallbacksAndMessages(null);
        for (ViewBgBean bg : bgViews) {
            bg.getView().setBackground(bg.getBg());
        }
        bgViews.clear();
        betAgain = false;
        betClear = false;
    }

    /** Where the game panel starts on the screen (below the long video in dialog mode). */
    @Override
    public int getExtHeight() {
        int[] location = new int[2];
        // The returned value is the panel's top edge as a y position on the screen.
        findViewById(R.id.loGamePanel).getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onDestroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
            // Set to null after release so onLotteryBetCach plays no sound through a released
            // pool.
            mSoundPool = null;
        }
        super.onDestroy();
    }
}
