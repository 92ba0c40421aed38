package com.albetix.phone;

public class HtmlConfig {

    /** The play-rules page of a lottery; callers append &lotteryType=, &uid=, &token= and the language. */
    public static String LOTTERY_ARTICLE = AppConfig.getInstance().getServer() + "portal/page/lottery?lang=";
}
