/*
 * Runs the betting screen for one lottery type. It reads the type and an optional live uid from
 * the intent and hands them to GameCenterOldStyleViewModel. From then on it mostly observes the
 * view model's LiveData to redraw the name, results, countdown, history, trend, options, chips and
 * records. The user picks any number of options and selects one chip. The bet button then turns
 * each pick into a cloned option carrying that chip's amount for BettingConfirmFragment, and a
 * rebet from the records builds the same lists from a past bet. The main-thread Handler carries
 * the delayed draw fetch and the logo bitmap, and it is emptied on destroy.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old-style game center of one lottery type (extra "type"): full-screen, or in a live room
 * when started with that room's uid (extra "liveuid"). It shows what GameCenterOldStyleViewModel
 * posts (game, last result, balance, countdown, recent results, trend, options, chips, bet and
 * draw records) and places bets through BettingConfirmFragment, which reports the new balance back
 * through onMoneyChange.
 */
public class GameCenterOldStyleActivity extends AbsActivity implements SubLotteryInterface {

    /**
     * Static, so every instance of the screen shares one client and its connection pool.
     */
    private static final OkHttpClient LOGO_CLIENT = new OkHttpClient();

    private GameCenterOldStyleViewModel mViewModel;
    private String mType;
    private boolean mFullScreen;
    /**
     * Brings work onto the main thread from OkHttp's background callback and from the countdown;
     * onDestroy drops anything still pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mBalanceView;
    private View mTrend;
    private BettingRecordRecyclerView mBettingRecord;
    private LotteryResultRecyclerView mLotteryResult;
    private BaseQuickAdapter<ChipBean, BaseViewHolder> mChipAdapter;
    private BaseQuickAdapter<LotteryOptionBean, BaseViewHolder> mOptionAdapter;
    /**
     * Picks in tap order. Membership uses LotteryOptionBean equality through contains and remove.
     * The list is cleared when new options arrive and after a bet.
     */
    private final List<LotteryOptionBean> mPicked = new ArrayList<>();
    private String mGameName = "";
    /**
     * Kept as text for BettingConfirmFragment; it stays empty until the first game info arrives.
     */
    private String mBalance = "";
    /**
     * The last logo URL requested, so the same game info arriving again does not download it
     * twice.
     */
    private String mLogo;

    /** Starts the screen of this type; a live uid (or null) places it in that live room. */
    public static void forward(Context context, String type, String liveUid) {
        Intent intent = new Intent(context, GameCenterOldStyleActivity.class);
        intent.putExtra("type", type);
        // A null uid is stored as a null extra, which main() treats the same as an empty one.
        intent.putExtra("liveuid", liveUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamecenter_oldstyle;
    }

    @Override
    protected void main() {
        mType = getIntent().getStringExtra("type");
        String liveUid = getIntent().getStringExtra("liveuid");
        // A null or empty uid means full-screen mode; any other uid places the screen in that live
        // room.
        mFullScreen = TextUtils.isEmpty(liveUid);
        mViewModel = new ViewModelProvider(this).get(GameCenterOldStyleViewModel.class);
        // The type and uid must reach the view model before loadData runs below.
        mViewModel.setTypeAndLiveID(mType, liveUid);

        TextView gameName = findViewById(R.id.tvGameName);
        TextView lastResult = findViewById(R.id.tvLastResult);
        TextView time = findViewById(R.id.tvTime);
        TextView history = findViewById(R.id.tvHistory);
        mBalanceView = findViewById(R.id.tvBalance);
        // Each game info also redraws the last-result line, because that line joins the info's
        // lastResult text with the result posted separately.
        mViewModel.gameInfoData.observe(this, info -> {
            mGameName = info.gameName;
            gameName.setText(info.gameName);
            showLastResult(lastResult);
            showBalance(info.balance);
            loadLogo(info.logo);
        });
        // Either source may arrive first. showLastResult reads the current value of both, so the
        // line is right whichever comes last.
        mViewModel.normalLotteryResData.observe(this, res -> showLastResult(lastResult));
        mViewModel.timeViewData.observe(this, time::setText);
        mViewModel.historyListData.observe(this, list -> {
            StringBuilder text = new StringBuilder();
            for (LotteryResBean res : list) {
                // The separator goes only between entries, giving "issue result  |  issue result".
                text.append(text.length() > 0 ? "  |  " : "").append(res.getIssue()).append(' ').append(resultText(res));
            }
            history.setText(text);
        });

        initTrend();
        initTabs();
        initOptions();
        initChips();
        findViewById(R.id.tvBet).setOnClickListener(v -> onBetClick());

        // onTimer does nothing; the countdown text arrives through timeViewData instead.
        mViewModel.setCallback(new BaseGameCenterOldStyleViewModel.Callback() {
            @Override
            public void onTimer(JSONObject mData, String time) {
            }

            // The draw is fetched 1.5 s after the countdown ends, with a null argument; onDestroy
            // removes the fetch if it is still pending.
            @Override
            public void onCountdownFinish() {
                // The round has drawn; the socket (full-screen only) may bring it sooner.
                mHandler.postDelayed(() -> mViewModel.onLotteryOpenAward(null), 1500);
            }
        });
        // The result callback ignores both of its arguments and returns true.
        mViewModel.loadData(mFullScreen, true, (ok, msg) -> true);
        // Bet records start at page 1 and draw records at page 0, each list's first page.
        mViewModel.getBettingRecord(1);
        mViewModel.getLotteryRecord(0);
    }

    private static String resultText(LotteryResBean res) {
        if (res == null) {
            return "";
        }
        // Prefers the localized result over the raw one; a null round or null text gives an empty
        // string.
        String text = !TextUtils.isEmpty(res.getOpen_result_zh()) ? res.getOpen_result_zh() : res.getOpen_result();
        return text == null ? "" : text;
    }

    /** "第<issue>期" of the last round and its result. */
    private void showLastResult(TextView lastResult) {
        GameInfoBean info = mViewModel.gameInfoData.getValue();
        // Without game info only the result is shown, with no leading lastResult text.
        lastResult.setText((info == null ? "" : info.lastResult + "  ") + resultText(mViewModel.normalLotteryResData.getValue()));
    }

    private void showBalance(String balance) {
        // A null balance shows as an empty amount rather than "null".
        mBalance = balance == null ? "" : balance;
        mBalanceView.setText(WordUtil.getString(R.string.oldstyle_balance, mBalance));
    }

    private void loadLogo(String logo) {
        // Only URLs starting with "http" are fetched, which includes https. Empty, other-scheme or
        // unchanged logos are skipped.
        if (TextUtils.isEmpty(logo) || !logo.startsWith("http") || logo.equals(mLogo)) {
            return;
        }
        mLogo = logo;
        ImageView ivLogo = findViewById(R.id.ivLogo);
        // The callback runs on an OkHttp thread, so the bitmap is handed to mHandler before it
        // touches the view. A failed request leaves the logo as it was.
        LOGO_CLIENT.newCall(new Request.Builder().url(logo).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                byte[] bytes = response.body().bytes();
                response.close();
                // A body that cannot be decoded gives null, and the image is left unchanged.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    mHandler.post(() -> ivLogo.setImageBitmap(bitmap));
                }
            }
        });
    }

    /** The trend grid (6 cells a column) and its conditions: size, parity, and a third per type. */
    private void initTrend() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A horizontal grid with 6 rows, so cells fill a column from top to bottom before moving
        // right.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<TrendBean, BaseViewHolder> adapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend) {
            @Override
            protected void convert(BaseViewHolder helper, TrendBean item) {
                helper.setText(R.id.tvNum, "");
                // A null entry draws an empty cell with no marker.
                if (item == null) {
                    helper.setImageResource(R.id.ivCircle, R.color.transparent);
                    helper.setVisible(R.id.ivHe, false);
                    return;
                }
                helper.setImageResource(R.id.ivCircle, item.getResId());
                helper.setVisible(R.id.ivHe, item.isHe());
                if (!TextUtils.isEmpty(item.getNum())) {
                    helper.setText(R.id.tvNum, item.getNum());
                }
            }
        };
        recyclerView.setAdapter(adapter);
        mViewModel.trendData.observe(this, adapter::setNewData);

        ViewGroup conditions = findViewById(R.id.loTrendCondition);
        TextView third = findViewById(R.id.tvTrendCondition3);
        // Types 28, 29 and 31 hide all condition tabs, and 30 relabels the second and third. Types
        // 7, 8 and 32 keep the third as laid out, and any other type hides only the third.
        if ("28".equals(mType) || "29".equals(mType) || "31".equals(mType)) {
            conditions.setVisibility(View.GONE);
        } else if ("30".equals(mType)) {
            ((TextView) findViewById(R.id.tvTrendCondition2)).setText(R.string.oldstyle_condition_redblack);
            third.setText(R.string.oldstyle_condition_dozen);
        } else if (!"7".equals(mType) && !"8".equals(mType) && !"32".equals(mType)) {
            third.setVisibility(View.GONE);
        }
        // Each child of loTrendCondition must be a TextView with an integer tag, because
        // onTrendCondition casts it and parses the tag.
        for (int i = 0; i < conditions.getChildCount(); i++) {
            conditions.getChildAt(i).setOnClickListener(this::onTrendCondition);
        }
        // Selects the first condition at start, so the trend has a mode before any tap.
        onTrendCondition(findViewById(R.id.tvTrendCondition1));
    }

    private void onTrendCondition(View view) {
        ViewGroup conditions = findViewById(R.id.loTrendCondition);
        for (int i = 0; i < conditions.getChildCount(); i++) {
            ((TextView) conditions.getChildAt(i)).setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        ((TextView) view).setTextColor(ContextCompat.getColor(this, R.color.pk_blue));
        // A missing or non-numeric tag makes parseInt throw NumberFormatException.
        mViewModel.setTypeSelect(Integer.parseInt(String.valueOf(view.getTag())));
        // Asks the view model to rebuild the trend for the newly selected condition.
        mViewModel.initTrendData(null);
    }

    /** Trend, bet records and draw records share one panel; the records reload from their first page. */
    private void initTabs() {
        mTrend = findViewById(R.id.loTrend);
        mBettingRecord = findViewById(R.id.rvBettingRecord);
        mBettingRecord.setType(mType);
        // The requested page goes straight to the view model; the type argument is not used here.
        mBettingRecord.setCallback((page, type) -> mViewModel.getBettingRecord(page));
        mViewModel.betRecordData.observe(this, mBettingRecord::setBetRecordData);
        mBettingRecord.setOnItemChildClickListener((adapter, view, position) -> {
            // A rebet repeats every way of the past bet with its own stake. E.g. ways [大, 小] with
            // money ["10", "20.5"] give two options of 10 and 20, since intValue truncates. The
            // way list must be at least as long as the money list.
            BetRecordBean2DetailBean detail = ((BetRecordBean2) adapter.getItem(position)).getDetail();
            List<LotteryOptionBean> list = new ArrayList<>();
            List<Integer> amounts = new ArrayList<>();
            for (int i = 0; i < detail.getMoney().size(); i++) {
                LotteryOptionBean option = new LotteryOptionBean();
                option.setTitle(detail.getWay().get(i));
                option.setSt(detail.getWay().get(i));
                option.setAmount(new BigDecimal(detail.getMoney().get(i)).intValue());
                list.add(option);
                amounts.add(option.getAmount());
            }
            showConfirm(list, amounts);
        });
        mLotteryResult = findViewById(R.id.rvLotteryResult);
        mLotteryResult.setType(mType);
        mLotteryResult.setCallback((page, type) -> mViewModel.getLotteryRecord(page));
        mViewModel.lotteryRecordData.observe(this, mLotteryResult::setLotteryData);
        mViewModel.niuniuData.observe(this, mLotteryResult::setNiuNiuData);

        findViewById(R.id.tvTabTrend).setOnClickListener(v -> showPanel(mTrend));
        findViewById(R.id.tvTabBetRecord).setOnClickListener(v -> {
            // The page counter is cleared before page 1 is reloaded, so paging starts over.
            mBettingRecord.getEndLessOnScrollListener().clearAll();
            mViewModel.getBettingRecord(1);
            showPanel(mBettingRecord);
        });
        findViewById(R.id.tvTabDrawRecord).setOnClickListener(v -> {
            mLotteryResult.getEndLessOnScrollListener().clearAll();
            // Draw records reload from page 0, their first page.
            mViewModel.getLotteryRecord(0);
            showPanel(mLotteryResult);
        });
    }

    private void showPanel(View panel) {
        // Exactly one of the three panels is visible at a time.
        mTrend.setVisibility(panel == mTrend ? View.VISIBLE : View.GONE);
        mBettingRecord.setVisibility(panel == mBettingRecord ? View.VISIBLE : View.GONE);
        mLotteryResult.setVisibility(panel == mLotteryResult ? View.VISIBLE : View.GONE);
    }

    /** The round's options, four a row; a tap picks or unpicks one. */
    private void initOptions() {
        RecyclerView rvOptions = findViewById(R.id.rvOptions);
        rvOptions.setLayoutManager(new GridLayoutManager(this, 4));
        mOptionAdapter = new BaseQuickAdapter<LotteryOptionBean, BaseViewHolder>(R.layout.item_oldstyle_option) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryOptionBean item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvSt, item.getSt());
                helper.setBackgroundRes(R.id.loOption, mPicked.contains(item) ? R.color.oldstyle_option_picked : R.color.oldstyle_panel);
            }
        };
        mOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            LotteryOptionBean option = mOptionAdapter.getItem(position);
            // remove returns false when the option was not picked, so a single tap toggles the
            // pick.
            if (!mPicked.remove(option)) {
                mPicked.add(option);
            }
            mOptionAdapter.notifyItemChanged(position);
        });
        rvOptions.setAdapter(mOptionAdapter);
        mViewModel.lotteryOptionsData.observe(this, options -> {
            // New options clear the picks, so no pick from the previous list survives.
            mPicked.clear();
            mOptionAdapter.setNewData(options);
        });
    }

    /** The chips; the one at editAmoutPos takes a typed amount, saved as "amount". */
    private void initChips() {
        RecyclerView rvChips = findViewById(R.id.recyclerViewChip);
        rvChips.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mChipAdapter = new BaseQuickAdapter<ChipBean, BaseViewHolder>(R.layout.item_oldstyle_chip) {
            @Override
            protected void convert(BaseViewHolder helper, ChipBean item) {
                // indexOf compares by equality, so the edit marker goes on the chip at the first
                // position equal to this item.
                boolean edit = getData().indexOf(item) == mViewModel.editAmoutPos;
                helper.setText(R.id.tv_amount, item.getAmount() + (edit ? "✎" : ""));
                helper.setBackgroundRes(R.id.tv_amount, item.isSelect() ? R.color.oldstyle_gold : R.color.b3000000);
            }
        };
        mChipAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only one chip is selected at a time; the full refresh redraws every background.
            for (ChipBean chip : mChipAdapter.getData()) {
                chip.setSelect(false);
            }
            mChipAdapter.getItem(position).setSelect(true);
            mChipAdapter.notifyDataSetChanged();
            // Tapping the editable chip both selects it and opens the amount editor.
            if (position == mViewModel.editAmoutPos) {
                editAmount(mChipAdapter.getItem(position));
            }
        });
        rvChips.setAdapter(mChipAdapter);
        mViewModel.chipListData.observe(this, mChipAdapter::setNewData);
    }

    private void editAmount(ChipBean chip) {
        EditText input = new EditText(this);
        // Number input admits only digits. Text that is empty or too large for an int throws
        // NumberFormatException and is ignored.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(chip.getAmount()));
        new AlertDialog.Builder(this)
                .setTitle(R.string.oldstyle_edit_amount)
                .setView(input)
                .setNegativeButton(R.string.oldstyle_cancel, null)
                .setPositiveButton(R.string.publictool_confirm, (dialog, which) -> {
                    try {
                        int amount = Integer.parseInt(input.getText().toString());
                        // Zero is rejected and leaves the chip unchanged; a positive amount is
                        // also saved under "amount".
                        if (amount > 0) {
                            chip.setAmount(amount);
                            SpUtil.getInstance().setIntValue("amount", amount);
                            mChipAdapter.notifyDataSetChanged();
                        }
                    } catch (NumberFormatException ignored) {
                    }
                })
                .show();
    }

    private void onBetClick() {
        if (mPicked.isEmpty()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        int amount = 0;
        // The selected chip sets the amount. With no chip selected it stays 0, and every bet
        // carries 0.
        for (ChipBean chip : mChipAdapter.getData()) {
            if (chip.isSelect()) {
                amount = chip.getAmount();
            }
        }
        // The chosen amount is saved as "current_betmoney" before the confirm dialog opens.
        SpUtil.getInstance().setIntValue("current_betmoney", amount);
        List<LotteryOptionBean> list = new ArrayList<>();
        List<Integer> amounts = new ArrayList<>();
        for (LotteryOptionBean option : mPicked) {
            // Each pick is cloned and given the amount, and amounts keeps one entry per bet in the
            // same order as list.
            LotteryOptionBean bet = option.clone();
            bet.setAmount(amount);
            list.add(bet);
            amounts.add(amount);
        }
        showConfirm(list, amounts);
    }

    private void showConfirm(List<LotteryOptionBean> list, List<Integer> amounts) {
        // Reuses the fragment already registered under this tag when there is one, rather than
        // creating a second.
        BettingConfirmFragment fragment = (BettingConfirmFragment) getSupportFragmentManager().findFragmentByTag("BettingConfirm");
        if (fragment == null) {
            fragment = new BettingConfirmFragment();
        }
        // This screen is the SubLotteryInterface, so the fragment can read getType and getData and
        // report the new balance to onMoneyChange.
        fragment.setSubLotteryInterface(this);
        fragment.setTitle(mGameName);
        fragment.setTitleSt(mGameName);
        fragment.setBalance(mBalance);
        fragment.setAmount(amounts);
        fragment.setList(list);
        fragment.safeShow(getSupportFragmentManager(), "BettingConfirm");
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public JSONObject getData() {
        // The round data last posted by the view model; null before the first post.
        return mViewModel.mDataData.getValue();
    }

    /** A bet went through: the new balance, no picks, and the bet shows in the records. */
    @Override
    public void onMoneyChange(String balance) {
        showBalance(balance);
        mPicked.clear();
        mOptionAdapter.notifyDataSetChanged();
        // Reloads page 1, the same first page main() loads.
        mViewModel.getBettingRecord(1);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending draw fetch and any queued logo post, so none runs after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
