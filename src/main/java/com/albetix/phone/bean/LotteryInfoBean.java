package com.albetix.phone.bean;

/**
 * A lottery type entry.
 */
public class LotteryInfoBean {
}
