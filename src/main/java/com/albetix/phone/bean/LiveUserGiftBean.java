package com.albetix.phone.bean;

/**
 * A user entry of a live room's fan list.
 */
public class LiveUserGiftBean {
}
