package com.albetix.phone.bean;

/**
 * A guard purchase message of a live room.
 */
public class LiveBuyGuardMsgBean {
}
