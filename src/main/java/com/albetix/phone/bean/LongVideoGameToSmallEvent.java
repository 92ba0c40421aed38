package com.albetix.phone.bean;

/**
 * EventBus event: the long-video game goes to its small window.
 */
public class LongVideoGameToSmallEvent {
}
