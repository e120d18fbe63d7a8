/*
 * Serializable withdraw-limit setting. getBankAddressLimit returns the raw code without checking
 * its range.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 会员提现限制
 */
public class UserWithdrawLimit implements Serializable {
    /* 支行名称：0 不限制，1 必填，2 不显示 */
    private int bankAddressLimit;

    public int getBankAddressLimit() {
        return bankAddressLimit;
    }
}
