package com.albetix.phone.gamecenter;

/**
 * What the old-style game centre shows of the current game: logo, name, last round and balance.
 */
public class GameInfoBean {

    public String logo;
    public String gameName;
    public String lastResult;
    public String balance;
}
