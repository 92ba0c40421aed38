/*
 * Screen of a long video from which a game can float over it. playGame fetches the game list,
 * keeps the first game and its start time in the shared static fields, and opens LotteryActivity
 * for it in dialog mode. The other buttons post EventBus events, and joining a live room also
 * posts a close event for the game.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.LongVideoGameToSmallEvent;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A long video's screen (no video player here: a renderer is not rebuilt).
 */
public class LongVideoActivity extends AbsActivity {

    /** The game floating over the video (null when none), when it started, and whether it may close. */
    public static LotteryBean gameBean;
    public static WebView webView;
    public static long gameTime;
    public static boolean canClose = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_video;
    }

    @Override
    protected void main() {
        findViewById(R.id.btnPlayGame).setOnClickListener(v -> playGame());
        // Shrinking is only requested by an event; its subscribers do the work.
        findViewById(R.id.btnGameSmall).setOnClickListener(v -> EventBus.getDefault().post(new LongVideoGameToSmallEvent()));
        findViewById(R.id.btnJoinLive).setOnClickListener(v -> {
            // The floating game is told to close before the live room opens.
            EventBus.getDefault().post(new LotteryCloseEvent());
            startActivity(new Intent(this, LiveAudienceActivity.class));
        });
    }

    /** Opens the first game of the game center in dialog mode over the video. */
    private void playGame() {
        HttpUtil.getLotteryList("game", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed answer or one that comes after the screen started closing opens
                // nothing.
                if (code != 0 || info == null || info.length == 0 || isFinishing()) {
                    return;
                }
                List<LotteryBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("lotteryList"), LotteryBean.class);
                if (list == null || list.isEmpty()) {
                    return;
                }
                // gameBean and gameTime are static, so they describe the game last opened from any
                // long video screen.
                gameBean = list.get(0);
                gameTime = System.currentTimeMillis();
                Intent intent = new Intent(LongVideoActivity.this, LotteryActivity.class);
                intent.putExtra("type", gameBean.getLotteryType());
                // Dialog mode makes LotteryActivity float over the video instead of running as a
                // full-screen game.
                intent.putExtra("isDialogMode", true);
                intent.putExtra("className", LotteryActivity.class);
                startActivity(intent);
            }
        });
    }
}
