/*
 * Binding for a layout with no variables. The constructor finds the recyclerView child by id and
 * tags the root. setVariable and onFieldChange report nothing handled, and executeBindings and
 * invalidateAll do nothing.
 */
package com.tencent.game.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;

/**
 * activity_loan_faq 的绑定（数据绑定编译器生成的形式，本布局没有变量）
 */
public class ActivityLoanFaqBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ActivityLoanFaqBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Tags the root view so that the binding can be found again from it.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
