/*
 * Parsed from the cloud response in CacheManager.loadConfigFromCloud; it holds only the line list.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 云端配置：可用线路列表
 */
public class CloudConfigBean {
    public List<String> lines;
}
