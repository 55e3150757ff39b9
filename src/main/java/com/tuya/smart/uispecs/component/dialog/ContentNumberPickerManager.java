/*
 * Builds the body view of a dialog that shows either one number picker over a scaled value range
 * or an hours/minutes/seconds picker with an optional countdown. The constructor inflates the
 * layout, binds views in initView, then initData picks the mode from the type enum and casts the
 * shared bean to match. In countdown mode, tapping the start text either starts a
 * ContentCountDownTimer from the picker values (showCountDown) or stops it (hideCountDown), and
 * tells a ConfirmReturnListener if one was passed in. Each tick writes the remaining time back
 * into the pickers. getData reads the pickers back as seconds or as the picker's real value, and
 * onDestroy cancels the timer and clears the context reference.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContentNumberPickerManager implements IContentManager {

    /**
     * Context is held weakly and is cleared and nulled in onDestroy; every resource lookup in this
     * class goes through it, so those methods need the dialog to still be alive.
     */
    private WeakReference<Context> activityWeakReference;
    /**
     * Shared with the caller and cast to ContentTypeNumberPickerBean or ContentTypeCountDownBean
     * depending on type; the current value, counting flag and time are written back into it here.
     */
    private AbsContentTypeViewBean mbean;
    private IDialogListener listener;
    private ContentTypeEnum type;

    private View mContentView;

    private TextView unitHour;
    private TextView unitMinute;
    private TextView unitSecond;

    private NumberPicker npHour;
    private NumberPicker npMinute;
    private NumberPicker npSecond;
    private RelativeLayout rlHour;
    private RelativeLayout rlMinute;
    private RelativeLayout rlSecond;

    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private LinearLayout llNumberpicker;
    private LinearLayout llCountDown;
    private CountDownTimer countDownTimer;
    /**
     * Holds 10 to the power of the bean's decimal count, set in initDpNumberPickData; the
     * formatter divides by it for display only.
     */
    private double scale;

    /**
     * Defaults used when the bean's max or min time is below zero, giving a range from 0:00:00 to
     * 24:59:59.
     */
    private final static int MAX_HOUR_24 = 24;
    private final static int MIN_HOUR_24 = 0;
    private final static int MAX_MINUTE = 59;
    private final static int MIN_MINUTE = 0;
    private final static int MAX_SECOND = 59;
    private final static int MIN_SECOND = 0;
    private TextView tvStart;

    public ContentNumberPickerManager(Context mContext, AbsContentTypeViewBean mbean, ContentTypeEnum type, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        this.mbean = mbean;
        this.listener = listener;
        this.type = type;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, (ViewGroup) null);

        // initView must run first, because initData and everything after it reads the bound view
        // fields.
        initView();
        initData();
    }

    private void initView() {
        unitHour = mContentView.findViewById(R.id.unit_hour);
        npHour = mContentView.findViewById(R.id.np_hour);
        rlHour = mContentView.findViewById(R.id.rl_hour);

        unitMinute = mContentView.findViewById(R.id.unit_minute);
        npMinute = mContentView.findViewById(R.id.np_minute);
        rlMinute = mContentView.findViewById(R.id.rl_minute);

        unitSecond = mContentView.findViewById(R.id.unit_second);
        npSecond = mContentView.findViewById(R.id.np_second);
        rlSecond = mContentView.findViewById(R.id.rl_second);

        tvHour = mContentView.findViewById(R.id.tvHour);
        tvMinute = mContentView.findViewById(R.id.tvMinute);
        tvSecond = mContentView.findViewById(R.id.tvSecond);
        llNumberpicker = mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = mContentView.findViewById(R.id.ll_countdown);
        tvStart = mContentView.findViewById(R.id.tvStart);
    }

    private void initData() {
        // Number picker mode uses only the hour column, so the other two columns and the start
        // text are hidden.
        if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(bean);
            unitHour.setText(bean.getUnit());
        } else {
            final ContentTypeCountDownBean bean = (ContentTypeCountDownBean) mbean;
            initCountDowData(bean);
            // The HM variant hides the seconds column, and getData ignores seconds for this type.
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }

            // If the bean is already counting, the dialog opens straight into the countdown view,
            // and a timer starts from the picker values that initCountDowData set from the bean's
            // time.
            if (bean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                if (bean.isCounting()) {
                    showCountDown();
                }

                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap toggles. While counting, it reports a stop with the converted
                        // all-zero time. Otherwise it stores the picked seconds in the bean before
                        // showCountDown, so that a later hideCountDown rebuilds the pickers from
                        // that time.
                        if (bean.isCounting()) {
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                int time = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), time);
                            }

                            hideCountDown();
                        } else {
                            bean.setTime((int) getData());
                            showCountDown();
                            if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(bean.getPosition(), getData());
                            }

                        }
                    }
                });
            } else {
                 tvStart.setVisibility(View.GONE);
            }
        }
    }

    private void initDpNumberPickData(final ContentTypeNumberPickerBean bean) {

        // The picker works in step indexes rather than values: index i stands for min + step*i.
        // Example: min 10, max 100, step 5 gives a max index of 18, and current 25 gives index 3.
        int maxVaule = (int) ((bean.getMax() - bean.getMin()) / bean.getStep());
        int minValue = 0;
        int value = (int) ((bean.getCurrent() - bean.getMin()) / bean.getStep());
        // The bean's scale is a count of decimals. Example: with scale 1, the index 3 above shows
        // 25/10 = 2.5.
        scale = Math.pow(10, bean.getScale());
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A scale of 1 means no decimals, so the value is shown as an integer. Otherwise
                // String.format uses the default locale, so the decimal separator follows it.
                return (scale == 1) ?
                        String.valueOf((int) getShowValue(bean, value, scale)) :
                        String.format("%." + bean.getScale() + "f", getShowValue(bean, value, scale));
            }
        });
        npHour.setMaxValue(maxVaule);
        npHour.setMinValue(minValue);
        npHour.setValue(value);
        npHour.disableInput();
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The current object is set only when the value differs from the bean's first
                // value and is reset to null when the picker returns to it, so null means
                // unchanged; setCurrent always gets the unscaled value.
                if (bean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }

                bean.setCurrent((int) getShowValue(bean, npHour.getValue(), 1));
            }
        });
    }

    /**
     * 获取显示数值
     */
    protected double getShowValue(ContentTypeNumberPickerBean bean, double value, double scale) {
        // Result is (min + step*index)/scale, capped at max; the cap compares the scaled result
        // with the unscaled max. Example: min 10, step 5, index 3, scale 1 gives 25.
        double realValue = (bean.getMin() + bean.getStep() * value) / scale;
        if (realValue > bean.getMax()) {
            realValue = bean.getMax();
        }
        return realValue;
    }

    private void initCountDowData(final ContentTypeCountDownBean bean) {
        // Bounds and selection come from the bean in seconds and are split into hour, minute and
        // second. A negative max or min falls back to the defaults, and a negative time selects
        // the minimum.
        int[] maxHMS = bean.getMaxTime() > -1 ? TimeTransferUtils.sToHms(bean.getMaxTime()) : new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        final int[] minHMS = bean.getMinTime() > -1 ? TimeTransferUtils.sToHms(bean.getMinTime()) : new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};
        int[] selectHMS = bean.getTime() > -1 ? TimeTransferUtils.sToHms(bean.getTime()) : minHMS;

        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npHour.setMaxValue(maxHMS[0]);
        npHour.setMinValue(minHMS[0]);
        npHour.setValue(selectHMS[0]);

        // The minute range narrows only when the selected hour sits on a bound. Example: with max
        // 1:30:00, hour 1 allows minutes up to 30, while hour 0 allows up to 59.
        if (selectHMS[0] == maxHMS[0]) {
            npMinute.setMaxValue(maxHMS[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }

        if (selectHMS[0] == minHMS[0]) {
            npMinute.setMinValue(minHMS[1]);
        } else {
            npMinute.setMinValue(0);
        }

        npMinute.setValue(selectHMS[1]);

        // Seconds are bounded only when both hour and minute sit on that bound.
        if (maxHMS[0] == selectHMS[0] && maxHMS[1] == selectHMS[1]) {
            npSecond.setMaxValue(maxHMS[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (minHMS[0] == selectHMS[0] && minHMS[1] == selectHMS[1]) {
            npSecond.setMinValue(minHMS[2]);
        } else {
            npSecond.setMinValue(0);
        }

        npSecond.setValue(selectHMS[2]);

        resetStartColor();
        final int[] finalMaxHMS = maxHMS;
        final int[] finalMinHMS = minHMS;
        // The listeners repeat the same boundary rules on every change, so the ranges keep
        // following the selection after the first setup.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == finalMaxHMS[0]) {
                    npMinute.setMaxValue(finalMaxHMS[1]);
                    // The minute max is updated first, then the second max is chosen from the
                    // minute value as it now reads.
                    npSecond.setMaxValue(npMinute.getValue() == finalMaxHMS[1] ? finalMaxHMS[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (newVal == finalMinHMS[0]) {
                    npMinute.setMinValue(finalMinHMS[1]);
                    npSecond.setMinValue(npMinute.getValue() == finalMinHMS[1] ? finalMinHMS[2] : 0);
                } else {
                    npMinute.setMinValue(0);
                    npSecond.setMinValue(0);
                }

                resetStartColor();
            }
        });

        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (npHour.getValue() == finalMaxHMS[0] && newVal == finalMaxHMS[1]) {
                    npSecond.setMaxValue(finalMaxHMS[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (npHour.getValue() == finalMinHMS[0] && newVal == finalMinHMS[1]) {
                    npSecond.setMinValue(finalMinHMS[2]);
                } else {
                    npSecond.setMinValue(0);
                }

                resetStartColor();
            }
        });
        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });
        // Columns that the max would always leave at zero are hidden. Example: a max of 45 s
        // splits to 0,0,45, which hides both the hour and minute columns.
        if (maxHMS[0] == 0) {
            rlHour.setVisibility(View.GONE);
            if (maxHMS[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    private void resetStartColor() {
        // A selection of all zeros greys out the start text and makes it unclickable, so a
        // zero-length countdown cannot be started.
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * Restarts the timer from the given seconds, but only while counting and only for a positive
     * duration; any earlier timer is cancelled first so that only one drives the display.
     */
    public void resetCountDown(int sTime) {
        //判断是否在计时
        ContentTypeCountDownBean bean = (ContentTypeCountDownBean) mbean;
        if (bean.isCounting()) {
            int milliseconds = sTime * 1000;
            if (milliseconds > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ContentCountDownTimer(milliseconds, 1000).start();
            }
        }
    }

    /**
     * Does the same view switch as showCountDown but starts no timer; resetCountDown is what
     * drives the display after it.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    public void showCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);

        initCountDown();
    }

    private void initCountDown() {
        tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
        tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
        tvSecond.setText(npSecond.getValue() + "");
        int[] hms = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
        long time = TimeTransferUtils.hmsToS(hms);
        // The boundary-limited ranges are lifted to 59 so that ticks can set values such as going
        // from 1:00 to 0:59 while counting down.
        npMinute.setMaxValue(59);
        npSecond.setMaxValue(59);
        // The extra 100 ms keeps the first tick on the full second. Example: 90 s becomes 90100
        // ms, which reads as 90 after integer division, rather than dropping to 89 from time
        // already elapsed.
        countDownTimer = new ContentCountDownTimer(time * 1000 + 100, 1000).start();
    }

    public void hideCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(false);
        // Expects a timer to exist, as one does after showCountDown or resetCountDown.
        countDownTimer.cancel();
        countDownTimer = null;
        // Rebuilds the pickers from the bean's time, either the time stored at start or the time
        // onFinish zeroed, which also restores the bounds that initCountDown lifted and registers
        // the listeners again.
        initCountDowData((ContentTypeCountDownBean) mbean);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        resetStartColor();
        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Stays null for any type other than the three handled below.
        Object result = null;
        switch (type) {
            case TYPE_COUNT_DOWN_HM:
                // The seconds column is ignored here. Example: a selection of 1 h 30 min converts
                // [1,30,0].
                int[] count_down_hm = {npHour.getValue(), npMinute.getValue(), 0};
                result = TimeTransferUtils.hmsToS(count_down_hm);
                break;
            case TYPE_COUNT_DOWN:
                int[] count_down_hms = {npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
                result = TimeTransferUtils.hmsToS(count_down_hms);
                break;
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) mbean;
                // Returns the unscaled value as a truncated int. Example: min 10, step 5, index 3
                // gives 25.
                result = (int) getShowValue(bean, npHour.getValue(), 1);
                break;
            default:
                break;
        }

        return result;
    }

    public class ContentCountDownTimer extends CountDownTimer {

        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Remaining milliseconds are truncated to whole seconds, then split into hours,
            // minutes and seconds for the texts.
            int sTime = (int) (millisUntilFinished / 1000);
            int[] hms = TimeTransferUtils.sToHms(sTime);
            tvHour.setText(String.format(Locale.US, "%02d", hms[0]));
            tvMinute.setText(String.format(Locale.US, "%02d", hms[1]));
            tvSecond.setText(String.format(Locale.US, "%02d", hms[2]));

            // The pickers follow the remaining time, so getData returns what is left while the
            // countdown runs.
            npHour.setValue(Integer.parseInt(tvHour.getText().toString()));
            npMinute.setValue(Integer.parseInt(tvMinute.getText().toString()));
            npSecond.setValue(Integer.parseInt(tvSecond.getText().toString()));
        }

        @Override
        public void onFinish() {

            ((ContentTypeCountDownBean) mbean).setTime(TimeTransferUtils.hmsToS(new int[]{0, 0, 0}));
            // The converted all-zero time was just stored in the bean, so hideCountDown rebuilds
            // the pickers from it and returns to the start state.
            hideCountDown();
        }
    }
}
