/*
 * getAdapterView memoises findViewById results in a SparseArray kept as the item view's tag, so
 * recycled list rows search their view tree once per id.
 */
package com.tencent.game.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewUtil {
    /**
     * 状态栏高度（px），系统没有该尺寸时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 列表项中按 id 查找控件，查找结果缓存在 convertView 的 tag 中
     */
    @SuppressWarnings("unchecked")
    public static View getAdapterView(View convertView, int id) {
        // Precondition: the tag is not used for anything else, since any other tag object fails
        // this cast.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A missing id stores null, which get cannot tell from absent, so that search repeats
            // next time.
            views.put(id, view);
        }
        return view;
    }
}
