/*
 * Builds its whole layout in code: a bold title, a scrollable column of notices and a close
 * button. title, notice and duration return the dialog for chaining. duration must be set before
 * show, which reads it to start the optional auto-dismiss timer.
 */
package com.tencent.game.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.game.entity.Notice;
import com.tencent.game.util.StringUtil;

import java.util.List;

/**
 * 公告弹窗：标题与公告列表，可在显示若干秒后自动关闭
 */
public class NoticeDialog extends Dialog {
    /**
     * Column inside the ScrollView; notice replaces its children on each call.
     */
    private final LinearLayout content;
    private final TextView titleView;
    private int duration;

    public NoticeDialog(Context context) {
        super(context);
        // 16dp converted to pixels; at density 2, for example, this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        // Zero height with weight 1 lets the scroll area take the space left between the title and
        // the button. A long list then scrolls instead of pushing the button off screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        setContentView(root);
    }

    public NoticeDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public NoticeDialog notice(List<Notice> noticeList) {
        content.removeAllViews();
        for (Notice notice : noticeList) {
            TextView noticeTitle = new TextView(getContext());
            noticeTitle.setText(notice.getNoticeTitle());
            noticeTitle.setTypeface(Typeface.DEFAULT_BOLD);
            // Raw pixel padding, not scaled by density like the root padding.
            noticeTitle.setPadding(0, 24, 0, 8);
            content.addView(noticeTitle);
            TextView noticeContent = new TextView(getContext());
            noticeContent.setText(StringUtil.makeHtml(notice.getNoticeContent()));
            content.addView(noticeContent);
        }
        return this;
    }

    /**
     * @param seconds 显示的秒数，0 为不自动关闭
     */
    public NoticeDialog duration(int seconds) {
        duration = seconds;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The timer is posted through titleView. A duration of 5 dismisses the dialog after 5000
        // ms, and 0 or a negative value keeps it open.
        if (duration > 0) titleView.postDelayed(this::dismiss, duration * 1000L);
    }
}
