package com.albetix.phone.bean;

/**
 * A bullet-screen message of a live room.
 */
public class LiveDanMuBean {
}
