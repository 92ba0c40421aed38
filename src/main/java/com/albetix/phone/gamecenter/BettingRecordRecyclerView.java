/*
 * Lists a user's bet records for one game in a vertical list and pages through them. Each row
 * shows the issue, the ways and stakes joined into one line, and the stake as a negative local
 * amount. It then shows either the waiting-for-draw text or the profit, and only settled rows show
 * the rebet control. An EndLessOnScrollListener asks the Callback for further pages with the
 * stored type. The owner passes the whole accumulated list back through setBetRecordData, which
 * restarts paging when the list shrinks. Child clicks on a row go to the listener set through
 * setOnItemChildClickListener.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 * The user's bet records of a game: issue, what was bet, stake, profit (or waiting for the draw)
 * and a rebet button (a child click, R.id.loReBet). Scrolling to the end asks the callback for the
 * next page; the owner loads the first page (page 1).
 */
public class BettingRecordRecyclerView extends RecyclerView {

    /** Asked for a page of bet records of the type. */
    public interface Callback {
        /**
         * page comes from the scroll listener's counter; type is whatever setType stored, possibly
         * null.
         */
        void onLoad(int page, String type);
    }

    private String mType;
    private Callback mCallback;
    /**
     * Exposed so the owner can clear its page counter before reloading from the first page.
     */
    private final EndLessOnScrollListener mEndLessOnScrollListener;
    private final BaseQuickAdapter<BetRecordBean2, BaseViewHolder> mAdapter;

    public BettingRecordRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BettingRecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BettingRecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<BetRecordBean2, BaseViewHolder>(R.layout.item_bettingrecord) {
            @Override
            protected void convert(BaseViewHolder helper, BetRecordBean2 item) {
                helper.setText(R.id.tvOrderNo, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                helper.setText(R.id.tvWay, wayText(item.getDetail()));
                // The stake is shown as money spent: a minus sign followed by the amount
                // exchangeLocalMoney returns.
                helper.setText(R.id.tvMoney, "-" + AppConfig.getInstance().exchangeLocalMoney(item.getTotal_money(), true));
                // State "0" means the round has not drawn: there is no profit yet and nothing to
                // rebet. Any other state shows the profit and the rebet control.
                if ("0".equals(item.getState())) {
                    helper.setText(R.id.tvProfit, WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                    helper.setVisible(R.id.loReBet, false);
                } else {
                    helper.setText(R.id.tvProfit, "+" + AppConfig.getInstance().exchangeLocalMoney(item.getTotal_profit(), true));
                    helper.setVisible(R.id.loReBet, true);
                }
                // Registered on every row whether loReBet is shown or not, since a recycled row
                // can switch between the two states.
                helper.addOnClickListener(R.id.loReBet);
            }
        };
        setAdapter(mAdapter);
        mEndLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // If the end is reached before a callback is set, that page request is dropped.
                if (mCallback != null) {
                    mCallback.onLoad(currentPage, mType);
                }
            }
        };
        addOnScrollListener(mEndLessOnScrollListener);
    }

    /** "大 10, 小 20" from the parallel way and money lists. */
    private static String wayText(BetRecordBean2DetailBean detail) {
        StringBuilder text = new StringBuilder();
        // Any missing part gives an empty line rather than a partial one.
        if (detail == null || detail.getWay() == null || detail.getMoney() == null) {
            return "";
        }
        // Stops at the shorter list, so a way or amount without a partner is left out; e.g. ways
        // [大, 小] with money [10] give "大 10".
        for (int i = 0; i < detail.getMoney().size() && i < detail.getWay().size(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(detail.getWay().get(i)).append(' ').append(detail.getMoney().get(i));
        }
        return text.toString();
    }

    public void setType(String type) {
        mType = type;
    }

    public EndLessOnScrollListener getEndLessOnScrollListener() {
        return mEndLessOnScrollListener;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** The whole list so far; a shorter list than shown is a fresh first page, so paging restarts. */
    public void setBetRecordData(List<BetRecordBean2> list) {
        // A null list never clears the counter. E.g. 40 rows are shown and a reload returns 20:
        // clearAll runs before the 20 rows replace the 40.
        if (list != null && list.size() < mAdapter.getData().size()) {
            mEndLessOnScrollListener.clearAll();
        }
        mAdapter.setNewData(list);
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        mAdapter.setOnItemChildClickListener(listener);
    }
}
