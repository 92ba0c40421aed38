/*
 * Binds each code string of one draw to a text view and picks its background from the draw type
 * fixed at construction. The type is compared with equals, so a null type falls to the ball style.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;

import java.util.List;

/**
 * One row of a draw: type "other" shows result words (big and double on red, small and single on
 * green, any other word on blue); any lottery type shows its numbers as balls.
 */
public class LotteryResultAdapter extends RecyclerView.Adapter<LotteryResultAdapter.Vh> {

    private final Context mContext;
    private final String mType;
    private final List<String> mCodes;

    public LotteryResultAdapter(Context context, String type, List<String> codes) {
        mContext = context;
        mType = type;
        mCodes = codes;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        String code = mCodes.get(position);
        vh.mText.setText(code);
        // For example, type "other" with "大" gets the red tag, and any other type with "07" gets a
        // blue ball.
        vh.mText.setBackgroundResource("other".equals(mType) ? wordBg(code) : R.mipmap.ball_blue);
    }

    private static int wordBg(String word) {
        // Checks run in order, so a word holding both a red and a green character, such as one
        // with 大 and 单, gets red.
        if (word.contains("大") || word.contains("双")) {
            return R.drawable.kj_red;
        } else if (word.contains("小") || word.contains("单")) {
            return R.drawable.kj_green;
        }
        return R.drawable.kj_blue;
    }

    @Override
    public int getItemCount() {
        return mCodes == null ? 0 : mCodes.size();
    }

    static class Vh extends RecyclerView.ViewHolder {

        final TextView mText;

        Vh(View itemView) {
            super(itemView);
            // The inflated root must itself be a TextView or this cast throws.
            mText = (TextView) itemView;
        }
    }
}
