package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 7, 8, 32: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragmentLhc extends SubLotteryFragment2 {
}
