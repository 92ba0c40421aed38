package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

/**
 * Messages the app sends over the lobby socket.
 */
public class SocketChatUtil {

    /**
     * Asks the server for the round of this lottery type; it answers with a lotterySync event. A
     * null client (no socket in this mode) sends nothing.
     */
    public static void sendLotterySync(SocketClient client, String lotteryType) {
        if (client == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("lotteryType", lotteryType);
        JSONObject message = new JSONObject();
        message.put("event", "lotterySync");
        message.put("data", data);
        client.send(message.toJSONString());
    }
}
