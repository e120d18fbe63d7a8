/*
 * Fills a title view and a content view from the launching intent's "title" and "content" string
 * extras, and closes when the close button is pressed.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;

/**
 * 以对话框样式显示打开的推送通知
 */
public class JPushDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_jpush_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
