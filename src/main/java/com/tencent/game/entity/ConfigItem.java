/*
 * Serializable key/value entry. The value is untyped, so callers must cast it to the type they
 * expect.
 */
package com.tencent.game.entity;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    private String configKey;
    private Object configValue;

    public String getConfigKey() {
        return configKey;
    }

    public Object getConfigValue() {
        return configValue;
    }
}
