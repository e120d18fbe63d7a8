/*
 * Base activity that stores itself in mContext during onCreate, so subclasses can use mContext
 * after calling super.onCreate.
 */
package com.tencent.game.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
