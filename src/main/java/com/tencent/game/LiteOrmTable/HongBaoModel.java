package com.tencent.game.LiteOrmTable;

/**
 * 红包记录，time 为领取时间（毫秒），App 启动时清除 30 天以前的记录。
 */
public class HongBaoModel {
    public long time;
}
