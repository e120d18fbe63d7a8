/*
 * Serializable win message; winMoney is kept as text, not as a number.
 */
package com.tencent.game.main.bean;

import java.io.Serializable;

/**
 * 中奖消息
 */
public class NoticeWinMessage implements Serializable {
    public String name;
    public String winMoney;
    public String gameName;
}
