/*
 * Butter Knife binding that sets the activity's rvApplication from the view with id rv_application
 * and clears it on unbind.
 */
package com.tencent.game.user.yhhd.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class YhApplicationActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what the check in unbind tests.
     */
    private YhApplicationActivity target;

    public YhApplicationActivity_ViewBinding(YhApplicationActivity target) {
        // Binds against the decor view, so setContentView must run before this.
        this(target, target.getWindow().getDecorView());
    }

    public YhApplicationActivity_ViewBinding(YhApplicationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a RecyclerView; the
        // string names the field in that error.
        target.rvApplication = Utils.findRequiredViewAsType(source, R.id.rv_application, "field 'rvApplication'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        YhApplicationActivity target = this.target;
        // Unbinding works only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvApplication = null;
    }
}
