/*
 * Maps a layout id to a binding. Only activity_loan_faq gets a binding, an ActivityLoanFaqBinding
 * over the given view. Any other id, the View[] overload and convertBrIdToString return null, and
 * getLayoutId returns 0 for every tag.
 */
package androidx.databinding;

import android.view.View;

import com.tencent.game.R;
import com.tencent.game.databinding.ActivityLoanFaqBinding;

/**
 * 数据绑定编译器生成的布局与绑定类的对应（DataBindingUtil 按此类名加载）
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.activity_loan_faq ? new ActivityLoanFaqBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
