/*
 * Launch screen activity that only shows the splash layout and has no other logic.
 */
package com.tencent.game.splash.activity;

import android.os.Bundle;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
