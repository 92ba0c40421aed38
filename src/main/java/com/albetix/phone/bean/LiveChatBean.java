package com.albetix.phone.bean;

/**
 * A chat message of a live room.
 */
public class LiveChatBean {
}
