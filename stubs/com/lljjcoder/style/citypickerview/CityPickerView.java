/*
 * init must run before showCityPicker, since fill reads the regions map and the context. setConfig
 * must run first too: the title bar parses its colours with Color.parseColor, which fails on a
 * null colour. The wheels keep the last dialog's pickers, so selected reads whichever dialog was
 * shown most recently.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the city picker (the picker library is not served): a dialog with a province, a
 * city and a district wheel over the small region list in region.json, starting at the
 * configured region; its confirm button calls onSelected, cancelling calls onCancel.
 */
public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private Map<String, Map<String, List<String>>> regions;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(CityPickerView.class.getResourceAsStream("region.json"), StandardCharsets.UTF_8)) {
            regions = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, List<String>>>>() { }.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        Dialog dialog = new Dialog(context);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        TextView cancel = text("取消", config.getCancelTextColor(), 16);
        TextView title = text(config.getTitle(), config.getTitleTextColor(), 16);
        TextView confirm = text("确定", config.getConfirmTextColor(), config.getConfirmTextSize());
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> fill(1));
        wheels[1].setOnValueChangedListener((picker, oldValue, newValue) -> fill(2));
        fill(0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        root.addView(wheelRow);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        cancel.setOnClickListener(v -> dialog.cancel());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(new ProvinceBean(selected(0)), new CityBean(selected(1)), new DistrictBean(selected(2)));
            }
        });
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setDimAmount(config.isShowBackground() ? 0.5f : 0f);
    }

    private TextView text(String text, String color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    private String selected(int wheel) {
        return wheels[wheel].getDisplayedValues()[wheels[wheel].getValue()];
    }

    /**
     * Lists the wheel's regions under the wheels before it, at the configured one when it is
     * there, then fills the wheels after it.
     */
    private void fill(int wheel) {
        List<String> names = new ArrayList<>(wheel == 0 ? regions.keySet()
                : wheel == 1 ? regions.get(selected(0)).keySet()
                : regions.get(selected(0)).get(selected(1)));
        NumberPicker picker = wheels[wheel];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(Math.max(0, names.indexOf(config.getDefault(wheel))));
        picker.setWrapSelectorWheel(config.isCyclic(wheel));
        if (wheel < 2) fill(wheel + 1);
    }
}
