/*
 * Builds the light-control content of a dialog from ColorSeekBar instances, chosen by lightType: a
 * brightness bar, brightness plus colour-temperature bars, or hue, saturation and brightness bars.
 * Each bar writes into the shared mHue, mSat, mVal and mTemp fields. After each change,
 * updateColorFilter recolours the moving bar from the combined HSV. Saturation and brightness are
 * kept as float points, converted to and from the bean's integer ranges with PercentUtils, and
 * each of their bars runs over max - min. When a drag ends, a ContentTypeLightBackBean snapshot
 * from getData is sent with the bean's position to a ConfirmReturnListener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.lang.ref.WeakReference;

public class ContentSbLightManager implements IContentManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ContentTypeEnum lightType;

    private RelativeLayout rlColor, rlSaturation, rlBrightness, rlTemp;
    private ColorSeekBar seekColor, seekSaturation, seekBrightness, seekTemp;

    private IDialogListener listener;

    /**
     * Shared HSV state read by updateColorFilter and getData; on every lightType path the show
     * methods overwrite these defaults before any bar is initialised.
     */
    private float mHue = 0;
    private float mSat = 1;
    private float mVal = 1;
    /**
     * Device range limits; for a layout without the matching bar, the pair stays 0.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    /**
     * Stays 0 unless a temperature bar is shown, yet getData reports it in every case.
     */
    private int mTemp = 0;

    private ContentTypeLightBean bean;
    private Rect bound;


    public ContentSbLightManager(Context mContext, ContentTypeEnum lightType, ContentTypeLightBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        this.bean = bean;
        this.listener = listener;
        this.lightType = lightType;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        initView();
    }


    private void initView() {
        rlColor = mContentView.findViewById(R.id.rl_color);
        seekColor = mContentView.findViewById(R.id.seek_color);
        rlSaturation = mContentView.findViewById(R.id.rl_saturation);
        seekSaturation = mContentView.findViewById(R.id.seek_saturation);
        rlTemp = mContentView.findViewById(R.id.rl_temp);
        seekTemp = mContentView.findViewById(R.id.seek_temp);
        rlBrightness = mContentView.findViewById(R.id.rl_brightness);
        seekBrightness = mContentView.findViewById(R.id.seek_brightness);
        // TYPE_LIGHT_WHITE_B shows brightness only. TYPE_LIGHT_WHITE_BAT adds temperature from
        // index 1 of the bean arrays. Every other type gets the full hue, saturation and
        // brightness set.
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0]);
                showTemp((int) bean.getColorCurrent()[1], bean.getColorMax()[1], bean.getColorMin()[1]);
                break;
            default:
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }
    }

    /**
     * Needs bound from initColorBar, because setSeekBarBack copies it onto the new track;
     * showColor calls the two in that order.
     */
    private void initSaturation() {
        setSeekBarBack();
        rlSaturation.setVisibility(View.VISIBLE);
        // The bar is zero-based. With a saturation range of 10..1000 it runs 0..990, and a
        // progress of 495 is shifted back to 505 before valueToPoint turns it into mSat.
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));
        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mSat = PercentUtils.valueToPoint(mSaturationMin + progress, mSaturationMin, mSaturationMax);
                updateColorFilter(seekSaturation);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });
    }

    private void initColorBar() {
        rlColor.setVisibility(View.VISIBLE);
        // The hue track is a 361-stop rainbow gradient, and the same drawable fills all three
        // LayerDrawable layers.
        int[] ccolors = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, ccolors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50);
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        seekColor.setProgressDrawable(new LayerDrawable(drawables));

        // Kept so the saturation bar background can reuse the same bounds
        bound = seekColor.getProgressDrawable().getBounds();

        // The hue is stored and reported as the raw bar progress, truncated to int here.
        seekColor.setProgress((int) mHue);
        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // A hue change also rebuilds the saturation track so its end colour follows the
                // new hue.
                mHue = progress;
                setSeekBarBack();
                updateColorFilter(seekColor);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });

    }

    private void initBrightness() {
        rlBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        seekBrightness.setProgress(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // A progress of zero is forced back to 1, and mVal is left unchanged for that
                // event.
                if (progress == 0) {
                    seekBrightness.setProgress(1);
                } else {
                    mVal = PercentUtils.valueToPoint(mBrightMin + progress, mBrightMin, mBrightMax);
                    updateColorFilter(seekBrightness);
                }
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });


    }

    /**
     * Progress is offset from min. For a 2700..6500 range with mTemp 4500, the bar runs 0..3800 at
     * position 1800, and a move to 2000 sets mTemp to 4700. Temperature changes hue and saturation
     * through tempToHSV but leaves mVal alone.
     */
    private void initTemperature(int max, int min) {
        rlTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        seekTemp.setProgress(mTemp - min);
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mTemp = min + progress;
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
                updateColorFilter(seekTemp);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });
    }

    /**
     * Hue and saturation come from kelvinToHsv called with a fixed first argument, while mVal is
     * the current brightness as a point within min..max.
     */
    private void showBrightness(int current, int max, int min) {
        float[] hsv = ColorTemperatureUtils.kelvinToHsv(4500, current);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(current, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;
        initBrightness();
    }

    /**
     * current holds hue, saturation and brightness at indexes 0, 1 and 2, while max and min hold
     * only the saturation and brightness ranges, at indexes 0 and 1. initColorBar runs first
     * because it records bound, which initSaturation then needs.
     */
    private void showColor(float[] current, int[] max, int[] min) {
        mHue = current[0];
        mSat = PercentUtils.valueToPoint((int) current[1], min[0], max[0]);
        mVal = PercentUtils.valueToPoint((int) current[2], min[1], max[1]);
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];
        initColorBar();
        initSaturation();
        initBrightness();
    }

    /**
     * Sets hue and saturation from the temperature but not mVal, so brightness keeps whatever an
     * earlier call such as showBrightness stored.
     */
    public void showTemp(int current, int max, int min) {
        mTemp = current;
        float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
        mHue = hsv[0];
        mSat = hsv[1];
        initTemperature(max, min);
    }

    /**
     * Builds the saturation track as a gradient from light grey to the current hue at full
     * saturation and value. It then applies the hue bar's recorded bounds to the new drawable so
     * both tracks share the same bounds.
     */
    private void setSeekBarBack() {
        int[] colorArray = {
                Color.rgb(240, 240, 240),
                Color.HSVToColor(new float[]{mHue, 1, 1}),
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50);
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        seekSaturation.setProgressDrawable(new LayerDrawable(drawables));
        seekSaturation.invalidate();
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    /**
     * One colour for each whole hue from 0 to 360 inclusive, at full saturation and value.
     */
    private int[] generateStretchColorArray() {
        int[] colorArray = new int[361];
        int count = 0;
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[count] = Color.HSVToColor(new float[]{i, 1, 1});
            count++;
        }
        return colorArray;
    }

    /**
     * Brightness goes through vImprovePercent only for this display colour; getData reports the
     * unadjusted mVal.
     */
    private void updateColorFilter(ColorSeekBar seekbar) {
        int color = ColorTemperatureUtils.hsvToColor(new float[]{mHue, mSat, ColorTemperatureUtils.vImprovePercent(mVal)});
        seekbar.updateColor(color);
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    /**
     * Maps mVal back into the brightness range given by the bean.
     */
    private int getBrightness() {
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }

    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    /**
     * Hue as the integer part of mHue; saturation and brightness mapped back into their device
     * ranges.
     */
    private int[] getValueHSV() {
        return new int[]{(int) mHue,
                PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax),
                PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax)
        };
    }

    /**
     * Builds a new snapshot on each call and fills all four fields whatever lightType is, so
     * fields for bars that are not shown carry defaults or values mapped through zero ranges.
     */
    @Override
    public Object getData() {
        ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(getPointHSV());
        backBean.setValueHSV(getValueHSV());
        backBean.setTemp(getTemp());
        backBean.setBrightness(getBrightness());
        return backBean;
    }
}
