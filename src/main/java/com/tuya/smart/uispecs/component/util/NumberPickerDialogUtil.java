/*
 * Shows a full-screen bottom popup with hour and minute NumberPickers for choosing a 24-hour time
 * no earlier than a minimum time. Both times come in as "H:mm" strings, and the pickers start at
 * the given time clamped to that minimum. Changing the hour moves the minute floor. On dismissal
 * the window dim is undone and the chosen time is passed to the listener as zero-padded "HH:mm".
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Locale;

public class NumberPickerDialogUtil {
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_MINUTE = 0;

    public int hour;
    public int minute;

    //24 hour
    public static void showNumberPickerDialog(Context context, String time, String min_time, View rootView, PopWindowListener listener) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.uispecs_popup_number_picker, null);
        // Focusable, with a non-null background and outside touches enabled, so touching outside
        // or pressing back dismisses the popup and runs the listener below.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        // Dims the whole activity window until onDismiss restores alpha 1. The cast in
        // setBackgroundAlpha means the context must be an Activity.
        setBackgroundAlpha(context,0.74f);
        mPopWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        View shade = contentView.findViewById(R.id.shade);
        final NumberPicker numberPicker_hour = (NumberPicker) contentView.findViewById(R.id.number_picker_hour);
        final NumberPicker numberPicker_minute = (NumberPicker) contentView.findViewById(R.id.number_picker_minute);
        // Both strings need an hour and a minute field separated by ':'. Otherwise parseInt or the
        // [1] index throws before anything is shown.
        final String[] timeArray = time.split(":");
        final String[] minTimeArray = min_time.split(":");

        numberPicker_hour.setMaxValue(MAX_HOUR_24);
        numberPicker_hour.setMinValue(Integer.parseInt(minTimeArray[0]));
        // The start hour is never below the minimum hour. For time "07:10" with minimum "08:30"
        // the picker starts at 8.
        numberPicker_hour.setValue(Integer.parseInt(timeArray[0]) < Integer.parseInt(minTimeArray[0]) ? Integer.parseInt(minTimeArray[0]) : Integer.parseInt(timeArray[0]));
        numberPicker_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        numberPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the minimum hour restricts minutes. At any later hour the full 0–59 range
                // is open again.
                if (newVal > Integer.parseInt(minTimeArray[0])) {
                    numberPicker_minute.setMinValue(MIN_MINUTE);
                } else {
                    numberPicker_minute.setMinValue(Integer.parseInt(minTimeArray[1]));
                }
            }
        });

        numberPicker_minute.setMaxValue(MAX_MINUTE);
        // The starting minute floor is the minimum minute only when the starting hour is the minimum hour.
        final int minuteFloor = numberPicker_hour.getValue() > Integer.parseInt(minTimeArray[0]) ? MIN_MINUTE : Integer.parseInt(minTimeArray[1]);
        numberPicker_minute.setMinValue(minuteFloor);
        // Continuing the example, hour 8 gives a floor of 30, so minute 10 is raised to 30.
        numberPicker_minute.setValue(Integer.parseInt(timeArray[1]) < minuteFloor ? minuteFloor : Integer.parseInt(timeArray[1]));
        numberPicker_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context,1f);
                // Values below 10 get a leading zero, so 8 becomes "08". The result is sent on
                // every dismissal, including outside touches, so closing the popup always reports
                // a time.
                String hour = (String.valueOf(numberPicker_hour.getValue()).length()>1?String.valueOf(numberPicker_hour.getValue()):"0"+String.valueOf(numberPicker_hour.getValue()));
                String minute = (String.valueOf(numberPicker_minute.getValue()).length()>1?String.valueOf(numberPicker_minute.getValue()):"0"+String.valueOf(numberPicker_minute.getValue()));
                listener.retrunTime(hour + ":" + minute);
            }
        });

        // Tapping the shade area closes the popup, which goes through the same dismiss listener.
        ViewUtil.preventRepeatedClick(shade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private static void setBackgroundAlpha(Context context,float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public interface PopWindowListener {
        void retrunTime(String time);
    }
}
