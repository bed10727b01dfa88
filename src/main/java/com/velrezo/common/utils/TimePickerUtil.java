/*
 * Builds one shared date-and-time picker whose selectable range runs from the start of the current
 * day up to the current minute, and passes the chosen moment to a callback as a formatted string.
 * The first getInstance call that creates the instance decides its context and callback, and the
 * picker is built then. Later getInstance calls return that same instance and ignore their
 * arguments. show() displays the picker that initTimePicker stored in pvTime.
 */
package com.velrezo.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velrezo.common.R;

import java.util.Calendar;

public class TimePickerUtil {
    private Context context;
    /**
     * Shared by both getInstance overloads; once set, neither overload replaces it.
     */
    public static TimePickerUtil instance;
    public TimePickerView pvTime;
    public TimePickClick timePickClick;

    private TimePickerUtil(Context context, TimePickClick timePickClick) {
        this.context = context;
        this.timePickClick = timePickClick;
        initTimePicker(timePickClick);
    }

    private TimePickerUtil() {
    }

    /**
     * Double-checked creation: the outer check skips locking once an instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static TimePickerUtil getInstance(Context context, TimePickClick timePickClick) {
        if (instance == null) {
            synchronized (TimePickerUtil.class) {
                if (instance == null) {
                    instance = new TimePickerUtil(context, timePickClick);
                }
            }
        }
        return instance;
    }

    /**
     * When no instance exists yet, this creates one without a context, callback or picker, unlike
     * the two-argument overload.
     */
    public static TimePickerUtil getInstance() {
        if (instance == null) {
            synchronized (TimePickerUtil.class) {
                if (instance == null) {
                    instance = new TimePickerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The bounds are computed once, here, so the upper limit is the time of this call, not the
     * time of a later show().
     */
    public void initTimePicker(final TimePickClick timePickClick) {
        Log.e("date", DateUtil.getNYR());
        String date = DateUtil.getNYRSF();
        // The code reads parts 0 to 4 as year, month, day, hour and minute, so the string must
        // hold at least five dash-separated numbers.
        String[] arrDate = date.split("-");
        this.timePickClick = timePickClick;
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Selectable range: from midnight of the current day up to the current hour and minute
        startDate.set(Integer.parseInt(arrDate[0]), Integer.parseInt(arrDate[1])-1, Integer.parseInt(arrDate[2]),0,0);
        // The month is reduced by one because Calendar months start at zero, so a month part of 5
        // becomes Calendar month 4.
        endDate.set(Integer.parseInt(arrDate[0]), Integer.parseInt(arrDate[1])-1,  Integer.parseInt(arrDate[2]), Integer.parseInt(arrDate[3]),Integer.parseInt(arrDate[4]));


        // The picked Date is formatted by DateUtil.getTimeYMD and handed to the callback passed
        // into this method, which is also stored in the field.
        pvTime = new TimePickerBuilder(context, (pickedDate, v) -> {
            timePickClick.timeChoose(DateUtil.getTimeYMD(pickedDate));
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("时间选择")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(context, R.color.common_black_text_color))
                .setCancelColor(ContextCompat.getColor(context, R.color.common_black_text_color))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.divide_gray))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * Relies on pvTime having been built by initTimePicker.
     */
    public void show(){
        pvTime.show();
    }

    public interface TimePickClick {
        void timeChoose(String time);
    }
}
