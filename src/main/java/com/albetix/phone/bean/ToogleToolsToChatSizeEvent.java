package com.albetix.phone.bean;

/**
 * EventBus event: the sub-lottery record panel changed, height is its height in px.
 */
public class ToogleToolsToChatSizeEvent {

    private final int height;

    public ToogleToolsToChatSizeEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
