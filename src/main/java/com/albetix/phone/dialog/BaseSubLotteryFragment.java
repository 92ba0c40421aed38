/*
 * Drives a bottom-anchored lottery panel over a live room: it builds the dialog from the subclass
 * layout, wires buttons that call into the host live activity, and runs three mutually exclusive
 * tabs for a trend road, the user's bet records and past draw results. Draw history in histroyList
 * is fetched by onLoadHistroy or onLoadHistroy2, mapped per draw by getTrendBeanFromResult and
 * laid into a six-row grid by onSortRes. Bet records and draw results are paged through HttpUtil
 * by endless scroll listeners, with the result row layout chosen per type code. A BetStatus event
 * carries "0" on creation and "1" on destroy unless hidenWindowNotification was cleared.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryNiuParentAdapter;
import com.albetix.phone.adapter.LotteryResultAdapter;
import com.albetix.phone.adapter.LotteryResultBaiJiaLeAdapter;
import com.albetix.phone.adapter.LotteryResultKuaiSanAdapter;
import com.albetix.phone.adapter.LotteryResultLongHuAdapter;
import com.albetix.phone.adapter.LotteryResultZhaJinHuaAdapter;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryRecordPageBean2;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ToogleToolsToChatSizeEvent;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.TrendTextUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must implement onLotteryRebet, which receives the chips rebuilt from a tapped bet
 * record. getType below answers SubLotteryInterface by returning mType, and nearly every branch in
 * this class keys off that string.
 */
public abstract class BaseSubLotteryFragment extends AbsDialogFragment implements SubLotteryInterface {

    /**
     * Type code compared against literals such as "6", "8", "10", "14", "26" to "31" and "40". A
     * null value skips most type-specific setup, and getAdapterByGameType then returns null. It is
     * set by setTypeAndLiveID, which must run before onActivityCreated because that method reads
     * getType while building the tabs.
     */
    public String mType;
    /**
     * Passed as both title and titleSt to the betting confirm fragment in
     * onLotteryReBetFromOldVersionDialog.
     */
    public String mWay;//way
    /**
     * Compared with the current user id to decide whether the game-center and gift buttons are
     * hidden.
     */
    public String mLiveUid;
    /**
     * Adapter for the trend grid; a null item stands for an empty grid cell and is drawn
     * transparent.
     */
    private BaseQuickAdapter<TrendBean, BaseViewHolder> adapter;
    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_close;
    public ImageView mBtn_red_pack;
    public ImageView gameCenter;
    /**
     * One instance is created in onActivityCreated and posted with status "0"; onDestroy mutates
     * the same object to "1" and posts it again, so any subscriber still holding the first
     * reference sees the change.
     */
    public BetStatus betStatus;
    private RecyclerView recyclerView;
    /**
     * Root height with the record area collapsed. It is read at the end of onActivityCreated, and
     * if that gave 0 because layout had not run yet, toggleTools reads it again on the first
     * expansion.
     */
    private int windowDefaultHeight = 0;//未添加走势图、投注、开奖的对话框高度

    /**
     * Each click in toggleTools flips its own tab and forces the other two off, so at most one of
     * these three flags is true at any time.
     */
    public boolean zst_on = false;
    public boolean tzjl_on = false;
    public boolean kjjl_on = false;
    public ViewGroup loTZJL;
    public ViewGroup loKJJL;
    public ViewGroup loZST;
    public ViewGroup loLSTZ;
    public RecyclerView cvTZJL, cvKJJL;
    public TextView tvTrendCondition1, tvTrendCondition2;
    /**
     * Trend split in use, read from the tag of the tapped condition view. In
     * getTrendBeanFromResult 1 selects the 大/小 split, 2 the 单/双 (or 红/黑 for type 30) split, and 3
     * the colour split for type 8 or the 1–12, 13–24, 25–36 split for type 30.
     */
    public int typeSelect = 1;
    /**
     * Newest draw first: addHistroyItem inserts at index 0 and onSortRes walks from the last index
     * back to 0 so the oldest draw is placed first.
     */
    public ArrayList<LotteryResBean> histroyList = new ArrayList<>();
    /**
     * 0 while all tabs are closed, otherwise the pixel value of 105dp; posted in
     * ToogleToolsToChatSizeEvent after every toggle.
     */
    public int loRecorddheight = 0;//走势图、投注、开奖的高度
    /**
     * Reused across rebet requests; when null it is looked up by the "BettingConfirm" tag before a
     * new one is created.
     */
    public BettingConfirmFragment bettingConfirmFragment;
    public BaseQuickAdapter adapterKJZL;
    public BaseQuickAdapter<BetRecordBean2, BaseViewHolder> adapterTZJL;
    /**
     * Shared by both loadKJZLData overloads: a request made while one is in flight returns at
     * once. Both success and error callbacks clear it.
     */
    boolean loadingKJZL = false;
    /**
     * Created in onActivityCreated; each load method calls clearAll on its listener when asked for
     * the first page.
     */
    EndLessOnScrollListener bettingRecordScrollListener;
    EndLessOnScrollListener lotteryResultScrollListener;
    /**
     * Static, so shared by every instance. onActivityCreated sets it true and only the backtoOld
     * click sets it false, which makes the following onDestroy skip posting status "1".
     */
    public static boolean hidenWindowNotification = true;

    /**
     * Builds the Dialog by hand from getLayoutId and getDialogStyle. setContentView places
     * mRootView inside the window's content FrameLayout, which is why toggleTools can cast the
     * root's layout params to FrameLayout.LayoutParams.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // canCancel controls both the back key and taps outside the panel.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();

        fullScreen(window);
        setWindowAttributes(window);
        return dialog;
    }

    /**
     * Applies the same style that onCreateDialog passes to its Dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, getDialogStyle());
    }

    /**
     * Looks up and wires every control of the panel, decides which tabs exist for the current
     * type, builds the three lists and anchors the window to the bottom. It reads getType
     * repeatedly, so mType must already be set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset on every creation so a previous instance's backtoOld click does not suppress this
        // instance's status "1".
        hidenWindowNotification = true;
        // Subscribers receive status "0" while the panel is open; onDestroy posts "1" with this
        // same object.
        betStatus = new BetStatus();
        betStatus.setStatus("0");
        EventBus.getDefault().post(betStatus);
        mBtn_chat = mRootView.findViewById(R.id.btn_chat);
        mBtn_gift = mRootView.findViewById(R.id.btn_gift);
        mBtn_red_pack = mRootView.findViewById(R.id.btn_red_pack);
        mBtn_close = mRootView.findViewById(R.id.btn_close);
        // Fades the root out over 200 ms but hides it and opens chat after only 100 ms. The root
        // is set GONE rather than dismissed, so the dialog stays alive. The host must be a
        // LiveActivity for the cast to succeed.
        mBtn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
                alphaAnimation.setDuration(200);
                mRootView.startAnimation(alphaAnimation);
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.setVisibility(View.GONE);
                        ((LiveActivity) mContext).openChatWindow();
                    }
                }, 100);
            }
        });
        // Casts the host to LiveAudienceActivity; for anchors the delayed check below hides this
        // button.
        mBtn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveAudienceActivity) mContext).openGiftWindow();
            }
        });
        mBtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Opens the red-pack window on the host first, then dismisses this panel.
        mBtn_red_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveActivity) mContext).openRedPackSendWindow();
                dismiss();
            }
        });
        gameCenter = mRootView.findViewById(R.id.game_center);
        // Delayed by 100 ms before checking the host and owner. Because && binds tighter than ||,
        // the buttons hide when the current user owns the room or when the host is a
        // LiveAnchorActivity, regardless of mLiveUid.
        gameCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLiveUid != null && mLiveUid.equals(AppConfig.getInstance().getUid()) || mContext instanceof LiveAnchorActivity) {
                    gameCenter.setVisibility(View.GONE);
                    mBtn_gift.setVisibility(View.GONE);
                }
            }
        }, 100);
        gameCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that is not a LiveAudienceActivity makes the cast throw into the empty
                // catch, and the panel is dismissed either way.
                try {
                    ((LiveAudienceActivity) mContext).openLotteryWindow();
                } catch (Exception e) {
                }
                dismiss();
            }
        });
        CommonUtil.startShakeByPropertyAnim(gameCenter, 0.8f, 1f, 15, 1500, -1);
        CommonUtil.startShakeByPropertyAnim(mBtn_gift, 0.8f, 1f, 15, 1500, -1);

        mRootView.findViewById(R.id.loWFSM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the rules page URL from the article base plus the current language
                // server, then appends lottery type, uid and token as query values. Locale.ENGLISH
                // keeps the formatting independent of the device locale.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());

                WebFragment2 webFragment = new WebFragment2();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);
                // Only the two live activity types can show the page; any other host does nothing.
                if (mContext instanceof LiveAudienceActivity)
                    webFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
                else if (mContext instanceof LiveAnchorActivity)
                    webFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "WebFragment");
            }
        });
        View backtoOld = mRootView.findViewById(R.id.backtoOld);
        // backtoOld appears only for a non-null type other than "40".
        if (getType() == null || getType() != null && getType().equals("40")) {
            backtoOld.setVisibility(View.GONE);
        } else {
            backtoOld.setVisibility(View.VISIBLE);
        }
        backtoOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof LiveAnchorActivity)
                    ((LiveAnchorActivity) mContext).openOldLottery(getType());
                else
                    ((LiveAudienceActivity) mContext).openOldLottery(getType());
                // Clearing the static flag before dismiss makes onDestroy skip the "1" status
                // post, since the old lottery window is opened in its place.
                hidenWindowNotification = false;
                dismiss();
            }
        });

        loZST = mRootView.findViewById(R.id.loZST);
        // The trend tab is made visible only for these eleven type codes; the whole group is
        // evaluated with | so every equals call runs.
        if (getType() != null && (getType().equals("26")
                | getType().equals("27")
                | getType().equals("28")
                | getType().equals("30")
                | getType().equals("31")
                | getType().equals("29")
                | getType().equals("14")
                | getType().equals("6")
                | getType().equals("11")
                | getType().equals("8")
                | getType().equals("10")
        )) {
            loZST.setVisibility(View.VISIBLE);
            // The condition picker opener tvTrend is shown for 26, 27, 14, 6, 11, 8 and 10 only.
            // Types 28 to 31 get the trend tab without it, so typeSelect keeps its initial value 1
            // for them unless set elsewhere.
            mRootView.findViewById(R.id.tvTrend).setVisibility(getType().equals("26")
                    | getType().equals("27")
                    | getType().equals("14")
                    | getType().equals("6")
                    | getType().equals("11")
                    | getType().equals("8")
                    | getType().equals("10") ? View.VISIBLE : View.GONE);
            if (getType().equals("26")
                    | getType().equals("27")
                    | getType().equals("14")
                    | getType().equals("6")
                    | getType().equals("8")
                    | getType().equals("11")
                    | getType().equals("10")) {
                mRootView.findViewById(R.id.tvTrend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTrendCondition(v);
                    }
                });
            }
            // Only type "8" gets the third condition, matching the typeSelect == 3 colour branch
            // in getTrendBeanFromResult.
            if (getType().equals("8")) {
                mRootView.findViewById(R.id.tvTrendCondition3).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.tvTrendCondition3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTrendCondition(v);
                    }
                });
            }
        }

        loTZJL = mRootView.findViewById(R.id.loTZJL);
        loKJJL = mRootView.findViewById(R.id.loKJJL);
        loLSTZ = mRootView.findViewById(R.id.loLSTZ);
        // Type "40" also loses the draw-results tab, just as it loses backtoOld above.
        if (getType() != null && getType().equals("40")) {
            loKJJL.setVisibility(View.GONE);
        }

        tvTrendCondition1 = mRootView.findViewById(R.id.tvTrendCondition1);
        tvTrendCondition2 = mRootView.findViewById(R.id.tvTrendCondition2);

        cvTZJL = mRootView.findViewById(R.id.cvTZJL);
        cvTZJL.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        cvTZJL.setLayoutManager(layoutManager);
        (adapterTZJL = new BaseQuickAdapter<BetRecordBean2, BaseViewHolder>(R.layout.item_lottery_betrecord_yfks) {
            // Binds one bet record row. State "0" shows the pending text and hides the rebet
            // label; any other numeric state shows the profit with a "+" sign and the rebet label.
            // The stake is shown with "-" in both cases, and a non-numeric state makes
            // Integer.parseInt throw.
            @Override
            protected void convert(BaseViewHolder helper, BetRecordBean2 item) {
                helper.setText(R.id.tvOrderNo, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                String money = AppConfig.getInstance().exchangeLocalMoney(item.getTotal_money(), true);
                if (Integer.parseInt(item.getState()) == 0) {
                    helper.setText(R.id.tvMoney, "-" + money);
                    helper.setText(R.id.tvProfit, WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                    helper.setVisible(R.id.tvReBet, false);
                } else {
                    helper.setText(R.id.tvMoney, "-" + money);
                    String profit = AppConfig.getInstance().exchangeLocalMoney(item.getTotal_profit(), true);
                    helper.setText(R.id.tvProfit, "+" + profit);
                    helper.setVisible(R.id.tvReBet, true);
                }
                // Registers loReBet so taps on it reach the item-child listener below with the row
                // position.
                helper.addOnClickListener(R.id.loReBet);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Converts the tapped record's detail into chips and hands them to the subclass
                // through onRebetFromTZJL.
                onRebetFromTZJL(adapterTZJL.getItem(position).getDetail());
            }
        });
        // With isUseEmpty on, the inflated empty_tzjl view is shown whenever the list has no rows.
        adapterTZJL.isUseEmpty(true);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_tzjl, null);
        adapterTZJL.setEmptyView(emptyView);
        cvTZJL.setAdapter(adapterTZJL);
        // The page number comes from the listener; loadTZJLData treats page 1 as a fresh start
        // that clears the listener and replaces the rows.
        bettingRecordScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadTZJLData(currentPage);
            }
        };
        cvTZJL.addOnScrollListener(bettingRecordScrollListener);

        cvKJJL = mRootView.findViewById(R.id.cvKJZL);
        cvKJJL.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        cvKJJL.setLayoutManager(layoutManager2);
        // getAdapterByGameType returns null for a null type, which is why the adapter is attached
        // only when a type is set.
        adapterKJZL = getAdapterByGameType();
        if (getType() != null)
            cvKJJL.setAdapter(adapterKJZL);
        lotteryResultScrollListener = new EndLessOnScrollListener(layoutManager2) {
            @Override
            public void onLoadMore(int currentPage) {
                // Because | binds tighter than &&, the null check guards the whole group: types 10
                // and 28 to 31 page through getOpenHistory, all others through getOpenAwardList
                // with limit "4".
                if (getType() != null && getType().equals("10") | getType().equals("28") | getType().equals("29") | getType().equals("30") | getType().equals("31"))
                    loadKJZLData(currentPage);
                else
                    loadKJZLData("4", currentPage);
            }
        };
        cvKJJL.addOnScrollListener(lotteryResultScrollListener);

        // All three tab headers share toggleTools, which tells them apart by view id.
        loZST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTools(v);
            }
        });
        loTZJL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTools(v);
            }
        });
        loKJJL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTools(v);
            }
        });
        loLSTZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full bet history on the host's fragment manager; other host types do
                // nothing.
                if (mContext instanceof LiveAudienceActivity) {
                    MyBetFragment myBetFragment = new MyBetFragment();
                    myBetFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                } else if (mContext instanceof LiveAnchorActivity) {
                    MyBetFragment myBetFragment = new MyBetFragment();
                    myBetFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "MyBetFragment");
                }
            }
        });
        // The condition views pass their own view to onTrendCondition, whose tag sets typeSelect.
        tvTrendCondition1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTrendCondition(v);
            }
        });
        tvTrendCondition2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTrendCondition(v);
            }
        });

        // Trend grid list: cells are fed column by column by onSortRes.
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        // 6 spans with horizontal orientation give 6 cells per column, matching the inner size of
        // grid in onSortRes.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6, RecyclerView.HORIZONTAL, false));
        // Binds one trend cell. The number text is cleared first because rows are recycled and a
        // previous cell's label would otherwise stay visible.
        adapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend2) {

            @Override
            protected void convert(BaseViewHolder helper, TrendBean item) {
                helper.setText(R.id.tvNum, "");
                // A null cell is an unused grid slot: transparent image and no tie marker.
                if (item == null) {
                    helper.setImageResource(R.id.ivCircle, R.color.transparent);
                    helper.setVisible(R.id.ivHe, false);
                } else {
                    helper.setImageResource(R.id.ivCircle, item.getResId());
                    helper.setVisible(R.id.ivHe, item.isHe());
                    // A cell with a label shows it in white. For every type except "28" a labelled
                    // cell also hides the tie marker, so the marker shows on labelled cells only
                    // for type 28.
                    if (!TextUtils.isEmpty(item.getNum())) {
                        helper.setText(R.id.tvNum, item.getNum());
                        helper.setTextColor(R.id.tvNum, ContextCompat.getColor(BaseSubLotteryFragment.this.getContext(), R.color.white));
                        if (!"28".equals(getType())) {
                            helper.setVisible(R.id.ivHe, false);
                        }
                    }
                    // Fades in over 1 s, then repeats 8 times in reverse: 9 passes of 1 s each,
                    // and an odd pass count ends on the forward pass, fully visible.
                    if (item.isAnimate()) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setRepeatCount(8);
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        helper.itemView.startAnimation(alphaAnimation);
                    }
                }
            }
        };

        recyclerView.setAdapter(adapter);
        // White dividers drawn inside every item separate the cells in both directions.
        GridItemDecoration decoration = new GridItemDecoration.Builder(getContext())
                .drawInsideEachOfItem(true)
                .columnDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white)))
                .rowDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white)))
                .build();
        recyclerView.addItemDecoration(decoration);

        //让dialog底部显示
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        // This is 0 when the root has not been laid out yet; toggleTools reads the height again
        // before first use in that case.
        windowDefaultHeight = mRootView.getHeight();
    }

    /**
     * Pairs money[i] with way[i] by index, so way must have at least as many entries as money.
     * Each amount is truncated to an int by BigDecimal.intValue: "12.5" becomes 12 and "1e3"
     * becomes 1000. Every chip carries the current user's uid.
     */
    private void onRebetFromTZJL(BetRecordBean2DetailBean item) {
        List<String> money = item.getMoney();
        List<String> way = item.getWay();
        ArrayList<GameChipBean> betlist = new ArrayList<>();
        for (int i = 0; i < money.size(); i++) {
            GameChipBean gameChipBean = new GameChipBean();
            gameChipBean.setArea(way.get(i));
            gameChipBean.setAmount(new BigDecimal(money.get(i)).intValue());
            gameChipBean.setUid(AppConfig.getInstance().getUid());
            betlist.add(gameChipBean);
        }
        onLotteryRebet(betlist);
    }

    /**
     * Turns chips into confirm options, using the chip area as both title and st, and shows
     * BettingConfirmFragment with the matching amounts. The fragment is found or created and
     * linked to this panel before the empty check, so an empty list only shows a toast.
     */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> list) {
        List<LotteryOptionBean> options = new ArrayList<>();
        for (GameChipBean bean : list) {
            LotteryOptionBean option = new LotteryOptionBean();
            option.setTitle(bean.getArea());
            option.setSt(bean.getArea());
            options.add(option);
        }
        // The fragment manager comes from whichever live activity hosts the panel.
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (bettingConfirmFragment == null) {
            bettingConfirmFragment = (BettingConfirmFragment) fm.findFragmentByTag("BettingConfirm");
            if (bettingConfirmFragment == null) {
                bettingConfirmFragment = new BettingConfirmFragment();
            }
        }
        bettingConfirmFragment.setSubLotteryInterface(BaseSubLotteryFragment.this);
        if (options.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        bettingConfirmFragment.setTitle(mWay);
        bettingConfirmFragment.setTitleSt(mWay);
        // Coin is parsed as a float and divided by 10.0, then printed with two decimals: coin
        // "1234" gives "123.40".
        String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
        bettingConfirmFragment.setBalance(balance);
        ArrayList<Integer> amounts = new ArrayList<>();
        // Amounts are read by position, so list and options keep the same order.
        for (int i = 0; i < options.size(); i++) {
            amounts.add(list.get(i).getAmount());
        }
        bettingConfirmFragment.setAmount(amounts);
        bettingConfirmFragment.setList(options);
        if (bettingConfirmFragment != null) {
            // When neither the field nor the activity's manager has it added, it is added through
            // a new transaction; any "BettingConfirm" fragment found in this panel's child manager
            // is removed in that same transaction first.
            if (!bettingConfirmFragment.isAdded() && fm.findFragmentByTag("BettingConfirm") == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = getChildFragmentManager().findFragmentByTag("BettingConfirm");
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                if (!bettingConfirmFragment.isAdded()) {
                    transaction.add(bettingConfirmFragment, "BettingConfirm");
                }
                transaction.commit();
            } else {
                // Otherwise the existing fragment is shown again through safeShow on the
                // activity's manager.
                bettingConfirmFragment.safeShow(fm, "BettingConfirm");
            }
        }
    }

    /**
     * Receives chips rebuilt from a bet record row, each with area, integer amount and current
     * uid.
     */
    public abstract void onLotteryRebet(List<GameChipBean> list);

    /**
     * Must be called before the dialog is created, since onActivityCreated reads both values while
     * setting up tabs and buttons.
     */
    public void setTypeAndLiveID(String type, String liveID) {
        mType = type;
        mLiveUid = liveID;
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Opens or closes one of the three tabs. The tapped tab toggles its flag, header text,
     * background and detail area, and the other two are forced off. Afterwards the record area is
     * collapsed to 0 when all are off, or animated to 105dp with the window resized when one is
     * on.
     */
    private void toggleTools(View v) {
        int loRecordID = R.id.loRecord;
        /* 走势 */
        if (v.getId() == R.id.loZST) {
            // Re-tapping an open tab closes it, which leads to the collapse branch below.
            zst_on = !zst_on;
            mRootView.findViewById(R.id.tvZST).setVisibility(zst_on ? View.VISIBLE : View.GONE);
            loZST.setBackgroundResource(zst_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loTrend).setVisibility(zst_on ? View.VISIBLE : View.GONE);
        } else {
            zst_on = false;
            mRootView.findViewById(R.id.tvZST).setVisibility(zst_on ? View.VISIBLE : View.GONE);
            loZST.setBackgroundResource(zst_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loTrend).setVisibility(zst_on ? View.VISIBLE : View.GONE);
        }
        /* 投注记录 */
        if (v.getId() == R.id.loTZJL) {
            tzjl_on = !tzjl_on;
            mRootView.findViewById(R.id.tvTZJL).setVisibility(tzjl_on ? View.VISIBLE : View.GONE);
            loTZJL.setBackgroundResource(tzjl_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loTZJLDetail).setVisibility(tzjl_on ? View.VISIBLE : View.GONE);
            // Opening the bet record tab resets the time window and reloads page 1; closing it
            // sends no request.
            if (tzjl_on) {
                // Integer division by 86,400,000 ms keeps whole days since the epoch: a start of
                // 100,000,000 ms gives day 1 and 86,400,000 ms. The 24L keeps the multiplication
                // in long so large day counts do not overflow int.
                long startTime = cStart.getTime().getTime();
                int daysSinceEpoch = (int) (startTime / (1000 * 60 * 60 * 24)); // 得到天数
                long desiredDateMillis = daysSinceEpoch * (1000 * 60 * 60 * 24L);
                // The helper's result replaces the start time; cStart was initially set when this
                // fragment was constructed.
                long zeroClockTimestamp = MyBetFragment.getZeroClockTimestamp(desiredDateMillis);
                // 重置开始时间为当天的零点
                cStart.setTime(new Date(zeroClockTimestamp));
                // 将结束时间设置为当前时间
                cEnd.setTime(new Date());
                // Page 1 makes loadTZJLData reset its scroll listener and replace the list.
                loadTZJLData(1);
            }
        } else {
            tzjl_on = false;
            mRootView.findViewById(R.id.tvTZJL).setVisibility(tzjl_on ? View.VISIBLE : View.GONE);
            loTZJL.setBackgroundResource(tzjl_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loTZJLDetail).setVisibility(tzjl_on ? View.VISIBLE : View.GONE);
        }
        /* 开奖记录 */
        if (v.getId() == R.id.loKJJL) {
            kjjl_on = !kjjl_on;
            mRootView.findViewById(R.id.tvKJJL).setVisibility(kjjl_on ? View.VISIBLE : View.GONE);
            loKJJL.setBackgroundResource(kjjl_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loKJJLDetail).setVisibility(kjjl_on ? View.VISIBLE : View.GONE);
            if (kjjl_on) {
                // Same grouping as in the scroll listener: the null check covers all five types,
                // and page 0 is the fresh start for both loadKJZLData overloads.
                if (getType() != null && getType().equals("10") | getType().equals("28") | getType().equals("29") | getType().equals("30") | getType().equals("31"))
                    loadKJZLData(0);
                else
                    loadKJZLData("4", 0);
            }
        } else {
            kjjl_on = false;
            mRootView.findViewById(R.id.tvKJJL).setVisibility(kjjl_on ? View.VISIBLE : View.GONE);
            loKJJL.setBackgroundResource(kjjl_on ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            mRootView.findViewById(R.id.loKJJLDetail).setVisibility(kjjl_on ? View.VISIBLE : View.GONE);
        }

        // 调整高度
        if (!zst_on && !tzjl_on && !kjjl_on) {
            // All tabs closed: the window shrinks by 105dp from the root's current height, the
            // record area drops to 0 without animation and the chat size event carries 0. The
            // method returns so the expand path is skipped.
            loRecorddheight = 0;
            int finalHeight = DpUtil.dip2px(mContext, 105);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (getDialog().getWindow() != null) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.height = mRootView.getHeight() - finalHeight;
                getDialog().getWindow().setAttributes(layoutParams);
            }
            View loRecord = mRootView.findViewById(loRecordID);
            loRecord.getLayoutParams().height = 0;
            loRecord.requestLayout();
            EventBus.getDefault().post(new ToogleToolsToChatSizeEvent(loRecorddheight));
            return;
        }
        // One tab is open: the record area targets 105dp, and its current height decides whether
        // the window has to grow.
        int finalHeight = DpUtil.dip2px(mContext, 105);
        loRecorddheight = finalHeight;
        View loRecord = mRootView.findViewById(loRecordID);
        int initialHeight = loRecord.getHeight();

        // Fallback when the height captured in onActivityCreated was 0 because layout had not run.
        if (windowDefaultHeight == 0)
            windowDefaultHeight = mRootView.getHeight();
        // Only when the area was collapsed is the window grown by 105dp and the root pushed down
        // by the same amount, so switching between open tabs leaves the window size alone.
        if (getDialog().getWindow() != null && initialHeight <= 0) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = windowDefaultHeight + finalHeight;
            getDialog().getWindow().setAttributes(layoutParams);
            FrameLayout.LayoutParams rootParams = ((FrameLayout.LayoutParams) mRootView.getLayoutParams());
            rootParams.topMargin = finalHeight;
            mRootView.setLayoutParams(rootParams);
        }

        // Grows the record area while lowering the root's top margin by the same amount, so
        // content slides up into the grown window. If 105dp is 315 px, an animated value of 100
        // gives a height of 100 and a margin of 215. From an open tab the animation runs 315 to
        // 315 and changes nothing.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, finalHeight).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valAnim) {
                View loRecord = mRootView.findViewById(loRecordID);
                loRecord.getLayoutParams().height = (int) valAnim.getAnimatedValue();
                loRecord.requestLayout();
                FrameLayout.LayoutParams rootParams = ((FrameLayout.LayoutParams) mRootView.getLayoutParams());
                rootParams.topMargin = finalHeight - (int) valAnim.getAnimatedValue();
                mRootView.setLayoutParams(rootParams);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        // Posted at the start of the animation, not at its end.
        EventBus.getDefault().post(new ToogleToolsToChatSizeEvent(loRecorddheight));
    }

    /**
     * Loads draw results from getOpenAwardList. Page 0 clears the scroll listener and the list
     * before the request and replaces the rows on success; other pages append. removeDupliByIssue
     * works within one response only, and addData does not compare against rows already shown.
     */
    public void loadKJZLData(String limit, int currentPage) {
        if (loadingKJZL)
            return;
        loadingKJZL = true;
        if (currentPage == 0) {
            lotteryResultScrollListener.clearAll();
            adapterKJZL.setNewData(null);
        }
        HttpUtil.getOpenAwardList(getType(), limit, currentPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An empty info array or a parse failure leaves the rows unchanged; the loading
                // flag is cleared in every success path.
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] res = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        List<LotteryResBean> list = removeDupliByIssue(Arrays.asList(res));
                        if (currentPage == 0) {
                            adapterKJZL.setNewData(list);
                        } else {
                            adapterKJZL.addData(list);
                        }
                    } catch (Exception e) {
                    }
                }
                loadingKJZL = false;
            }

            @Override
            public void onError() {
                loadingKJZL = false;
            }
        });
    }

    /**
     * Loads draw results from getOpenHistory, with the same page-0 reset and in-flight guard as
     * the other overload. Type "10" keeps raw JSON objects for LotteryNiuParentAdapter,
     * de-duplicated by their "issue" string; other types are parsed into LotteryResBean.
     */
    public void loadKJZLData(int currentPage) {
        if (loadingKJZL)
            return;
        loadingKJZL = true;
        if (currentPage == 0) {
            lotteryResultScrollListener.clearAll();
            adapterKJZL.setNewData(null);
        }
        HttpUtil.getOpenHistory(getType(), currentPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The adapter for type "10" is LotteryNiuParentAdapter, so its rows are
                        // left as JSONObject instead of being mapped to beans.
                        if (getType() != null && getType().equals("10")) {
                            JSONArray array = obj.getJSONArray("list");
                            List<JSONObject> items = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                items.add((JSONObject) array.get(i));
                            }
                            List<JSONObject> list = removeDupliByJsonIssue(items);
                            if (currentPage == 0) {
                                adapterKJZL.setNewData(list);
                            } else {
                                adapterKJZL.addData(list);
                            }
                        } else {
                            LotteryResBean[] res = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                            List<LotteryResBean> list = removeDupliByIssue(Arrays.asList(res));
                            if (currentPage == 0) {
                                adapterKJZL.setNewData(list);
                            } else {
                                adapterKJZL.addData(list);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                loadingKJZL = false;
            }

            @Override
            public void onError() {
                loadingKJZL = false;
            }
        });
    }

    /**
     * The TreeSet orders by issue descending and drops any bean whose issue compares equal to one
     * already added, keeping the first seen. Comparison is on strings, so "99" sorts before "100",
     * and a null issue makes the comparator throw.
     */
    public List<LotteryResBean> removeDupliByIssue(List<LotteryResBean> list) {
        Set<LotteryResBean> set = new TreeSet<>((a, b) -> b.getIssue().compareTo(a.getIssue()));
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Same ordering and duplicate rule as removeDupliByIssue, applied to the "issue" string of raw
     * JSON objects.
     */
    public List<JSONObject> removeDupliByJsonIssue(List<JSONObject> list) {
        Set<JSONObject> set = new TreeSet<>((a, b) -> b.getString("issue").compareTo(a.getString("issue")));
        set.addAll(list);
        return new ArrayList<JSONObject>(set);
    }

    // 根据彩种类型，将开奖记录从中的数据套到走势图单位里，返回走势单位
    private TrendBean getTrendBeanFromResult(List<String> openResult) {
        // Maps one draw's result tokens to a trend cell. resId picks the circle image; zs_he means
        // tie or no colour, which onSortRes treats as a marker on the previous cell instead of a
        // new cell. The raw label goes through TrendTextUtil before return. getType must not be
        // null here, since a switch on a null String throws.
        TrendBean trendBean = new TrendBean();
        int resId = R.mipmap.zs_he;
        switch (getType()) {
            case "6":
            case "10":
            case "11":
            case "14":
            case "26":
            case "27":
                // List.contains matches whole elements, so "1,1,1" matches only an element equal
                // to that full string, such as the unsplit open_result added for types 26 and 27.
                // Both triples give a zs_he cell and break before the split labels below are
                // applied.
                if (openResult.contains("1,1,1")) {
                    resId = R.mipmap.zs_he; // 合
                    trendBean.setNum("1");
                    break;
                } else if (openResult.contains("6,6,6")) {
                    resId = R.mipmap.zs_he; // 合
                    trendBean.setNum("6");
                    break;
                } else if (typeSelect == 1) {// 大小
                    // Any of these tokens puts the draw on the zs_04 side; everything else,
                    // including an unrecognised result, goes to zs_08.
                    if (openResult.contains("大") || openResult.contains("开奖记录_大") || openResult.contains("大双") || openResult.contains("大单") || openResult.contains("红方胜"))
                        resId = R.mipmap.zs_04; // 大
                    else
                        resId = R.mipmap.zs_08; // 小
                } else {// 单双
                    if (openResult.contains("单") || openResult.contains("开奖记录_单") || openResult.contains("小单") || openResult.contains("大单"))
                        resId = R.mipmap.zs_04; // 单
                    else
                        resId = R.mipmap.zs_08; // 双
                }

                // The label repeats the same token tests as the image choice, so image and text
                // always agree.
                if (typeSelect == 1) {// 大小
                    if (openResult.contains("大") || openResult.contains("开奖记录_大") || openResult.contains("大双") || openResult.contains("大单") || openResult.contains("红方胜"))
                        trendBean.setNum("大");
                    else
                        trendBean.setNum("小");
                } else {// 单双
                    if (openResult.contains("单") || openResult.contains("开奖记录_单") || openResult.contains("小单") || openResult.contains("大单"))
                        trendBean.setNum("单");
                    else
                        trendBean.setNum("双");
                }
                break;
            case "8":
                // Only the last number counts. Big/small splits at 24: 25 gives zs_04 and "大", 24
                // gives zs_08 and "小". Odd numbers give zs_04 and "单". A non-numeric last token
                // makes parseInt throw.
                int lastNumber = Integer.parseInt(openResult.get(openResult.size() - 1));
                if (typeSelect == 1) {// 大小
                    if (lastNumber <= 24)
                        resId = R.mipmap.zs_08; // 小 蓝
                    else
                        resId = R.mipmap.zs_04;// 大 红
                    trendBean.setNum(lastNumber > 24 ? "大" : "小");
                    break;
                } else if (typeSelect == 2) {// 单双
                    if ((lastNumber % 2) == 0) {
                        resId = R.mipmap.zs_08; // 双 蓝
                        trendBean.setNum("双");
                    } else {
                        resId = R.mipmap.zs_04; // 单 红
                        trendBean.setNum("单");
                    }
                    break;
                } else if (typeSelect == 3) {// 颜色
                    // The colour split uses three fixed number sets. A number in none of them, or
                    // a typeSelect outside 1 to 3, leaves zs_he with no label, so the draw becomes
                    // a tie marker.
                    if (lastNumber == 1 || lastNumber == 2 || lastNumber == 7 || lastNumber == 8 || lastNumber == 12 || lastNumber == 13 || lastNumber == 18 || lastNumber == 19 || lastNumber == 23 || lastNumber == 24 || lastNumber == 29 || lastNumber == 30 || lastNumber == 34 || lastNumber == 35 || lastNumber == 40 || lastNumber == 45 || lastNumber == 46) {
                        resId = R.mipmap.zs_04;//红
                        trendBean.setNum("红");
                    } else if (lastNumber == 3 || lastNumber == 4 || lastNumber == 9 || lastNumber == 10 || lastNumber == 14 || lastNumber == 15 || lastNumber == 20 || lastNumber == 25 || lastNumber == 26 || lastNumber == 31 || lastNumber == 36 || lastNumber == 37 || lastNumber == 41 || lastNumber == 42 || lastNumber == 47 || lastNumber == 48) {
                        resId = R.mipmap.zs_08;//蓝
                        trendBean.setNum("蓝");
                    } else if (lastNumber == 5 || lastNumber == 6 || lastNumber == 11 || lastNumber == 16 || lastNumber == 17 || lastNumber == 21 || lastNumber == 22 || lastNumber == 27 || lastNumber == 28 || lastNumber == 32 || lastNumber == 33 || lastNumber == 38 || lastNumber == 39 || lastNumber == 43 || lastNumber == 44 || lastNumber == 49) {
                        resId = R.mipmap.zs_06;//绿
                        trendBean.setNum("绿");
                    }
                }
                break;
            case "28":
                // Neither side found leaves zs_he and an empty label, so onSortRes treats the draw
                // as a tie.
                if (openResult.contains("闲胜") || openResult.contains("开奖记录_闲胜")) {
                    resId = R.mipmap.zs_08; // 闲
                    trendBean.setNum("闲");
                } else if (openResult.contains("庄胜") || openResult.contains("开奖记录_庄胜")) {
                    resId = R.mipmap.zs_04; // 庄
                    trendBean.setNum("庄");
                } else {
                    trendBean.setNum("");
                }
                break;
            case "29":
                String player;
                // Three outcomes, each with its own image; the label is the first character of the
                // localised player string.
                if (openResult.contains("玩家一") || openResult.contains("开奖记录_玩家一")) {
                    resId = R.mipmap.zs_08;
                    player = WordUtil.getString(R.string.zjhplayer1);
                } else if (openResult.contains("玩家二") || openResult.contains("开奖记录_玩家二")) {
                    resId = R.mipmap.zs_06;
                    player = WordUtil.getString(R.string.zjhplayer2);
                } else {
                    resId = R.mipmap.zs_04;
                    player = WordUtil.getString(R.string.zjhplayer3);
                }
                if (!TextUtils.isEmpty(player) && player.length() > 0) {
                    trendBean.setNum(player.substring(0, 1));
                }
                break;
            case "30":
                try {
                    // Only the first token is used. resId is assigned only at the end of the try,
                    // so a parse failure leaves zs_he and no label.
                    int number = Integer.parseInt(openResult.get(0));
                    int color = R.mipmap.zs_he;
                    if (typeSelect == 1) {
                        // Split 1: 1 to 18 is zs_08 and above 18 is zs_04; 0 keeps zs_he. For 19
                        // the label is "大", for 18 it is "小", and for 0 it is "和".
                        if ((number > 0 && number < 19))
                            color = R.mipmap.zs_08; // 小
                        else if (number > 18)
                            color = R.mipmap.zs_04; // 大
                    } else if (typeSelect == 2) {
                        // Split 2: numbers in the fixed list get zs_04 and "红", all other non-zero
                        // numbers get zs_08 and "黑"; 0 keeps zs_he.
                        if (number != 0) {
                            if (number == 1 || number == 3 || number == 4 || number == 5 || number == 7 || number == 9 || number == 12 || number == 14 || number == 16 || number == 18 || number == 21 || number == 23 || number == 25 || number == 27 || number == 30 || number == 32 || number == 34 || number == 36)
                                color = R.mipmap.zs_04; // 红
                            else
                                color = R.mipmap.zs_08; // 黑
                        }
                    } else if (typeSelect == 3) {
                        if (number != 0) {
                            // Split 3: 1–12, 13–24 and 25–36 give zs_08, zs_06 and zs_04 with
                            // labels "一", "二" and "三". A number above 36 gets neither image nor
                            // label, so it stays zs_he.
                            if (number >= 1 && number <= 12)
                                color = R.mipmap.zs_08; // 一
                            else if (number >= 13 && number <= 24)
                                color = R.mipmap.zs_06; // 二
                            else if (number >= 25 && number <= 36)
                                color = R.mipmap.zs_04; // 三
                        }
                    }
                    if (typeSelect == 1) {
                        if (number == 0)
                            trendBean.setNum("和");
                        else
                            trendBean.setNum(number > 18 ? "大" : "小");
                    } else if (typeSelect == 2) {
                        if (number == 0)
                            trendBean.setNum("和");
                        else {
                            if (number == 1 || number == 3 || number == 4 || number == 5 || number == 7 || number == 9 || number == 12 || number == 14 || number == 16 || number == 18 || number == 21 || number == 23 || number == 25 || number == 27 || number == 30 || number == 32 || number == 34 || number == 36)
                                trendBean.setNum("红");
                            else
                                trendBean.setNum("黑");
                        }
                    } else if (typeSelect == 3) {
                        if (number == 0)
                            trendBean.setNum("和");
                        else {
                            if (number >= 1 && number <= 12)
                                trendBean.setNum("一");
                            else if (number >= 13 && number <= 24)
                                trendBean.setNum("二");
                            else if (number >= 25 && number <= 36)
                                trendBean.setNum("三");

                        }
                    }
                    resId = color;
                } catch (Exception e) {

                }
                break;
            case "31":
                // 龙 and 虎 take opposite colours; anything else keeps zs_he with "和", making it a
                // tie marker on the previous cell.
                if (openResult.contains("龙") || openResult.contains("开奖记录_龙")) {
                    resId = R.mipmap.zs_08; // 龙
                    trendBean.setNum("龙");
                } else if (openResult.contains("虎") || openResult.contains("开奖记录_虎")) {
                    resId = R.mipmap.zs_04; // 虎
                    trendBean.setNum("虎");
                } else {
                    trendBean.setNum("和");
                }
                break;
            default:
                break;
        }
        // Localised with both type and current split, since the same raw label can belong to
        // different splits.
        String num = TrendTextUtil.localizeCircleText(getType(), typeSelect, trendBean.getNum());
        trendBean.setNum(num);
        trendBean.setResId(resId);
        return trendBean;
    }

    /**
     * Rebuilds the whole trend grid from histroyList on every call, so changing typeSelect or
     * adding a draw just calls it again. When isAnimate is true only the newest draw's cell
     * blinks, even if no new draw was added. An empty history leaves the grid as it was.
     */
    public void onSortRes(boolean isAnimate) {
        if (histroyList.isEmpty())
            return;
        int size = histroyList.size();// 记录的个数。最前面的是第几期，最后面的是最前面一期
        // At least 51 columns; with more than 50 draws there is one column per draw plus one
        // spare, so 60 draws give 61 columns and 366 cells.
        int columnCount = 51;
        if (size > 50)
            columnCount = size + 1;
        // Indexed [column][row] with six rows, matching the six spans of the grid layout manager.
        TrendBean[][] grid = new TrendBean[columnCount][6];
        // 开奖记录的遍历顺序是：从 size - 1(最前面一期) 到 0(最后一期)
        TrendBean lastPlaced = null;
        // overflow counts how far right the next same-colour result spills once a column is full
        // or blocked.
        int column = 0, row = 0, overflow = 1;
        // Oldest result first. A result with the same colour as the previous cell continues down
        // the current column. A different colour starts a new column at the top. For example,
        // 大,大,小 fills grid[0][0], grid[0][1] and grid[1][0], which are list positions 0, 1 and
        // 6.
        for (int i = size - 1; i >= 0; --i) {// 最前面一期先放，然后放后面的
            LotteryResBean bean = histroyList.get(i);
            List<String> openResult = new ArrayList<>();// 开奖号码
            // Types 26 and 27 use every element of results_data_zh plus the whole open_result as
            // one more element.
            if (getType().equals("26") || getType().equals("27")) {
                for (Object n : JSON.parseArray(bean.getResults_data_zh())) {
                    openResult.add(String.valueOf(n));
                }
                openResult.add(bean.getOpen_result());
            } else if (getType().equals("14")) {
                // The stripped spare_2 string stays a single element here, without a split on
                // commas.
                String str = bean.getSpare_2();
                str = str.replaceAll(" ", "").replaceAll("\"", "").replaceAll("\\[", "").replaceAll("\\]", "");
                openResult.addAll(Arrays.asList(str));
            } else if (getType().equals("11") || getType().equals("6")) {
                String str = bean.getSpare_2();
                str = str.replaceAll(" ", "").replaceAll("\"", "").replaceAll("\\[", "").replaceAll("\\]", "");
                openResult.addAll(Arrays.asList(str.split(",")));
            } else if (getType().equals("8")) {
                openResult.addAll(Arrays.asList(bean.getOpen_result().split(",")));
            } else if (getType().equals("10")) {
                // Spaces, quotes and "(" are removed before the split on commas.
                String str = bean.getOpen_result();
                str = str.replaceAll(" ", "").replaceAll("\"", "").replaceAll("\\(", "");
                openResult.addAll(Arrays.asList(str.split(",")));
            } else {// 根据中文版开奖记录获取
                // Other types prefer open_result_zh and fall back to open_result when it is empty;
                // both are split on commas. For 6 and 11 above, a spare_2 of ["大", "单"] is
                // stripped to 大,单 and split into 大 and 单.
                if (!TextUtils.isEmpty(bean.getOpen_result_zh())) {
                    openResult.addAll(Arrays.asList(bean.getOpen_result_zh().split(",")));
                } else {
                    openResult.addAll(Arrays.asList(bean.getOpen_result().split(",")));
                }
            }
            TrendBean trendBean = getTrendBeanFromResult(openResult);// 开奖记录转换成路子格式
            // Index 0 is the newest draw, the last one placed.
            if (isAnimate && i == 0) {
                // 新开奖的是号码，开奖记录中往前排
                trendBean.setAnimate(true);
            }
            // A tie takes no cell: it marks the previous placed cell with the tie flag and copies
            // its own label there, except for type 28 where the label is cleared. A tie before any
            // placed cell is dropped.
            if (trendBean.getResId() == R.mipmap.zs_he) {// he
                if (lastPlaced != null) {
                    lastPlaced.setHe(true);
                    if ("28".equals(getType())) {
                        lastPlaced.setNum("");
                    } else {
                        lastPlaced.setNum(trendBean.getNum());
                    }
                }
                continue;
            }
            // 新开的奖，排到前面的那格
            if (lastPlaced == null) {
                grid[column][row] = trendBean;// lastPlaced == null的情况，说明是最前面一期开奖
            } else {
                // Seven 大 in a row fill rows 0 to 5 of column 0; the seventh spills to grid[1][5]
                // and an eighth to grid[2][5]. column stays 0, so the next different colour starts
                // at grid[1][0].
                if (trendBean.getResId() == lastPlaced.getResId()) {
                    // 相同时，正常延伸
                    if (row + 1 <= 5 && grid[column][row + 1] == null) {
                        // Moving down resets overflow, so the next spill begins again one column
                        // to the right.
                        grid[column][row + 1] = trendBean;
                        ++row;
                        overflow = 1;
                    } else {
                        // 已经是最后一列，向下延展
                        grid[column + overflow][row] = trendBean;
                        ++overflow;
                    }
                } else {
                    // 不相同转位
                    grid[++column][0] = trendBean;
                    // A new colour always starts at the top row of the next column.
                    row = 0;
                }
            }
            // lastPlaced always points at the last placed cell, so the next result compares
            // against it and a following he marks it.
            lastPlaced = trendBean;// 排到前面的那格记录位置
        }
        // Flattened column by column: cell (column c, row r) lands at list position c * 6 + r.
        List<TrendBean> list = new ArrayList<>();
        // Columns of grid are flattened in order. With the 6-span horizontal grid, each column of
        // grid becomes one on-screen column.

        for (TrendBean[] cells : grid) {
            list.addAll(Arrays.asList(cells));
        }
        adapter.setNewData(list);
        // Scrolls only when the last placed cell lies beyond the first 20 columns (position 120)
        // and seven positions past it still exist: position 130 scrolls to 137, about one column
        // further.
        int index = list.indexOf(lastPlaced);
        int end = index + 7;
        if (index > 120 && end < list.size()) {
            recyclerView.scrollToPosition(end);
        }
    }

    /**
     * tvTrend only toggles the picker. Any other view is a condition: all TextView children turn
     * black, the tapped one turns pk_blue, typeSelect comes from its tag and the grid is redrawn
     * without animation. The tag must be a String holding an integer, or the cast or parse throws.
     */
    public void onTrendCondition(View v) {// 显示走势条件选择
        ViewGroup loTrendCondition = mRootView.findViewById(R.id.loTrendCondition);
        if (v.getId() != R.id.tvTrend) {
            for (int i = 0; i < loTrendCondition.getChildCount(); i++) {
                View child = loTrendCondition.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }
            typeSelect = Integer.parseInt((String) v.getTag());
            ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.pk_blue));
            onSortRes(false);
        }
        // Runs for both paths, so picking a condition from an open picker also closes it.
        loTrendCondition.setVisibility(loTrendCondition.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Status filter sent with every bet record request; nothing in this class changes it from
     * "-1".
     */
    private String mTZJLStatus = "-1";
    /**
     * Initialised when the fragment is constructed; toggleTools resets both before each open of
     * the bet record tab.
     */
    final Calendar cStart = Calendar.getInstance();
    final Calendar cEnd = Calendar.getInstance();

    /**
     * Loads the user's bet records for this type between cStart and cEnd. Unlike loadKJZLData
     * there is no in-flight guard, and errors or parse failures leave the list as it was.
     */
    public void loadTZJLData(int currentPage) {
        // Page 1 is the fresh start here, while the draw-result loaders use page 0 for the same
        // purpose.
        if (currentPage == 1) {
            bettingRecordScrollListener.clearAll();
        }
        HttpUtil.getBetList3(getType(), mTZJLStatus, cStart.getTimeInMillis(), cEnd.getTimeInMillis(), currentPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        LotteryRecordPageBean2 res = JSON.parseObject(info[0], LotteryRecordPageBean2.class);
                        // Page 1 replaces the rows even with a null or empty list, which brings up
                        // the empty view; later pages append only a non-empty list.
                        if (currentPage == 1) {
                            adapterTZJL.setNewData(res.getList());
                        } else {
                            if (res.getList() != null && !res.getList().isEmpty())
                                adapterTZJL.addData(res.getList());
                        }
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
     * Appends without de-duplication; both loaders call it only while the history is empty.
     */
    public void setHistroyList(LotteryResBean[] beans) {
        histroyList.addAll(Arrays.asList(beans));
    }

    /**
     * Only the first element of a response is considered, so it must be the newest draw and the
     * array must not be empty. LotteryResBean equality decides whether it is already stored; a new
     * one goes to index 0.
     */
    public void addHistroyItem(LotteryResBean[] beans) {
        if (beans == null)
            return;
        if (!histroyList.contains(beans[0]))
            histroyList.add(0, beans[0]);
    }

    public ArrayList<LotteryResBean> getHistroyList() {
        return histroyList;
    }

    /**
     * First load fills the history and draws the grid without animation. Later calls add only the
     * newest draw and redraw with the newest cell blinking. Uses getOpenHistory without a limit.
     */
    public void onLoadHistroy2() {
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] res = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        // An empty history means this is the first load for this panel.
                        if (getHistroyList().isEmpty()) {
                            setHistroyList(res);
                            onSortRes(false);
                        } else {
                            addHistroyItem(res);
                            onSortRes(true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Same flow as onLoadHistroy2, but fetched from getOpenAwardList with limit "4".
     */
    public void onLoadHistroy() {
        HttpUtil.getOpenAwardList(getType(), "4", 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] res = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        if (getHistroyList().isEmpty()) {
                            setHistroyList(res);
                            onSortRes(false);
                        } else {
                            addHistroyItem(res);
                            onSortRes(true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 根据彩种id返回开奖记录的adapter
     */
    private BaseQuickAdapter getAdapterByGameType() {
        // Returns null for a null type. Each branch expects open_result in its own shape: one code
        // for "30", five for "11" and "6", seven for "8", "7" and "32", ten for "9" and "14". The
        // row layouts must contain TextViews tagged tvBall0 upward for those positions.
        if (getType() == null)
            return null;
        if (getType() != null && getType().equals("30")) {
            return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl_lp) {
                @Override
                protected void convert(BaseViewHolder helper, LotteryResBean item) {
                    // Only the first code is shown. It picks green, red or black from three fixed
                    // lists; a code in none of them leaves color at 0, and
                    // setBackgroundResource(0) removes the background.
                    String[] codes = item.getOpen_result().split(",");
                    String[] codes_g = "0".split("-");//0
                    String[] codes_r = "32-4-21-25-34-27-36-30-23-5-16-1-14-9-18-7-12-3".split("-");
                    String[] codes_b = "15-19-2-17-6-13-11-8-10-24-33-20-31-22-29-28-35-26".split("-");
                    int color = 0;
                    if (Arrays.asList(codes_g).contains(codes[0]))
                        color = R.drawable.circle_green;
                    else if (Arrays.asList(codes_r).contains(codes[0]))
                        color = R.drawable.circle_red;
                    else if (Arrays.asList(codes_b).contains(codes[0]))
                        color = R.drawable.circle_black;
                    TextView tvBall = helper.itemView.findViewWithTag("tvBall" + 0);
                    tvBall.setText(codes[0]);
                    tvBall.setBackgroundResource(color);
                    helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                }
            };
        } else if (getType().equals("10")) {
            return new LotteryNiuParentAdapter();
        } else if (getType().equals("11") || getType().equals("6")) {
            return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl_ssc) {
                @Override
                protected void convert(BaseViewHolder helper, LotteryResBean item) {
                    String[] codes = item.getOpen_result().split(",");
                    // Sum of the five codes: 3,7,1,9,4 gives 24, which is above 22 so big, and
                    // even so double. First against last decides the fourth label: 3 is less than
                    // 4, so Tiger; equal codes give he.
                    int total = Integer.parseInt(codes[0]) + Integer.parseInt(codes[1]) + Integer.parseInt(codes[2])
                            + Integer.parseInt(codes[3]) + Integer.parseInt(codes[4]);
                    String dragonTiger;
                    int dragonTigerBg;
                    // 首位与末位比较
                    if (Integer.parseInt(codes[0]) > Integer.parseInt(codes[4])) {
                        dragonTiger = WordUtil.getString(R.string.Dragon);
                        dragonTigerBg = R.drawable.kj_red;
                    } else if (Integer.parseInt(codes[0]) == Integer.parseInt(codes[4])) {
                        dragonTiger = WordUtil.getString(R.string.he);
                        dragonTigerBg = R.drawable.kj_blue;
                    } else {
                        dragonTiger = WordUtil.getString(R.string.Tiger);
                        dragonTigerBg = R.drawable.kj_green;
                    }
                    String sum = String.valueOf(total);
                    // Small and big split at 22 inclusive: a total of 22 is small.
                    String size = WordUtil.getString(total <= 22 ? R.string.betsamll : R.string.betbig);// 大小
                    String odd = WordUtil.getString(total % 2 == 0 ? R.string.betdouble : R.string.betsingle);// 单双
                    helper.setBackgroundRes(R.id.tvTxt2, total <= 22 ? R.drawable.kj_green : R.drawable.kj_red);
                    helper.setBackgroundRes(R.id.tvTxt3, (total % 2 == 0) ? R.drawable.kj_red : R.drawable.kj_green);
                    String[] texts = {sum, size, odd, dragonTiger};
                    // Each ball starts red and turns green or blue only when its code is in the
                    // matching fixed list.
                    for (int i = 0; i < 5; i++) {
                        int color = R.mipmap.ball_red;
                        String[] codes_g = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49".split("-");
                        String[] codes_b = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48".split("-");
                        if (Arrays.asList(codes_g).contains(codes[i])) {
                            color = R.mipmap.ball_green;
                        } else if (Arrays.asList(codes_b).contains(codes[i])) {
                            color = R.mipmap.ball_blue;
                        }
                        TextView tvBall = helper.itemView.findViewWithTag("tvBall" + i);
                        tvBall.setText(codes[i]);
                        tvBall.setBackgroundResource(color);
                    }
                    helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                    helper.setText(R.id.tvTxt1, texts[0]);
                    helper.setText(R.id.tvTxt2, texts[1]);
                    helper.setText(R.id.tvTxt3, texts[2]);
                    helper.setText(R.id.tvTxt4, texts[3]);
                    helper.setBackgroundRes(R.id.tvTxt4, dragonTigerBg);
                }
            };
        } else if (getType().equals("8") || getType().equals("7") || getType().equals("32")) {
            return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl_lhc) {
                @Override
                protected void convert(BaseViewHolder helper, LotteryResBean item) {
                    // Seven balls are drawn; the summary columns use only the last one. A code of
                    // 25 gives big (above 24) and single (odd). A code in no colour list gets
                    // background 0, which removes it.
                    String[] codes = item.getOpen_result().split(",");
                    int bgId = R.drawable.kj_blue;
                    String lastBallColor = "";
                    // Seven balls are shown. lastBallColor and bgId end with the colour of the last
                    // ball, index 6, which the summary columns describe.
                    for (int i = 0; i < 7; i++) {
                        int color = 0;
                        String[] codes_g = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49".split("-");
                        String[] codes_b = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48".split("-");
                        String[] codes_r = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46".split("-");
                        if (Arrays.asList(codes_g).contains(codes[i])) {
                            color = R.mipmap.circle_green;
                            lastBallColor = WordUtil.getString(R.string.green);
                            bgId = R.drawable.kj_green;
                        } else if (Arrays.asList(codes_b).contains(codes[i])) {
                            color = R.mipmap.circle_blue;
                            lastBallColor = WordUtil.getString(R.string.blue);
                            bgId = R.drawable.kj_blue;
                        } else if (Arrays.asList(codes_r).contains(codes[i])) {
                            color = R.mipmap.circle_red;
                            lastBallColor = WordUtil.getString(R.string.red);
                            bgId = R.drawable.kj_red;
                        }
                        TextView tvBall = helper.itemView.findViewWithTag("tvBall" + i);
                        tvBall.setText(codes[i]);
                        tvBall.setBackgroundResource(color);
                    }
                    helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                    int code = Integer.parseInt(codes[6]);
                    String bigS = WordUtil.getString(code <= 24 ? R.string.betsamll : R.string.betbig);
                    String oddEven = WordUtil.getString(code % 2 == 0 ? R.string.betdouble : R.string.betsingle);
                    helper.setText(R.id.tvTxt1, code + "");
                    helper.setText(R.id.tvTxt2, bigS);
                    helper.setText(R.id.tvTxt3, oddEven);
                    helper.setBackgroundRes(R.id.tvTxt2, code <= 24 ? R.drawable.kj_green : R.drawable.kj_red);
                    helper.setBackgroundRes(R.id.tvTxt3, code % 2 == 0 ? R.drawable.kj_red : R.drawable.kj_green);
                    helper.setText(R.id.tvTxt4, lastBallColor);
                    helper.setBackgroundRes(R.id.tvTxt4, bgId);
                    // The fifth summary text is the seventh comma-separated element of spare_2
                    // after brackets and quotes are removed, so spare_2 needs at least seven
                    // elements.
                    String pkStr = item.getSpare_2().replaceAll("\\[", "").replaceAll("\\]", "");
                    String[] pkStrarr = pkStr.split(",");
                    helper.setText(R.id.tvTxt5, pkStrarr[6].replaceAll("\"", ""));
                }
            };
        } else if (getType().equals("9") || getType().equals("14")) {
            return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl_sc) {
                @Override
                protected void convert(BaseViewHolder helper, LotteryResBean item) {
                    // Each of the ten codes maps to its own icon, and any value outside "1" to
                    // "10" gets icon_sc_11. The first code's icon also backs tvTxt1.
                    String codes[] = item.getOpen_result().split(",");
                    int drawable = 0;
                    for (int i = 0; i < 10; i++) {
                        switch (codes[i]) {
                            case "1":
                                drawable = R.mipmap.icon_sc_1;
                                break;
                            case "2":
                                drawable = R.mipmap.icon_sc_2;
                                break;
                            case "3":
                                drawable = R.mipmap.icon_sc_3;
                                break;
                            case "4":
                                drawable = R.mipmap.icon_sc_4;
                                break;
                            case "5":
                                drawable = R.mipmap.icon_sc_5;
                                break;
                            case "6":
                                drawable = R.drawable.icon_sc_6;
                                break;
                            case "7":
                                drawable = R.mipmap.icon_sc_7;
                                break;
                            case "8":
                                drawable = R.mipmap.icon_sc_8;
                                break;
                            case "9":
                                drawable = R.mipmap.icon_sc_9;
                                break;
                            case "10":
                                drawable = R.mipmap.icon_sc_10;
                                break;
                            default:
                                drawable = R.mipmap.icon_sc_11;
                                break;
                        }
                        if (i == 0)
                            helper.setBackgroundRes(R.id.tvTxt1, drawable);
                        TextView tvBall = helper.itemView.findViewWithTag("tvBall" + i);
                        tvBall.setText(codes[i]);
                        tvBall.setBackgroundResource(drawable);
                    }
                    helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                    helper.setText(R.id.tvTxt1, codes[0]);
                    // The summary comes from the first code alone, split at 5: a first code of 6
                    // is big and double.
                    String bigSmall = WordUtil.getString(Integer.parseInt(codes[0]) <= 5 ? R.string.betsamll : R.string.betbig);
                    String oddEven = WordUtil.getString(Integer.parseInt(codes[0]) % 2 == 0 ? R.string.betdouble : R.string.betsingle);
                    helper.setText(R.id.tvTxt2, bigSmall);
                    helper.setText(R.id.tvTxt3, oddEven);
                    helper.setBackgroundRes(R.id.tvTxt2, Integer.parseInt(codes[0]) <= 5 ? R.drawable.kj_green : R.drawable.kj_red);
                    helper.setBackgroundRes(R.id.tvTxt3, Integer.parseInt(codes[0]) % 2 == 0 ? R.drawable.kj_red : R.drawable.kj_green);
                }
            };
        } else if (getType().equals("29")) {
            // Types 29, 31, 28 and 26/27 use dedicated adapters; their false argument is the same
            // for all four.
            return new LotteryResultZhaJinHuaAdapter(R.layout.item_lottery_kjzl_zhajinhua, false);
        } else if (getType().equals("31")) {
            return new LotteryResultLongHuAdapter(R.layout.item_lottery_kjzl_longhu, false);
        } else if (getType().equals("28")) {
            return new LotteryResultBaiJiaLeAdapter(R.layout.item_lottery_kjzl_bjl, false);
        } else if (getType().equals("26") || getType().equals("27")) {
            return new LotteryResultKuaiSanAdapter(R.layout.item_lottery_kjzl_kuaisan, false);
        }
        // Fallback row for every other type: the issue and two nested horizontal lists, one from
        // open_result and one from results_data.
        return new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_kjzl) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryResBean item) {
                helper.setText(R.id.tvOrderNo, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                RecyclerView cvKJZLResult1 = helper.itemView.findViewById(R.id.cvKJZLResult1);
                RecyclerView cvKJZLResult2 = helper.itemView.findViewById(R.id.cvKJZLResult2);
                // The first nested list splits open_result on commas and formats it with the
                // current type.
                List<String> openList = Arrays.asList(item.getOpen_result().split(","));
                List<String> openStrList = new ArrayList<>();
                // results_data is parsed as a JSON array; null elements are skipped and the rest
                // are shown as strings with type "other".
                if (item.getResults_data() != null) {
                    JSONArray array = JSON.parseArray(item.getResults_data());
                    if (array != null) {
                        for (Object object : array) {
                            if (object != null)
                                openStrList.add(String.valueOf(object));
                        }
                    }
                }
                cvKJZLResult1.setHasFixedSize(true);
                cvKJZLResult1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                // A nested adapter is set only when its list is non-empty, so a list with no items
                // gets no new adapter on this bind.
                if (openList != null && openList.size() > 0) {
                    cvKJZLResult1.setAdapter(new LotteryResultAdapter(mContext, getType(), openList));
                }
                cvKJZLResult2.setHasFixedSize(true);
                cvKJZLResult2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                if (openStrList.size() > 0) {
                    cvKJZLResult2.setAdapter(new LotteryResultAdapter(mContext, "other", openStrList));
                }
            }
        };
    }

    /**
     * Posts status "1" on the same BetStatus object unless the backtoOld click cleared
     * hidenWindowNotification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hidenWindowNotification) {
            betStatus.setStatus("1");
            EventBus.getDefault().post(betStatus);
        }
    }
}
