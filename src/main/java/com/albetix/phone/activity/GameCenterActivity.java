/*
 * Lists the games returned by getLotteryList("game") in a four-column grid and opens the tapped
 * one in LotteryActivity by its lottery type. mList is owned here and shared with the adapter, so
 * the answer refills that same list in place and notifies the adapter. The request is cancelled by
 * its tag when the screen is destroyed.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game center: the games of getLotteryList("game"); a tap opens that game full-screen.
 */
public class GameCenterActivity extends AbsActivity implements OnItemClickListener<LotteryBean> {

    /**
     * Shared with LotteryAdapter: only clear and addAll are used on it, never a replacement list,
     * so the adapter keeps seeing the data.
     */
    private final List<LotteryBean> mList = new ArrayList<>();
    private LotteryAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GameCenterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void main() {
        findViewById(R.id.btnGameCenterBack).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvGameCenter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new LotteryAdapter(this, mList);
        // Set before the adapter is attached, so the first bind already uses the white style.
        mAdapter.whiteColor = true;
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        HttpUtil.getLotteryList("game", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed call or empty info shows the server's message; the grid stays as it
                // was.
                if (code != 0 || info == null || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] list = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                // A successful answer with no games shows the "not open" text instead of an empty
                // grid.
                if (list == null || list.length == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                    return;
                }
                mList.clear();
                mList.addAll(Arrays.asList(list));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(LotteryBean bean, int position) {
        Intent intent = new Intent(this, LotteryActivity.class);
        // Only the type is passed, so the game opens full-screen and not in dialog mode.
        intent.putExtra("type", bean.getLotteryType());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelled by the "getLotteryList" tag, so a late answer does not refill the list of a
        // destroyed screen.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }
}
