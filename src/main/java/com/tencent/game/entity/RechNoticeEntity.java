/*
 * Holds per-level notice texts as SubList pairs of subKey and noticeContent, plus a fallback text.
 * The class only stores them and does no matching. UserInfoV0.UserInfo.getHyLevel gives a level
 * string to compare with subKey.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按会员等级区分内容的公告：subKey 为会员等级，没有对应等级时显示 defaultContent
 */
public class RechNoticeEntity implements Serializable {
    private String defaultContent;
    private List<SubList> subList;

    public String getDefaultContent() {
        return defaultContent;
    }

    public List<SubList> getSubList() {
        return subList;
    }

    public static class SubList implements Serializable {
        private String subKey;
        private String noticeContent;

        public String getSubKey() {
            return subKey;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}
