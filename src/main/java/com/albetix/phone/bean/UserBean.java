package com.albetix.phone.bean;

/**
 * The logged-in user; coin is the balance in raw units (tenths).
 */
public class UserBean {

    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
