/*
 * Shows one charge class as a two-column grid of its channel models plus a child fragment for the
 * selected model. A model counts as a channel when one of its sub-contents has type channelClass
 * or insteadClass, and the first such content's view type picks the child fragment class. The
 * initial call in onViewCreated, and each grid tap, run change, which swaps the child fragment,
 * records the model's index and view type, and notifies the listener. updateBalanceData later
 * pushes fresh data into the child using that recorded index and type.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter2;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeMethodFragment extends Fragment {
    private static String ARG_PARAM = "KEY";
    private ChargeConfigBean.DataBean.ChargeClassBean mData;
    private RechargeFragment06 rechargeFragment06View;
    private RechargeFragment05 rechargeFragment05View;
    public OnTypeChangeListener onTypeChangeListener;
    /**
     * View type of the child last shown; updateBalanceData acts only when it is 5 or 6.
     */
    private int shownViewType;
    /**
     * Index into mData's models, not into the grid list; updateBalanceData applies it to whatever
     * data it receives, so that data must list models in the same order.
     */
    private int positionIndex = 0;
    /**
     * Only the channel models shown in the grid, in mData's order; grid positions index this list.
     */
    private List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> list;

    public void setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
    }

    public interface OnTypeChangeListener {
        void onTypeChange(int viewType);
    }


    public static RechargeMethodFragment newInstance(ChargeConfigBean.DataBean.ChargeClassBean data) {
        RechargeMethodFragment fragment = new RechargeMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_method, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays -1 when no model qualifies, which makes the final change call return at once.
        int viewType = -1;
        list = new ArrayList<>();

        // Arguments are kept, so a fragment recreated from them shows its data again.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean) getArguments().getSerializable(ARG_PARAM);
        LinearLayout channel = view.findViewById(R.id.chanel);
        RecyclerView chanelList = view.findViewById(R.id.chanel_list);
        ChargeAdapter2 mChargeAdapter = new ChargeAdapter2(R.layout.item_charge_2);

        // Grid taps call change with the tapped position and a view type supplied by the adapter.
        mChargeAdapter.setOnClickListener(this::change);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        chanelList.setLayoutManager(mLayoutManager);
        chanelList.setAdapter(mChargeAdapter);
        chanelList.setNestedScrollingEnabled(false);

        // Posted so the height is measured after a layout pass, by which time setNewData below has
        // run.
        chanelList.post(new Runnable() {
            @Override
            public void run() {
                calculateRecyclerViewHeight(chanelList, mLayoutManager, mChargeAdapter);
            }
        });

        if (mData != null) {
            if (mData.getModels() != null && !mData.getModels().isEmpty()) {
                for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean : mData.getModels()) {
                    for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean content : bean.getSubContent()) {
                        // A model is added once, at its first matching sub-content. The view type
                        // comes from the first match overall, so later models do not change it.
                        if (content.getType().equals("channelClass") | content.getType().equals("insteadClass")) {
                            list.add(bean);
                            if (viewType == -1) {
                                viewType = content.getViewType();
                            }
                            break;
                        }
                    }
                }
            }
        }

        // With type 3 the grid is hidden, yet change below still shows the first model's
        // RechargeFragment04.
        if (list.size() > 0 && viewType != 3) {
            channel.setVisibility(View.VISIBLE);
            mChargeAdapter.setNewData(list);
        } else {
            channel.setVisibility(View.GONE);
        }

        // list.get(0) in change is reached only when viewType is not -1, which implies at least
        // one model was added.
        change(0, viewType);


    }

    private void change(int position, int viewType) {
        if (viewType == -1) return;
        if (mData == null) return;

        // The listener hears the type before any swap, even for a type with no matching fragment
        // class.
        if (onTypeChangeListener != null) onTypeChangeListener.onTypeChange(viewType);
        // position is in the shown list of channel models; positionIndex is that model's index in
        // mData's models.
        positionIndex = mData.getModels().indexOf(list.get(position));
        shownViewType = viewType;

        Fragment currentFragment = null;
        // Types 1, 2, 3, 5 and 6 map to RechargeFragment01, 03, 04, 05 and 06; any other type
        // leaves the current child in place while positionIndex and shownViewType are still
        // updated.
        if (viewType == 1) {
            currentFragment = RechargeFragment01.newInstance(mData.getModels().get(positionIndex));
        } else if (viewType == 2) {
            currentFragment = RechargeFragment03.newInstance(mData.getModels().get(positionIndex));
        } else if (viewType == 3) {
            currentFragment = RechargeFragment04.newInstance(mData.getModels().get(positionIndex));
        } else if (viewType == 5) {
            currentFragment = RechargeFragment05.newInstance(mData.getModels().get(positionIndex));
        } else if (viewType == 6) {
            currentFragment = rechargeFragment06View = RechargeFragment06.newInstance(mData.getModels().get(positionIndex));
        }
        if (currentFragment != null) {
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.container, currentFragment);
                ft.commitAllowingStateLoss();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } catch (Exception e) {

            }
        }

        // The 05 fragment is kept so updateBalanceData can reach it, and is seeded with mData's
        // balance right away.
        if (viewType == 5) {
            rechargeFragment05View = (RechargeFragment05) currentFragment;
            updateBalanceData(mData);
        }


    }

    public void updateBalanceData(ChargeConfigBean.DataBean.ChargeClassBean data) {
        String balance = "";
        if (shownViewType == 5) {
            if (rechargeFragment05View != null) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean = data.getModels().get(positionIndex);
                for (int i = 0; i < modelsBean.getSubContent().size(); i++) {
                    ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean content = modelsBean.getSubContent().get(i);
                    // The first sub-content of type "balance" supplies the value; with none, the
                    // fragment receives an empty string.
                    if (content.getType() != null && content.getType().equals("balance")) {
                        balance = content.getContent().getBalance();
                        break;
                    }
                }
                rechargeFragment05View.updateBalanceVIPPay(balance);
            }
        } else if (shownViewType == 6) {
            if (rechargeFragment06View != null) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean = data.getModels().get(positionIndex);
                rechargeFragment06View.initData(modelsBean);
            }
        }
    }

    private void calculateRecyclerViewHeight(RecyclerView recyclerView, GridLayoutManager layoutManager, ChargeAdapter2 adapter) {
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) return;

        // 以第一个item的高度作为单个item的高度
        View child = recyclerView.getChildAt(0);
        if (child == null) {
            // 如果child为空，等待布局完成后再次尝试计算
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    calculateRecyclerViewHeight(recyclerView, layoutManager, adapter);
                }
            });
            return;
        }

        int itemHeight = child.getHeight();
        int spanCount = layoutManager.getSpanCount();
        // Rounds up: 5 items in 2 columns gives (5 + 1) / 2 = 3 rows, each assumed as tall as the
        // first child.
        int rows = (itemCount + spanCount - 1) / spanCount; // 计算行数
        int totalHeight = rows * itemHeight;

        // 获取RecyclerView的LayoutParams
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // 12dp is added below the rows, so the grid's height covers every row at once.
        params.height = totalHeight + DpUtil.dp2px(12);
        recyclerView.setLayoutParams(params); // 设置新的高度
    }


}
