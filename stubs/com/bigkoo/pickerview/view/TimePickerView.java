// Stand-in for Android-PickerView 4.1's TimePickerView (not served): wheels for the chosen fields of a time
// (year to second, each value followed by its label); the result is kept inside the allowed range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * One NumberPicker per Calendar field; months show 1 to 12 and the day wheel's top follows the
 * chosen year and month.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] fieldWheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        int firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[][] bounds = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel();
            wheel.setMinValue(bounds[i][0]);
            wheel.setMaxValue(bounds[i][1]);
            wheel.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(options.cyclic);
            String label = options.labels[i] == null ? "" : options.labels[i];
            boolean twoDigits = i > 0;
            wheel.setFormatter(value -> (value < 10 && twoDigits ? "0" : "") + value + label);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            fieldWheels[i] = wheel;
        }
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldValue, newValue) -> updateDays();
        fieldWheels[0].setOnValueChangedListener(monthChanged);
        fieldWheels[1].setOnValueChangedListener(monthChanged);
        updateDays();
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(fieldWheels[0].getValue(), fieldWheels[1].getValue() - 1, 1);
        fieldWheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        for (int i = 0; i < 6; i++) {
            chosen.set(FIELDS[i], fieldWheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        // Only the year wheel honours the range; a time outside it snaps to startDate or endDate
        // on submit, while the library bounds months and days as well.
        if (options.startDate != null && chosen.before(options.startDate)) {
            chosen = (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && chosen.after(options.endDate)) {
            chosen = (Calendar) options.endDate.clone();
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen.getTime(), root);
        }
    }
}
