package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.TimeUtil;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The in-room game dialog: BaseSubLotteryFragment's panels and room tools over the round of the
 * room (getBetViewInfo: name, issue, countdown to the draw, the options "ways"). The round is
 * loaded again when the draw is reached; the picked options are bet with the typed amount through
 * BettingConfirmFragment.
 */
public class SubLotteryFragment2 extends BaseSubLotteryFragment {

    private JSONObject mData;
    private TextView tvName, tvIssue, tvTime;
    private EditText etAmount;
    private BaseQuickAdapter<LotteryOptionBean, BaseViewHolder> mWaysAdapter;
    /** Titles of the picked options, in the order picked. */
    private final Set<String> mPicked = new LinkedHashSet<>();
    private CountDownTimer mTimer;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_lottery;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    /** Full width at the bottom, as high as its content, sliding up. */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /** The round as getBetViewInfo gave it (null until loaded). */
    @Override
    public JSONObject getData() {
        return mData;
    }

    @Override
    public void onLotteryRebet(List<GameChipBean> list) {
        onLotteryReBetFromOldVersionDialog(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvName = mRootView.findViewById(R.id.tvLotteryName);
        tvIssue = mRootView.findViewById(R.id.tvLotteryIssue);
        tvTime = mRootView.findViewById(R.id.tvLotteryTime);
        etAmount = mRootView.findViewById(R.id.etBetAmount);
        RecyclerView rvWays = mRootView.findViewById(R.id.rvWays);
        rvWays.setLayoutManager(new GridLayoutManager(mContext, 4));
        mWaysAdapter = new BaseQuickAdapter<LotteryOptionBean, BaseViewHolder>(R.layout.item_lottery_way) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryOptionBean item) {
                helper.setText(R.id.tvWayTitle, item.getTitle());
                helper.setText(R.id.tvWaySt, item.getSt());
                helper.itemView.setBackgroundResource(mPicked.contains(item.getTitle()) ? R.mipmap.yfks_anniu2 : R.mipmap.yfks_game_di);
            }
        };
        mWaysAdapter.setOnItemClickListener((adapter, view, position) -> {
            String title = mWaysAdapter.getItem(position).getTitle();
            if (!mPicked.remove(title)) {
                mPicked.add(title);
            }
            mWaysAdapter.notifyItemChanged(position);
        });
        rvWays.setAdapter(mWaysAdapter);
        mRootView.findViewById(R.id.btnBet).setOnClickListener(v -> bet());
        loadData();
    }

    private void loadData() {
        HttpUtil.getBetViewInfo(mType, mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (!isAdded()) {
                    return;
                }
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                mData = JSON.parseObject(info[0]);
                mWay = mData.getString("name");
                tvName.setText(mWay);
                tvIssue.setText(WordUtil.getString(R.string.OpenHistory_DateNow, mData.getString("issue")));
                mWaysAdapter.setNewData(JSON.parseArray(mData.getString("ways"), LotteryOptionBean.class));
                // The round's balance is the user's (BettingConfirmFragment shows it).
                AppConfig.getInstance().getUserBean().setCoin(mData.getString("left_coin"));
                startCountdown(mData.getIntValue("time"), mData.getIntValue("sealingTim"));
                // The same history source per type as the old-style game's view model.
                if (mType.equals("6") || mType.equals("11") || mType.equals("14")
                        || mType.equals(GameType.BACAARAT.type) || mType.equals("29") || mType.equals("31")) {
                    onLoadHistroy2();
                } else {
                    onLoadHistroy();
                }
            }
        });
    }

    /**
     * Counts down the seconds left to bet (time less the sealing time), then the sealing seconds;
     * at the draw the round is loaded again (at least a second later, so a round already drawn is
     * not asked for without pause).
     */
    private void startCountdown(int time, int sealing) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(Math.max(time, 1) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) Math.ceil(millisUntilFinished / 1000.0);
                tvTime.setText(left > sealing ? TimeUtil.secToTime(left - sealing)
                        : String.format(Locale.ENGLISH, "%s(%d)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), left));
            }

            @Override
            public void onFinish() {
                tvTime.setText(WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                loadData();
            }
        };
        mTimer.start();
    }

    /** Bets the typed amount on each picked option (none picked: the base warns). */
    private void bet() {
        String text = etAmount.getText().toString();
        int amount = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        List<GameChipBean> list = new ArrayList<>();
        for (String title : mPicked) {
            GameChipBean chip = new GameChipBean();
            chip.setArea(title);
            chip.setAmount(amount);
            chip.setUid(AppConfig.getInstance().getUid());
            list.add(chip);
        }
        onLotteryReBetFromOldVersionDialog(list);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
