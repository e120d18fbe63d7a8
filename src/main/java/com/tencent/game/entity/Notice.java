/*
 * Serializable read-only notice. NoticeDialog shows its title in bold and passes its content
 * through StringUtil.makeHtml. addTime is kept as a string, unlike the millisecond long in
 * PushMessage.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 公告；类型 7、9 的内容为 RechNoticeEntity 的 JSON
 */
public class Notice implements Serializable {
    private int id;
    private String noticeTitle;
    private String noticeContent;
    private int noticeType;
    private String addTime;

    public int getId() {
        return id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getAddTime() {
        return addTime;
    }
}
