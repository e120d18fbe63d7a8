/*
 * Prefixes site-relative paths with the base URL as it stands at each call.
 */
package com.tencent.game.util;

import com.tencent.game.App;

public class UrlUtil {
    /**
     * 站点内的相对路径（以 / 开头）补全为 baseUrl 下的地址，其余原样返回
     */
    public static String fixBaseUrl(String url) {
        return url != null && url.startsWith("/") ? App.getBaseUrl() + url : url;
    }
}
