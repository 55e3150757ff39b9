/*
 * Shortcut dialog for a numeric data point, with plus and minus buttons and a seek bar over the
 * range from min to max. The working value lives in mCurrentValue, which is loaded from the bean
 * at construction and on updateData. The buttons change it by a step and report at once. The seek
 * bar changes it while dragging and reports when the drag ends. The title shows the value as a
 * percentage, a scaled decimal or a plain number, depending on the show type and scale.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.commonbiz.utils.PercentUtil;
import com.tuya.smart.homepage.R;

public class NumChooseManager extends BaseShortcutManager<INumDpParseBean>{
    /**
     * In percent modes plus/minus moves by 1% of the range. Min 0 and max 1000 give steps of 10.
     * The int cast truncates the step toward zero, and the step is at least 1.
     */
    private static final double PERCENT_OF_SCALE = 0.01;
    /**
     * In updateView, ranges wider than this many units use the seek bar and the formatted title;
     * narrower ranges show only the raw value in the title.
     */
    private static final int MODEL_LIMIT = 30;

    /**
     * This initializer runs after the base constructor, so updateView during construction sees 0;
     * the constructor then loads the real value.
     */
    private int mCurrentValue = 0;
    private SeekBar mSeekBar;

    public NumChooseManager(Activity activity, String uiBeanId, INumDpParseBean dpParseBean, OnShortcutConfirmListener shortcutConfirmListener) {
        super(activity, uiBeanId, dpParseBean, shortcutConfirmListener);
        // Throws ClassCastException if the current value is not an Integer.
        mCurrentValue = (Integer) dpParseBean.getCurDpValue();
    }

    private int getMax() {
        return mData.getMax();
    }

    private int getMin () {
        return mData.getMin();
    }

    private int getStep() {
        return mData.getStep();
    }

    private int getScale() {
        return mData.getScale();
    }

    private int getCurValue() {
        return mCurrentValue;
    }

    @Override
    String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    private void onClick(View view) {
        int curValue = getCurValue();
        if (view.getId() == R.id.iv_add_small) {
            if ("percent".equals(mData.getShowType()) || "percent1".equals(mData.getShowType())) {
                curValue += Math.max(1, (int) (PERCENT_OF_SCALE * (getMax() - getMin())));
            } else {
                curValue += getStep();
            }

            // Clamped to max. For example, a step of 5 from 98 with max 100 gives 100.
            if (curValue > getMax()) {
                curValue = getMax();
            }

        } else if (view.getId() == R.id.iv_sub_small) {
            if ("percent".equals(mData.getShowType()) || "percent1".equals(mData.getShowType())) {
                curValue -= Math.max(1, (int) (PERCENT_OF_SCALE * (getMax() - getMin())));
            } else {
                curValue -= getStep();
            }
            if (curValue < getMin()) {
                curValue = getMin();
            }
        }
        // The value is stored before reporting so that getDps sends the new value; updateView then
        // moves the seek bar to match.
        mCurrentValue = curValue;
        mListener.onConfirm(mUiBeanId, getDps());
        updateView();
    }

    private void imageViewInit(View dialogView, int id) {
        ImageView iv = (ImageView) dialogView.findViewById(id);
        iv.setClickable(true);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts, and consumes that event; other actions return
                // false and are left to the view's normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    private void updateScale() {
        if ("percent".equals(mData.getShowType())) {
            int showPercent = PercentUtil.valueToPercent(getCurValue(), getMin(), getMax());
            tvTitle.setText(getTitle() + "：" + String.valueOf(showPercent) + "%");
        } else if ("percent1".equals(mData.getShowType())) {
            int showPercent = PercentUtil.valueToPercentFromOne(getCurValue(), getMin(), getMax());
            tvTitle.setText(getTitle() + "：" + String.valueOf(showPercent) + "%");
        } else {
            if (getScale() > 0) {
                double scaleValue = Math.pow(10, getScale());
                // With scale 2 and value 1234, the title reads name：12.34.
                String showText = String.format("%." + getScale() + "f", mCurrentValue / scaleValue);
                tvTitle.setText(getTitle() + "：" + showText);

            } else {
                tvTitle.setText(getTitle() + "：" + mCurrentValue);
            }

        }
    }

    @Override
    void initView(View dialogView) {
        imageViewInit(dialogView, R.id.iv_add_small);
        imageViewInit(dialogView, R.id.iv_sub_small);

        mSeekBar = (SeekBar) dialogView.findViewById(R.id.sb_value_choose);
        // Progress runs from 0 to max − min, and progress p maps to value min + p. For example,
        // min 10, max 110 and progress 40 give 50.
        mSeekBar.setMax(getMax() - getMin());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by setProgress in updateView are ignored here, so they do not
                // overwrite the value.
                if (fromUser){
                    mCurrentValue = getMin() + progress;
                    updateScale();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per drag, on release, rather than for every progress step.
                mListener.onConfirm(mUiBeanId, getDps());
            }
        });
    }

    @Override
    void updateView() {
        if ((getMax() - getMin()) > MODEL_LIMIT) {
            mSeekBar.setMax(getMax() - getMin());
            mSeekBar.setProgress(getCurValue() - getMin());
            updateScale();
        } else {
            tvTitle.setText(getTitle() + "：" + String.valueOf(getCurValue()));
        }
    }

    @Override
    int getDialogResId() {
        return R.layout.homepage_dialog_shortcut_value;
    }

    @Override
    String getDps() {
        return mData == null ? "" : mData.getDps(getCurValue());
    }

    @Override
    public void updateData(String uiBeanId, INumDpParseBean data) {
        // The value is set before super.updateData because that method calls updateView, which
        // reads it.
        mCurrentValue = (Integer) data.getCurDpValue();
        super.updateData(uiBeanId, data);
    }
}
