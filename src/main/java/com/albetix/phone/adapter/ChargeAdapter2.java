/*
 * Shows each channel of a charge class as one named cell and keeps one cell checked. A tap stores
 * the tapped position, redraws every cell so only that one shows selected, then passes the
 * position and the channel's view type to the listener. The listener may be left unset, in which
 * case taps only move the check.
 */
package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The channel grid of a charge class. A tap checks the channel and reports its position and view
 * type (that of its first "channelClass" or "insteadClass" sub-content, -1 without one).
 */
public class ChargeAdapter2 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean, BaseViewHolder> {

    private onClickListener mOnClickListener;
    /**
     * Starts at 0, so the first channel shows checked before any tap.
     */
    private int mCheckPosition;

    public ChargeAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean item) {
        int pos = helper.getAdapterPosition();
        helper.setText(R.id.chargeName, item.getName());
        helper.itemView.setSelected(pos == mCheckPosition);
        helper.itemView.setOnClickListener(v -> {
            mCheckPosition = pos;
            // A full redraw is needed because the previously checked cell must lose its selected
            // state too.
            notifyDataSetChanged();
            if (mOnClickListener != null) mOnClickListener.onClick(pos, viewTypeOf(item));
        });
    }

    private static int viewTypeOf(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean item) {
        if (item.getSubContent() != null) {
            for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean content : item.getSubContent()) {
                if ("channelClass".equals(content.getType()) || "insteadClass".equals(content.getType())) {
                    // The first matching entry in list order wins.
                    return content.getViewType();
                }
            }
        }
        return -1;
    }

    public void setOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    public interface onClickListener {
        void onClick(int position, int viewType);
    }
}
