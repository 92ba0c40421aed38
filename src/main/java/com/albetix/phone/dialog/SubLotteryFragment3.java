package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 26, 27: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment3 extends SubLotteryFragment2 {
}
