/*
 * Serializable pair of the popup notice list and the delay value.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 全部公告：需要弹出的公告，以及弹窗显示的秒数
 */
public class AllNotice implements Serializable {
    public List<Notice> noticeList;
    public int delay;
}
