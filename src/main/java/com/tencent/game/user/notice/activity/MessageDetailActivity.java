/*
 * Shows one message in a WebView. It reads `pass_type` from the intent: 1 means a PushMessage, and
 * anything else means a Notice. It fills in the title and time and keeps the HTML body in
 * `copyNote`. For notice types 7 and 9, the body is JSON, and the text for the user's level is
 * chosen only after user info is fetched. `showContent` rewrites root-relative image paths and
 * loads `copyNote`, which `copy` also puts on the clipboard. `delete` sends `mMessageId` to the
 * server and closes the screen when it succeeds.
 */
package com.tencent.game.user.notice.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.PushMessage;
import com.tencent.game.entity.RechNoticeEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.StringUtil;

import java.util.Objects;

/**
 * @类描述:消息详情
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the serialized PushMessage or Notice.
     */
    public static final String DATA = "MessageDetailActivity.data";
    WebView webView;
    /**
     * Kept as a String because `removePushMessage` is called with it.
     */
    private String mMessageId;

    Notice noticeMessage;
    PushMessage pushMessage;
    private int type;
    /**
     * Text being shown. `showContent` rewrites it in place, so `copy` copies the rewritten HTML,
     * not the raw message body.
     */
    String copyNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_message_detail);
        TextView messageTitle = findViewById(R.id.messageTitle);
        TextView messageTime = findViewById(R.id.messageTime);
        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // Lets scripts inside the message HTML run.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(mWebViewClient);

        // Defaults to 0 when the extra is absent, so every value other than 1 takes the notice
        // branch.
        type = getIntent().getIntExtra("pass_type", 0);
        if (type == 1) {
            //推送消息
            pushMessage = (PushMessage) getIntent().getSerializableExtra(DATA);
            // A missing payload closes the screen before any of its fields is read.
            if (pushMessage == null) {
                finish();
                return;
            }
            messageTitle.setText(pushMessage.getMessageTitle());
            messageTime.setText(StringUtil.getStringDate(pushMessage.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
            mMessageId = pushMessage.getId() + "";
            copyNote = pushMessage.getMessageContent();
            showContent();
        } else {
            noticeMessage = (Notice) getIntent().getSerializableExtra(DATA);
            if (noticeMessage == null) {
                finish();
                return;
            }
            messageTitle.setText(noticeMessage.getNoticeTitle());
            messageTime.setText(noticeMessage.getAddTime());
            copyNote = noticeMessage.getNoticeContent();

            // For these two types the notice content is JSON holding a default text and per-level
            // texts, not ready HTML.
            if (noticeMessage.getNoticeType() == 7 || noticeMessage.getNoticeType() == 9) {
                RechNoticeEntity noticeEntity = new Gson().fromJson(noticeMessage.getNoticeContent(), RechNoticeEntity.class);
                if (noticeEntity != null) {
                    copyNote = noticeEntity.getDefaultContent();
                    // `showContent` is deferred into this callback, so the page stays empty until
                    // user info arrives.
                    UserManager.getInstance().getUserInfo(null, null, userInfo -> {
                        if (noticeEntity.getSubList() != null && noticeEntity.getSubList().size() > 0) {
                            for (RechNoticeEntity.SubList subList : noticeEntity.getSubList()) {
                                // Later matches overwrite earlier ones, so the last sub entry
                                // whose key equals the user's level wins. If none match, the
                                // default content stays.
                                if (TextUtils.equals(subList.getSubKey(), userInfo.getUserInfo().getHyLevel())) {
                                    copyNote = subList.getNoticeContent();
                                }
                            }
                        }
                        showContent();
                    });
                } else {
                    showContent();
                }
            } else {
                copyNote = noticeMessage.getNoticeContent();
                showContent();
            }

            mMessageId = noticeMessage.getId() + "";

            //公告不显示删除按钮
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }

    }

    private void showContent() {
        // Turns `src="/img/a.png"` into `src="<base>/img/a.png"` for every occurrence. The page is
        // loaded with a null base URL, so root-relative paths would not resolve to the server.
        if (copyNote.contains("src=\"/")) {
            copyNote = copyNote.replace("src=\"/", "src=\"" + App.getBaseUrl() + "/");
        }
        webView.loadDataWithBaseURL(null, copyNote, "text/html", "UTF-8", null);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is passed to Router with this activity's context. Returning true
            // stops the WebView from loading the URL itself.
            Router.startActivity(mContext, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();//拒绝无效证书
        }
    };

    /**
     * The View parameter gives these handlers the signature Android needs for click callbacks.
     */
    public void close(View view) {
        finish();
    }

    public void copy(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("消息详情", copyNote);
        // Throws a NullPointerException right away if the clipboard service is unavailable.
        Objects.requireNonNull(cm).setPrimaryClip(data);
        AppUtil.showShortToast("复制成功");
    }

    public void delete(View view) {
        // Shows the given progress text while the request runs. The success callback shows a toast
        // and closes the screen.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).removePushMessage(mMessageId),
                theData -> {
                    AppUtil.showShortToast("删除成功");
                    finish();
                }, view.getContext(), "正在删除中...");
    }

}
