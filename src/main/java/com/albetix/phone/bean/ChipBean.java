package com.albetix.phone.bean;

/**
 * One chip of the chip row: its amount and whether it is the selected one.
 */
public class ChipBean {

    private int amount;
    private boolean select;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
