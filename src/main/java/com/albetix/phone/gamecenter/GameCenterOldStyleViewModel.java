package com.albetix.phone.gamecenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The old-style game center's view model: the bet options are the round's "ways", each
 * {title: what is bet on, st: its odds text}.
 */
public class GameCenterOldStyleViewModel extends BaseGameCenterOldStyleViewModel {

    @Override
    public void initGameContentData(JSONObject data) {
        List<LotteryOptionBean> options = new ArrayList<>();
        JSONArray ways = data.getJSONArray("ways");
        if (ways != null) {
            for (int i = 0; i < ways.size(); i++) {
                JSONObject way = ways.getJSONObject(i);
                LotteryOptionBean option = new LotteryOptionBean();
                option.setTitle(way.getString("title"));
                option.setSt(way.getString("st"));
                options.add(option);
            }
        }
        lotteryOptionsData.postValue(options);
    }
}
