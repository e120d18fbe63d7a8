/*
 * ListView subclass that only adds the XML-inflation constructor and no behaviour of its own.
 */
package com.tencent.game.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表
 */
public class LBListView extends ListView {
    public LBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
