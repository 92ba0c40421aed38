/*
 * Shows the charge page for one pay region. loadConfig fetches the charge config, stores its
 * withdraw info in AppConfig and picks the region matching the selected pay region. On the first
 * load it builds one tab per charge class and opens the first class's RechargeMethodFragment. On
 * later loads it keeps the built tabs and only passes the fresh class to the page already shown.
 * mClasses being null is what marks a load as the first one.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * The charge screen: loads the charge config and shows the method page of the charge class picked
 * in the tab row (shown when there are several), for the selected pay region. Coming back (e.g. from a pay page) reloads the
 * config so the page's balance is fresh.
 */
public class ChargeActivity extends AbsActivity {

    /**
     * Holds one tab per charge class, in the order of mClasses; select() uses each child's index
     * as the class index.
     */
    private LinearLayout mTabs;
    private List<ChargeConfigBean.DataBean.ChargeClassBean> mClasses;
    /**
     * Index into mClasses of the page shown; it is checked against the fresh list's size before
     * reuse, because a reload can return fewer classes.
     */
    private int mClassIndex;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void main() {
        mTabs = findViewById(R.id.chargeTabs);
        findViewById(R.id.chargeBack).setOnClickListener(v -> finish());
        loadConfig();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadConfig();
    }

    private void loadConfig() {
        HttpUtil.getChargeConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed answer or an empty info array shows the server's message and changes
                // nothing.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                ChargeConfigBean config = JSON.parseObject(info[0], ChargeConfigBean.class);
                // Withdraw info is stored even when no region or class list follows.
                AppConfig.getInstance().setWithdrawInfo(config.getWithdrawInfo());
                ChargeConfigBean.DataBean data = regionOf(config.getData());
                // The response can arrive after the screen is closing; then nothing is built.
                if (data == null || data.getChargeClass() == null || isFinishing()) {
                    return;
                }
                boolean first = mClasses == null;
                mClasses = data.getChargeClass();
                if (first) {
                    showTabs();
                } else {
                    // On a reload the current page is not replaced: the fresh class is pushed into
                    // it so the selected tab and page stay.
                    Fragment page = getSupportFragmentManager().findFragmentById(R.id.chargeContainer);
                    if (page instanceof RechargeMethodFragment && mClassIndex < mClasses.size()) {
                        ((RechargeMethodFragment) page).updateBalanceData(mClasses.get(mClassIndex));
                    }
                }
            }
        });
    }

    /** The charge classes of the selected pay region, or of the first region. */
    private static ChargeConfigBean.DataBean regionOf(List<ChargeConfigBean.DataBean> regions) {
        if (regions == null || regions.isEmpty()) {
            return null;
        }
        String code = CountryFilterActivity.getSelectedPayRegion().getCountryCode();
        for (ChargeConfigBean.DataBean region : regions) {
            // Matching ignores case, so "cn" matches "CN"; with no match the first region is used.
            if (code.equalsIgnoreCase(region.getCountryCode())) {
                return region;
            }
        }
        return regions.get(0);
    }

    private void showTabs() {
        mTabs.removeAllViews();
        // A single class needs no tab row, but its tab is still built so select() has a child to
        // mark.
        mTabs.setVisibility(mClasses.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mClasses.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_charge_tab, mTabs, false);
            tab.setText(mClasses.get(i).getName());
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            mTabs.addView(tab);
        }
        if (!mClasses.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        mClassIndex = index;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == index);
        }
        // Allowing state loss lets the page change go through when the HTTP answer lands after the
        // activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chargeContainer, RechargeMethodFragment.newInstance(mClasses.get(index)))
                .commitAllowingStateLoss();
    }
}
