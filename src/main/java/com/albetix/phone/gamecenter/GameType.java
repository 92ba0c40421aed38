package com.albetix.phone.gamecenter;

/**
 * Game types by their lotteryType value.
 */
public enum GameType {
    BACAARAT("28");

    public final String type;

    GameType(String type) {
        this.type = type;
    }
}
