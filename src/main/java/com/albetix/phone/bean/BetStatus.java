package com.albetix.phone.bean;

/**
 * EventBus event: "0" when a sub-lottery dialog opens, "1" when it closes.
 */
public class BetStatus {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
