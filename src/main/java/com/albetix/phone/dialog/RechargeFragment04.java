package com.albetix.phone.dialog;

import com.albetix.phone.bean.ChargeConfigBean;

/** The page of view type 3 (charge through an agent, "insteadClass"): the model page. */
public class RechargeFragment04 extends RechargeFragment06 {

    public static RechargeFragment04 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        return withModel(new RechargeFragment04(), model);
    }
}
