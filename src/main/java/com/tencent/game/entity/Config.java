/*
 * Serializable backend config that exposes only the list of receiving-bank entries, through
 * getRech_bank.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 后台配置
 */
public class Config implements Serializable {
    /* 可选的收款银行 */
    private List<ConfigItem> rech_bank;

    public List<ConfigItem> getRech_bank() {
        return rech_bank;
    }
}
