/*
 * Serializable read-only bound account for both bank cards and wallets, with the same fields
 * carrying wallet data. isDefault is a string flag, not a boolean. The int id is what
 * Api.unbindBank and Api.setDefaultBank take.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 会员绑定的银行卡或虚拟币钱包
 */
public class UserBank implements Serializable {
    private int id;
    /* 银行名称，钱包为币种 */
    private String bankName;
    /* 卡号，钱包为钱包地址 */
    private String cardNo;
    /* 开户地址，钱包为交易平台 */
    private String subAddress;
    /* "Y" 为默认 */
    private String isDefault;

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
