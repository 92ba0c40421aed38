package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The chip row of the full-screen game: the current chip carries a ring, the editable chip (its
 * amount set through NewBetDialog) a pen mark. A layout id of 0 means the adapter's own item.
 */
public class GameChipAdapter extends BaseQuickAdapter<ChipBean, BaseViewHolder> {

    private int mCurrentPos;
    private int mEditAmoutPos = -1;

    public GameChipAdapter(int layoutResId, List<ChipBean> data) {
        super(layoutResId == 0 ? R.layout.item_game_chip : layoutResId, data);
    }

    /** The chip drawable of an amount: one colour per size band. */
    public static int getChipRes(int amount) {
        if (amount < 10) {
            return R.drawable.fs_chip_1;
        } else if (amount < 100) {
            return R.drawable.fs_chip_2;
        } else if (amount < 200) {
            return R.drawable.fs_chip_3;
        } else if (amount < 500) {
            return R.drawable.fs_chip_4;
        } else if (amount < 1000) {
            return R.drawable.fs_chip_5;
        } else if (amount < 5000) {
            return R.drawable.fs_chip_6;
        }
        return R.drawable.fs_chip_7;
    }

    /** An amount as a chip shows it: 1500 is "1.5K", 20000 is "20K". */
    public static String getChipText(int amount) {
        if (amount >= 1000) {
            String k = String.valueOf(amount / 1000f);
            return (k.endsWith(".0") ? k.substring(0, k.length() - 2) : k) + "K";
        }
        return String.valueOf(amount);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChipBean item) {
        int position = helper.getAbsoluteAdapterPosition();
        helper.setText(R.id.tvChip, getChipText(item.getAmount()));
        helper.setBackgroundRes(R.id.tvChip, getChipRes(item.getAmount()));
        helper.setVisible(R.id.vChipRing, position == mCurrentPos);
        helper.setVisible(R.id.tvChipEdit, position == mEditAmoutPos);
        float scale = position == mCurrentPos ? 1.1f : 1f;
        helper.itemView.setScaleX(scale);
        helper.itemView.setScaleY(scale);
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
        notifyDataSetChanged();
    }

    public void setEditAmoutPos(int editAmoutPos) {
        mEditAmoutPos = editAmoutPos;
        notifyDataSetChanged();
    }
}
