package com.albetix.phone.gamecenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 * The draw records of a game, one line per round (issue and result). Type "10" shows the raw
 * records of setNiuNiuData, the others the LotteryResBean of setLotteryData. Scrolling to the end
 * asks the callback for the next page; the owner loads the first page (page 0).
 */
public class LotteryResultRecyclerView extends RecyclerView {

    /** Asked for a page of draw records of the type. */
    public interface Callback {
        void onLoad(int page, String type);
    }

    private String mType;
    private Callback mCallback;
    private final EndLessOnScrollListener mEndLessOnScrollListener;
    private final BaseQuickAdapter<LotteryResBean, BaseViewHolder> mAdapter;
    private final BaseQuickAdapter<JSONObject, BaseViewHolder> mNiuNiuAdapter;

    public LotteryResultRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryResultRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryResultRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lotteryresult_record) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryResBean item) {
                helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                helper.setText(R.id.tvResult, resultText(item.getOpen_result_zh(), item.getOpen_result()));
            }
        };
        mNiuNiuAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_lotteryresult_record) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getString("issue")));
                helper.setText(R.id.tvResult, resultText(item.getString("open_result_zh"), item.getString("open_result")));
            }
        };
        setAdapter(mAdapter);
        mEndLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mCallback != null) {
                    mCallback.onLoad(currentPage, mType);
                }
            }
        };
        addOnScrollListener(mEndLessOnScrollListener);
    }

    /** The localized result when there is one, else the raw result. */
    private static String resultText(String resultZh, String result) {
        String text = !TextUtils.isEmpty(resultZh) ? resultZh : result;
        return text == null ? "" : text;
    }

    public void setType(String type) {
        mType = type;
        setAdapter("10".equals(type) ? mNiuNiuAdapter : mAdapter);
    }

    public EndLessOnScrollListener getEndLessOnScrollListener() {
        return mEndLessOnScrollListener;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** The whole list so far; a shorter list than shown is a fresh first page, so paging restarts. */
    public void setLotteryData(List<LotteryResBean> list) {
        if (list != null && list.size() < mAdapter.getData().size()) {
            mEndLessOnScrollListener.clearAll();
        }
        mAdapter.setNewData(list);
    }

    public void setNiuNiuData(List<JSONObject> list) {
        if (list != null && list.size() < mNiuNiuAdapter.getData().size()) {
            mEndLessOnScrollListener.clearAll();
        }
        mNiuNiuAdapter.setNewData(list);
    }
}
