package com.albetix.phone.dialog;

import android.os.Bundle;

import com.albetix.phone.bean.ChargeConfigBean;

/** The amount page of view type 1: the same page as RechargeFragment03. */
public class RechargeFragment01 extends RechargeFragment03 {

    public static RechargeFragment01 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        RechargeFragment01 fragment = new RechargeFragment01();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", model);
        fragment.setArguments(bundle);
        return fragment;
    }
}
