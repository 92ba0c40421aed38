package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 30: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment5 extends SubLotteryFragment2 {
}
