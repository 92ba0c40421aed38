package com.albetix.phone.bean;

/**
 * One placed bet: the area (option title) it lies on, its amount, the better's uid and the
 * chip drawable shown for it.
 */
public class GameChipBean {

    private String area;
    private int amount;
    private String uid;
    private int resId;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
