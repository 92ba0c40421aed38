package com.albetix.phone.bean;

/**
 * A bet option (a bet area): its title, its st and the amount bet on it.
 */
public class LotteryOptionBean implements Cloneable {

    private String title;
    private String st;
    private int amount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public LotteryOptionBean clone() {
        try {
            return (LotteryOptionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
