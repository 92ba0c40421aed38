package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 28: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment4 extends SubLotteryFragment2 {
}
