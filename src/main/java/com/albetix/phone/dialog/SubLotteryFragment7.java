package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 31: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment7 extends SubLotteryFragment2 {
}
