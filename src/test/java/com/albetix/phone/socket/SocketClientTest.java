/*
 * Checks SocketClient end to end against a MockWebServer WebSocket: the connect URL, a lotterySync
 * sent through SocketChatUtil, and the mapping of server events to listener callbacks up to the
 * close. The server listener captures its socket side and the last text it received. Every
 * callback writes to calls, so the final list gives both the order of the callbacks and the thread
 * each ran on.
 */
package com.albetix.phone.socket;

import static com.albetix.phone.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private final List<String> calls = new ArrayList<>();
    private volatile WebSocket serverSide;
    private volatile String received;

    private void call(String s) {
        // Calls made off the main looper get a prefix, so the exact-list assertion also proves
        // that each callback ran on the main thread.
        calls.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main: " + s);
    }

    @Test
    public void eventsReachListenerOnMainThreadAndDropCallsOnDisConnect() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received = text;
            }
        }));
        server.start();
        SocketClient client = new SocketClient("ws://" + server.getHostName() + ":" + server.getPort() + "/lobby",
                new SocketLotteryMessageListener() {
                    public void onConnect(boolean connected) { call("connect " + connected); }
                    public void onDisConnect() { call("disconnect"); }
                    public void onLotteryMsg(JSONObject data) { call("msg"); }
                    public void onLotteryMsgNew(JSONObject data) { call("msgNew"); }
                    public void onLotteryOpenAward(JSONObject data) { call("open " + data.getString("issue")); }
                    public void onLotteryProfit(JSONObject data) { call("profit"); }
                    public void onLotterySync(JSONObject data) { call("sync " + data.getJSONObject("lotteryInfo").getString("time")); }
                    public void onLotteryAward(String money) { call("award " + money); }
                    public void onShowBarrage(int type, String name, int color, String str) { call("barrage " + type + name + color + str); }
                    public void onMoneyChangePB(String coin) { call("coin " + coin); }
                    public void onLotteryMoneyChange(JSONObject data) { call("money " + data.getString("money")); }
                });
        client.connect();
        waitFor(() -> serverSide != null && calls.contains("connect true"));
        // The client adds uid and token query parameters to the lobby address.
        assertTrue(server.takeRequest().getPath().matches("/lobby\\?uid=.+&token=.+"));

        // A null client is accepted without an exception; the message read back is the lotterySync
        // for type 26 sent through the real client.
        SocketChatUtil.sendLotterySync(null, "26");
        SocketChatUtil.sendLotterySync(client, "26");
        waitFor(() -> received != null);
        JSONObject sent = JSON.parseObject(received);
        assertEquals("lotterySync 26", sent.getString("event") + " " + sent.getJSONObject("data").getString("lotteryType"));

        serverSide.send("{\"event\":\"openAward\",\"data\":{\"issue\":\"7\"}}");
        serverSide.send("{\"event\":\"lotterySync\",\"data\":{\"lotteryInfo\":{\"time\":20}}}");
        // A moneyChange produces two callbacks: onLotteryMoneyChange with the money, then
        // onMoneyChangePB with the coin.
        serverSide.send("{\"event\":\"moneyChange\",\"data\":{\"money\":\"12.50\",\"coin\":\"125\"}}");
        serverSide.send("{\"event\":\"award\",\"data\":{\"money\":\"3.00\"}}");
        // The barrage content reaches the listener unchanged, tags included.
        serverSide.send("{\"event\":\"barrage\",\"data\":{\"type\":1,\"name\":\"a\",\"color\":9,\"content\":\"<b>x</b>\"}}");
        serverSide.close(1001, "gone");
        waitFor(() -> calls.contains("disconnect"));
        // Callbacks arrive in send order, and the server's close is reported as onDisConnect.
        assertEquals(Arrays.asList("connect true", "open 7", "sync 20", "money 12.50", "coin 125", "award 3.00",
                "barrage 1a9<b>x</b>", "disconnect"), calls);
        server.shutdown();
    }
}
