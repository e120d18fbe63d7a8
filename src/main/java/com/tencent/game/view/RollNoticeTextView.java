/*
 * Only the two-argument constructor exists, the form used when inflating from XML; it fixes a
 * single line and a marquee whose repeat limit of -1 means no limit.
 */
package com.tencent.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动（跑马灯）公告
 */
public class RollNoticeTextView extends AppCompatTextView {
    public RollNoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里始终视为获得焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
