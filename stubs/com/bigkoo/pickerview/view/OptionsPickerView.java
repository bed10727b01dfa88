// Stand-in for Android-PickerView 4.1's OptionsPickerView (not served): a one-wheel picker over a list.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel();
        wheel.setWrapSelectorWheel(false);
    }

    /** The rows (each item's toString), with the row given to setSelectOptions selected. */
    public void setPicker(List<T> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            String[] rows = new String[items.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = String.valueOf(items.get(i));
            }
            wheel.setDisplayedValues(rows);
        }
        wheel.setValue(Math.max(0, Math.min(options.option1, items.size() - 1)));
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, root);
        }
    }
}
