/*
 * RecyclerView holder over an item view. The second constructor inflates layoutId with the
 * parent's context without attaching it, and getView finds a child of itemView by id, typed by the
 * caller.
 */
package com.tencent.game.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
