/*
 * Shifts adapter positions by the optional header. getItemCount adds one when a header view is
 * set, and getItemViewType and onBindViewHolder turn adapter positions into data indexes before
 * calling the subclass hooks. onCreateViewHolder wraps the header view in a plain BaseHolder.
 * fillList replaces the data and addHeaderView sets the header, and both refresh the whole list.
 */
package com.tencent.game.baserecycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter：可在位置 0 放一个头布局，其余位置为数据；子类的 position 均为数据的下标
 */
public abstract class ListBaseAdapter<T, VH extends BaseHolder> extends RecyclerView.Adapter<BaseHolder> {
    /**
     * View type reserved for the header. A subclass that returns this value from getCustomViewType
     * would get a holder built from the header view.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context mContext;
    private final List<T> mDataList = new ArrayList<>();
    private View mHeaderView;

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public void fillList(List<T> list) {
        mDataList.clear();
        if (list != null) mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : getCustomViewType(position - getHeaderCount());
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new BaseHolder(mHeaderView) : createCustomViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Header rows bind nothing. With a header, adapter position 3 binds data index 2.
        if (position >= getHeaderCount()) bindCustomHolder((VH) holder, position - getHeaderCount());
    }

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindCustomHolder(VH holder, int position);

    public abstract int getCustomViewType(int position);
}
