package com.albetix.phone.bean;

/**
 * A bet-record status entry.
 */
public class LotteryStatusInfoBean {
}
