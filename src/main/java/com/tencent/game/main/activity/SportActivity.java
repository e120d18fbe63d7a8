/*
 * Shows a fixed label chosen from the sportType extra. Only "bk" selects the basketball label; any
 * other value, or a missing extra, falls back to football.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;

/**
 * 体育投注，sportType 为 "ft"（足球）或 "bk"（篮球）
 */
public class SportActivity extends BaseLBTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        String sportType = getIntent().getStringExtra("sportType");
        ((TextView) findViewById(R.id.tv_sport)).setText("bk".equals(sportType) ? "皇冠篮球" : "皇冠足球");
    }
}
