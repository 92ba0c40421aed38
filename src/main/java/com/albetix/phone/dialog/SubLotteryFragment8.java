package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 40: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment8 extends SubLotteryFragment2 {
}
