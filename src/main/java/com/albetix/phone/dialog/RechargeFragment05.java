package com.albetix.phone.dialog;

import com.albetix.phone.bean.ChargeConfigBean;

/** The page of view type 5 (pay from the balance): the model page with the balance it is given. */
public class RechargeFragment05 extends RechargeFragment06 {

    public static RechargeFragment05 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        return withModel(new RechargeFragment05(), model);
    }

    public void updateBalanceVIPPay(String balance) {
        mBalance = balance;
        showBalance();
    }
}
