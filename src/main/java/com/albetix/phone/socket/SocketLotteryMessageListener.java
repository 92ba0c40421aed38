package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

/**
 * Messages of the lottery lobby socket, for a game screen.
 */
public interface SocketLotteryMessageListener {

    void onConnect(boolean connected);

    void onDisConnect();

    void onLotteryMsg(JSONObject data);

    void onLotteryMsgNew(JSONObject data);

    void onLotteryOpenAward(JSONObject data);

    void onLotteryProfit(JSONObject data);

    void onLotterySync(JSONObject data);

    void onLotteryAward(String money);

    void onShowBarrage(int broadcastType, String senderName, int color, String str);

    /** coin is the balance in raw units: the stored coin and the shown balance (raw / 10) follow it. */
    void onMoneyChangePB(String coin);

    void onLotteryMoneyChange(JSONObject data);
}
