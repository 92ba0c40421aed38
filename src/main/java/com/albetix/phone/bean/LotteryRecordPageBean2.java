package com.albetix.phone.bean;

import java.util.List;

/**
 * One page of bet records (JSON from getBetList3).
 */
public class LotteryRecordPageBean2 {

    private List<BetRecordBean2> list;

    public List<BetRecordBean2> getList() {
        return list;
    }

    public void setList(List<BetRecordBean2> list) {
        this.list = list;
    }
}
