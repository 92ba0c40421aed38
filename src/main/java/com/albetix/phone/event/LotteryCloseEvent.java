package com.albetix.phone.event;

/**
 * EventBus event: close the open lottery game.
 */
public class LotteryCloseEvent {
}
