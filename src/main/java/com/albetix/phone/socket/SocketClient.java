/*
 * Keeps at most one current WebSocket in mWebSocket and tells one listener, on the main thread,
 * when that socket opens, drops or delivers an event. Each socket gets its own Listener. Every
 * callback posted by a Listener first checks that its socket is still the current one. Because
 * disConnect clears mWebSocket before closing, the old socket goes silent at once. connect opens a
 * socket, disConnect closes it and can retire the client for good, reconnect chains the two, and
 * send writes to whichever socket is current.
 */
package com.albetix.phone.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The lobby socket: an OkHttp WebSocket to the round's lobbyServer URL, with the user's uid and
 * token added. The server's messages are JSON text {"event": name, "data": {...}}; each event is
 * handed to the listener on the main thread: openAward, lotterySync, moneyChange, award, barrage.
 */
public class SocketClient {

    /**
     * Shared by every SocketClient. The 20 s ping lets OkHttp notice a dead connection and report
     * it through onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final SocketLotteryMessageListener mLotteryListener;
    private final SocketMessageListener mMessageListener;
    /**
     * volatile so that a socket set or cleared on one thread is seen by reads on another, such as
     * send and the main-thread checks in Listener.
     */
    private volatile WebSocket mWebSocket;
    private boolean mReleased;

    /**
     * At most one of the two listeners is set. With a null argument, events still arrive but reach
     * no one.
     */
    public SocketClient(String url, SocketLotteryMessageListener listener) {
        mUrl = url;
        mLotteryListener = listener;
        mMessageListener = null;
    }

    public SocketClient(String url, SocketMessageListener listener) {
        mUrl = url;
        mLotteryListener = null;
        mMessageListener = listener;
    }

    /** Opens the socket unless it is open already or the client was released. */
    public void connect() {
        // A socket that is still connecting counts as open, because mWebSocket is set as soon as
        // the call starts.
        if (mWebSocket != null || mReleased) {
            return;
        }
        // OkHttp's HttpUrl takes only http(s): ws becomes http here and again ws on the wire.
        HttpUrl url = HttpUrl.parse(mUrl.replaceFirst("(?i)^ws", "http"));
        if (url == null) {
            // Posted, so the listener hears of the bad URL after connect returns, never inside it.
            mHandler.post(this::notifyDisConnect);
            return;
        }
        AppConfig config = AppConfig.getInstance();
        url = url.newBuilder()
                .addQueryParameter("uid", config.getUid())
                .addQueryParameter("token", config.getToken())
                .build();
        // newWebSocket returns before the handshake, and onOpen or onFailure follows later.
        mWebSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    /**
     * Closes the socket; our own close calls no onDisConnect. With release true the client is done:
     * connect and reconnect no longer open it.
     */
    public void disConnect(boolean release) {
        // |= keeps a released client released, so a later disConnect(false) cannot undo it.
        mReleased |= release;
        WebSocket socket = mWebSocket;
        // Cleared before close so that every event still coming from the old socket fails
        // Listener's identity check and no onDisConnect follows.
        mWebSocket = null;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /** Drops the current socket, if any, and opens a new one. */
    public void reconnect() {
        // On a released client this only closes, because connect then returns early.
        disConnect(false);
        connect();
    }

    boolean send(String text) {
        WebSocket socket = mWebSocket;
        // Returns false when there is no current socket, or when OkHttp does not enqueue the text
        // because the socket is closing or its outgoing buffer is full.
        return socket != null && socket.send(text);
    }

    private void notifyDisConnect() {
        if (mLotteryListener != null) {
            mLotteryListener.onDisConnect();
        } else if (mMessageListener != null) {
            mMessageListener.onDisConnect();
        }
    }

    /**
     * Runs on the main thread. lotterySync reaches only a lottery listener. For moneyChange, a
     * lottery listener gets the data and then its coin text. Unknown events are ignored.
     */
    private void dispatch(String event, JSONObject data) {
        SocketLotteryMessageListener lottery = mLotteryListener;
        SocketMessageListener message = mMessageListener;
        switch (event) {
            case "openAward":
                if (lottery != null) {
                    lottery.onLotteryOpenAward(data);
                } else if (message != null) {
                    message.onLotteryOpenAward(data);
                }
                break;
            case "lotterySync":
                if (lottery != null) {
                    lottery.onLotterySync(data);
                }
                break;
            case "moneyChange":
                if (lottery != null) {
                    lottery.onLotteryMoneyChange(data);
                    lottery.onMoneyChangePB(data.getString("coin"));
                } else if (message != null) {
                    message.onLotteryMoneyChange(data);
                }
                break;
            case "award":
                if (lottery != null) {
                    lottery.onLotteryAward(data.getString("money"));
                } else if (message != null) {
                    message.onLotteryAward(data.getString("money"));
                }
                break;
            case "barrage":
                // Missing numeric fields read as 0 and missing texts as null. data itself is never
                // null here.
                int type = data.getIntValue("type");
                String name = data.getString("name");
                int color = data.getIntValue("color");
                String content = data.getString("content");
                if (lottery != null) {
                    lottery.onShowBarrage(type, name, color, content);
                } else if (message != null) {
                    message.onShowBarrage(type, name, color, content);
                }
                break;
            default:
                break;
        }
    }

    /** One per socket: events of a socket that is no longer the current one are dropped. */
    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            mHandler.post(() -> {
                if (webSocket != mWebSocket) {
                    return;
                }
                if (mLotteryListener != null) {
                    mLotteryListener.onConnect(true);
                } else if (mMessageListener != null) {
                    mMessageListener.onConnect(true);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Parsing runs on OkHttp's thread. Text that is not JSON, or that has no event, is
            // dropped with no callback.
            JSONObject message;
            try {
                message = JSON.parseObject(text);
            } catch (Exception e) {
                return;
            }
            if (message == null || message.getString("event") == null) {
                return;
            }
            JSONObject data = message.getJSONObject("data");
            // A message without data is still dispatched, with an empty object, so handlers can
            // call getString on it.
            JSONObject eventData = data == null ? new JSONObject() : data;
            mHandler.post(() -> {
                if (webSocket == mWebSocket) {
                    dispatch(message.getString("event"), eventData);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal close to finish the handshake, then treats
            // the socket as dropped.
            webSocket.close(1000, null);
            dropped(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            dropped(webSocket);
        }

        private void dropped(WebSocket webSocket) {
            mHandler.post(() -> {
                // Only the current socket is cleared and reported, so a socket already replaced or
                // closed by disConnect stays silent. Once mWebSocket is null, connect can open
                // again.
                if (webSocket == mWebSocket) {
                    mWebSocket = null;
                    notifyDisConnect();
                }
            });
        }
    }
}
