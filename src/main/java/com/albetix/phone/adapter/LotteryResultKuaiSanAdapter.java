/*
 * Fills one draw row of a three-dice game: the issue line, three dice balls found by tag, then
 * three tags computed from the dice total. The dice text is split on commas, and each part is
 * parsed as an integer.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Draw records of three dice (types 26, 27): the dice, their sum, big (11 and up, red) or small
 * (green), double (red) or single (green).
 */
public class LotteryResultKuaiSanAdapter extends BaseQuickAdapter<LotteryResBean, BaseViewHolder> {

    /** Dark text for a light page; false gives the dialog's light text. */
    private final boolean mDarkText;

    public LotteryResultKuaiSanAdapter(int layoutResId, boolean darkText) {
        super(layoutResId);
        mDarkText = darkText;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryResBean item) {
        helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
        helper.setTextColor(R.id.tvIssue, mDarkText ? Color.BLACK : 0xFFB0BEC5);
        // Needs at least three comma-separated integers. Fewer parts, or a part that is not a
        // number after trimming, makes the bind throw.
        String[] dice = item.getOpen_result().split(",");
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            TextView tvBall = helper.itemView.findViewWithTag("tvBall" + i);
            tvBall.setText(dice[i]);
            tvBall.setBackgroundResource(R.mipmap.ball_blue);
            sum += Integer.parseInt(dice[i].trim());
        }
        helper.setText(R.id.tvTxt1, String.valueOf(sum));
        helper.setBackgroundRes(R.id.tvTxt1, R.drawable.kj_blue);
        // Worked: "3,5,4" sums to 12, so it is big on red and, being even, double on red. "1,2,3"
        // sums to 6, so it is small on green and double on red.
        helper.setText(R.id.tvTxt2, WordUtil.getString(sum >= 11 ? R.string.betbig : R.string.betsamll));
        helper.setBackgroundRes(R.id.tvTxt2, sum >= 11 ? R.drawable.kj_red : R.drawable.kj_green);
        helper.setText(R.id.tvTxt3, WordUtil.getString(sum % 2 == 0 ? R.string.betdouble : R.string.betsingle));
        helper.setBackgroundRes(R.id.tvTxt3, sum % 2 == 0 ? R.drawable.kj_red : R.drawable.kj_green);
    }
}
