package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 9, 14: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragmentSc extends SubLotteryFragment2 {
}
