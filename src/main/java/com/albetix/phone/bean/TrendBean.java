package com.albetix.phone.bean;

/**
 * One cell of the trend chart: its text, its drawable, whether it is a tie and whether it animates.
 */
public class TrendBean {

    private String num;
    private int resId;
    private boolean he;
    private boolean animate;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isHe() {
        return he;
    }

    public void setHe(boolean he) {
        this.he = he;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
