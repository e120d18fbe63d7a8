/*
 * Robolectric tests for the message detail screen. Each test builds the activity from an intent
 * that carries a pass type and a serialized PushMessage or Notice. It then checks what the page's
 * WebView was handed, the clipboard, toasts and started intents, and the requests the backend
 * recorded. signIn, await and backend come from StandInCase.
 */
package com.tencent.game.user.notice.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.PushMessage;
import com.tencent.game.service.StandInCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends StandInCase {

    /**
     * The tests below pass type 1 with a PushMessage and type 0 with a Notice. The message must be
     * Serializable or the cast throws ClassCastException. setup() runs the activity through
     * create, start and resume before get returns it.
     */
    private static MessageDetailActivity open(int type, Object message) {
        Intent intent = new Intent(App.getApp(), MessageDetailActivity.class)
                .putExtra("pass_type", type)
                .putExtra(MessageDetailActivity.DATA, (java.io.Serializable) message);
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    /**
     * Gson fills the Notice from JSON by field name, with a fixed title; the content may itself be
     * JSON text, as in the level test.
     */
    private static Notice notice(int type, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("noticeType", type);
        json.addProperty("noticeTitle", "充值优惠");
        json.addProperty("noticeContent", content);
        return new Gson().fromJson(json, Notice.class);
    }

    /**
     * Gives the data of the last loadDataWithBaseURL call on the page's WebView, or null before
     * any call, so await can poll it.
     */
    private static String shown(MessageDetailActivity activity) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        return web.getLastLoadDataWithBaseURL() == null ? null : web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pushMessageIsShownCopiedAndDeleted() {
        signIn();
        // Fixes the zone so the time text is stable: 1700000000000 ms is 2023-11-14 22:13:20 UTC,
        // which GMT+8 shows as 2023-11-15 06:13:20.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        PushMessage message = new Gson().fromJson("{\"id\":2,\"messageTitle\":\"充值到账\",\"addTime\":1700000000000,"
                + "\"messageContent\":\"<p>到账<img src=\\\"/img/a.png\\\"></p>\"}", PushMessage.class);
        MessageDetailActivity activity = open(1, message);

        assertEquals("充值到账", ((TextView) activity.findViewById(R.id.messageTitle)).getText().toString());
        assertEquals("2023-11-15 06:13:20", ((TextView) activity.findViewById(R.id.messageTime)).getText().toString());
        // The relative image source is expected to be prefixed with backend.url() before display.
        String html = "<p>到账<img src=\"" + backend.url() + "/img/a.png\"></p>";
        assertEquals(html, shown(activity));

        // Passing a null view works only as long as copy ignores its argument.
        activity.copy(null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(html, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btn_delete).performClick();
        // Deletion finishes asynchronously, and the activity finishing marks it done; after that,
        // the toast and the demo member's message list are checked.
        await(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.messages("demo").contains("2"));
    }

    @Test
    public void levelNoticeShowsTheMembersLevelElseTheDefault() {
        signIn();
        // The content is JSON: a default text and one entry per level key.
        String levels = "{'defaultContent':'普通会员','subList':[{'subKey':'1','noticeContent':'一级'},"
                + "{'subKey':'2','noticeContent':'二级'}]}";
        Notice notice = notice(9, levels);
        MessageDetailActivity activity = open(0, notice);
        // With pass type 0 the delete button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
        // Expects subKey 2's content, so the signed-in member's level in the backend must be 2.
        await(() -> "二级".equals(shown(activity)));

        // Renaming key 2 to 5 leaves no entry for that level.
        MessageDetailActivity other = open(0, notice(7, levels.replace("'2'", "'5'")));
        // The count covers every user-info request since the test began, including those made for
        // the first activity.
        await(() -> backend.hits("/api/user/info") == 3);
        // With no matching key the defaultContent is shown.
        await(() -> "普通会员".equals(shown(other)));
    }

    @Test
    public void linksAreRouted() {
        MessageDetailActivity activity = open(0, notice(1, "<a href='#/promo'>活动</a>"));
        WebView webView = activity.findViewById(R.id.webView);
        // A '#/' route is intercepted and opened in a started activity as backend.url() +
        // '/#/promo'.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "#/promo"));
        assertEquals(backend.url() + "/#/promo", shadowOf(activity).getNextStartedActivity().getDataString());
        // An absolute URL is started unchanged; the return value is not asserted here.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://help.example/a");
        assertEquals("https://help.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
