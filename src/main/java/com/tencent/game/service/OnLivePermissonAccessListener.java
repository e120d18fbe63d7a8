/*
 * On any tap, passes the bound item's chineseName, gameType, liveCode and firstKind, together with
 * the tapped view's context, to LivePermissionsAccessUtils.checkLivePermissionsAccess.
 */
package com.tencent.game.service;

import android.content.Context;
import android.view.View;

import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.util.LivePermissionsAccessUtils;

public class OnLivePermissonAccessListener implements  View.OnClickListener {
    private VideoGameItem item;
    private Context context;
    private View.OnClickListener mListener;
    public OnLivePermissonAccessListener(Context context, VideoGameItem item, View.OnClickListener mListener ){
        this.item = item;
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(),item.chineseName,item.gameType,item.liveCode,item.firstKind);

    }
}
