/*
 * Sends each server request as a GET carrying the user's uid, token and language plus name/value
 * pairs, on one shared OkHttp client, and parses the JSON reply into a JsonBean. Every outcome is
 * posted to the main thread. An HTTP 2xx reply whose body parses gives onSuccess then onFinish;
 * anything else gives onError then onFinish. Each public method names a server service and tags
 * its call with its own method name, which cancel matches.
 */
package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's calls to its server: GET {server}/api/{service}?uid&token&lang&..., answered with a
 * JsonBean envelope {code, msg, info[]}; info items that are objects are handed on as JSON text.
 */
public class HttpUtil {

    /**
     * One client is shared by every request, so cancel can find any call through its dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void get(String service, String tag, HttpCallback callback, String... params) {
        AppConfig config = AppConfig.getInstance();
        // A server value that HttpUrl cannot parse throws here, on the caller's thread, before any
        // callback.
        HttpUrl.Builder url = HttpUrl.get(config.getServer()).newBuilder()
                .addPathSegments("api/" + service)
                .addQueryParameter("uid", config.getUid())
                .addQueryParameter("token", config.getToken())
                .addQueryParameter("lang", AppConfig.currentLanguageServer);
        // params is read as name, value pairs, and an odd trailing name is dropped. Example:
        // "lotteryType", "t", "page", "2" yields ?uid=…&token=…&lang=…&lotteryType=t&page=2.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(url.build()).tag(tag).build();
        // enqueue returns at once. OkHttp runs the callbacks below on its own threads, which is
        // why results are posted to MAIN.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When OkHttp reports a call ended by cancel through onFailure, the callback still
                // gets onError and onFinish.
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                JsonBean bean;
                try {
                    // A non-2xx status takes the same failure path as an unparseable body, so the
                    // server's code field is read only from 2xx replies.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    bean = parse(response.body().string());
                } catch (Exception e) {
                    fail(callback, e.getMessage());
                    return;
                } finally {
                    // Closes the response on every path, including the throw above.
                    response.close();
                }
                // The server's code reaches onSuccess even when it is non-zero. Only transport,
                // HTTP or parse failures reach onError.
                MAIN.post(() -> {
                    callback.onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
                    callback.onFinish();
                });
            }
        });
    }

    private static void fail(HttpCallback callback, String message) {
        MAIN.post(() -> {
            callback.onError(new Response<>(null, message));
            callback.onFinish();
        });
    }

    /**
     * A missing code reads as 0 and a missing msg stays null. A body that yields no JSON object
     * fails inside onResponse's try and goes to onError.
     */
    static JsonBean parse(String text) {
        JSONObject obj = JSON.parseObject(text);
        JsonBean bean = new JsonBean();
        bean.setCode(obj.getIntValue("code"));
        bean.setMsg(obj.getString("msg"));
        JSONArray info = obj.getJSONArray("info");
        // A missing info key gives an empty array, never null. String items are kept, and any
        // other item becomes its JSON text: ["a", {"id":1}, 5] becomes "a", {"id":1} as text, and
        // "5".
        String[] texts = new String[info == null ? 0 : info.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = info.get(i);
            texts[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
        }
        bean.setInfo(texts);
        return bean;
    }

    /** Cancels the requests made under this tag (each call's tag is its method name). */
    public static void cancel(String tag) {
        // Cancelling a queued call keeps it from starting, and cancelling a running call aborts
        // its exchange.
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** The lottery games of a scene ("live" for the live room, "game" for the game center). */
    public static void getLotteryList(String scene, HttpCallback callback) {
        get("Lottery.getLotteryList", "getLotteryList", callback, "scene", scene);
    }

    public static void newOrder(String money, int channelId, String orderId, String remark, HttpCallback callback) {
        get("Charge.newOrder", "newOrder", callback, "money", money, "channel_id", String.valueOf(channelId),
                "order_id", orderId, "remark", remark);
    }

    public static void getOpenAwardList(String type, String limit, int page, HttpCallback callback) {
        get("Lottery.getOpenAwardList", "getOpenAwardList", callback, "lotteryType", type, "limit", limit,
                "page", String.valueOf(page));
    }

    public static void getOpenHistory(String type, int page, HttpCallback callback) {
        get("Lottery.getOpenHistory", "getOpenHistory", callback, "lotteryType", type, "page", String.valueOf(page));
    }

    /**
     * The tag differs from the service name, so cancel("getBetList3") reaches only these calls.
     */
    public static void getBetList3(String type, String status, long startTime, long endTime, int page, HttpCallback callback) {
        get("Lottery.getBetList", "getBetList3", callback, "lotteryType", type, "status", status,
                "start_time", String.valueOf(startTime), "end_time", String.valueOf(endTime), "page", String.valueOf(page));
    }

    /**
     * Uses the same service as getBetViewInfo but sends no liveuid. The distinct tags let either
     * call be cancelled alone.
     */
    public static void getHomeBetViewInfo(String type, HttpCallback callback) {
        get("Lottery.getBetViewInfo", "getHomeBetViewInfo", callback, "lotteryType", type);
    }

    public static void getBetViewInfo(String type, String liveUid, HttpCallback callback) {
        get("Lottery.getBetViewInfo", "getBetViewInfo", callback, "lotteryType", type, "liveuid", liveUid);
    }

    /**
     * time is sent as decimal text, and wayName is sent under the parameter serverWay.
     */
    public static void Betting(String lotteryType, String money, String way, long time, String issue, String wayName,
                               String flag, HttpCallback callback) {
        get("Lottery.betting", "Betting", callback, "lotteryType", lotteryType, "money", money, "way", way,
                "time", String.valueOf(time), "issue", issue, "serverWay", wayName, "flag", flag);
    }

    public static void getChargeConfig(HttpCallback callback) {
        get("Charge.getChargeConfig", "getChargeConfig", callback);
    }

    public static void getLuckyDrawRecord(String type, int page, HttpCallback callback) {
        get("Lottery.getLuckyDrawRecord", "getLuckyDrawRecord", callback, "type", type, "page", String.valueOf(page));
    }
}
