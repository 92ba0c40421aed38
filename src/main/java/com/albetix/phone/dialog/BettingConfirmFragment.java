/*
 * Setters fill the fields that bind() draws when the view is created; setList also redraws a view
 * that already exists, so the options can change while the dialog is open. A tap on Sure builds
 * two JSON arrays from the same indexes of mAmount and mList, and mBetting stays true from sending
 * until onFinish, so repeated taps send one request. On success the raw left_coin is stored on the
 * shared user bean and the formatted balance goes to the interface before the dialog closes.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Confirms a bet: shows the title, the balance, each picked option with its amount (the amounts
 * are parallel to the options) and the total. Sure places the bet with HttpUtil.Betting for the
 * round in the SubLotteryInterface's getData(), then reports the new balance (left_coin / 10) to
 * the interface.
 */
public class BettingConfirmFragment extends DialogFragment {

    private SubLotteryInterface mSubLotteryInterface;
    private String mTitle = "";
    private String mTitleSt = "";
    private String mBalance = "";
    /**
     * Parallel to mList: index i is the amount of option i, so it must hold at least as many
     * entries as mList, since both loops index it by mList's positions.
     */
    private List<Integer> mAmount = new ArrayList<>();
    private List<LotteryOptionBean> mList = new ArrayList<>();
    /**
     * True while a bet request is out; bet() returns early until onFinish clears it.
     */
    private boolean mBetting;

    public void setSubLotteryInterface(SubLotteryInterface subLotteryInterface) {
        mSubLotteryInterface = subLotteryInterface;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** The play's name as the server knows it, sent with the bet. */
    public void setTitleSt(String titleSt) {
        mTitleSt = titleSt;
    }

    public void setBalance(String balance) {
        mBalance = balance;
    }

    public void setAmount(List<Integer> amount) {
        mAmount = amount;
    }

    public void setList(List<LotteryOptionBean> list) {
        mList = list;
        // Before the view exists nothing is drawn; onViewCreated binds then.
        if (getView() != null) {
            bind(getView());
        }
    }

    /** Shows the dialog unless it is already added. */
    public void safeShow(FragmentManager manager, String tag) {
        // isAdded keeps show() from adding the same fragment a second time, which the fragment
        // manager refuses.
        if (!isAdded()) {
            show(manager, tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bettingconfirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvSure).setOnClickListener(v -> bet());
        bind(view);
    }

    private void bind(View view) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(mTitle);
        ((TextView) view.findViewById(R.id.tvBalance)).setText(WordUtil.getString(R.string.oldstyle_balance, mBalance));
        LinearLayout loOptions = view.findViewById(R.id.loOptions);
        // Cleared first so a redraw from setList does not append a second set of lines.
        loOptions.removeAllViews();
        int total = 0;
        for (int i = 0; i < mList.size(); i++) {
            TextView line = new TextView(view.getContext());
            line.setTextColor(0xFFFFFFFF);
            line.setText(mList.get(i).getTitle() + "  " + mAmount.get(i));
            loOptions.addView(line);
            // The total is the plain sum: amounts 10 and 20 show 30.
            total += mAmount.get(i);
        }
        ((TextView) view.findViewById(R.id.tvTotal)).setText(WordUtil.getString(R.string.oldstyle_total, String.valueOf(total)));
    }

    private void bet() {
        if (mBetting || mSubLotteryInterface == null) {
            return;
        }
        JSONArray chips = new JSONArray();
        JSONArray way = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            // The same index in both arrays describes the same pick.
            chips.add((float) mAmount.get(i));
            way.add(mList.get(i).getTitle());
        }
        JSONObject data = mSubLotteryInterface.getData();
        // Without round data the issue is sent empty.
        String issue = data == null ? "" : data.getString("issue");
        mBetting = true;
        // The time is sent in seconds since the epoch.
        HttpUtil.Betting(mSubLotteryInterface.getType(), chips.toString(), way.toString(),
                System.currentTimeMillis() / 1000, issue, mTitleSt, "0", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A non-zero code only shows the server's message; the dialog stays open
                        // for another try.
                        if (code != 0) {
                            ToastUtils.show(msg);
                            return;
                        }
                        ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                        String coin = JSON.parseObject(info[0]).getString("left_coin");
                        AppConfig.getInstance().getUserBean().setCoin(coin);
                        // left_coin is in tenths: 12345 becomes 1234.50 for the interface, while
                        // the raw text is what the user bean keeps.
                        String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);
                        mSubLotteryInterface.onMoneyChange(balance);
                        // The dialog may already be gone when the reply arrives; state loss is
                        // allowed since the host may have saved its state by then.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the guard so Sure can send again.
                        mBetting = false;
                    }
                });
    }
}
