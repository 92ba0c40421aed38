package com.albetix.phone.bean;

/**
 * A user entering a live room.
 */
public class LiveEnterRoomBean {
}
