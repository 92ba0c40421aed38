package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 29: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment6 extends SubLotteryFragment2 {
}
