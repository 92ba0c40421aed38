/*
 * Lists lottery games by name and reports taps to an optional listener. The list is kept by
 * reference, not copied, so changes to it show after a notify call, and a null list shows no rows.
 * The text colour comes from the public whiteColor flag on each bind, so setting the flag takes
 * effect on the next redraw.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

/**
 * The games of a lottery list: a logo placeholder and the name; a tap goes to the listener.
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.Vh> {

    private final Context mContext;
    private final List<LotteryBean> mList;
    private OnItemClickListener<LotteryBean> mOnItemClickListener;
    /** Names in white (over a dark panel) instead of black. */
    public boolean whiteColor;

    public LotteryAdapter(Context context, List<LotteryBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<LotteryBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_game_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        LotteryBean bean = mList.get(position);
        vh.mName.setText(bean.getName());
        // Set on every bind because a recycled view keeps the colour of its previous row.
        vh.mName.setTextColor(whiteColor ? Color.WHITE : Color.BLACK);
        vh.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so inserts and removals after
            // binding still map to the right bean. NO_POSITION, a row being removed, is skipped.
            int pos = vh.getAbsoluteAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {

        final TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tvLotteryItemName);
        }
    }
}
