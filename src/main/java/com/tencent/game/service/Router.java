/*
 * Starts a view intent for a link, resolving site routes against the current base URL.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.game.App;

/**
 * 页面跳转："#/" 开头的路由打开站点（baseUrl）下的对应页面，其余地址原样打开
 */
public class Router {
    public static void startActivity(Context context, String url) {
        String target = url.startsWith("#/") ? App.getBaseUrl() + "/" + url : url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
