/*
 * Base RecyclerView adapter for the card and wallet lists. Subclasses bind the ordinary rows and
 * wire the add button, while the adapter decides whether a trailing add row is shown. Until
 * setSupportMore is called, maxCount is 0 and addable is false, so no add row appears.
 */
package com.tencent.game.user.bet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;

import java.util.List;

/**
 * 银行卡、钱包列表，末尾在还可以添加时多一行添加按钮
 */
public abstract class UserBankAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;

    protected final Context mContext;
    private final int layoutId;
    /**
     * Keeps the caller's list itself, so changes to it show up once the caller notifies the
     * adapter.
     */
    private final List<T> data;
    private int maxCount;
    /**
     * Chooses the add row's caption; it defaults to the bank card caption.
     */
    private boolean isCard = true;
    private boolean addable;

    public UserBankAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * @param maxCount 最多可绑定的数量
     * @param isCard   银行卡或虚拟币钱包
     * @param addable  是否允许添加
     */
    public void setSupportMore(int maxCount, boolean isCard, boolean addable) {
        this.maxCount = maxCount;
        this.isCard = isCard;
        this.addable = addable;
    }

    private boolean showAdd() {
        // For example, with maxCount 3 and two items the list shows three rows, the last being the
        // add row; with three items it shows just those three.
        return addable && data.size() < maxCount;
    }

    @Override
    public int getItemCount() {
        return data.size() + (showAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the data can only be the single add row.
        return position < data.size() ? TYPE_ITEM : TYPE_ADD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? layoutId : R.layout.item_bank_add;
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, position);
        } else {
            holder.setText(R.id.tv_add, isCard ? "添加银行卡" : "添加虚拟币钱包");
            addButtonClickLisitener(holder);
        }
    }

    /**
     * Binds the data row at position, which is always below the data size.
     */
    public abstract void convert(BaseViewHolder holder, int position);

    public abstract void addButtonClickLisitener(BaseViewHolder holder);
}
