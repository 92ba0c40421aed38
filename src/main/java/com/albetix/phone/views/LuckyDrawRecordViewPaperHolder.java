/*
 * Shows one type of lucky-draw records in a RecyclerView. The base constructor inflates the page
 * layout, and this constructor then wires an adapter that binds each JSON record to four text
 * views. Each loadData() call asks the server for page 1 of this type and replaces the whole list.
 * It also shows the empty label when no records come back.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One page of the lucky-draw records sheet: the records of one type ("0" the big prizes, "1" all),
 * loaded from the server by loadData(). A record is {name, game, prize, time (unix seconds)}.
 */
public class LuckyDrawRecordViewPaperHolder extends AbsMainChildViewHolder {

    private final String mType;
    private final TextView tvEmpty;
    private final BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * One formatter is shared by every row of this page; it formats in the device's default time
     * zone, so the same record can show a different clock time on another device.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public LuckyDrawRecordViewPaperHolder(Context context, ViewGroup parentView, String type) {
        super(context, parentView);
        // Kept only for loadData(), which sends it as the record type.
        mType = type;
        tvEmpty = mContentView.findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter inflates item_luckydrawrecord for each row and calls convert with that row's
        // JSON object.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_luckydrawrecord) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // getLongValue returns a long, so the seconds-to-milliseconds product cannot
                // overflow an int; a missing time reads as 0. For example, time 90 becomes 90000
                // ms, which is 1 min 30 s after the epoch, formatted as MM-dd HH:mm.
                helper.setText(R.id.tvName, item.getString("name"))
                        .setText(R.id.tvGame, item.getString("game"))
                        .setText(R.id.tvPrize, item.getString("prize"))
                        .setText(R.id.tvTime, mTimeFormat.format(new Date(item.getLongValue("time") * 1000)));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_luckydrawrecord;
    }

    @Override
    public void loadData() {
        // Always asks for page 1, so calling loadData() again refreshes the first page rather than
        // loading more.
        HttpUtil.getLuckyDrawRecord(mType, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array returns early and leaves the current rows
                // and the empty label as they were.
                if (code != 0 || info.length == 0) {
                    return;
                }
                // Only info[0] is read; a reply without "list" gives a null array, which falls
                // through to an empty list below.
                JSONArray array = JSON.parseObject(info[0]).getJSONArray("list");
                List<JSONObject> list = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                }
                // setNewData replaces the data instead of appending, so repeated loads never
                // duplicate rows.
                mAdapter.setNewData(list);
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
