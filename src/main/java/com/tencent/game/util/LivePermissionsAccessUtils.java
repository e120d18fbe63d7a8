/*
 * Checks login locally before asking the server, so a signed-out member never triggers the access
 * request.
 */
package com.tencent.game.util;

import android.content.Context;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;

/**
 * 进入真人视讯前向后台确认会员的权限
 */
public class LivePermissionsAccessUtils {
    /**
     * 未登录时跳转登录；有权限时打开后台给出的游戏地址，否则显示后台的提示
     */
    public static void checkLivePermissionsAccess(Context context, String chineseName, String gameType, String liveCode, String firstKind) {
        if (!UserManager.getInstance().isLogin()) {
            Router.startActivity(context, "#/login");
            return;
        }
        // Arguments go to checkLiveAccess as liveCode, gameType, firstKind, unlike this method's
        // order; the resulting URL is handed to Router, and the label is 正在进入 plus chineseName.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).checkLiveAccess(liveCode, gameType, firstKind),
                url -> Router.startActivity(context, url), context, "正在进入" + chineseName);
    }
}
