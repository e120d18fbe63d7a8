/*
 * Thin abstract base over BaseQuickAdapter that only passes the item layout id to the superclass.
 */
package com.tencent.game.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表 Adapter 的基类
 */
public abstract class RecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public RecyclerViewAdapter(int layoutResId) {
        super(layoutResId);
    }
}
