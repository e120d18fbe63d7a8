/*
 * Serializable wrapper around the nested UserInfo, which carries the member's full name and level.
 * The level is kept as text, not as a number.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 会员信息
 */
public class UserInfoV0 implements Serializable {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo implements Serializable {
        private String fullName;
        /* 会员等级 */
        private String hyLevel;

        public String getFullName() {
            return fullName;
        }

        public String getHyLevel() {
            return hyLevel;
        }
    }
}
