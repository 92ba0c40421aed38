/*
 * Shows a paged draw history in a bottom panel built by AbsDialogFragment. onCreateDialog wires
 * the panel's title, close button, list and empty label. It then loads page 1, and the scroll
 * listener asks load() for each further page. Each reply replaces the list (page 1) or extends it,
 * then re-checks the empty label. onDestroy nulls the adapter, which the reply callback uses as
 * its signal to drop late answers.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The draw history of a game (getOpenHistory), newest first, a page more at the end of the list.
 */
public class LotteryResHistoryFragment extends AbsDialogFragment {

    /**
     * The game type sent with every page request; it should be set before the dialog is created.
     */
    private String mType;
    private BaseQuickAdapter<LotteryResBean, BaseViewHolder> mAdapter;
    private TextView mEmpty;

    public void setType(String type) {
        mType = type;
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
        // The views are looked up from mRootView only after super.onCreateDialog has run.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((TextView) mRootView.findViewById(R.id.tvPanelTitle)).setText(R.string.fs_draw_history);
        mRootView.findViewById(R.id.btnPanelClose).setOnClickListener(v -> dismiss());
        mEmpty = mRootView.findViewById(R.id.tvPanelEmpty);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rvPanel);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<LotteryResBean, BaseViewHolder>(R.layout.item_lottery_res_history) {
            @Override
            protected void convert(BaseViewHolder helper, LotteryResBean item) {
                helper.setText(R.id.tvHistoryIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
                // The localized result text is preferred; an empty one falls back to the raw
                // open_result.
                helper.setText(R.id.tvHistoryResult, TextUtils.isEmpty(item.getOpen_result_zh())
                        ? item.getOpen_result() : item.getOpen_result_zh());
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The cast holds because the layout manager was set to a LinearLayoutManager just above;
        // the listener supplies the page number to fetch.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                load(currentPage);
            }
        });
        load(1);
        return dialog;
    }

    private void load(int page) {
        HttpUtil.getOpenHistory(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array is ignored without a message, as is any
                // reply that arrives after onDestroy has nulled the adapter.
                if (code != 0 || info == null || info.length == 0 || mAdapter == null) {
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                // The rows sit in the "list" field of the first info entry.
                List<LotteryResBean> list = JSON.parseArray(obj.getString("list"), LotteryResBean.class);
                // Page 1 replaces whatever is shown; later pages append only when the reply had a
                // list.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else if (list != null) {
                    mAdapter.addData(list);
                }
                // The label follows the whole adapter contents, not just this page, so an empty
                // later page keeps earlier rows visible.
                mEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Sixty percent of the screen height; on a 2000 px tall display that is 1200 px.
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.6f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // A null adapter tells callbacks still in flight that the view is gone.
        mAdapter = null;
        super.onDestroy();
    }
}
