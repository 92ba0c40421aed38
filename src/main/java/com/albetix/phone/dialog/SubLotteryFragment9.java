package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 6, 11: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragment9 extends SubLotteryFragment2 {
}
