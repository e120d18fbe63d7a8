/*
 * Checks how a game tile's click listener routes a tap. A guest is sent straight to the backend's
 * login page. A signed-in member is sent to a live game address built from the item's fields. A
 * game the backend refuses shows the no-permission toast and starts nothing.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.view.View;

import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnLivePermissonAccessListenerTest extends StandInCase {

    /**
     * Builds a plain View whose click runs the listener for one item; only the live code varies,
     * so every expected address differs from the others in that path segment alone.
     */
    private static View tile(Activity activity, String liveCode) {
        VideoGameItem item = new VideoGameItem();
        item.chineseName = "百家乐";
        item.gameType = "bac";
        item.liveCode = liveCode;
        item.firstKind = "live";
        View tile = new View(activity);
        tile.setOnClickListener(new OnLivePermissonAccessListener(activity, item, null));
        return tile;
    }

    @Test
    public void tapOpensTheGameTheBackendAllows() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tile(activity, "AG").performClick();
        // The guest case starts the login page during performClick itself, so the started activity
        // can be read without waiting.
        assertEquals(backend.url() + "/#/login", shadowOf(activity).getNextStartedActivity().getDataString());

        signIn();
        tile(activity, "AG").performClick();
        // For a signed-in member the start only happens after a background request returns, so the
        // main looper is run until an activity has been queued.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The address is the base URL, then "/live/" plus the live code, then the item's gameType
        // and firstKind as query parameters; for this tile that gives
        // "/live/AG?gameType=bac&firstKind=live".
        assertEquals(backend.url() + "/live/AG?gameType=bac&firstKind=live", shadowOf(activity).getNextStartedActivity().getDataString());

        tile(activity, "BBIN").performClick();
        // The second code is refused by the backend; the listener shows the refusal as a toast.
        await(() -> "您暂无权限进入该游戏".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier start was already consumed by getNextStartedActivity, so null here proves
        // the refused tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
