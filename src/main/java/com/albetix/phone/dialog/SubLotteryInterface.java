package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSONObject;

/**
 * A lottery game screen or dialog: its lottery type and its current round data (bet-view info).
 */
public interface SubLotteryInterface {

    String getType();

    JSONObject getData();

    /** The balance after a bet, formatted for display (raw units / 10); a screen that shows it updates. */
    default void onMoneyChange(String balance) {
    }
}
