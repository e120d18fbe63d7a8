/*
 * Turns on the action bar's up button in onCreate, but only when an action bar exists. Pressing it
 * finishes the activity and returns true to mark the navigation handled.
 */
package com.tencent.game.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

/**
 * 标题栏显示页面标题（清单中的 label）和返回按钮
 */
public class BaseLBTitleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
