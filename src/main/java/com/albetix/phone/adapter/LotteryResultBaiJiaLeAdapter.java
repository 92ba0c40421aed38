package com.albetix.phone.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.TrendTextUtil;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Draw records of banker/player (type 28): the winner on its colour (player blue, banker red, tie
 * green), then the result.
 */
public class LotteryResultBaiJiaLeAdapter extends BaseQuickAdapter<LotteryResBean, BaseViewHolder> {

    /** Dark text for a light page; false gives the dialog's light text. */
    private final boolean mDarkText;

    public LotteryResultBaiJiaLeAdapter(int layoutResId, boolean darkText) {
        super(layoutResId);
        mDarkText = darkText;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryResBean item) {
        helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
        helper.setTextColor(R.id.tvIssue, mDarkText ? Color.BLACK : 0xFFB0BEC5);
        // The winner is read from the Chinese result when there is one, as the trend reads it.
        String result = TextUtils.isEmpty(item.getOpen_result_zh()) ? item.getOpen_result() : item.getOpen_result_zh();
        if (result.contains("闲胜")) {
            helper.setText(R.id.tvTxt1, TrendTextUtil.localizeCircleText("28", 1, "闲"));
            helper.setBackgroundRes(R.id.tvTxt1, R.drawable.kj_blue);
        } else if (result.contains("庄胜")) {
            helper.setText(R.id.tvTxt1, TrendTextUtil.localizeCircleText("28", 1, "庄"));
            helper.setBackgroundRes(R.id.tvTxt1, R.drawable.kj_red);
        } else {
            helper.setText(R.id.tvTxt1, WordUtil.getString(R.string.he));
            helper.setBackgroundRes(R.id.tvTxt1, R.drawable.kj_green);
        }
        helper.setText(R.id.tvTxt2, item.getOpen_result());
    }
}
