/*
 * Drives a betting screen for a lottery-style game. It fetches the round's state over HTTP, runs a
 * per-second countdown to the draw, loads draw history and redraws it as a trend grid, and pages
 * through draw and bet records, publishing each result through LiveData fields the screen
 * observes. Callers first set the game type and live id with setTypeAndLiveID, since most methods
 * branch on the type string, and then call loadData. In full-screen mode the first load also opens
 * a socket, and an open-award message on it triggers a redraw and a fresh load. A subclass fills
 * in the game-specific content from the first response.
 */
package com.albetix.phone.gamecenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryRecordPageBean2;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketMessageListener;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.TrendTextUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import kotlin.jvm.functions.Function2;

/**
 * Also serves as the socket listener, but of the listener callbacks only onLotteryOpenAward does
 * anything; the rest have empty bodies. Subclasses supply initGameContentData.
 */
public abstract class BaseGameCenterOldStyleViewModel extends ViewModel implements SocketMessageListener {
    /**
     * Replaced on each requestSocketOpen and disconnected when the ViewModel is cleared. It stays
     * null when only the non-full-screen load path is used, and is passed to the lottery-sync
     * sends as it is.
     */
    private SocketClient mSocketClient;
    /**
     * Game type code sent with requests and used to choose the parsing and trend rules. It must be
     * set through setTypeAndLiveID before initTrendData or showView run, since they call equals on
     * it.
     */
    private String mType;
    public MutableLiveData<List<ChipBean>> chipListData = new MutableLiveData<>();
    public MutableLiveData<String> timeViewData = new MutableLiveData<>();
    public MutableLiveData<GameInfoBean> gameInfoData = new MutableLiveData<>();
    public MutableLiveData<List<LotteryResBean>> historyListData = new MutableLiveData<>();
    public MutableLiveData<LotteryResBean> normalLotteryResData = new MutableLiveData<>();
    public MutableLiveData<List<LotteryOptionBean>> lotteryOptionsData = new MutableLiveData<>();
    public MutableLiveData<JSONObject> mDataData = new MutableLiveData<>();
    /**
     * Index in the chip list of the chip holding the stored custom amount, set by getChipList. It
     * is the last index when that amount differs from the remembered bet, and 0 when the
     * remembered bet already is that amount.
     */
    public int editAmoutPos = 0;
    /**
     * Picks which property the trend grid tracks, from 1 to 3, defaulting to 1; what each value
     * means depends on the game type in getTrendBeanFromResult. Changing it does not redraw
     * anything: call initTrendData(null) to rebuild from the cached history.
     */
    private int typeSelect = 1;
    public MutableLiveData<List<TrendBean>> trendData = new MutableLiveData<>();
    private String mLiveUid;
    /**
     * Lets only one bet-view request run at a time. It is cleared in the request's onFinish, so a
     * call made while one is in flight is dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Set only on the full-screen path, from the response's issue field; on the other path it
     * keeps its last value or stays null.
     */
    public String mCurrentIssue;
    public MutableLiveData<List<BetRecordBean2>> betRecordData = new MutableLiveData<>();
    public MutableLiveData<List<LotteryResBean>> lotteryRecordData = new MutableLiveData<>();
    public MutableLiveData<List<JSONObject>> niuniuData = new MutableLiveData<>();
    private boolean mIsFullScreenGame;
    /**
     * Checked before each lottery-sync send in the countdown and reset to false on every tick at
     * or past the deadline.
     */
    private boolean mSynced;
    public String getCurrentIssue() {
        return mCurrentIssue;
    }

    public void setTypeSelect(int typeSelect) {
        this.typeSelect = typeSelect;
    }
    private Callback mCallback;

    /**
     * Chips are built once per ViewModel from the stored preferences; postValue lets the first
     * observer receive them.
     */
    public BaseGameCenterOldStyleViewModel() {
        initData();
    }

    /**
     * Closes any earlier socket before making a new one, so a repeated first load does not leave
     * two connections feeding this listener.
     */
    public void requestSocketOpen(String lobbyServer) {
        if (mSocketClient != null) {
            mSocketClient.disConnect(true);
        }
        mSocketClient = new SocketClient(lobbyServer, this);
        mSocketClient.connect();
    }

    /** The countdown and the socket end with the screen. */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mSocketClient != null) {
            mSocketClient.disConnect(true);
        }
    }

    private void initData() {
        chipListData.postValue(getChipList());
    }

    public void setTypeAndLiveID(String type, String mLiveUid) {
        mType = type;
        this.mLiveUid = mLiveUid;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Builds the chips: the remembered bet first if it is positive, then the fixed amounts 2, 10,
     * 100, 200, 500 and 1000, skipping the one equal to the remembered bet, then the custom amount
     * (default 5000) unless it equals the remembered bet. Example: remembered 100 and custom 5000
     * give 100, 2, 10, 200, 500, 1000, 5000 with editAmoutPos 6. Remembered 0 gives 2, 10, 100,
     * 200, 500, 1000, 5000.
     */
    private List<ChipBean> getChipList() {
        int selectMoney = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> chipList = new ArrayList<>();
        if (selectMoney > 0) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(selectMoney);
            chipList.add(chipBean);
        }
        if (selectMoney != 2) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(2);
            chipList.add(chipBean);
        }
        if (selectMoney != 10) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(10);
            chipList.add(chipBean);
        }
        if (selectMoney != 100) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(100);
            chipList.add(chipBean);
        }
        if (selectMoney != 200) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(200);
            chipList.add(chipBean);
        }
        if (selectMoney != 500) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(500);
            chipList.add(chipBean);
        }
        if (selectMoney != 1000) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(1000);
            chipList.add(chipBean);
        }
        int customAmount = SpUtil.getInstance().getIntValue("amount", 5000);

        if (selectMoney != customAmount) {
            ChipBean chipBean = new ChipBean();
            chipBean.setAmount(customAmount);
            chipList.add(chipBean);
            editAmoutPos = chipList.size() - 1;
        } else {
            editAmoutPos = 0;
        }

        // Index 0 always exists: the remembered bet can match at most one fixed amount, so at
        // least five chips are added. The first chip starts selected.
        chipList.get(0).setSelect(true);
        return chipList;
    }

    /**
     * Rebuilds the trend grid from a draw history. Passing null reuses the last history in
     * historyListData; an empty or missing history leaves trendData unchanged. Each entry is
     * turned into label strings according to the game type, classified by getTrendBeanFromResult
     * and placed in the grid.
     */
    public void initTrendData(List<LotteryResBean> historyList) {
        if (historyList == null) historyList = historyListData.getValue();
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        int oriSize = historyList.size();
        // The grid has at least 51 columns, or one more than the entry count: 30 entries give 51
        // columns and 80 give 81.
        int size = oriSize > 50 ? oriSize + 1 : 51;
        // Each entry holds a column of six cells; a run longer than its column trails to the right.
        TrendBean[][] trendBeanArr = new TrendBean[size][6];
        TrendBean lastBean = null;

        int row = 0;
        int column = 0;
        // How many columns to the right of the current one the next overflowing result of a run
        // goes. It is set back to 1 whenever a run moves down its column.
        int tailOffset = 1;
        // Walks from the last index to index 0, so the entry at index 0 is placed last and is the
        // one flagged to animate.
        for (int i = oriSize - 1; i >= 0; i--) {
            LotteryResBean item = historyList.get(i);
            List<String> numberList = new ArrayList<>();
            // For these two types each element of the localized result array becomes a label,
            // followed by the raw result.
            if (mType.equals("26") || mType.equals("27")) {
                JSONArray openResults = JSON.parseArray(item.getResults_data_zh());
                if (openResults != null) {
                    for (Object object : openResults) {
                        numberList.add(String.valueOf(object));
                    }
                }
                numberList.add(item.getOpen_result());
            } else if (mType.equals("14")) {
                // For this type the cleaned string is added whole, without splitting, so the
                // contains checks later compare against the entire string.
                numberList.addAll(Arrays.asList(item.getSpare_2().replaceAll(" ", "")
                        .replaceAll("\"", "")
                        .replaceAll("\\[", "")
                        .replaceAll("]", "")));
            } else if (mType.equals("11") || mType.equals("6")) {
                numberList.addAll(Arrays.asList(item.getSpare_2().replaceAll(" ", "")
                        .replaceAll("\"", "")
                        .replaceAll("\\[", "")
                        .replaceAll("]", "")
                        .split(",")));
            } else if (mType.equals("8") || mType.equals("7") || mType.equals("32")) {
                numberList.addAll(Arrays.asList(item.getOpen_result().split(",")));
            } else if (mType.equals("10")) {
                // Removes only spaces, quotes and opening parentheses before splitting on commas.
                numberList.addAll(Arrays.asList(item.getOpen_result().replaceAll(" ", "")
                        .replaceAll("\"", "")
                        .replaceAll("\\(", "")
                        .split(",")));
            }  else {
                // Other types prefer the localized result text and fall back to the raw result
                // when it is empty.
                if (!TextUtils.isEmpty(item.getOpen_result_zh())) {
                    numberList.addAll(Arrays.asList(item.getOpen_result_zh().split(",")));
                } else {
                    numberList.addAll(Arrays.asList(item.getOpen_result().split(",")));
                }
            }
            TrendBean trendBean = getTrendBeanFromResult(numberList);
            if (i == 0) {
                trendBean.setAnimate(true);
            }
            // A tie takes no cell. It marks the last placed result as having a tie and copies its
            // own text onto it, or blanks the text for the baccarat type. A tie before any placed
            // result is dropped.
            if (trendBean.getResId() == R.mipmap.zs_he) {
                if (lastBean != null) {
                    lastBean.setHe(true);
                    if (GameType.BACAARAT.type.equals(mType)) {
                        lastBean.setNum("");
                    } else {
                        lastBean.setNum(trendBean.getNum());
                    }
                }
                continue;
            }
            if (lastBean == null) {
                trendBeanArr[column][row] = trendBean;
            } else if (trendBean.getResId() != lastBean.getResId()) {
                column++;
                row = 0;
                trendBeanArr[column][row] = trendBean;
            } else if (row + 1 <= 5 && trendBeanArr[column][row + 1] == null) {
                row++;
                trendBeanArr[column][row] = trendBean;
                tailOffset = 1;
            } else {
                trendBeanArr[column + tailOffset][row] = trendBean;
                tailOffset++;
            }
            lastBean = trendBean;
        }
        // Flattening is column by column with six cells per column, so the list holds columns
        // times six entries, and null entries mark empty cells.
        List<TrendBean> trendBeans = new ArrayList<>();
        for (TrendBean[] item : trendBeanArr) {
            trendBeans.addAll(Arrays.asList(item));
        }

        trendData.postValue(trendBeans);
    }

    /**
     * Classifies one draw into a marker image and a short text. resId starts as zs_he, which
     * initTrendData treats as a tie, so any case that assigns no other image, and any type not
     * listed here, becomes a tie. The text is localized with the type and typeSelect before
     * returning.
     */
    private TrendBean getTrendBeanFromResult(List<String> numberList) {
        int resId = R.mipmap.zs_he;
        TrendBean trendBean = new TrendBean();
        switch (mType) {
            case "6":
            case "10":
            case "11":
            case "14":
            case "26":
            case "27":
                // For these types typeSelect 1 tracks the first label set and any other value
                // tracks the second. A matching label gives zs_04, otherwise zs_08.
                if (typeSelect == 1) {
                    resId = numberList.contains("大") || numberList.contains("开奖记录_大") || numberList.contains("大双")
                            || numberList.contains("大单") || numberList.contains("红方胜")
                            ? R.mipmap.zs_04 : R.mipmap.zs_08;
                } else {
                    resId = numberList.contains("单") || numberList.contains("开奖记录_单") || numberList.contains("小单")
                            || numberList.contains("大单")
                            ? R.mipmap.zs_04 : R.mipmap.zs_08;
                }
                // The triple results override the outcome and become ties whose text is the
                // repeated digit. The contains check matches only when one element equals the
                // whole triple string.
                if (numberList.contains("1,1,1")) {
                    resId = R.mipmap.zs_he;
                    trendBean.setNum("1");
                } else if (numberList.contains("6,6,6")) {
                    resId = R.mipmap.zs_he;
                    trendBean.setNum("6");
                } else {
                    if (typeSelect == 1) {
                        trendBean.setNum((numberList.contains("大")
                                || numberList.contains("开奖记录_大")
                                || numberList.contains("大双")
                                || numberList.contains("大单")
                                || numberList.contains("红方胜")
                                ? "大" : "小"));
                    } else {
                        trendBean.setNum((numberList.contains("单")
                                || numberList.contains("开奖记录_单")
                                || numberList.contains("小单")
                                || numberList.contains("大单")
                                ? "单" : "双"));
                    }
                }
                break;
            case "7":
            case "8":
            case "32":
                // The last label is parsed as the sum. A non-numeric last element throws
                // NumberFormatException to the caller.
                int sum = Integer.parseInt(numberList.get(numberList.size() - 1));
                // With typeSelect 1, sum 24 gives zs_08 and 25 gives zs_04. With typeSelect 2 an
                // even sum gives zs_08. With typeSelect 3 each sum from 1 to 49 falls in one of
                // three listed sets, and a sum outside them keeps zs_he and counts as a tie.
                if (typeSelect == 1) {
                    resId = sum <= 24 ? R.mipmap.zs_08 : R.mipmap.zs_04;
                } else if (typeSelect == 2) {
                    resId = sum % 2 == 0 ? R.mipmap.zs_08 : R.mipmap.zs_04;
                } else if (typeSelect == 3) {
                    if (sum == 1 || sum == 2 || sum == 7 || sum == 8 || sum == 12 || sum == 13 || sum == 18 || sum == 19
                            || sum == 23 || sum == 24 || sum == 29 || sum == 30 || sum == 34 || sum == 35 || sum == 40
                            || sum == 45 || sum == 46) {
                        resId = R.mipmap.zs_04;
                    } else if (sum == 3 || sum == 4 || sum == 9 || sum == 10 || sum == 14 || sum == 15 || sum == 20
                            || sum == 25 || sum == 26 || sum == 31 || sum == 36 || sum == 37 || sum == 41 || sum == 42
                            || sum == 47 || sum == 48) {
                        resId = R.mipmap.zs_08;
                    } else if (sum == 5 || sum == 6 || sum == 11 || sum == 16 || sum == 17 || sum == 21 || sum == 22
                            || sum == 27 || sum == 28 || sum == 32 || sum == 33 || sum == 38 || sum == 39 || sum == 43
                            || sum == 44 || sum == 49) {
                        resId = R.mipmap.zs_06;
                    }
                }
                // Only type 8 gets text matching the chosen property; the other two types show the
                // sum itself, so 25 shows as "25".
                if ("8".equals(mType)) {
                    if (typeSelect == 1) {
                        trendBean.setNum(sum > 24 ? "大" : "小");
                    } else if (typeSelect == 2) {
                        trendBean.setNum(sum % 2 == 0 ? "双" : "单");
                    } else if (typeSelect == 3) {
                        if (sum == 1 || sum == 2 || sum == 7 || sum == 8 || sum == 12 || sum == 13 || sum == 18
                                || sum == 19 || sum == 23 || sum == 24 || sum == 29 || sum == 30 || sum == 34 || sum == 35
                                || sum == 40 || sum == 45 || sum == 46) {
                            trendBean.setNum("红");
                        } else if (sum == 3 || sum == 4 || sum == 9 || sum == 10 || sum == 14 || sum == 15 || sum == 20
                                || sum == 25 || sum == 26 || sum == 31 || sum == 36 || sum == 37 || sum == 41 || sum == 42
                                || sum == 47 || sum == 48) {
                            trendBean.setNum("蓝");
                        } else if (sum == 5 || sum == 6 || sum == 11 || sum == 16 || sum == 17 || sum == 21 || sum == 22
                                || sum == 27 || sum == 28 || sum == 32 || sum == 33 || sum == 38 || sum == 39 || sum == 43
                                || sum == 44 || sum == 49) {
                            trendBean.setNum("绿");
                        }
                    }
                } else {
                    trendBean.setNum(String.valueOf(sum));
                }
                break;
            case "28":
                // With neither label present, resId stays zs_he with empty text, so the draw is
                // folded into the previous result as a tie.
                if (numberList.contains("闲胜") || numberList.contains("开奖记录_闲胜")) {
                    resId = R.mipmap.zs_08;
                    trendBean.setNum("闲");
                } else if (numberList.contains("庄胜") || numberList.contains("开奖记录_庄胜")) {
                    resId = R.mipmap.zs_04;
                    trendBean.setNum("庄");
                } else {
                    trendBean.setNum("");
                }
                break;
            // This type always gets a non-tie image, and shows only the first character of the
            // localized player name.
            case "29":
                String winText = "";
                if (numberList.contains("玩家一")
                        || numberList.contains("开奖记录_玩家一")) {
                    resId = R.mipmap.zs_08;
                    winText = WordUtil.getString(R.string.zjhplayer1);
                } else if (numberList.contains("玩家二")
                        || numberList.contains("开奖记录_玩家二")) {
                    resId = R.mipmap.zs_06;
                    winText = WordUtil.getString(R.string.zjhplayer2);
                } else {
                    resId = R.mipmap.zs_04;
                    winText = WordUtil.getString(R.string.zjhplayer3);
                }

                if (!TextUtils.isEmpty(winText) && winText.length() > 0) {
                    trendBean.setNum(winText.substring(0, 1));
                }
                break;
            case "30":
                // Parse failures are swallowed, leaving zs_he and no text, so a malformed draw
                // becomes a tie.
                try {
                    // Only the first label is read. A 0 leaves zs_he under every typeSelect and
                    // gets the tie text. typeSelect 1 splits 1 to 18 from 19 and up, 2 splits the
                    // listed set from the rest, and 3 uses the ranges 1 to 12, 13 to 24 and 25 to
                    // 36.
                    int data = Integer.parseInt(numberList.get(0));
                    if (typeSelect == 1) {
                        if (data > 0 && data < 19) {
                            resId = R.mipmap.zs_08;
                        } else if (data > 18) {
                            resId = R.mipmap.zs_04;
                        }

                    } else if (typeSelect == 2) {

                        if (data == 0) {

                        } else if (data == 1 || data == 3 || data == 4 || data == 5
                                || data == 7 || data == 9 || data == 12 || data == 14 || data == 16
                                || data == 18 || data == 21 || data == 23 || data == 25 || data == 27
                                || data == 30 || data == 32 || data == 34 || data == 36) {
                            resId = R.mipmap.zs_04;
                        } else {
                            resId = R.mipmap.zs_08;
                        }
                    } else if (typeSelect == 3){
                        if (data != 0) {
                            if (data >= 1 && data <= 12) {
                                resId = R.mipmap.zs_08;
                            } else if (data >= 13 && data <= 24) {
                                resId = R.mipmap.zs_06;
                            } else if (data >= 25 && data <= 36) {
                                resId = R.mipmap.zs_04;
                            }
                        }
                    }

                    if (typeSelect == 1) {
                        trendBean.setNum(data == 0 ? "和" : data > 18 ? "大" : "小");
                    } else if (typeSelect == 2) {
                        if (data == 0) {
                            trendBean.setNum("和");
                        } else if (data == 1 || data == 3 || data == 4 || data == 5
                                || data == 7 || data == 9 || data == 12 || data == 14 || data == 16
                                || data == 18 || data == 21 || data == 23 || data == 25 || data == 27
                                || data == 30 || data == 32 || data == 34 || data == 36) {
                            trendBean.setNum("红");
                        } else {
                            trendBean.setNum("黑");
                        }
                    } else if (typeSelect == 3){
                        if (data == 0) {
                            trendBean.setNum("和");
                        } else if (data >= 1 && data <= 12) {
                            trendBean.setNum("一");
                        } else if (data >= 13 && data <= 24) {
                            trendBean.setNum("二");
                        } else if (data >= 25 && data <= 36) {
                            trendBean.setNum("三");
                        }
                    }
                } catch (Exception ignored) {
                }

                break;
            case "31":
                // With neither label present, resId stays zs_he, so the tie text set here goes
                // onto the previous result through the tie branch.
                if (numberList.contains("龙") || numberList.contains("开奖记录_龙")) {
                    resId = R.mipmap.zs_08;
                    trendBean.setNum("龙");
                } else if (numberList.contains("虎") || numberList.contains("开奖记录_虎")) {
                    resId = R.mipmap.zs_04;
                    trendBean.setNum("虎");
                } else {
                    trendBean.setNum("和");
                }
                break;
        }

        // Localization runs for every type, including when no text was set.
        trendBean.setNum(TrendTextUtil.localizeCircleText(mType, typeSelect, trendBean.getNum()));

        trendBean.setResId(resId);
        return trendBean;
    }

    /**
     * The mode is recorded before the loading check, so a dropped call still changes which path
     * later reloads take. The callback gets the success flag and the server message, and its
     * return value is not used.
     */
    public void loadData(boolean isFullScreenGame, boolean isFirst, Function2<Boolean, String, Boolean> callback) {
        mIsFullScreenGame = isFullScreenGame;
        if (loading) {
            return;
        }
        loading = true;
        if (mIsFullScreenGame) {
            loadDataByFullScreenGame(isFirst, callback);
        } else {
            loadData(isFirst, callback);
        }
    }

    /**
     * Non-full-screen path: fetches with the live id and leaves the socket and mCurrentIssue
     * untouched.
     */
    private void loadData(final boolean first, Function2<Boolean, String, Boolean> callback) {
        HttpUtil.getBetViewInfo(mType, mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is parsed only on code 0; otherwise the server message is shown as a
                // toast and reported as a failure.
                if (code == 0) {
                    JSONObject data = JSON.parseObject(info[0]);
                    showView(first, data);
                    callback.invoke(true, msg);
                } else {
                    ToastUtils.show(msg);
                    callback.invoke(false, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
            }
        });
    }

    /**
     * Full-screen path: on the first load the response may carry a lobby server, which opens the
     * socket; later loads keep the existing connection.
     */
    private void loadDataByFullScreenGame(final boolean first, Function2<Boolean, String, Boolean> callback) {
        HttpUtil.getHomeBetViewInfo(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject data = JSON.parseObject(info[0]);

                    if (first) {
                        String lobbyServer = data.getString("lobbyServer");
                        if (!TextUtils.isEmpty(lobbyServer)) {
                            requestSocketOpen(lobbyServer);
                        }
                    }
                    mCurrentIssue = data.getString("issue");
                    showView(first, data);
                    callback.invoke(true, msg);
                } else {
                    ToastUtils.show(msg);
                    callback.invoke(false, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
            }
        });
    }

    private CountDownTimer mTimer;

    /**
     * Publishes a bet-view response. The raw data goes out first, then a fresh countdown, the last
     * result, balance and game info, then the history request and, on the first load, the subclass
     * content. Any exception after the first post ends the method silently: a missing sealingTim
     * or time value fails on unboxing and skips the countdown, game info and history.
     */
    public void showView(final boolean first, final JSONObject mData) {
		mDataData.postValue(mData);
        try {
            GameInfoBean gameInfoBean = new GameInfoBean();
            gameInfoBean.logo = parseKey(mData, "logo");
            gameInfoBean.gameName = parseKey(mData, "name");
            final int mSealingTime = mData.getInteger("sealingTim");
            final int mTime = mData.getInteger("time");

            final long start = System.currentTimeMillis() / 1000;
            final long mFinishTime = start + mTime;
            // The previous round's timer is cancelled so only one countdown ticks at a time.
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Remaining time is recomputed each tick from the wall clock against mFinishTime
            // rather than from millisUntilFinished, so the display stays tied to the deadline.
            // The timer runs the sealing time past the deadline, so the ticks after it come.
            mTimer = new CountDownTimer((mTime + mSealingTime) * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long now = System.currentTimeMillis() / 1000;
                    long remaining = mFinishTime - now;
                    // Betting closes sealing seconds before the deadline. Example: with time 60
                    // and sealing 10 the first tick shows about 50 seconds. From remaining 9 on,
                    // the text becomes the bet-end label with the seconds left to the deadline.
                    String timeText = TimeUtil.secToTime((int) (remaining - mSealingTime));
                    if (remaining < mSealingTime) {
                        timeText = String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), remaining);
                    }
                    // The response's lotteryType is read on every tick. For type 40 no time text
                    // is posted to timeViewData, though the callback still receives it.
                    String type = "";
                    try {
                        type = parseKey(mData, "lotteryType");
                    } catch (Exception e) {
                    }
                    if (!type.equals("40")) {
                        timeViewData.postValue(timeText);
                    }
                    if (remaining <= 0) {
                        if (!type.equals("40")) {
                            timeViewData.postValue(WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                        }
                        // Past the deadline the callback text becomes the seconds until the timer
                        // ends: remaining -3 with sealing 10 gives 7.
                        timeText = String.valueOf(remaining+mSealingTime);
                        // Fires at -8, -12 and so on while the timer runs, and sends the
                        // "lotteryType" from the response. The second sync below fires at -2, -4
                        // and so on, and sends mType.
                        if (remaining <= -5 && remaining % 4 == 0) {
                            if (!mSynced) {
                                SocketChatUtil.sendLotterySync(mSocketClient, type);
                            }
                        }
                        mSynced = false;
                    }
                    if (mCallback != null) {
                        mCallback.onTimer(mData, timeText);
                    }
                    if (remaining <= 0) {
                        if (remaining <= -1 && remaining % 2 == 0) {
                            if (!mSynced) {
                                SocketChatUtil.sendLotterySync(mSocketClient, mType);
                            }
                        }
                        mSynced = false;
                    }
                }

                @Override
                public void onFinish() {
                    if (mCallback != null) {
                        mCallback.onCountdownFinish();
                    }
                }
            };
            mTimer.start();

            // A missing lastResult gives a null object, and parseKey then returns an empty issue.
            JSONObject mLastResultData = mData.getJSONObject("lastResult");
            gameInfoBean.lastResult = WordUtil.getString(R.string.OpenHistory_DateNow, parseKey(mLastResultData, "issue"));

            parseLastResult(mLastResultData);

            try {
                // left_coin is divided by 10 for display, so 1234 shows as 123.40, while the user
                // bean keeps the undivided value as text. A missing or bad value skips both steps
                // without stopping the rest.
                double balance = mData.getFloat("left_coin");
                gameInfoBean.balance = String.format(Locale.ENGLISH, "%.2f", balance / 10.0);
                AppConfig.getInstance().getUserBean().setCoin(balance + "");

            } catch (Exception ignored) {
            }

            gameInfoData.postValue(gameInfoBean);

            // These types load the open history; the rest use the award list. Both requests post
            // the history and redraw the trend when they return.
            if (mType.equals("6") || mType.equals("11") ||
                    mType.equals("14") || mType.equals(GameType.BACAARAT.type) ||
                    mType.equals("29") ||
                    mType.equals("31")) {
                onLoadHistroy2();
            } else {
                onLoadHistory();
            }

            // Subclass content and the placeholder time are set only on the first load, and later
            // ticks overwrite the placeholder.
            if (first) {
                initGameContentData(mData);
            }
            if (first) {
                timeViewData.postValue("--");
            }
        }catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty string for a null object or an absent key; otherwise returns the value's
     * string form.
     */
    public String parseKey(JSONObject obj, String key) {
        if (obj != null) {
            if (obj.containsKey(key)) {
                return obj.getString(key);
            }
        }
        return "";
    }

    /**
     * Loads page 0 of the open history. historyListData is written with setValue, which LiveData
     * only allows on the main thread. A parse error is swallowed and leaves the history as it was.
     */
    public void onLoadHistroy2() {
        HttpUtil.getOpenHistory(mType, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        LotteryResBean[] list = JSON.parseObject(JSON.parseObject(info[0]).getString("list"), LotteryResBean[].class);
                        List<LotteryResBean> lotteryResList = Arrays.asList(list);
                        historyListData.setValue(lotteryResList);
                        initTrendData(lotteryResList);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Same handling as onLoadHistroy2, on the award-list endpoint.
     */
    public void onLoadHistory() {
        HttpUtil.getOpenAwardList(mType, "4", 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        LotteryResBean[] list = JSON.parseObject(JSON.parseObject(info[0]).getString("list"), LotteryResBean[].class);
                        List<LotteryResBean> lotteryResList = Arrays.asList(list);
                        historyListData.setValue(lotteryResList);
                        initTrendData(lotteryResList);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Page 0 or 1 replaces the list, and higher pages append to what is already posted. Only the
     * new page is deduplicated, so an issue repeated across pages appears twice. Type 10 keeps raw
     * JSON objects in niuniuData; other types map to LotteryResBean in lotteryRecordData.
     */
    public void getLotteryRecord(int page) {
        HttpUtil.getOpenHistory(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);

                        if (mType != null && mType.equals("10")) {
                            JSONArray list = obj.getJSONArray("list");
                            List<JSONObject> pageList = new ArrayList<>();


                            List<JSONObject> lotteryResList = new ArrayList<>();
                            if (page > 1){
                                List<JSONObject> listResList = niuniuData.getValue();
                                if (listResList != null) {
                                    lotteryResList.addAll(listResList);
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject object = (JSONObject) list.get(i);
                                pageList.add(object);
                            }

                            List<JSONObject> uniqueList = removeDupliByJsonIssue(pageList);
                            lotteryResList.addAll(uniqueList);
                            niuniuData.postValue(lotteryResList);

                        } else {
                            LotteryResBean[] list = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                            List<LotteryResBean> lotteryResList = new ArrayList<>();
                            if (page > 1){
                                List<LotteryResBean> listResList = lotteryRecordData.getValue();
                                if (listResList != null) {
                                    lotteryResList.addAll(listResList);
                                }
                            }
                            List<LotteryResBean> uniqueList = removeDupliByIssue(Arrays.asList(list));
                            lotteryResList.addAll(uniqueList);

                            lotteryRecordData.postValue(lotteryResList);
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Keeps one entry per issue, ordered by issue string from highest to lowest. The comparison is
     * textual: issues 9 and 10 come out as 9 then 10, because the character 9 sorts after 1. Among
     * equal issues the first in the list is kept, and a null issue throws.
     */
    public List removeDupliByIssue(List<LotteryResBean> list) {
        Set<LotteryResBean> set = new TreeSet<>(new Comparator<LotteryResBean>() {
            @Override
            public int compare(LotteryResBean o1, LotteryResBean o2) {
                return o2.getIssue().compareTo(o1.getIssue());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Same rule as removeDupliByIssue, applied to the issue field of raw objects.
     */
    private List removeDupliByJsonIssue(List<JSONObject> list) {
        Set<JSONObject> set = new TreeSet<>(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return o2.getString("issue").compareTo(o1.getString("issue"));
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Asks for the last 24 hours ending now, passing -1 as the second argument; 24 * 3600 * 1000
     * is 86,400,000, within int range. Page 1 replaces the list, higher pages append, and errors
     * leave it as it was.
     */
    public void getBettingRecord(int page) {
        long startTime = Calendar.getInstance().getTimeInMillis() - 24 * 3600 * 1000;
        long endTime = Calendar.getInstance().getTimeInMillis();
        HttpUtil.getBetList3(mType, "-1", startTime, endTime, page,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (info != null && info.length > 0) {
                            try {
                                LotteryRecordPageBean2 pageBean = JSON.parseObject(info[0], LotteryRecordPageBean2.class);
                                List<BetRecordBean2> list = pageBean.getList();
                                List<BetRecordBean2> beanList = new ArrayList<>();
                                if (page > 1){
                                    List<BetRecordBean2> listBetResList = betRecordData.getValue();
                                    if (listBetResList != null) {
                                        beanList.addAll(listBetResList);
                                    }
                                }
                                beanList.addAll(list);

                                betRecordData.postValue(beanList);
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Converts the last-result object into a bean and posts it as the current result.
     */
    public void parseLastResult(JSONObject jsonObject) {
        LotteryResBean lotteryResBean = JSON.toJavaObject(jsonObject, LotteryResBean.class);
        normalLotteryResData.postValue(lotteryResBean);
    }

    /**
     * Handles an open-award message from the socket. It redraws the trend from the cached history
     * and reloads the round without first-load steps, so no new socket and no subclass content. It
     * also refreshes bet and draw records from the start. The reload is dropped if another load is
     * in progress.
     */
    @Override
    public void onLotteryOpenAward(JSONObject jsonObject) {
        initTrendData(null);
        loadData(mIsFullScreenGame, false, (aBoolean, s) -> true);
        getBettingRecord(1);
        getLotteryRecord(0);
    }

    /**
     * The socket callbacks from here on have empty bodies, so those events have no effect on this
     * screen.
     */
    @Override
    public void onSuperCloseLive() {

    }

    @Override
    public void onConnect(boolean successConnect) {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onChangeTimeCharge(float coin, int mTimeCharge) {

    }

    @Override
    public void onEnterRoom(LiveEnterRoomBean b) {

    }

    @Override
    public void onSendGift(LiveReceiveGiftBean bean) {
    }

    @Override
    public void onSendDanMu(LiveDanMuBean bean) {
    }

    @Override
    public void onShowBarrage(int chatLen, String barrageContentBold, int barrageContentLen, String barrageContent) {
    }

    @Override
    public void onBuyGuard(LiveBuyGuardMsgBean bean) {
    }

    @Override
    public void onChat(LiveChatBean bean) {
    }

    @Override
    public void onShutUp(String touid, String content) {

    }

    @Override
    public void onSetAdmin(String uid, int isadmin) {

    }

    @Override
    public void onLeaveRoom(UserBean u) {

    }

    @Override
    public void addFakeFans(List<LiveUserGiftBean> uList) {

    }

    @Override
    public void onAnchorCloseLinkMic(String touid, String content) {

    }

    @Override
    public void onAudienceCloseLinkMic(String touid, String content) {

    }

    @Override
    public void onLinkMicAnchorClose() {

    }

    @Override
    public void onAnchorAcceptLinkMic() {

    }

    @Override
    public void onAnchorRefuseLinkMic() {

    }

    @Override
    public void onAnchorNotResponse() {

    }

    @Override
    public void onAnchorBusy() {

    }

    @Override
    public void onLinkMicAnchorApply(UserBean u, String type) {

    }

    @Override
    public void onLinkMicAnchorRefuse() {

    }

    @Override
    public void onLinkMicAnchorNotResponse() {

    }

    @Override
    public void onLinkMicAnchorBusy() {

    }

    @Override
    public void onAudienceApplyLinkMic(UserBean u) {

    }

    @Override
    public void onAudienceLinkMicExitRoom(String touid) {

    }

    @Override
    public void onLinkMicPkStart(String pkUid) {

    }

    @Override
    public void onSendGiftPk(long giftCount,long total) {

    }

    @Override
    public void onUpdateVotes(String action, String pkUid, int votes) {

    }

    @Override
    public void onLinkMicPkEnd(String luckUid) {

    }


    @Override
    public void onLinkMicAnchorPlayUrl(String cdn, String pull) {

    }

    @Override
    public void onAudienceSendLinkMicUrl(String cdn, String pull, String stream) {

    }

    @Override
    public void onLinkMicPkApply(UserBean u, String pkUid) {

    }

    @Override
    public void onLinkMicPkRefuse() {

    }

    @Override
    public void onLinkMicPkNotResponse() {

    }

    @Override
    public void onLinkMicPkBusy() {

    }

    @Override
    public void onLinkMicPkClose() {

    }

    @Override
    public void onLiveEnd() {

    }

	@Override
	public void onSendCommandOrToy(LiveReceiveGiftBean bean) {

	}

	@Override
	public void onKyGameMsg(JSONObject obj) {

	}

	@Override
	public void onplatGameMsg(JSONObject obj) {

	}

    @Override
    public void onContactInfo(String toUid){

    }

	@Override
	public void onKick(String toUid) {

	}

    @Override
    public void onLight() {

    }

    @Override
    public void onLotteryAward(String msg) {

    }

    @Override
    public void onRedPack(LiveChatBean bean) {

    }
    @Override
    public void onTranslateMsg(String toUid, String msg) {

    }

    public void onLotterySync(JSONObject obj) {

    }

    public void onLotteryBet(JSONObject obj) {

    }

    public void onLotteryProfit(JSONObject object) {

    }

    public void onLotteryDividend(JSONObject object) {

    }

    @Override
    public void onLotteryMoneyChange(JSONObject object) {

    }

    /**
     * onTimer receives the response and the tick text every second. onCountdownFinish runs once
     * when the countdown ends, the sealing time after the deadline.
     */
    public interface Callback {

        void onTimer(JSONObject mData, String time);

        void onCountdownFinish();
    }


    /**
     * Called by showView only on the first load, with the full response, after the countdown has
     * started and the history request has been sent.
     */
    public abstract void initGameContentData(JSONObject data);
}
