package com.albetix.phone.adapter;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Draw records of bull-bull (type 10), kept as raw JSON {issue, open_result}: the winning side
 * from open_result on its colour (red side red, blue side blue, a tie green), then the result.
 */
public class LotteryNiuParentAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public LotteryNiuParentAdapter() {
        super(R.layout.item_lottery_kjzl_niuniu);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getString("issue")));
        String result = item.getString("open_result");
        String winner = WordUtil.getString(R.string.he);
        for (String part : result.replaceAll("[\\s\"()\\[\\]]", "").split(",")) {
            if (part.endsWith("胜")) {
                winner = part;
            }
        }
        helper.setText(R.id.tvTxt1, winner);
        helper.setBackgroundRes(R.id.tvTxt1, winner.contains("红") ? R.drawable.kj_red
                : winner.contains("蓝") ? R.drawable.kj_blue : R.drawable.kj_green);
        helper.setText(R.id.tvTxt2, result);
    }
}
