package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 全部公告
 */
public class AllNotice implements Serializable {
}
