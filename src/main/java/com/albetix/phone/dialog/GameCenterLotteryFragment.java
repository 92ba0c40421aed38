/*
 * Lists the other games in a bottom panel. onCreateDialog wires the shared list-panel layout to a
 * four-column grid, then fetches the game list; the reply refills mList in place without the
 * current type and shows the empty text when nothing is left. mAdapter doubles as a liveness flag:
 * onDestroy nulls it, so a reply that comes after the fragment is gone is dropped.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The other games of the game center, to switch to: a pick starts that game (in dialog mode when
 * this game is) and tells the listener, which finishes the current game.
 */
public class GameCenterLotteryFragment extends AbsDialogFragment {

    public interface GameCenterGameChangeListener {
        void onGameFinish();
    }

    /**
     * Shared with the adapter and filled in place, so notifyDataSetChanged shows the new entries.
     */
    private final List<LotteryBean> mList = new ArrayList<>();
    /**
     * Type of the running game, left out of the list; when null every game is listed.
     */
    private String mType;
    private boolean mDialogMode;
    private GameCenterGameChangeListener mListener;
    private LotteryAdapter mAdapter;
    private TextView mEmpty;

    public void setType(String type) {
        mType = type;
    }

    public void setDialogMode(boolean dialogMode) {
        mDialogMode = dialogMode;
    }

    public void setListener(GameCenterGameChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_panel;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FsDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class inflates mRootView in this call, so views can be looked up only after it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((TextView) mRootView.findViewById(R.id.tvPanelTitle)).setText(R.string.fs_pick_game);
        mRootView.findViewById(R.id.btnPanelClose).setOnClickListener(v -> dismiss());
        mEmpty = mRootView.findViewById(R.id.tvPanelEmpty);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rvPanel);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new LotteryAdapter(mContext, mList);
        mAdapter.whiteColor = true;
        mAdapter.setOnItemClickListener((bean, position) -> pick(bean));
        recyclerView.setAdapter(mAdapter);
        HttpUtil.getLotteryList("game", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // mAdapter is null once the fragment is destroyed, so a reply that comes later
                // changes nothing.
                if (code != 0 || info == null || info.length == 0 || mAdapter == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                // lotteryList holds a JSON array text inside the first info entry.
                List<LotteryBean> list = JSON.parseArray(obj.getString("lotteryList"), LotteryBean.class);
                mList.clear();
                if (list != null) {
                    for (LotteryBean bean : list) {
                        // Each game whose type differs from mType is kept; with mType null all of
                        // them are kept.
                        if (!bean.getLotteryType().equals(mType)) {
                            mList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty text shows when the reply holds no other game.
                mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return dialog;
    }

    private void pick(LotteryBean bean) {
        Intent intent = new Intent(mContext, LotteryActivity.class);
        intent.putExtra("type", bean.getLotteryType());
        // Only in dialog mode does the new game get the isDialogMode and className extras.
        if (mDialogMode) {
            intent.putExtra("isDialogMode", true);
            intent.putExtra("className", LotteryActivity.class);
        }
        mContext.startActivity(intent);
        // Dismissed before the listener runs, so the panel is gone when the current game finishes.
        dismiss();
        if (mListener != null) {
            mListener.onGameFinish();
        }
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The panel takes 45% of the screen height at the bottom: 900 px on a 2000 px screen.
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.45f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // Marks the fragment as gone for the network callback.
        mAdapter = null;
        super.onDestroy();
    }
}
