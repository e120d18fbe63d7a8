/*
 * Groups three small builders. Each holds a Context, builds an AlertDialog, shows it at once and
 * returns it. They make a list picker that maps labels to values, a message box with optional
 * buttons, and an activity detail dialog with an apply button. Callers supply callbacks, and the
 * dialogs do nothing else on selection or dismissal.
 */
package com.tencent.game.main.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tencent.game.entity.YhApplicationEntity;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import java.util.Map;

/**
 * 常用对话框
 */
public class LBDialog {

    /**
     * 列表选择：显示各项的 key，回调所选项的 value
     */
    public static class BuildSelector {
        private final Context context;

        public BuildSelector(Context context) {
            this.context = context;
        }

        public AlertDialog createValueObject(String title, Map<String, Object> map, Stream.Consumer<Object> callback) {
            // The keys are copied once so that the shown order and the which index stay aligned.
            // The order follows the map's own iteration; a HashMap, for example, may not keep
            // insertion order.
            String[] keys = map.keySet().toArray(new String[0]);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(keys, (dialog, which) -> callback.accept(map.get(keys[which])))
                    .show();
        }
    }

    /**
     * 提示对话框
     */
    public static class BuildMessage {
        private final Context context;

        public BuildMessage(Context context) {
            this.context = context;
        }

        /**
         * @param cancelText 为空时没有取消按钮
         */
        public AlertDialog creat(String message, String title, String confirmText, DialogInterface.OnClickListener onConfirm,
                                 String cancelText, DialogInterface.OnClickListener onCancel,
                                 DialogInterface.OnDismissListener onDismiss) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(confirmText, onConfirm)
                    .setNegativeButton(cancelText, onCancel)
                    .setOnDismissListener(onDismiss)
                    .show();
        }
    }

    /**
     * 优惠活动详情，带申请按钮
     */
    public static class BuildYhApplication {
        private final Context context;
        private final YhApplicationEntity.YhApplicationBean bean;

        public BuildYhApplication(Context context, YhApplicationEntity.YhApplicationBean bean) {
            this.context = context;
            this.bean = bean;
        }

        /**
         * @param onApply 点击申请按钮时回调
         */
        public AlertDialog create(Stream.Consumer<AlertDialog> onApply) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(bean.getTitle())
                    .setMessage(StringUtil.makeHtml(bean.getContent()))
                    .setNegativeButton("关闭", null)
                    .create();
            // The positive button is set after create so that the lambda can capture the built
            // dialog and hand it to onApply. Clicking it also dismisses the dialog.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即申请", (d, which) -> onApply.accept(dialog));
            dialog.show();
            return dialog;
        }
    }
}
