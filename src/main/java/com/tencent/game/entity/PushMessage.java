/*
 * Serializable read-only push message, exposed only through getters. Its id is an int, but
 * Api.removePushMessage takes the id as a string.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {
    private int id;
    private String messageTitle;
    private String messageContent;
    /* 毫秒 */
    private long addTime;

    public int getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public long getAddTime() {
        return addTime;
    }
}
