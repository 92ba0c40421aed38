package com.albetix.phone.dialog;

/**
 * The in-room game dialog LotteryFragment opens for types 10: SubLotteryFragment2's dialog.
 */
public class SubLotteryFragmentNiuniu extends SubLotteryFragment2 {
}
