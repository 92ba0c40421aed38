package com.albetix.phone.bean;

/**
 * A gift sent in a live room.
 */
public class LiveReceiveGiftBean {
}
