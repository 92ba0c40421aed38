/*
 * Drives a lottery betting screen whose game-specific parts come from subclasses through abstract
 * hooks such as onLotteryBetCach, onOpenAward, setGameStatus and showView. main builds the chip
 * strip, barrage list, six-row trend grid and record lists. loadData then fetches the round, opens
 * the SocketClient once and starts a countdown whose ticks run updateTimeUI. A bet tap goes
 * through onClick and onBetClick into betPreOrderList, keyed by view id, and into a confirm
 * bubble; onBetPush sends the merged bets and on success moves them into betOrderList. Timing is
 * shared through mFinishTime, mSealingTim, isFinance and gameStatus, and main-looper handlers pace
 * award dialogs, barrage lines and the win blink.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LongVideoGameToSmallEvent;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryRecordPageBean2;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.custom.GameFloatingFrameLayout;
import com.albetix.phone.custom.VerticalImageSpan;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.gamecenter.BettingRecordRecyclerView;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.LotteryResultRecyclerView;
import com.albetix.phone.gamecenter.newui.GameCenterTitleBarNewUI;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.TrendTextUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Socket lottery events arrive through SocketLotteryMessageListener, and view clicks routed here
 * land in onClick. This activity is also handed to BettingConfirmFragment as its
 * SubLotteryInterface.
 */
public abstract class CenterLotteryBaseActivity extends AbsActivity
    implements SocketLotteryMessageListener, View.OnClickListener, SubLotteryInterface {

  /**
   * Round states stored in gameStatus. This class reads PLAYING to allow bet taps, DRAWED to avoid
   * restarting the draw in updateTimeUI and CLOSE to let award dialogs through. It asks subclasses
   * to move to DRAWING or CLOSE through setGameStatus.
   */
  public static final int GAMESTATUS_PLAYING = 0;
  public static final int GAMESTATUS_DRAWING = 2; // Opening
  public static final int GAMESTATUS_DRAWED = 3;
  public static final int GAMESTATUS_CLOSE = 4; // Closed
  /**
   * Message codes for mHandler. Within this class only MESSAGE_WHAT_ADDCHIP is sent, by addChip,
   * with the GameChipBean as msg.obj.
   */
  public static final int MESSAGE_WHAT_ADDCHIP = 1;
  public static final int MESSAGE_WHAT_ONLOTTERYBET = 2;
  public static final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
  public static final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
  public static final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
  public static final int MESSAGE_WHAT_SHOWRESULTTIPS = 6;
  public static final int MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7;
  public static final int MESSAGE_WHAT_REMOVEPAI = 8;
  public static final int MESSAGE_WHAT_UPDATERESULT = 9;
  public static final int MESSAGE_WHAT_HidenResult = 10;
  public static final int MESSAGE_WHAT_REMOVEFAILCHIP = 11;
  public TextView mMoneyView;
  public RecyclerView rvChat;
  /**
   * Background music URL from the round data, kept so onMusicIconClick can start playback again
   * when the user cycles back to state 0.
   */
  private String musicUrlStr;
  /**
   * Read by onDialogInit and initTitleBar from main, so it has to be set before main runs. In
   * dialog mode the panel buttons toggle instead of only opening, and the window floats in
   * loRootView.
   */
  public boolean isDialogMode;
  public ImageView ivLeftChip;
  public ImageView ivRightChip;
  public SocketClient mSocketClient;
  public String mLobbyServer;
  public JSONObject mData;
  public RelativeLayout loGameRoot;
  private RecyclerView recyclerViewChip;
  private MediaPlayer mPlayer;

  public BaseQuickAdapter adapterChat;

  public View loGu;
  public GameCenterLotteryFragment mGameCenterLotteryFragment;

  public BaseQuickAdapter adapterKJZL;
  private BaseQuickAdapter<TrendBean, BaseViewHolder> trendAdapter;
  private GameChipAdapter chipAdapter;
  public RelativeLayout loContent;
  public String mType;

  /**
   * Not created in this class, yet onDestroy calls removeCallbacksAndMessages on it, so it must be
   * assigned before the activity is destroyed; addChip drops its message while it is null.
   */
  public Handler mHandler;
  public ImageView ivConfirmSure, ivConfirmCancel;
  /**
   * Seconds left in the betting phase and length of the sealing window before the draw, both taken
   * from the round data or a socket sync.
   */
  public int betLeftTime;
  public int mSealingTim;
  /**
   * Pending, unconfirmed bet options per bet-area view id. They are merged into betOrderList only
   * after a successful push and are emptied by onBetClear.
   */
  public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
  /**
   * Bets already accepted this round per view id, kept so the confirm bubble keeps showing their
   * total; emptied by clearAllConfirm.
   */
  public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();
  /**
   * One confirm bubble per bet-area view id, inflated once by makeConfirmView and removed by
   * onBetClear when its combined total is zero.
   */
  public SparseArray<View> confirmViews = new SparseArray<>();
  /**
   * Set when drawing begins. It disables re-betting, sends updateTimeUI into its closing branch
   * and makes showLotteryAward wait.
   */
  public boolean isFinance = false;
  /**
   * Chips of earlier confirmed bets. onClick empties it on the first bet tap while betClear is
   * false, and onBetPush appends betsPreOrder to it on success.
   */
  public ArrayList<GameChipBean> bets = new ArrayList<>();
  public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
  public boolean gamemusic;
  public int gamemusicControl;
  public TextView tvTrendCondition1, tvTrendCondition2, tvStartGameCountDown, tvResultTipsArea;
  public TextView tvResultTipsNum;
  /**
   * betAgain disables the re-bet button. betClear records that bets has already been emptied this
   * round, so later taps keep it.
   */
  public boolean betAgain = false;
  public boolean betClear = false;
  /**
   * Issue of the last successful push. setReBetStatus disables re-betting while it equals the
   * current issue.
   */
  public String issueBet = "";
  public View loStartGameTips, loToStartGameTips;
  public View loResultTips;
  public TextView tvReBet, tvToStartGameCountDown;
  public String balance;
  /**
   * Chip views added to loGameRoot for pending bets; onBetClear removes them from the layout and
   * from chipViews.
   */
  public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
  public SoundPool mSoundPool = null;
  public HashMap<Integer, Integer> soundID = new HashMap<>();
  /**
   * Epoch second at which betting ends, computed as now plus betLeftTime; updateTimeUI measures
   * the remaining time against it.
   */
  public long mFinishTime;
  /**
   * Written through subclass code and read by tick and click code; volatile so every thread sees
   * the latest value.
   */
  public volatile int gameStatus = GAMESTATUS_PLAYING;
  public CountDownTimer mTimer;
  Window window;
  ArrayList<View> chipViews = new ArrayList<>();
  /**
   * Index of the user-editable amount in the chip list. getChipList sets it, and the chip click
   * and modifyLastChip read it.
   */
  public int editAmoutPos = 0;
  /**
   * begainAnimationShaigu does nothing while this map is empty, so the draw can start only after
   * it is filled.
   */
  public HashMap<String, String> waysLanguageMap = new HashMap<>();
  public boolean mineWin = false;
  /**
   * Trend filter 1, 2 or 3, taken from the tag of the tapped condition view and read by
   * getTrendBeanFromResult.
   */
  public int typeSelect = 1;
  /**
   * Results newest first. addHistroyItem inserts at index 0, and onSortRes walks the list from the
   * end so the oldest is placed first.
   */
  public ArrayList<LotteryResBean> histroyList = new ArrayList<>();
  /**
   * Time of the last cell blink. The trend adapter blinks again only after 10 seconds have passed.
   */
  public long animateTime = 0;
  /**
   * Reused by getBettingRecord to hold the start and end of the query range.
   */
  final Calendar cStart = Calendar.getInstance();
  final Calendar cEnd = Calendar.getInstance();
  private RecyclerView recyclerView;
  public BaseQuickAdapter<BetRecordBean2, BaseViewHolder> adapterTZJL;
  public RecyclerView cvTZJL;
  public RecyclerView cvKJJL;
  /**
   * Record lists observed by the result and betting-record views. Network callbacks use postValue,
   * and paging appends to the current value.
   */
  public MutableLiveData<List<LotteryResBean>> lotteryRecordData = new MutableLiveData<>();
  public MutableLiveData<List<JSONObject>> niuniuData = new MutableLiveData<>();
  public MutableLiveData<List<BetRecordBean2>> betRecordData = new MutableLiveData<>();
  /**
   * True while a bet request is in flight, so a double tap on the confirm button sends only one
   * request.
   */
  private boolean isCallback = false;
  private ImageView ivFullScreen;
  private ImageView ivGameClose;
  private View loCloseTools;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Lays the content under the status and navigation bars and hides navigation; sticky immersive
    // mode brings the bars back only briefly on a swipe.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  @Override
  public void main() {
    super.main();
    // onDialogInit runs first because it acts only when isDialogMode is already set, and it finds
    // the views that toSmall later uses.
    onDialogInit();
    EventBus.getDefault().register(this);
    // Starts the barrage loop after one second. The handler then reschedules itself every 500 ms
    // until onDestroy removes its messages.
    queueBarrageHandler.sendEmptyMessageDelayed(0, 1000);
    window = getWindow();
    // Keeps the screen on for the whole game; onDestroy clears the flag.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    mType = getIntent().getStringExtra("type");

    loContent = findViewById(R.id.loContent);
    tvReBet = findViewById(R.id.tvReBet);
    mMoneyView = findViewById(R.id.money);
    loStartGameTips = findViewById(R.id.loStartGameTips);
    loResultTips = findViewById(R.id.loResultTips);
    loToStartGameTips = findViewById(R.id.loToStartGameTips);
    tvToStartGameCountDown = findViewById(R.id.tvToStartGameCountDown);
    tvResultTipsArea = findViewById(R.id.tvResultTipsArea);
    tvStartGameCountDown = findViewById(R.id.tvStartGameCountDown);
    tvResultTipsNum = findViewById(R.id.tvResultTipsNum);
    ivLeftChip = findViewById(R.id.ivLeftChip);
    ivRightChip = findViewById(R.id.ivRightChip);
    ivLeftChip.setOnClickListener(this);
    ivRightChip.setOnClickListener(this);

    findViewById(R.id.loCharge)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ChargeActivity.forward(mContext);
              }
            });

    // initMusic runs before the saved music state is read. Any stored value other than 2 leaves
    // gamemusic true.
    initMusic();
    gamemusicControl = SpUtil.getInstance().getIntValue("gamemusicControl", 0);
    if (gamemusicControl != 2) {
      gamemusic = true;
    }
    vPlayer = findViewById(R.id.loBottomChipArea);
    loGameRoot = findViewById(R.id.loGameRoot);
    loGu = findViewById(R.id.loGu);

    recyclerViewChip = findViewById(R.id.recyclerViewChip);
    LinearLayoutManager chipLayoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    recyclerViewChip.setLayoutManager(chipLayoutManager);
    // getChipList also sets editAmoutPos, so it has to run before the adapter is given that index
    // on the next line.
    chipAdapter = new GameChipAdapter(0, getChipList());
    chipAdapter.setEditAmoutPos(editAmoutPos);
    recyclerViewChip.setAdapter(chipAdapter);
    chipAdapter.setOnItemClickListener(
        new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The first tap on the editable chip only selects it. A tap while it is already
            // selected opens the amount dialog.
            if (position == editAmoutPos && chipAdapter.getCurrentPos() == editAmoutPos) {
              showAmountDialog();
            }
            chipAdapter.setCurrentPos(position);
          }
        });
    rvChat = findViewById(R.id.rvChat);
    LinearLayoutManager manager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
          @Override
          public boolean canScrollVertically() {
            return false;
          }
        };
    // Scrolling is disabled and the stack starts from the end, so the newest barrage line sits at
    // the bottom of the fixed area.
    manager.setStackFromEnd(true);
    rvChat.setLayoutManager(manager);
    adapterChat =
        new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_centerchat) {
          @Override
          public void convert(BaseViewHolder helper, String item) {
            TextView tvChat = helper.getView(R.id.tvChat);
            AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The leading space anchors the icon span over character 0. Two more spaces then
            // separate the 28 by 14 dp icon from the HTML text; without the drawable only the one
            // space is added.
            builder.append(" ");
            Drawable d =
                ContextCompat.getDrawable(
                    MyApplicationAssistant.sInstance, R.mipmap.danmu_zhongjiang);
            if (d != null) {
              builder.append("  ");
              d.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
              VerticalImageSpan imageSpan = new VerticalImageSpan(d);
              builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(Html.fromHtml(item));
            tvChat.setText(builder);
            // Fades older lines: the last item is fully opaque, the one before it 0.6 and all
            // earlier ones 0.3. The barrage handler keeps at most three items.
            if (helper.getAbsoluteAdapterPosition() == getItemCount() - 1) {
              helper.setAlpha(R.id.tvChat, 1.0f);
            } else if (helper.getAbsoluteAdapterPosition() == getItemCount() - 2) {
              helper.setAlpha(R.id.tvChat, 0.6f);
            } else {
              helper.setAlpha(R.id.tvChat, 0.3f);
            }
          }
        };
    rvChat.setAdapter(adapterChat);

    recyclerView = findViewById(R.id.recyclerView);
    // Six rows laid out horizontally, so items fill each column top to bottom. onSortRes flattens
    // its grid column by column to match, giving index = column * 6 + row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, GridLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(gridLayoutManager);
    trendAdapter =
        new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend) {
          @Override
          public void convert(BaseViewHolder helper, TrendBean item) {
            // Cells are recycled, so the number text is reset before every bind.
            helper.setText(R.id.tvNum, "");
            // Null items are the empty slots of the grid and draw as transparent cells.
            if (item == null) {
              helper.setImageResource(R.id.ivCircle, R.color.transparent);
              helper.setVisible(R.id.ivHe, false);
              return;
            }
            helper.setImageResource(R.id.ivCircle, item.getResId());
            helper.setVisible(R.id.ivHe, item.isHe());
            if (!TextUtils.isEmpty(item.getNum())) {
              helper.setText(R.id.tvNum, item.getNum());
              helper.setTextColor(
                  R.id.tvNum, ContextCompat.getColor(CenterLotteryBaseActivity.this, R.color.white));
              // For every type except "28", a cell that shows a number hides its tie marker.
              if (!"28".equals(CenterLotteryBaseActivity.this.getType())) {
                helper.setVisible(R.id.ivHe, false);
              }
            }
            // Only a cell flagged by onSortRes blinks, and at most once in 10 seconds: alpha 0 to
            // 1 over 500 ms, repeated 3 times in reverse.
            if (item.isAnimate() && System.currentTimeMillis() - animateTime > 10000) {
              Animation animation = new AlphaAnimation(0.0f, 1.0f);
              animation.setDuration(500);
              animation.setInterpolator(new LinearInterpolator());
              animation.setRepeatCount(3);
              animation.setRepeatMode(Animation.REVERSE);
              animateTime = System.currentTimeMillis();
              helper.itemView.startAnimation(animation);
            }
          }
        };
    recyclerView.setAdapter(trendAdapter);
    GridItemDecoration decoration =
        new GridItemDecoration.Builder(this)
            .drawInsideEachOfItem(true)
            .columnDivider(new ColorDivider(ContextCompat.getColor(this, R.color.zstgreen)))
            .rowDivider(new ColorDivider(ContextCompat.getColor(this, R.color.zstgreen)))
            .build();
    recyclerView.addItemDecoration(decoration);

    // These read getType and the views found above, so mType must already be set from the intent.
    initTitleBar();
    initLotteryResult();
    initRecordView();
  }

  public void setGameName(String gameName) {
    TextView tvGameName = findViewById(R.id.tvGameName);
    if (tvGameName != null) {
      tvGameName.setText(gameName);
    }
  }

  EndLessOnScrollListener bettingRecordScrollListener;
  EndLessOnScrollListener lotteryResultScrollListener;

  /**
   * When the layout has no rvLotteryResult, nothing observes the record data and
   * lotteryResultScrollListener stays null.

   */
  private void initLotteryResult() {
    LotteryResultRecyclerView lotteryResult = findViewById(R.id.rvLotteryResult);
    if (lotteryResult == null) {
      return;
    }
    lotteryResult.setType(getType());
    lotteryResultScrollListener = lotteryResult.getEndLessOnScrollListener();
    // The view's page callback passes its page number straight to getLotteryRecord, which appends
    // only for pages above 1.
    lotteryResult.setCallback((i, s) -> getLotteryRecord(i));
    lotteryRecordData.observe(this, lotteryResult::setLotteryData);
    niuniuData.observe(this, lotteryResult::setNiuNiuData);
  }

  private void initRecordView() {
    // The layout must contain rvBettingRecord, because its scroll listener is stored for
    // getBettingRecord.
    BettingRecordRecyclerView rvBR = findViewById(R.id.rvBettingRecord);
    rvBR.setType(getType());
    bettingRecordScrollListener = rvBR.getEndLessOnScrollListener();
    rvBR.setCallback((i, s) -> getBettingRecord(i));
    betRecordData.observe(this, rvBR::setBetRecordData);
    // Tapping a child view of a record rebuilds that record's bets through onRebetFromTZJL and
    // hands them to onLotteryRebet.
    rvBR.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            BetRecordBean2 tzjlBean = (BetRecordBean2) adapter.getItem(position);
            BetRecordBean2DetailBean detail = tzjlBean.getDetail();
            onRebetFromTZJL(detail);
          }
        });
  }

  public void initTitleBar() {
    GameCenterTitleBarNewUI titleBar = findViewById(R.id.titleBar);
    // Outside dialog mode the trend panel opens at start. In dialog mode the panel buttons below
    // toggle their panel instead of only opening it.
    titleBar.setDialogMode(isDialogMode);
    titleBar.setCheckMode(true);
    titleBar.musicToggle(gamemusicControl);
    if (!isDialogMode) {
      titleBar.openZst();
    }
    titleBar.mCallback =
        new GameCenterTitleBarNewUI.ClickCallback() {
          @Override
          public void onZSTClick() {
            if (!isDialogMode) {
              findViewById(R.id.loTrend).setVisibility(View.VISIBLE);
            } else {
              findViewById(R.id.loTrend)
                  .setVisibility(
                      findViewById(R.id.loTrend).getVisibility() == View.VISIBLE
                          ? View.GONE
                          : View.VISIBLE);
            }
            if (findViewById(R.id.rvLotteryResult) != null) {
              findViewById(R.id.rvLotteryResult).setVisibility(View.GONE);
            }
            findViewById(R.id.rvBettingRecord).setVisibility(View.GONE);
          }

          @Override
          public void onTZJLClick() {
            // Page 1 resets the record paging before today's bets load. The trend and result
            // panels are hidden so only one panel shows at a time.
            getBettingRecord(1);
            findViewById(R.id.loTrend).setVisibility(View.GONE);
            if (findViewById(R.id.rvLotteryResult) != null) {
              findViewById(R.id.rvLotteryResult).setVisibility(View.GONE);
            }
            if (!isDialogMode) {
              findViewById(R.id.rvBettingRecord).setVisibility(View.VISIBLE);
            } else {
              findViewById(R.id.rvBettingRecord)
                  .setVisibility(
                      findViewById(R.id.rvBettingRecord).getVisibility() != View.VISIBLE
                          ? View.VISIBLE
                          : View.GONE);
            }
          }

          @Override
          public void onKJJLClick() {
            // Page 0 loads the first results; getLotteryRecord replaces the list for any page up
            // to 1.
            getLotteryRecord(0);
            findViewById(R.id.loTrend).setVisibility(View.GONE);
            findViewById(R.id.rvBettingRecord).setVisibility(View.GONE);
            if (!isDialogMode) {
              findViewById(R.id.rvLotteryResult).setVisibility(View.VISIBLE);
            } else {
              findViewById(R.id.rvLotteryResult)
                  .setVisibility(
                      findViewById(R.id.rvLotteryResult).getVisibility() == View.VISIBLE
                          ? View.GONE
                          : View.VISIBLE);
            }
          }

          @Override
          public void onWFSMClick() {
            // Locale.ENGLISH keeps the formatted values free of locale-specific characters. The
            // query carries the game type, uid and token to the rules page.
            String url =
                String.format(
                    Locale.ENGLISH,
                    "%s&lotteryType=%s&uid=%s&token=%s",
                    HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer,
                    getType(),
                    AppConfig.getInstance().getUid(),
                    AppConfig.getInstance().getToken());
            WebFragment webFragment = new WebFragment();
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putBoolean("web_title_hide", false);
            webFragment.setArguments(args);
            webFragment.show(getSupportFragmentManager(), "WebFragment");
          }

          @Override
          public void onloLSTZClick() {
            MyBetFragment myBetFragment = new MyBetFragment();
            myBetFragment.show(getSupportFragmentManager(), "MyBetFragment");
          }

          @Override
          public void switchToOldStyle() {
            onSwitchOldStyle();
          }

          @Override
          public void onGameCenterClick() {
            GameCenterLotteryFragment gameCenterLotteryFragment = new GameCenterLotteryFragment();
            gameCenterLotteryFragment.setType(getType());
            gameCenterLotteryFragment.setDialogMode(isDialogMode);
            gameCenterLotteryFragment.setListener(() -> finish());
            gameCenterLotteryFragment.show(getSupportFragmentManager(), "GameCenterLotteryFragment");
          }

          @Override
          public void onMusicIconClick() {
            // Each tap moves the state 0 to 1 to 2 and back to 0, persists it under
            // "gamemusicControl" and updates the icon.
            gamemusicControl++;
            if (gamemusicControl > 2) {
              gamemusicControl = 0;
            }
            // 0: music on, 1: paused, 2: paused and closed
            switch (gamemusicControl) {
              case 0:
                gamemusic = true;
                if (!TextUtils.isEmpty(musicUrlStr) && gamemusicControl != 2) {
                  playMusicWithUrl(musicUrlStr);
                }
                break;
              case 1:
                gamemusic = true;
                if (mPlayer != null) {
                  if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                  }
                }
                break;
              case 2:
                // State 2 only clears gamemusic. Playback was already paused by state 1, which
                // comes before it in the cycle.
                gamemusic = false;
                break;
            }
            SpUtil.getInstance().setIntValue("gamemusicControl", gamemusicControl);
            titleBar.musicToggle(gamemusicControl);
          }

          @Override
          public void onClose() {
            // Clears the static game references held by LongVideoActivity before closing.
            LongVideoActivity.gameBean = null;
            LongVideoActivity.webView = null;
            finish();
          }
        };
  }

  public void onSwitchOldStyle() {
    // Hands the same game type to the old-style screen and closes this one.
    Intent intent = new Intent(getApplicationContext(), GameCenterOldStyleActivity.class);
    intent.putExtra("type", getType());
    startActivity(intent);
    finish();
  }

  public void showAmountDialog() {
    NewBetDialog.showDialog(
        new NewBetDialog.ClickCallback() {
          @Override
          public void onConfirm(int amount) {
            // The confirmed amount replaces the editable chip through modifyLastChip.
            modifyLastChip(amount);
          }

          @Override
          public void onCancel() {}
        },
        getSupportFragmentManager());
  }

  @Override
  public String getType() {
    return mType;
  }

  public List<ChipBean> getChipList() {
    // Builds the chip strip. The last used amount comes first when positive, then the fixed
    // amounts 2, 10, 100, 200, 500 and 1000 except one equal to it, then the saved custom amount
    // (5000 by default) unless it equals the last one. For last 100 and custom 5000 the list is
    // 100, 2, 10, 200, 500, 1000, 5000 with editAmoutPos 6. For last 5000 and custom 5000 it is
    // 5000, 2, 10, 100, 200, 500, 1000 with editAmoutPos 0.
    int currentAmount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
    List<ChipBean> list = new ArrayList<>();
    if (currentAmount > 0) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(currentAmount);
      list.add(chipBean);
    }
    if (currentAmount != 2) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(2);
      list.add(chipBean);
    }
    if (currentAmount != 10) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(10);
      list.add(chipBean);
    }
    if (currentAmount != 100) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(100);
      list.add(chipBean);
    }
    if (currentAmount != 200) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(200);
      list.add(chipBean);
    }
    if (currentAmount != 500) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(500);
      list.add(chipBean);
    }
    if (currentAmount != 1000) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(1000);
      list.add(chipBean);
    }

    int amount = SpUtil.getInstance().getIntValue("amount", 5000);
    if (currentAmount != amount) {
      ChipBean chipBean = new ChipBean();
      chipBean.setAmount(amount);
      list.add(chipBean);
      editAmoutPos = list.size() - 1;
    } else {
      editAmoutPos = 0;
    }
    return list;
  }

  private void modifyLastChip(int newAmount) {
    // Persists the amount so getChipList rebuilds the same strip later, then edits the chip at
    // editAmoutPos in place.
    SpUtil.getInstance().setIntValue("amount", newAmount);
    List<ChipBean> list = chipAdapter.getData();
    list.get(editAmoutPos).setAmount(newAmount);
    chipAdapter.notifyDataSetChanged();
  }

  public void HistoryBet() {
    LotteryResHistoryFragment lotteryResHistoryFragment = new LotteryResHistoryFragment();
    lotteryResHistoryFragment.setType(getType());
    lotteryResHistoryFragment.show(getSupportFragmentManager(), "LotteryResHistory");
  }

  public String parseKey(JSONObject data, String key) {
    // Gives an empty string when data is null or has no such key.
    if (data != null) {
      if (data.containsKey(key)) {
        return data.getString(key);
      }
    }
    return "";
  }

  public void getLotteryRecord(int page) {
    HttpUtil.getOpenHistory(
        mType,
        page,
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            if (info != null && info.length > 0) {
              try {
                // Type "10" keeps raw JSON rows in niuniuData; every other type parses
                // LotteryResBean rows into lotteryRecordData. Pages above 1 append to the current
                // value, while pages 0 and 1 replace it. Parse errors are swallowed, so the
                // previous list stays.
                JSONObject obj = JSON.parseObject(info[0]);
                if(mType!=null&&mType.equals("10")){
                   JSONArray list = obj.getJSONArray("list");
                    List<JSONObject> newData = new ArrayList<>();
                    if (page > 1) {
                      List<JSONObject> jsonObjectList = niuniuData.getValue();
                      if(jsonObjectList!=null){
                        newData.addAll(jsonObjectList);
                      }
                    }
                   List<JSONObject> jsonObjects =new ArrayList<>();
                   for (int i = 0; i < list.size(); i++) {
                     JSONObject item = (JSONObject) list.get(i);
                     jsonObjects.add(item);
                   }
                     // Duplicates are dropped only within this page, and the page is reordered by
                     // issue in descending string order.
                     newData.addAll(removeDupliByJsonIssue(jsonObjects));
                    niuniuData.postValue(newData);
                }else {
                    LotteryResBean[] list = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                    ArrayList<LotteryResBean> newData = new ArrayList<>();
                    if (page > 1) {
                      List<LotteryResBean> lotteryResBeans = lotteryRecordData.getValue();
                      if (lotteryResBeans != null) {
                        newData.addAll(lotteryResBeans);
                      }
                    }
                    newData.addAll(removeDupliByIssue(Arrays.asList(list)));
                    lotteryRecordData.postValue(newData);
                }
              } catch (Exception e) {
              }
            }
          }
        });
  }

  public void getBettingRecord(int page) {
    if (page == 1) {
      // Page 1 resets the scroll listener so endless scrolling starts counting again.
      bettingRecordScrollListener.clearAll();
    }
    // The current time is first cut to a UTC day boundary, then passed through
    // getZeroClockTimestamp. For example, 1,000,100,000 ms / 86,400,000 * 86,400,000 = 950,400,000.
    // The range end is always the current time.
    Date dStart =
        new Date(
            MyBetFragment.getZeroClockTimestamp(
                System.currentTimeMillis() / 86400000L * 86400000L));
    cStart.setTime(dStart);
    Date dEnd = new Date();
    cEnd.setTime(dEnd);

    // Only this game's bets from the computed start up to now are requested.
    HttpUtil.getBetList3(
        mType,
        "-1",
        cStart.getTimeInMillis(),
        cEnd.getTimeInMillis(),
        page,
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            if (info != null && info.length > 0) {
              try {
                LotteryRecordPageBean2 dataObj = JSON.parseObject(info[0], LotteryRecordPageBean2.class);
                List<BetRecordBean2> beans = dataObj.getList();
                ArrayList<BetRecordBean2> newData = new ArrayList<>();
                // Pages above 1 extend the current list; page 1 replaces it.
                if (page > 1) {
                  List<BetRecordBean2> list = betRecordData.getValue();
                  if (list != null) {
                    newData.addAll(list);
                  }
                }
                newData.addAll(beans);
                betRecordData.postValue(newData);
              } catch (Exception e) {
              }
            }
          }

          @Override
          public void onError() {}
        });
  }

  private List removeDupliByJsonIssue(List<JSONObject> list) {
    // A TreeSet with a reversed comparator keeps one item per issue, the first one added, and
    // sorts issues as strings from high to low. Issues "10", "9", "10" give "9", "10", because "9"
    // sorts above "10" as text. A missing issue throws inside the comparator, and the caller's
    // catch drops the page.
    Set set = new TreeSet<JSONObject>((o1, o2) -> o2.getString("issue").compareTo(o1.getString("issue")));
    set.addAll(list);
    return new ArrayList(set);
  }

  private List removeDupliByIssue(List<LotteryResBean> list) {
    // Same as removeDupliByJsonIssue, keyed on getIssue of each LotteryResBean.
    Set set = new TreeSet<LotteryResBean>((o1, o2) -> o2.getIssue().compareTo(o1.getIssue()));
    set.addAll(list);
    return new ArrayList(set);
  }

  public void loadData(boolean connect) {
    // Fetches the round view info. connect is true on the first load and false after a socket
    // drop, so only the first load opens a socket and starts music.
    HttpUtil.getHomeBetViewInfo(
        getType(),
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {

            if (code == 0) {
              mData = JSON.parseObject(info[0]);

              // mWay holds the game name, shown in the title and also sent as the way name with
              // every bet.
              mWay = parseKey(mData, "name");
              setGameName(mWay);

              if (connect) {
                mLobbyServer = mData.getString("lobbyServer");
                // A SocketClient is created at most once, and only when the server gives a
                // non-empty lobby address.
                if (mSocketClient == null) {
                  if (!TextUtils.isEmpty(mLobbyServer)) {
                    mSocketClient =
                        new SocketClient(mLobbyServer, CenterLotteryBaseActivity.this);
                    mSocketClient.connect();
                  }
                }
              }
              musicUrlStr = mData.getString("music");

              if (connect) {
                // Music starts only in state 0.
                if (!TextUtils.isEmpty(musicUrlStr) && gamemusicControl < 1) {
                  playMusicWithUrl(musicUrlStr);
                }
              }

              try {
                mSealingTim = mData.getInteger("sealingTim");
                betLeftTime = mData.getInteger("time");
                mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
                // Any earlier timer is cancelled so two never tick at once. The new one runs one
                // second short of betLeftTime and ticks every second; time 30 gives 29,000 ms. A
                // time of 0 gives a negative length, and CountDownTimer then calls onFinish at
                // once.
                if (mTimer != null) {
                  mTimer.cancel();
                }
                mTimer =
                    new CountDownTimer(
                        (betLeftTime - 1) * 1000,
                        1000) {
                      @Override
                      public void onTick(long millisUntilFinished) {
                        updateTimeUI();
                      }

                      @Override
                      public void onFinish() {
                        // onFinish gives updateTimeUI one more pass 200 ms later, posted on
                        // loRootView. That view exists only in dialog mode; elsewhere the last
                        // tick is the final update.
                        if(loRootView!=null){
                          loRootView.postDelayed(
                              new Runnable() {
                                @Override
                                public void run() {
                                  updateTimeUI();
                                }
                              },
                              200);
                        }
                      }
                    };
                mTimer.start();

                // left_coin is stored raw on the user bean and shown divided by 10 with two
                // decimals, so 1234 shows as 123.40. An exception anywhere in this block skips the
                // rest of it, yet showView and setReBetStatus below still run.
                double leftCoin = mData.getFloat("left_coin");
                balance = String.format(Locale.ENGLISH, "%.2f", leftCoin / 10.0);
                setCoin(balance);
                AppConfig.getInstance().getUserBean().setCoin("" + leftCoin);
              } catch (Exception e) {
              }

              showView(connect);
              setReBetStatus(true);
            } else {
              ToastUtils.show(msg);
              ToastUtils.show(msg);
            }
          }
        });
  }

  public void setCoin(String coin) {
    try {
      // Failures from exchangeLocalMoney are ignored and leave the previous text.
      mMoneyView.setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
    } catch (Exception e) {
    }
  }

  private void playMusicWithUrl(String musicUrlStr) {
    // The player is built once and loops. A bad data source releases it so a later call can try
    // again. Preparation is asynchronous, and the listener starts playback only if the state is
    // still 0 by then.
    if (mPlayer == null) {
      try {
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(true);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
          mPlayer.setDataSource(musicUrlStr);
        } catch (IOException e) {
          mPlayer.release();
          mPlayer = null;
          return;
        }
        mPlayer.prepareAsync();
        mPlayer.setOnPreparedListener(
            new MediaPlayer.OnPreparedListener() {

              @Override
              public void onPrepared(MediaPlayer mp) {
                if (gamemusicControl == 0) {
                  mPlayer.start();
                }
              }
            });
      } catch (Exception e) {

      }
    } else {
      // An existing player resumes only in state 0.
      if (gamemusicControl == 0) {
        mPlayer.start();
      }
    }
  }

  public View setupConfirmView(View v) {
    TextView tvMoney = v.findViewById(R.id.tvMoney);
    // v must already be a value in confirmViews, because its key is found by value. That key is
    // the bet-area view id that indexes both order lists.
    int key = confirmViews.keyAt(confirmViews.indexOfValue(v));
    ArrayList<LotteryOptionBean> preItems = betPreOrderList.get(key);
    ArrayList<LotteryOptionBean> items = betOrderList.get(key);
    // The total is the pending amount plus the confirmed amount for that area.
    int total = 0;
    if (preItems != null) {
      for (LotteryOptionBean item : preItems) {
        total += item.getAmount();
      }
    }
    if (items != null) {
      for (LotteryOptionBean item : items) {
        total += item.getAmount();
      }
    }
    String amount = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(total));
    try {
      // A converted amount above 1000 is shown in thousands with one decimal, rounded down, so
      // 2560 becomes 2.5K. A non-numeric conversion is shown as it is.
      BigDecimal amountBDC = new BigDecimal(amount);
      if (amountBDC.doubleValue() > 1000) {
        amount =
            amountBDC.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_DOWN).toString() + "K";
      }
    } catch (Exception e) {
    }

    tvMoney.setText(amount);
    // Returns the view only when its total is zero, so onBetClear can remove empty bubbles;
    // otherwise returns null.
    return (total == 0) ? v : null;
  }

  @Override
  public JSONObject getData() {
    return mData;
  }

  public void setReBetStatus(boolean isOpen) {
    // Re-bet is enabled only when round data exists, drawing has not begun, isOpen is true,
    // earlier bets exist, betAgain is false and nothing was bet yet on the current issue; any
    // error disables it.
    try {
      if (getData() != null) {
        String currentIssue = getData().getString("issue");
        if (isFinance || !isOpen || bets.isEmpty() || betAgain || issueBet.equals(currentIssue)) {
          tvReBet.setEnabled(false);
        } else {
          tvReBet.setEnabled(true);
        }
      } else {
        tvReBet.setEnabled(false);
      }
    } catch (Exception e) {
      tvReBet.setEnabled(false);
    }
  }

  public View makeConfirmView(View view) {
    // One bubble per bet area, keyed by view id and inflated on first use only.
    View confirmView = confirmViews.get(view.getId());
    if (confirmView == null) {
      confirmView = LayoutInflater.from(mContext).inflate(R.layout.layoutconfirm, null);
      confirmViews.put(view.getId(), confirmView);
      int[] pos = new int[2];
      view.getLocationOnScreen(pos);
      // getExtHeight is subtracted from the screen y; it is 0 in this class.
      pos[1] -= getExtHeight();
      // The left margin works out to x + width / 2 - 35 dp. For a 200 px area at 3x density, 35 dp
      // is 105 px, margin is -100 + 105 = 5, and the bubble starts 5 px left of the area.
      int margin = -view.getWidth() / 2 + DpUtil.dp2px(35);

      RelativeLayout.LayoutParams lp =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


      // The vertical offset is half of 30 dp, or on API 22 and lower half of the status bar
      // height, passed through dp2px.
      int coefficient = 30;
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        coefficient = getStatusBarHeight();
      }
      // The screen y is brought into loContent's frame by subtracting loContent's top and its
      // parent's top, then adding the scroll of the view two levels above loGameRoot.
      lp.topMargin =
          pos[1]
              - loContent.getTop()
              - ((View) loContent.getParent()).getTop()
              + ((View) loGameRoot.getParent().getParent()).getScrollY()
              - DpUtil.dp2px(coefficient / 2);
      lp.leftMargin = pos[0] - margin;
      confirmView.setLayoutParams(lp);
      loContent.addView(confirmView);
    }
    // Only the active bubble shows its buttons: the previous pair is hidden before this bubble's
    // pair is remembered and shown.
    if (ivConfirmCancel != null) {
      ivConfirmCancel.setVisibility(View.INVISIBLE);
    }
    if (ivConfirmSure != null) {
      ivConfirmSure.setVisibility(View.INVISIBLE);
    }

    ImageView vSure = confirmView.findViewById(R.id.ivSure);
    ImageView vCancel = confirmView.findViewById(R.id.ivCancel);
    ivConfirmCancel = vCancel;
    ivConfirmSure = vSure;

    ivConfirmCancel.setVisibility(View.VISIBLE);
    ivConfirmSure.setVisibility(View.VISIBLE);
    // Cancel drops every pending bet, and sure sends all pending bets, not only this area's.
    vCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBetClear();
          }
        });

    vSure.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBetPush();
          }
        });
    return confirmView;
  }

  public static boolean checkDeviceHasNavigationBar(Context context) {
    // Starts from the framework's config_showNavigationBar resource, then lets the
    // qemu.hw.mainkeys system property, read through reflection, override it; if reflection fails,
    // the resource value stands.
    boolean existNavigationBar = false;
    Resources rs = context.getResources();
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      existNavigationBar = rs.getBoolean(id);
    }
    try {
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
      if ("1".equals(navBarOverride)) {
        // navBarOverride==1 means no
        existNavigationBar = false;
      } else if ("0".equals(navBarOverride)) {
        // navBarOverride==0 means yes
        existNavigationBar = true;
      }
    } catch (Exception e) {
    }
    return existNavigationBar;
  }

  /**
   * Offset subtracted from the bubble's screen y in makeConfirmView; 0 here.
   */
  public int getExtHeight() {
    return 0;
  }

  /**
   * Looks up the framework status_bar_height dimension in pixels.
   */
  private int getStatusBarHeight() {
    Resources resources = getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(resourceId);
  }

  public void onBetClick(View view, float chip) {
    // Ignored until loadData has stored round data.
    if (mData == null) {
      return;
    }
    setReBetStatus(true);
    LotteryOptionBean betOption = null;
    ArrayList<LotteryOptionBean> items = null;
    try {
      Object tag = view.getTag();
      // The tag's option is cloned so each tap gets its own amount without touching the tag. An
      // Integer tag loads the area's list but leaves betOption null, so that tap records nothing.
      if (tag instanceof LotteryOptionBean) {
        betOption = ((LotteryOptionBean) tag).clone();
      } else if (tag instanceof Integer) {
        items = betPreOrderList.get(view.getId());
      }
    } catch (Exception e) {
    }
    if (items == null) {
      items = betPreOrderList.get(view.getId());
    }
    if (items == null) {
      items = new ArrayList<>();
    }
    if (betOption != null) {
      items.add(betOption);
    }
    if (betOption == null) {
      return;
    }
    // The list holds the same object, so setting the amount after the put still counts in the
    // total that setupConfirmView computes.
    betPreOrderList.put(view.getId(), items);

    betOption.setAmount((int) chip);
    // makeConfirmView runs first so the bubble is registered in confirmViews before
    // setupConfirmView looks it up.
    setupConfirmView(makeConfirmView(view));

    onBet(betOption, chip);
  }

  public void onBetPush() {
    // Blocks a second push until the running request answers.
    if (isCallback) {
      return;
    }
    List<LotteryOptionBean> itemsAll = new ArrayList<>();
    for (int i = 0; i < betPreOrderList.size(); i++) {
      itemsAll.addAll(betPreOrderList.valueAt(i));
    }
    if (itemsAll.size() == 0) {
      ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
      return;
    }
    double availableBalance = 0;
    // The stored coin is raw, so it is divided by 10 before comparing. With no user bean the
    // balance stays 0, and any positive bet is refused.
    if (AppConfig.getInstance().getUserBean() != null) {
      availableBalance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
    }
    JSONArray chipsList = new JSONArray();
    JSONArray way = new JSONArray();
    Map<String, Float> betOptionMap = new HashMap<>();

    float chipAmount = 0;
    // Amounts are merged per title: pending A 10, B 2, A 100 become A 110 and B 2, while
    // chipAmount sums to 112. chipsList and way are filled in one pass over the keys, so entry i
    // of each belongs together.
    for (LotteryOptionBean item : itemsAll) {
      chipAmount += item.getAmount();
      float amount = item.getAmount();
      String key = item.getTitle();
      if (betOptionMap.get(key) != null) {
        float total = betOptionMap.get(key);
        total = total + amount;
        betOptionMap.put(key, total);
      } else {
        betOptionMap.put(key, amount);
      }
    }
    for (String key : betOptionMap.keySet()) {
      chipsList.add(betOptionMap.get(key));
      way.add(String.format(Locale.ENGLISH, "%s", key));
    }

    if (availableBalance < chipAmount) {
      ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
      return;
    }
    String aType;
    String issue;
    // A LotteryActivity context supplies its own type and issue; otherwise they come from getType
    // and the round data.
    if (mContext instanceof LotteryActivity) {
      aType = ((LotteryActivity) mContext).getLotteryType();
      issue = ((LotteryActivity) mContext).getLotteryIssue();
    } else {
      aType = getType();
      issue = getData().getString("issue");
    }
    // Set just before the request and cleared in both callbacks.
    isCallback = true;
    HttpUtil.Betting(
        aType,
        chipsList.toString(),
        way.toString(),
        System.currentTimeMillis() / 1000,
        issue,
        mWay,
        "0",
        new HttpCallback() {
          @SuppressLint("DefaultLocale")
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            isCallback = false;
            if (code == 0) {
              // Pending state becomes confirmed state here, before onBetClear empties
              // betPreOrderList. onBetClear then recomputes each bubble from betOrderList, so
              // areas with accepted bets keep their bubble.
              bets.addAll(betsPreOrder);
              betsPreOrder.clear();
              for (int i = 0; i < betPreOrderList.size(); i++) {
                int key = betPreOrderList.keyAt(i); // 获取键
                ArrayList<LotteryOptionBean> value =
                    betOrderList.get(key); // 获取值，可能为null，若不存在该键
                if (value == null) {
                  value = new ArrayList<>();
                }
                value.addAll(betPreOrderList.get(key));
                betOrderList.put(key, value); // 将合并后的ArrayList放回betOrderList中
              }
              chipViewsPreOrder.clear();
              onBetClear();
              itemsAll.clear();
              issueBet = issue; // 下注成功, 本期刷新提示
              ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
              JSONObject jo = JSON.parseObject(info[0]);
              String coin = jo.getString("left_coin");
              float newCoin = Float.parseFloat(coin);
              // A returned coin higher than the stored one and not zero is not applied. Stored
              // 1000 and returned 1200 leaves the balance unchanged; returned 900 is stored and
              // shown as 90.00.
              if (newCoin > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())
                  && newCoin != 0) {
                return;
              }
              AppConfig.getInstance().getUserBean().setCoin(coin);
              String balance = String.format(Locale.ENGLISH, "%.2f", newCoin / 10.0);
              if (mContext instanceof LotteryActivity) {
                ((LotteryActivity) mContext).setMoney(balance);
              } else {
                onMoneyChange(balance);
              }
            } else {
              // A refused bet discards the pending bets so the user starts again.
              ToastUtils.show(msg);
              onBetClear();
            }
          }

          @Override
          public void onError(Response<JsonBean> response) {
            // A network failure also frees the guard and drops pending bets.
            super.onError(response);
            isCallback = false;
            onBetClear();
          }
        });
  }

  public void onBetClear() {
    // Removes every pending chip and the win-blink targets and hides the active bubble's buttons,
    // then keeps only bubbles that still have confirmed amounts.
    bgViews.clear();
    for (View view : chipViewsPreOrder) {
      loGameRoot.removeView(view);
    }
    chipViews.removeAll(chipViewsPreOrder);
    chipViewsPreOrder.clear();
    betsPreOrder.clear();
    // 下注确认框
    if (ivConfirmCancel != null) {
      ivConfirmCancel.setVisibility(View.INVISIBLE);
    }
    if (ivConfirmSure != null) {
      ivConfirmSure.setVisibility(View.INVISIBLE);
    }
    ivConfirmCancel = null;
    ivConfirmSure = null;
    betPreOrderList.clear();

    // Empty bubbles are collected first and removed afterwards, because removing from confirmViews
    // inside the loop would shift the indices being walked.
    int count = confirmViews.size();
    ArrayList<View> views = new ArrayList<>();
    for (int i = 0; i < count; ++i) {
      View emptyView = setupConfirmView(confirmViews.valueAt(i));
      if (emptyView != null) {
        views.add(emptyView);
      }
    }
    for (View emptyView : views) {
      loContent.removeView(emptyView);
      confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(emptyView)));
    }
  }

  public void onBet(final LotteryOptionBean option, final float amount) {
    JSONArray way = new JSONArray();
    way.add(String.format(Locale.ENGLISH, "%s", option.getTitle()));
    // The chip amount, cut to int, is saved so getChipList puts it first next time.
    SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);
    JSONObject jsonObject = new JSONObject();
    // The single title becomes a JSON array string, then brackets and quotes are stripped: title A
    // gives ["A"] and then A.
    jsonObject.put("way", way.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", ""));
    jsonObject.put("totalMoney", amount);
    jsonObject.put("lotteryType", mType);
    jsonObject.put("uid", AppConfig.getInstance().getUid());
    // The subclass decides what to do with the cached bet.
    onLotteryBetCach(jsonObject);
  }

  public abstract void onLotteryBetCach(JSONObject data);

  /**
   * Ignores re-bets by default; onRebetFromTZJL calls it with the rebuilt chips.
   */
  public void onLotteryRebet(List<GameChipBean> betList) {}

  @Override
  public void onMoneyChange(String balance) {
    this.balance = balance;
    setCoin(balance);
  }

  @Override
  public void onLotteryMoneyChange(JSONObject data) {
    // Only the balance string changes; the visible money text is not refreshed here.
    balance = data.getString("money");
  }

  public void onMoneyChangePB(String coin) {
    // coin is raw: it is stored on the user bean and shown divided by 10, so 1234 shows as 123.40.
    AppConfig.getInstance().getUserBean().setCoin(coin);
    onMoneyChange(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0));
  }

  @Override
  public void onDestroy() {
    // Stops every handler loop and the countdown so no delayed message reaches a destroyed
    // activity; mHandler must not be null here.
    queueAwardCenterDialog.clear();
    EventBus.getDefault().unregister(this);
    if (mSocketClient != null) {
      mSocketClient.disConnect(true);
    }
    mHandler.removeCallbacksAndMessages(null);
    handlerOpenAwardShow.removeCallbacksAndMessages(null);
    handlerOpenAwardShow.removeMessages(0);
    bgHandler.removeCallbacksAndMessages(null);
    queueBarrageHandler.removeCallbacksAndMessages(null);
    if (mTimer != null) {
      mTimer.cancel();
    }
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The player is stopped, released and dropped so nothing keeps playing after the screen
    // closes.
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }
    super.onDestroy();
  }

  public View vPlayer;

  @Override
  public void onConnect(boolean connected) {}

  @Override
  public void onDisConnect() {
    // A dropped socket only refreshes round data. connect false keeps the existing client and does
    // not restart music.
    loadData(false);
  }

  @Override
  public void onLotteryMsg(JSONObject data) {}

  @Override
  public void onLotteryMsgNew(JSONObject data) {}

  @Override
  public void onLotteryOpenAward(JSONObject data) {
    onOpenAward(data);
  }

  @Override
  public void onLotteryProfit(JSONObject data) {}

  @Override
  public void onLotterySync(JSONObject data) {
    // A sync without lotteryInfo, or for another type, is ignored. Only mFinishTime moves; the
    // running countdown keeps ticking, and updateTimeUI reads the new end on its next pass.
    JSONObject lotteryInfo = data.getJSONObject("lotteryInfo");
    if (lotteryInfo == null) return;
    if (lotteryInfo.getString("lotteryType").equals(mType)) {
      this.betLeftTime = lotteryInfo.getInteger("time");
      mSealingTim = lotteryInfo.getInteger("sealingTim");
      mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
    }
  }

  public abstract void closeAndReadyToBegain();

  public abstract void onOpenAward(JSONObject res);

  public abstract void setGameStatus(int targetStatus);

  public abstract void showView(boolean first);

  public void loadBalanceData() {
    // Refreshes only the balance string, left_coin divided by 10; neither the money view nor the
    // user bean changes.
    HttpUtil.getHomeBetViewInfo(
        getType(),
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {

            if (code == 0) {
              JSONObject data = JSON.parseObject(info[0]);
              double leftCoin = data.getFloat("left_coin");
              balance = String.format(Locale.ENGLISH, "%.2f", leftCoin / 10.0);
            }
          }
        });
  }

  public void clearAllConfirm() {
    // Ends the round's display: all bubbles and confirmed orders go, while pending orders in
    // betPreOrderList stay.
    int count = confirmViews.size();
    ArrayList<View> views = new ArrayList<>();
    for (int i = 0; i < count; ++i) {
      views.add(confirmViews.valueAt(i));
    }
    for (View view : views) {
      loContent.removeView(view);
    }
    confirmViews.clear();
    betOrderList.clear();
    mineWin = false;
  }

  @Override
  public void onClick(View v) {
    // Arrow taps scroll the chip strip one item past the visible edge; a cast failure is ignored.
    if (v.getId() == R.id.ivRightChip) {
      try {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
        int lastPosition = manager.findLastVisibleItemPosition();
        recyclerViewChip.scrollToPosition(lastPosition + 1);
      } catch (Exception e) {
      }
    } else if (v.getId() == R.id.ivLeftChip) {
      try {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
        int firstPosition = manager.findFirstVisibleItemPosition();
        recyclerViewChip.scrollToPosition(firstPosition - 1);
      } catch (Exception e) {
      }
    } else if (v.getId() == R.id.game_center) {
      try {
        // The game-center fragment is made once and shown again on later taps.
        if (mGameCenterLotteryFragment == null) {
          mGameCenterLotteryFragment = new GameCenterLotteryFragment();
          mGameCenterLotteryFragment.setType(getType());
          mGameCenterLotteryFragment.setListener(
              new GameCenterLotteryFragment.GameCenterGameChangeListener() {
                @Override
                public void onGameFinish() {
                  finish();
                }
              });
        }
        mGameCenterLotteryFragment.show(getSupportFragmentManager(), "GameCenterLotteryFragment");
      } catch (Exception e) {
      }

    } else {
      // Any other view is treated as a bet area and is ignored unless the round is PLAYING.
      if (gameStatus != GAMESTATUS_PLAYING) {
        return;
      }
      // The first bet tap of a round empties earlier bets once, unless betAgain is set; betClear
      // keeps later taps from emptying it again.
      if (!betAgain && !betClear) {
        bets.clear();
        betClear = true;
      }
      // The bet amount is that of the chip currently selected in the strip.
      onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
    }
  }

  public void updateTimeUI() {
    // With sealing 10 and mFinishTime 1000: at second 986 diff is 14, below 15, so the counter
    // shakes once and shows 4. At 991 diff is 9, below 10, so drawing starts unless the status is
    // DRAWED, and the counter shows 0. Once isFinance is set and diff is at or above sealing, a
    // visible start tip closes through closeAndReadyToBegain.
    long current = System.currentTimeMillis() / 1000;
    long diff = mFinishTime - current;
    if (diff < mSealingTim) {
      // Resetting last5 lets the next round shake again.
      last5 = false;
      if (gameStatus != GAMESTATUS_DRAWED) {
        begainAnimationShaigu();
      }
    } else if (!isFinance) {
      if (diff < mSealingTim + 5) {
        if (!last5) {
          CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1.0f, 16, 2000, 1);
        }
        last5 = true;
      }
    } else {
      if (this.loStartGameTips.getVisibility() == View.VISIBLE) {
        closeAndReadyToBegain();
      }
    }
    tvStartGameCountDown.setText("" + Math.max(diff - mSealingTim, 0));
  }

  /**
   * True once the last-five-seconds shake has run, so it runs once per round.
   */
  boolean last5 = false;

  public void begainAnimationShaigu() {
    // Called on every tick inside the sealing window, so setGameStatus gets repeated DRAWING
    // calls. Nothing happens until waysLanguageMap is filled.
    if (waysLanguageMap.size() < 1) {
      return;
    }
    isFinance = true;
    setGameStatus(GAMESTATUS_DRAWING);
  }

  public View makeChipLayout(GameChipBean bean) {
    // The chip label is the raw amount, drawn on the bean's background image.
    View chipView = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
    TextView tvAmount = chipView.findViewById(R.id.tv_amount);
    tvAmount.setText("" + bean.getAmount());
    chipView.setBackgroundResource(bean.getResId());
    return chipView;
  }

  public void addChip(GameChipBean bean) {
    // Adding a chip is deferred to mHandler; with no handler the chip is dropped.
    Message msg = Message.obtain();
    msg.obj = bean;
    msg.what = MESSAGE_WHAT_ADDCHIP;
    if (mHandler != null) {
      mHandler.sendMessage(msg);
    }
  }

  public void closeShaiguBoxAnimation() {
    setGameStatus(GAMESTATUS_CLOSE);
  }

  public int getNumberResID(Integer num) {
    return 0;
  }

  public void onSortRes(boolean addOne) {
    // Rebuilds the trend grid from histroyList. The grid has max columns by 6 rows; max is 51, or
    // size + 1 above 50 results, so each result could take its own column.
    if (histroyList.isEmpty()) return;
    int historySize = histroyList.size();
    int max = 51;
    if (historySize > 50) {
      max = historySize + 1;
    }
    TrendBean[][] grid = new TrendBean[max][6];
    TrendBean lastPlaced = null;
    int column = 0, row = 0, overflow = 1;
    // Walks from the oldest result at the end of the list to the newest at index 0; with addOne,
    // the newest cell is flagged to blink.
    for (int i = historySize - 1; i >= 0; --i) {

      LotteryResBean result = histroyList.get(i);
      List<String> awardsRes = new ArrayList<>();
      if (getType().equals("26") || getType().equals("27")) {
        JSONArray arr = JSON.parseArray(result.getResults_data_zh());
        for (Object j : arr) {
          awardsRes.add(String.valueOf(j));
        }
        awardsRes.add(result.getOpen_result());
      } else if (getType().equals("14")) {
        // Type "14" keeps spare_2 as one joined string, so "[1, 1, 1]" becomes the single entry
        // 1,1,1 that getTrendBeanFromResult checks for triples. Types "11" and "6" split it into
        // separate numbers.
        List<String> awards =
            Arrays.asList(
                result.getSpare_2()
                    .replaceAll(" ", "")
                    .replaceAll("\"", "")
                    .replaceAll("\\[", "")
                    .replaceAll("\\]", ""));
        awardsRes.addAll(awards);
      } else if (getType().equals("11") || getType().equals("6")) {
        List<String> awards =
            Arrays.asList(
                result.getSpare_2()
                    .replaceAll(" ", "")
                    .replaceAll("\"", "")
                    .replaceAll("\\[", "")
                    .replaceAll("\\]", "")
                    .split(","));
        awardsRes.addAll(awards);
      } else if (getType().equals("8")) {
        List<String> awards = Arrays.asList(result.getOpen_result().split(","));
        awardsRes.addAll(awards);
      } else if (getType().equals("10")) {
        List<String> awards =
                Arrays.asList(
                        result.getOpen_result()
                                .replaceAll(" ", "")
                                .replaceAll("\"", "").replaceAll("\\(","").split(","));
        awardsRes.addAll(awards);
      } else if (!TextUtils.isEmpty(result.getOpen_result_zh())) {
        List<String> awards = Arrays.asList(result.getOpen_result_zh().split(","));
        awardsRes.addAll(awards);
      } else {
        List<String> awards = Arrays.asList(result.getOpen_result().split(","));
        awardsRes.addAll(awards);
      }
      TrendBean bs = getTrendBeanFromResult(awardsRes);
      if (addOne && i == 0) {
        bs.setAnimate(true);
      }
      // A tie takes no cell. It marks the previously placed cell and copies its number, or clears
      // the number for type "28". Ties before any placed cell are dropped.
      if (bs.getResId() == R.mipmap.zs_he) {
        if (lastPlaced != null) {
          lastPlaced.setHe(true);
          if ("28".equals(getType())) {
            lastPlaced.setNum("");
          } else {
            lastPlaced.setNum(bs.getNum());
          }
        }
        continue;
      }
      // The same result stacks down the column, and a different one starts a new column at the
      // top. Oldest to newest B, B, S puts B at column 0 row 0, B at row 1 and S at column 1 row
      // 0.
      if (lastPlaced == null) {
        grid[column][row] = bs;
      } else if (bs.getResId() == lastPlaced.getResId()) {
        // Seven equal results fill rows 0 to 5 of column 0; the seventh goes to column 1 row 5 and
        // overflow becomes 2, so an eighth goes to column 2 row 5. A step down the column resets
        // overflow to 1.
        int next = row + 1;
        if (next <= 5 && grid[column][next] == null) {
          grid[column][next] = bs;
          row = next;
          overflow = 1;
        } else {
          // column is full: continue to the right on the same row
          grid[column + overflow][row] = bs;
          overflow += 1;
        }
      } else {
        column += 1;
        row = 0;
        grid[column][row] = bs;
      }
      lastPlaced = bs;
    }

    // Flattening column by column matches the six-row horizontal grid, so cell column, row lands
    // at index column * 6 + row.
    List<TrendBean> adapterRes = new ArrayList<>();
    for (TrendBean[] cells : grid) {
      adapterRes.addAll(Arrays.asList(cells));
    }

    trendAdapter.setNewData(adapterRes);
    int lastPlacedIndex = adapterRes.indexOf(lastPlaced);

    // Scrolling changes only once the newest cell is past index 120, beyond column 20. With addOne
    // the view goes 7 cells past it, otherwise back to the start.
    if (lastPlacedIndex > 120) {
      int scrollTarget = lastPlacedIndex + 7;
      if (scrollTarget < adapterRes.size()) {
        recyclerView.scrollToPosition(addOne ? scrollTarget : 0);
      }
    }
  }

  private TrendBean getTrendBeanFromResult(List<String> awards) {
    // Maps one result's labels to a cell icon and text for the current type and typeSelect. res
    // starts as zs_he, so an unknown type or unmatched value becomes a tie that onSortRes folds
    // into the previous cell.
    TrendBean bs = new TrendBean();
    int res = R.mipmap.zs_he;
    switch (getType()) {
      case "6":
      case "10":
      case "11":
      case "14":
      case "26":
      case "27":
      {
        boolean isTriple = false;
        if (typeSelect == 1) {
          res = awards.contains("大") || awards.contains("开奖记录_大") || awards.contains("大双") || awards.contains("大单") || awards.contains("红方胜") ? R.mipmap.zs_04_center : R.mipmap.zs_08_center;
        } else {
          res = awards.contains("单") || awards.contains("开奖记录_单") || awards.contains("小单") || awards.contains("大单") ? R.mipmap.zs_04_center : R.mipmap.zs_08_center;
        }
        // A triple 1,1,1 or 6,6,6 overrides the chosen icon with zs_he and the digit, so it is
        // placed as a tie.
        if(awards.contains("1,1,1")){
          isTriple = true;
          res = R.mipmap.zs_he;
          bs.setNum("1");
        }else if(awards.contains("6,6,6")){
          isTriple = true;
          res = R.mipmap.zs_he;
          bs.setNum("6");
        }
        if (!isTriple) {
          if (typeSelect == 1) {
            if (awards.contains("大")
                || awards.contains("开奖记录_大")
                || awards.contains("大双")
                || awards.contains("大单")
                || awards.contains("红方胜")) {
              bs.setNum("大");
            } else {
              bs.setNum("小");
            }
          } else {
            if (awards.contains("单") || awards.contains("开奖记录_单") || awards.contains("小单") || awards.contains("大单")) {
              bs.setNum("单");
            } else {
              bs.setNum("双");
            }
          }
        }
        break;
      }
      case "8":
        {
          // Type "8" uses only the last number: filter 1 splits at 24, filter 2 by parity, filter
          // 3 by the lookup below, and a number in none of the lists keeps zs_he. For 31, filter 1
          // gives zs_04_center and "大", filter 2 zs_04_center and "单", filter 3 zs_08_center and
          // "蓝".
          int lastNumber = Integer.parseInt(awards.get(awards.size() - 1));
          switch (typeSelect) {
            case 1:
              res = lastNumber <= 24 ? R.mipmap.zs_08_center : R.mipmap.zs_04_center;
              bs.setNum(lastNumber > 24 ? "大" : "小");
              break;
            case 2:
              res = (lastNumber % 2 == 0) ? R.mipmap.zs_08_center : R.mipmap.zs_04_center;
              bs.setNum((lastNumber % 2 == 0) ? "双" : "单");
              break;
            case 3:
              {
                switch (lastNumber) {
                  case 1:
                  case 2:
                  case 7:
                  case 8:
                  case 12:
                  case 13:
                  case 18:
                  case 19:
                  case 23:
                  case 24:
                  case 29:
                  case 30:
                  case 34:
                  case 35:
                  case 40:
                  case 45:
                  case 46:
                    {
                      res = R.mipmap.zs_04_center;
                      bs.setNum("红");
                      break;
                    }
                  case 3:
                  case 4:
                  case 9:
                  case 10:
                  case 14:
                  case 15:
                  case 20:
                  case 25:
                  case 26:
                  case 31:
                  case 36:
                  case 37:
                  case 41:
                  case 42:
                  case 47:
                  case 48:
                    {
                      res = R.mipmap.zs_08_center;
                      bs.setNum("蓝");
                      break;
                    }
                  case 5:
                  case 6:
                  case 11:
                  case 16:
                  case 17:
                  case 21:
                  case 22:
                  case 27:
                  case 28:
                  case 32:
                  case 33:
                  case 38:
                  case 39:
                  case 43:
                  case 44:
                  case 49:
                    {
                      res = R.mipmap.zs_06;
                      bs.setNum("绿");
                      break;
                    }
                }
              }
          }
          break;
        }
      case "28":
        {
          // When neither label is found the cell is zs_he with an empty label, so it merges into
          // the previous cell.
          if (awards.contains("闲胜") || awards.contains("开奖记录_闲胜")) {
            res = R.mipmap.zs_08_center;
            bs.setNum("闲");
          } else if (awards.contains("庄胜") || awards.contains("开奖记录_庄胜")) {
            res = R.mipmap.zs_04_center;
            bs.setNum("庄");
          } else {
            res = R.mipmap.zs_he;
            bs.setNum("");
          }
          break;
        }
      case "29":
        {
          // The label is the first character of the localized player string.
          String player;
          if (awards.contains("玩家一") || awards.contains("开奖记录_玩家一")) {
            res = R.mipmap.zs_08_center;
            player = WordUtil.getString(R.string.zjhplayer1);
          } else if (awards.contains("玩家二") || awards.contains("开奖记录_玩家二")) {
            res = R.mipmap.zs_06;
            player = WordUtil.getString(R.string.zjhplayer2);
          } else {
            res = R.mipmap.zs_04_center;
            player = WordUtil.getString(R.string.zjhplayer3);
          }
          if (!TextUtils.isEmpty(player) && player.length() > 0) {
            bs.setNum(player.substring(0, 1));
          }
          break;
        }
      case "30":
        {
          try {
          // Type "30" reads the first number; 0 keeps zs_he under every filter and is labelled
          // "和". Filter 1 splits at 18, filter 2 uses the listed set, filter 3 splits into 1 to
          // 12, 13 to 24 and 25 to 36. For 20, filter 1 gives zs_04_center and "大", filter 2
          // zs_08_center and "黑", filter 3 zs_06 and "二". A parse failure leaves a tie with no
          // label.
          int number = Integer.parseInt(awards.get(0));
          switch (typeSelect) {
            case 1:
              if(number>0&&number<19){
                res = R.mipmap.zs_08_center;
              }else if(number>18){
                res = R.mipmap.zs_04_center;
              }
              break;
            case 2:
              switch (number) {
                case 0: // 和
                  break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 12:
                case 14:
                case 16:
                case 18:
                case 21:
                case 23:
                case 25:
                case 27:
                case 30:
                case 32:
                case 34:
                case 36:
                  res = R.mipmap.zs_04_center;
                  break;
                default:
                  res = R.mipmap.zs_08_center;
                  break;
              }
              break;
            case 3:
              if(number==0) break;
              if(number>=1&&number<=12){
                res = R.mipmap.zs_08_center;
              }else if(number>=13&&number<=24){
                res = R.mipmap.zs_06;
              }else if(number>=25&&number<=36){
                res = R.mipmap.zs_04_center;
              }
              break;
          }
          switch (typeSelect) {
            case 1:
              if (number == 0) {
                bs.setNum("和");
              } else {
                bs.setNum(number > 18 ? "大" : "小");
              }
              break;
            case 2:
              if (number == 0) {
                bs.setNum("和");
              } else {
                switch (number) {
                  case 1:
                  case 3:
                  case 4:
                  case 5:
                  case 7:
                  case 9:
                  case 12:
                  case 14:
                  case 16:
                  case 18:
                  case 21:
                  case 23:
                  case 25:
                  case 27:
                  case 30:
                  case 32:
                  case 34:
                  case 36:
                    {
                    bs.setNum("红");
                    break;
                  }
                  default:
                    bs.setNum("黑");
                    break;
                }
              }
              break;
            case 3:
              if(number==0){
                bs.setNum("和");
              }else if(number>=1&&number<=12){
                bs.setNum("一");
              }else if(number>=13&&number<=24){
                bs.setNum("二");
              }else if(number>=25&&number<=36){
                bs.setNum("三");
              }
              break;
          }

          } catch (Exception e) {
          }
          break;

        }
      case "31":
        {
          // When neither label is found the cell is a tie labelled "和".
          if (awards.contains("龙") || awards.contains("开奖记录_龙")) {
            res = R.mipmap.zs_08_center;
            bs.setNum("龙");
          } else if (awards.contains("虎") || awards.contains("开奖记录_虎")) {
            res = R.mipmap.zs_04_center;
            bs.setNum("虎");
          } else {
            res = R.mipmap.zs_he;
            bs.setNum("和");
          }

          break;
        }
    }
    // Labels are localized only after the icon is chosen; TrendTextUtil gets the type and filter
    // to do so.
    bs.setNum(TrendTextUtil.localizeCircleText(getType() , typeSelect, bs.getNum()));
    bs.setResId(res);
    return bs;
  }

  public void onTrendCondition(View v) {
    // The tvTrend view only toggles the panel. Any other condition view must carry a numeric
    // String tag, which becomes typeSelect; that view is highlighted and the grid rebuilt. The
    // panel then toggles too, so choosing a filter closes it.
    ViewGroup conditionPanel = findViewById(R.id.loTrendCondition);
    if (v.getId() != R.id.tvTrend) {
      for (int i = 0; i < conditionPanel.getChildCount(); i++) {
        View child = conditionPanel.getChildAt(i);
        if (child instanceof TextView) {
          ((TextView) child).setTextColor(ContextCompat.getColor(this, R.color.black));
        }
      }
      typeSelect = Integer.parseInt((String) v.getTag());
      ((TextView) v).setTextColor(ContextCompat.getColor(this, R.color.pk_blue));
      onSortRes(false);
    }
    if (conditionPanel != null) {
      conditionPanel.setVisibility(conditionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
  }

  public void setHistroyList(LotteryResBean[] histroyBeans) {
    // Appends all results. The loaders here call it only on an empty list, so the server order,
    // newest first, is kept.
    this.histroyList.addAll(Arrays.asList(histroyBeans));
  }

  public void addHistroyItem(LotteryResBean[] histroyBeans) {
    // Adds only the first, newest result, at the front, skipping one the list already contains; an
    // empty array throws, which the loaders' catch swallows.
    if (histroyBeans != null) {
      if (histroyList.contains(histroyBeans[0])) return;
      this.histroyList.add(0, histroyBeans[0]);
    }
  }

  public ArrayList<LotteryResBean> getHistroyList() {
    return histroyList;
  }

  public void onLoadHistroy2() {
    // The first load fills the list and draws without a blink; later loads add only the newest
    // result and blink its cell.
    HttpUtil.getOpenHistory(
        getType(),
        0,
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            if (info != null && info.length > 0) {
              try {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryResBean[] datas = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                if (getHistroyList().isEmpty()) {
                  setHistroyList(datas);
                  onSortRes(false);
                } else {
                  addHistroyItem(datas);
                  onSortRes(true);
                }
              } catch (Exception e) {
              }
            }
          }
        });
  }

  public void onLoadHistroy() {
    // Same flow as onLoadHistroy2, through the award-list endpoint.
    HttpUtil.getOpenAwardList(
        getType(),
        "4",
        0,
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            if (info != null && info.length > 0) {
              try {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryResBean[] datas = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                if (getHistroyList().isEmpty()) {
                  setHistroyList(datas);
                  onSortRes(false);
                } else {
                  addHistroyItem(datas);
                  onSortRes(true);
                }
              } catch (Exception e) {
              }
            }
          }
        });
  }

  /**
   * Award amounts waiting for a dialog; onDestroy empties it.
   */
  private Queue<String> queueAwardCenterDialog = new LinkedList<>();
  private boolean isAwardCenterDialogShowing = false;

  /**
   * Shows queued award amounts one dialog at a time. The dismiss listener clears the showing flag
   * and shows the next one. While a round is drawing, nothing is shown and the award is tried again
   * after 200 ms.
   */
  private void showLotteryAward() {
    if (isFinance && gameStatus != GAMESTATUS_CLOSE) {
      handlerOpenAwardShow.sendEmptyMessageDelayed(0, 200);
      return;
    }
    if (isAwardCenterDialogShowing) {
      return;
    }
    // The flag is set before polling so a re-entrant call waits; an empty queue resets it.
    isAwardCenterDialogShowing = true;
    String poll = queueAwardCenterDialog.poll();
    if (TextUtils.isEmpty(poll)) {
      isAwardCenterDialogShowing = false;
      return;
    }
    LotteryAwardCenterDialog lottery = new LotteryAwardCenterDialog();
    lottery.setMoney(poll);
    lottery.show(getSupportFragmentManager(), "LotteryAwardCenterDialog");
    lottery.setOnDismissListener(
        new LotteryAwardCenterDialog.OnDismissListener() {
          @Override
          public void onDismiss() {
            isAwardCenterDialogShowing = false;
            showLotteryAward();
          }
        });
  }

  /**
   * Main-looper handler whose message 0 calls showLotteryAward, both for the first delayed try and
   * for the 200 ms retries during a draw.
   */
  Handler handlerOpenAwardShow =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          if (msg.what == 0) {
            showLotteryAward();
          }
        }
      };

  @Override
  public void onLotteryAward(String money) {
    // The dialog is tried 2 s after the award arrives.
    queueAwardCenterDialog.offer(money);
    handlerOpenAwardShow.sendEmptyMessageDelayed(0, 2000);
  }

  /**
   * Views to blink, each with its original background; onBetClear empties the list.
   */
  public ArrayList<ViewBgBean> bgViews = new ArrayList<>();

  public void startWinBackground() {
    // Resets the counter so a new blink runs its full length.
    bgCount = 0;
    bgHandler.sendEmptyMessage(1);
  }

  public int bgCount = 0;
  public String mWay;
  /**
   * Alternates the win background (message 1) and the saved one (message 2) every 500 ms. bgCount
   * stops it at the eleventh message, so ten switches run, five of each, ending on the saved
   * backgrounds.
   */
  Handler bgHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
          super.handleMessage(msg);
          bgCount++;
          if (bgCount > 10) return;
          switch (msg.what) {
            case 1:
              for (ViewBgBean b : bgViews) {
                b.getView().setBackgroundResource(R.mipmap.bg_centerlottery_tzx_win);
              }
              bgHandler.sendEmptyMessageDelayed(2, 500);
              break;
            case 2:
              for (ViewBgBean b : bgViews) {
                b.getView().setBackground(b.getBg());
              }
              bgHandler.sendEmptyMessageDelayed(1, 500);
              break;
          }
        }
      };

  @Override
  public void onRestart() {
    // Playback resumes only in state 0, and any open award dialog is dismissed; queued amounts
    // stay queued.
    if (mPlayer != null) {
      if (gamemusicControl == 0) {
        mPlayer.start();
      }
    }

    LotteryAwardCenterDialog fragment =
        (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
    if (fragment != null) {
      fragment.dismiss();
      LotteryAwardCenterDialog fragment1 =
          (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
      if (fragment1 != null) {
        fragment1.dismiss();
      }
    }

    super.onRestart();
  }

  @Override
  public void onResume() {
    if (mPlayer != null) {
      if (gamemusicControl == 0) {
        mPlayer.start();
      }
    }

    LotteryAwardCenterDialog fragment =
        (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
    if (fragment != null) {
      fragment.dismiss();
      LotteryAwardCenterDialog fragment1 =
          (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
      if (fragment1 != null) {
        fragment1.dismiss();
      }
    }
    // The socket is reconnected each time the screen comes back to the foreground.
    if (mSocketClient != null) {
      mSocketClient.reconnect();
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    // Pauses rather than stops while the screen is partly hidden, and closes any award dialog.
    if (mPlayer != null) {
      if (mPlayer.isPlaying()) {
        mPlayer.pause();
      }
    }

    LotteryAwardCenterDialog fragment =
        (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
    if (fragment != null) {
      fragment.dismiss();
      LotteryAwardCenterDialog fragment1 =
          (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
      if (fragment1 != null) {
        fragment1.dismiss();
      }
    }
    super.onPause();
  }

  @Override
  public void onStop() {
    // Playback is stopped while the screen is fully hidden, and any award dialog is closed.
    if (mPlayer != null) {
      if (mPlayer.isPlaying()) {
        mPlayer.stop();
      }
    }
    LotteryAwardCenterDialog fragment =
        (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
    if (fragment != null) {
      fragment.dismiss();
      LotteryAwardCenterDialog fragment1 =
          (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
      if (fragment1 != null) {
        fragment1.dismiss();
      }
    }
    super.onStop();
  }

  /**
   * Barrage lines waiting to show, capped at 100 by onShowBarrage.
   */
  Queue<String> queueBarrage = new LinkedList<>();
  Handler queueBarrageHandler =
      new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
          super.handleMessage(msg);
          String pop = queueBarrage.poll();

          if (!TextUtils.isEmpty(pop)) {
            adapterChat.addData(pop);

            int max = 3;
            if (adapterChat.getItemCount() > max) {
              adapterChat.remove(0);
            }
            adapterChat.notifyDataSetChanged();
          }
          queueBarrageHandler.sendEmptyMessageDelayed(0, 500);
        }
      };

  @Override
  public void onShowBarrage(int broadcastType, String senderName, int color, String str) {
    // Only the text is queued; past 100 waiting lines, the oldest is dropped.
    queueBarrage.offer(str);
    if (queueBarrage.size() > 100) {
      queueBarrage.poll();
    }
  }

  boolean loadingKJZL = false;

  /**
   * Page 0 resets paging and replaces the records, while higher pages append. The result list must
   * exist in the layout, because lotteryResultScrollListener is set only by initLotteryResult.
   */
  public void getLotteryRecord2(String s, int page) {
    if (page == 0) {
      lotteryResultScrollListener.clearAll();
    }
    HttpUtil.getOpenAwardList(
        mType,
        s,
        page,
        new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
            if (info != null && info.length > 0) {
              try {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryResBean[] datas =
                    JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                ArrayList<LotteryResBean> newData = new ArrayList<>();
                if (page > 0) {
                  List<LotteryResBean> lotteryResBeans = lotteryRecordData.getValue();
                  if (lotteryResBeans != null) {
                    newData.addAll(lotteryResBeans);
                  }
                }
                // Duplicates are removed within the fetched page only.
                newData.addAll(removeDupliByIssue(Arrays.asList(datas)));
                lotteryRecordData.postValue(newData);
              } catch (Exception e) {
              }
            }
          }
        });
  }

  private void onRebetFromTZJL(BetRecordBean2DetailBean tzjlBean) {
    // Pairs the record's money and way lists by index. Each amount is parsed as a decimal and cut
    // to int, so 12.5 becomes 12, and way must be at least as long as money.
    List<String> money = tzjlBean.getMoney();
    List<String> way = tzjlBean.getWay();
    ArrayList<GameChipBean> list = new ArrayList<>();
    for (int i = 0; i < money.size(); i++) {
      GameChipBean gb = new GameChipBean();
      gb.setArea(way.get(i));
      gb.setAmount(new BigDecimal(money.get(i)).intValue());
      gb.setUid(AppConfig.getInstance().getUid());
      list.add(gb);
    }
    onLotteryRebet(list);
  }

  public BettingConfirmFragment bettingConfirmFragment;

  public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> betList) {
    // Turns chips into options titled by area, with amounts in a parallel list at the same index.
    // They are shown in one confirm fragment, reused from the field or found by tag.
    List<LotteryOptionBean> list = new ArrayList<>();
    for (GameChipBean gb : betList) {
      LotteryOptionBean option = new LotteryOptionBean();
      option.setTitle(gb.getArea());
      option.setSt(gb.getArea());
      list.add(option);
    }
    FragmentManager fm = getSupportFragmentManager();

    if (bettingConfirmFragment == null) {
      bettingConfirmFragment = (BettingConfirmFragment) fm.findFragmentByTag("BettingConfirm");
      if (bettingConfirmFragment == null) {
        bettingConfirmFragment = new BettingConfirmFragment();
      }
    }
    bettingConfirmFragment.setSubLotteryInterface(this);

    if (list.size() != 0) {
      bettingConfirmFragment.setTitle(mWay);
      bettingConfirmFragment.setTitleSt(mWay);
      // The balance shown is the raw coin divided by 10, with two decimals.
      String res =
          String.format(
              Locale.ENGLISH,
              "%.2f",
              Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
      bettingConfirmFragment.setBalance(res);

      ArrayList<Integer> amountList = new ArrayList<Integer>();
      for (int i = 0; i < list.size(); i++) {
        amountList.add(betList.get(i).getAmount());
      }
      bettingConfirmFragment.setAmount(amountList);
      bettingConfirmFragment.setList(list);

      // The first showing adds the fragment with a transaction. Any later showing goes through
      // safeShow.
      if (bettingConfirmFragment != null
          && !bettingConfirmFragment.isAdded()
          && fm.findFragmentByTag("BettingConfirm") == null) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(bettingConfirmFragment, "BettingConfirm");
        ft.commit();
      } else {
        bettingConfirmFragment.safeShow(fm, "BettingConfirm");
      }
    } else {
      ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void mainJoinTheLive(LotteryCloseEvent event) {
    // Logs how long the game ran since LongVideoActivity.gameTime, then marks the video screen
    // closable and finishes.
    MobclickAgent.onEvent(
        mContext,
        "longvideo_playgame_duration_click",
        new HashMap() {
          {
            put(
                "duration",
                DateFormatUtil.formatVideoTime(System.currentTimeMillis() - LongVideoActivity.gameTime));
          }
        });
    LongVideoActivity.canClose = true;
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void toSmall(LongVideoGameToSmallEvent event) {
    // Shrinks the floating window and shows its close and full-screen tools. These views come from
    // onDialogInit, so this expects dialog mode.
    LongVideoActivity.canClose = true;
    loRootView.setIsSmall(true);
    loCloseTools.setVisibility(View.VISIBLE);
    ivFullScreen.setVisibility(View.VISIBLE);
    ivGameClose.setVisibility(View.VISIBLE);
  }

  /**
   * Set only by onDialogInit, so it stays null outside dialog mode; the countdown's onFinish
   * checks for that.
   */
  GameFloatingFrameLayout loRootView;

  private void onDialogInit() {
    // Dialog mode only: makes the content background transparent, hands the window to the floating
    // root view and wires the close and full-screen buttons.
    if (!isDialogMode) {
      return;
    }
    // While enabled, this dispatcher callback takes the back press and only clears the static game
    // bean.
    getOnBackPressedDispatcher()
        .addCallback(
            new OnBackPressedCallback(true) {
              @Override
              public void handleOnBackPressed() {
                LongVideoActivity.gameBean = null;
              }
            });
    LongVideoActivity.canClose = false;
    findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
    loRootView = findViewById(R.id.loRootView);
    loRootView.setWindow(getWindow());
    loCloseTools = findViewById(R.id.loCloseTools);
    ivGameClose = findViewById(R.id.ivGameClose);
    ivFullScreen = findViewById(R.id.ivFullScreen);
    ivGameClose.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LongVideoActivity.gameBean = null;
            LongVideoActivity.webView = null;
            finish();
          }
        });
    ivFullScreen.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LongVideoActivity.canClose = true;
            // Full screen reopens the activity class passed as the className extra with the same
            // type, then closes this floating one.
            Class cls = (Class) getIntent().getSerializableExtra("className");
            Intent intent = new Intent(mContext, cls);
            intent.putExtra("type", mType);
            mContext.startActivity(intent);
            finish();
          }
        });
  }

  @Override
  public void onBackPressed() {
    // Back clears the static game references before the default handling.
    LongVideoActivity.gameBean = null;
    LongVideoActivity.webView = null;
    super.onBackPressed();
  }

  /**
   * Called from main before the saved music state is read.
   */
  public abstract void initMusic();

  public Handler.Callback mCallback = null;
}
