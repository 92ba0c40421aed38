/*
 * Lists the user's bets from every game over a seven-day window in a bottom panel. onCreateDialog
 * wires the close button, the empty label and the list, then loads page 1. The scroll listener
 * asks load() for later pages. load() computes the window, requests getBetList3, and either
 * replaces the rows (page 1) or appends them. It then re-checks the empty label.
 * getZeroClockTimestamp is a public helper that gives the window its midnight start. onDestroy
 * nulls the adapter, so replies that arrive afterwards are dropped.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.LotteryRecordPageBean2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * My bets of every game over the last seven days (getBetList3), a page more each time the list
 * reaches its end.
 */
public class MyBetFragment extends AbsDialogFragment {

    /**
     * The count includes today, so the window is today plus the six days before it.
     */
    private static final int DAYS = 7;

    private BaseQuickAdapter<BetRecordBean2, BaseViewHolder> mAdapter;
    private TextView mEmpty;

    /** The local midnight that starts the day of this time. */
    public static long getZeroClockTimestamp(long time) {
        // Calendar.getInstance uses the device's default zone and locale, so "midnight" is local
        // time; for example, 15:30 on a day gives 00:00:00.000 of that same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_bet;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FsDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        mRootView.findViewById(R.id.btnMyBetClose).setOnClickListener(v -> dismiss());
        mEmpty = mRootView.findViewById(R.id.tvMyBetEmpty);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rvMyBet);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<BetRecordBean2, BaseViewHolder>(R.layout.item_my_bet) {
            @Override
            protected void convert(BaseViewHolder helper, BetRecordBean2 item) {
                helper.setText(R.id.tvMyBetIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                // The stake is always shown as a debit, formatted through
                // AppConfig.exchangeLocalMoney.
                helper.setText(R.id.tvMyBetMoney, "-" + AppConfig.getInstance().exchangeLocalMoney(item.getTotal_money(), true));
                // State "0" shows the waiting-for-draw text in place of a profit; every other
                // state shows the profit with a plus sign.
                if ("0".equals(item.getState())) {
                    helper.setText(R.id.tvMyBetProfit, WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                } else {
                    helper.setText(R.id.tvMyBetProfit, "+" + AppConfig.getInstance().exchangeLocalMoney(item.getTotal_profit(), true));
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The cast holds because the layout manager was set to a LinearLayoutManager a few lines
        // above.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                load(currentPage);
            }
        });
        load(1);
        return dialog;
    }

    private void load(int page) {
        long end = System.currentTimeMillis();
        // Start is six whole days back, rounded down to local midnight. If now is 10:00 on the
        // 20th, end minus 6 × 86400000 ms lands at 10:00 on the 14th, and the rounding gives 00:00
        // on the 14th.
        long start = getZeroClockTimestamp(end - (DAYS - 1) * 86400000L);
        // The window is recomputed on every page request, so end moves forward with the clock
        // while the user scrolls.
        HttpUtil.getBetList3("", "-1", start, end, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array is ignored silently, as is a reply that
                // arrives after onDestroy has nulled the adapter.
                if (code != 0 || info == null || info.length == 0 || mAdapter == null) {
                    return;
                }
                LotteryRecordPageBean2 bean = JSON.parseObject(info[0], LotteryRecordPageBean2.class);
                List<BetRecordBean2> list = bean.getList();
                // Page 1 replaces the rows; later pages append only a non-null list.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else if (list != null) {
                    mAdapter.addData(list);
                }
                // The label follows the adapter's whole contents, so it shows only when no page
                // has brought any rows.
                mEmpty.setVisibility(mAdapter.getData().isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Sixty percent of the screen height, e.g. 1200 px on a 2000 px display.
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.6f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // A null adapter marks the view as gone for replies still in flight.
        mAdapter = null;
        super.onDestroy();
    }
}
