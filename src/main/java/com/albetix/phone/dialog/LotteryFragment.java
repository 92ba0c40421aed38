/*
 * Bottom dialog that lists lottery games in a four-column grid and opens a per-game betting dialog
 * when one is tapped. The game list lives in a static field shared by every instance, and the
 * static loader can fill it ahead of time, so a new dialog shows the cached games at once and then
 * refreshes them from the server. The window height is derived from the item count and recomputed
 * each time the list is rebuilt. A tap is routed by the game's lottery type and the old-view
 * setting to one of several sub-dialogs, after which this dialog dismisses itself.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {

    private RecyclerView mRecyclerView;
    private Button btnCancel;
    /**
     * Static, so it outlives any one dialog and is shared with loadLotteryList; null until the
     * first successful load, after which both loaders clear and refill the same list object rather
     * than replacing it.
     */
    private static List<LotteryBean> mList;
    /**
     * Passed unchanged to whichever sub-dialog onItemClick opens; stays null if setmLiveUid is not
     * called before a tap.
     */
    private String mLiveUid;

    public void setmLiveUid(String mLiveUid) {
        this.mLiveUid = mLiveUid;
    }

    /**
     * Each of these fields holds only the sub-dialog most recently opened of its kind; a new
     * instance is created on every matching tap.
     */
    public SubLotteryFragment2 mSubLotteryView;
    public SubLotteryFragmentSc mSubLotteryViewSc;
    public SubLotteryFragmentLhc mSubLotteryViewLhc;
    public SubLotteryFragment3 mSubLotteryView3;
    public SubLotteryFragment4 mSubLotteryView4;
    public SubLotteryFragment5 mSubLotteryView5;
    public SubLotteryFragment6 mSubLotteryView6;
    public SubLotteryFragment7 mSubLotteryView7;
    public SubLotteryFragment8 mSubLotteryView8;
    public SubLotteryFragment9 mSubLotteryView9;
    public SubLotteryFragmentNiuniu mSubLotteryFragmentNiuniu;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lottery;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, getDialogStyle());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext and mRootView are filled here because this method builds its own Dialog around
        // the inflated layout; onActivityCreated later looks up its views in mRootView.
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());

        Window window = dialog.getWindow();
        if (window != null) {
            fullScreen(window);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(windowParams);
        }
        // Runs after the full-screen setup so that its width, bottom gravity and row-based height
        // are the ones left in effect.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a 64dp base plus 75dp per row of four. For 10 games, ceil(10 / 4) = 3
        // rows, giving 64dp + 225dp = 289dp. With no list yet only the 64dp base is used, and
        // showLotteryList recomputes it once data arrives.
        params.height = DpUtil.dp2px(64) + DpUtil.dp2px((int) (Math.ceil((mList != null ? mList.size() : 0) * 1.0 / 4) * 75));
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The four columns here must match the divisor of 4 in both height formulas.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));

        int blackWithTransparency = Color.argb(128, 0, 0, 0);
        mRecyclerView.setBackgroundColor(blackWithTransparency);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#80000000")); // 设置颜色
        shape.setCornerRadius(30); // 设置圆角半径

        GradientDrawable btnshape = new GradientDrawable();
        btnshape.setColor(Color.parseColor("#80000000")); // 设置颜色
        btnshape.setCornerRadius(30); // 设置圆角半径

        mRecyclerView.setBackground(shape);

        btnCancel.setTextColor(Color.WHITE);
        btnCancel.setBackground(btnshape);

        // A list cached by an earlier dialog or by loadLotteryList is shown immediately; loadData
        // still runs, and its callback rebuilds the grid with fresh data.
        if (mList != null) {
            showLotteryList();
        }
        loadData();
    }

    //加载列表

    private void loadData() {
        HttpUtil.getLotteryList("live", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // The first info entry is a JSON object whose lotteryList field holds the array of
                // games.
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] list = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);

                // On a missing or empty array the toast is shown and any cached list stays on
                // screen unchanged.
                if (list == null || list.length == 0) {
                    ToastUtils.show(WordUtil.getString(R.string.Livebroadcast_no_open));
                    return;
                }

                if (mList == null) {
                    mList = new ArrayList<>();
                } else {
                    mList.clear();
                }
                mList.addAll(Arrays.asList(list));
                showLotteryList();
            }
        });
    }

    //加载数据
    public static void loadLotteryList() {
        HttpUtil.getLotteryList("live", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] list = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                if (list == null) {
                    return;
                }
                if (mList == null) {
                    mList = new ArrayList<>();
                } else {
                    mList.clear();
                }
                mList.addAll(Arrays.asList(list));
            }
        });
    }

    /**
     * 显示彩票列表
     */
    private void showLotteryList() {
        // A new adapter is created on every call, which lets loadData call this again after the
        // cached list was already shown.
        LotteryAdapter adapter = new LotteryAdapter(mContext, mList);
        adapter.whiteColor = true;
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Before the dialog exists, setWindowAttributes does the sizing; this branch resizes an
        // already built dialog to the new row count using the same formula.
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DpUtil.dp2px(64) + DpUtil.dp2px((int) (Math.ceil((mList != null ? mList.size() : 0) * 1.0 / 4) * 75));

            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap always pass
     * the 900 ms check.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(LotteryBean bean, int position) {

        long currentTime = System.currentTimeMillis();
        // Taps within 900 ms of the last accepted one are ignored entirely; two taps 500 ms apart
        // open only one sub-dialog.
        if ((currentTime - lastClickTime) > 900) {
            lastClickTime = currentTime;

            // Type "0" opens the game center and returns early, so no analytics event is sent and
            // this dialog stays open.
            if (bean.getLotteryType().equals("0")) {
                GameCenterActivity.forward(mContext);
                return;
            }

            // Anonymous HashMap subclass whose initializer puts the tapped game's name under
            // game_name.
            MobclickAgent.onEvent(mContext, "live_room_game_name_click", new HashMap() {{
                put("game_name", bean.getName());
            }});

            // Every branch except the "40" one requires the old-view setting to be off; with it
            // on, any type other than "0" and "40" falls through to SubLotteryFragment2. Each cast
            // of mContext requires the host activity to be a FragmentActivity.
            if ((bean.getLotteryType().equals("26") || bean.getLotteryType().equals("27")) && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView3 = new SubLotteryFragment3();
                mSubLotteryView3.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView3.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment3");
            } else if (bean.getLotteryType().equals("28") && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView4 = new SubLotteryFragment4();
                mSubLotteryView4.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView4.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment4");
            } else if (bean.getLotteryType().equals("29") && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView6 = new SubLotteryFragment6();
                mSubLotteryView6.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView6.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment6");
            } else if (bean.getLotteryType().equals("30") && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView5 = new SubLotteryFragment5();
                mSubLotteryView5.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                // From here on the branches use show, which commits normally, while the 26/27, 28
                // and 29 branches and the fallback use showAllowingStateLoss, which still commits
                // after the host's state was saved.
                mSubLotteryView5.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment5");
            } else if (bean.getLotteryType().equals("31") && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView7 = new SubLotteryFragment7();
                mSubLotteryView7.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView7.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment7");
            } else if (bean.getLotteryType().equals("40")) {
                mSubLotteryView8 = new SubLotteryFragment8();
                mSubLotteryView8.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView8.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment8");
            } else if ((bean.getLotteryType().equals("6") || bean.getLotteryType().equals("11")) && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryView9 = new SubLotteryFragment9();
                mSubLotteryView9.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView9.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment9");
            } else if ((bean.getLotteryType().equals("9") || bean.getLotteryType().equals("14")) && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryViewSc = new SubLotteryFragmentSc();
                mSubLotteryViewSc.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryViewSc.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragmentSc");
            } else if ((bean.getLotteryType().equals("8") || bean.getLotteryType().equals("7") || bean.getLotteryType().equals("32")) && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryViewLhc = new SubLotteryFragmentLhc();
                mSubLotteryViewLhc.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryViewLhc.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragmentLhc");
            } else if ((bean.getLotteryType().equals("10")) && !AppConfig.getInstance().getDefault_old_view()) {
                mSubLotteryFragmentNiuniu = new SubLotteryFragmentNiuniu();
                mSubLotteryFragmentNiuniu.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryFragmentNiuniu.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragmentNiuniu");
            } else {
                mSubLotteryView = new SubLotteryFragment2();
                mSubLotteryView.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                mSubLotteryView.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment");
            }

            // Reached only for taps that passed the debounce and were not type "0", after the
            // chosen sub-dialog was shown.
            dismiss();
        }
    }


}
