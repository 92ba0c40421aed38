package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSONObject;

/**
 * A lottery game screen or dialog: its lottery type and its current round data (bet-view info).
 */
public interface SubLotteryInterface {

    String getType();

    JSONObject getData();
}
