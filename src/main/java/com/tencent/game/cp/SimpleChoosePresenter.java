/*
 * Shows a single-choice panel from a ViewStub. initView stores the stub; each startChoose inflates
 * it on first use, rebuilds the option rows, sets the title and shows the panel. Choosing an
 * option or tapping outside it hides the panel before calling back.
 */
package com.tencent.game.cp;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;

import java.util.List;

/**
 * 简单的选择框：第一次选择时展开布局，显示标题和各选项
 */
public class SimpleChoosePresenter {
    private ViewStub mViewStub;
    private View mRootView;

    public interface OnChooseListener {
        void onChoose(int index, String content);
    }

    public void initView(ViewStub viewStub) {
        mViewStub = viewStub;
    }

    /**
     * 点击选项回调 onChoose，点击选项以外的地方回调 onCancel
     */
    public void startChoose(String title, List<String> options, OnChooseListener onChoose, Runnable onCancel) {
        // initView must run first. The stub is inflated only once and its root is reused by later
        // calls, because a ViewStub cannot be inflated twice.
        if (mRootView == null) mRootView = mViewStub.inflate();
        ((TextView) mRootView.findViewById(R.id.choose_title)).setText(title);
        LinearLayout optionLayout = mRootView.findViewById(R.id.choose_options);
        // Clears the rows from the previous call so that options do not pile up.
        optionLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView option = (TextView) View.inflate(mRootView.getContext(), R.layout.item_choose_option, null);
            option.setText(options.get(i));
            option.setOnClickListener(v -> {
                mRootView.setVisibility(View.GONE);
                onChoose.onChoose(index, options.get(index));
            });
            optionLayout.addView(option);
        }
        mRootView.setOnClickListener(v -> {
            mRootView.setVisibility(View.GONE);
            onCancel.run();
        });
        mRootView.setVisibility(View.VISIBLE);
    }
}
