/*
 * Connects ForgetPwdActivity's fields and click handlers to views found under a root view, and
 * clears them again in unbind. Both clickable views call the same onViewClicked method, which
 * switches on the view id. Each instance can be unbound only once.
 */
package com.tencent.game.user.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    private View validImgClickView;
    private View btnSaveClickView;

    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with a message naming the field if its view is missing or of the wrong
        // type.
        target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", EditText.class);
        target.rechargePassword = Utils.findRequiredViewAsType(source, R.id.recharge_password, "field 'rechargePassword'", EditText.class);
        target.validCode = Utils.findRequiredViewAsType(source, R.id.valid_code, "field 'validCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.valid_img, "field 'validImg' and method 'onViewClicked'");
        target.validImg = Utils.castView(view, R.id.valid_img, "field 'validImg'", ImageView.class);
        validImgClickView = view;
        // A DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The save button has no field; the view is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        btnSaveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // The target is nulled first, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAccount = null;
        target.rechargePassword = null;
        target.validCode = null;
        target.validImg = null;

        // Removing the listeners stops the views from holding references to the activity.
        validImgClickView.setOnClickListener(null);
        validImgClickView = null;
        btnSaveClickView.setOnClickListener(null);
        btnSaveClickView = null;
    }
}
