/*
 * Inflates a tip overlay into this FrameLayout and lets callers show or hide a doorbell charging
 * icon, a battery label with an icon, and a recording-time row. The battery label and the
 * recording views are looked up once in init and then reused. The charging icon is looked up by id
 * on every toggle. The recording row follows a start/update/stop cycle: startRecordRefresh shows
 * it, updateRecordTime writes a time string and shows the row if it is hidden, and
 * stopRecordRefresh hides it and resets the text to "00:00:00".
 */
package com.tuya.smart.ipc.camera.tocopanel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.ipc.camera.tocopanel.R;

public class CameraPanelTipLayout extends FrameLayout {
    private DrawableTextView mTvElectric;
    private LinearLayout mLlRecordLayout;
    private TextView mTvRecordTime;
    /**
     * Sizes passed through DensityUtil.dip2px to become the width and height of the battery
     * drawable in showElectric.
     */
    private static final int DRAWBLE_WIDTH = 34;
    private static final int DRAWBLE_HTIGHT = 12;

    public CameraPanelTipLayout(@NonNull Context context) {
        this(context, null);
    }

    public CameraPanelTipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs once per instance whichever constructor
     * is used.
     */
    public CameraPanelTipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them; the fields stay null until this runs.
        LayoutInflater.from(context).inflate(R.layout.camera_toco_layout_panel_tip, this, true);
        //录制
        mLlRecordLayout = ((LinearLayout) findViewById(R.id.ll_record));
        //电量
        mTvElectric = findViewById(R.id.tv_electric);
        //时间
        mTvRecordTime = findViewById(R.id.tv_record_time);
    }


    /**
     * GONE removes the icon from layout entirely instead of only hiding it, so neighbouring views
     * can shift.
     */
    public void toggleCameraDoorBellCharging(boolean isShow) {
        if(isShow) {
            findViewById(R.id.iv_camera_doorbell_charging).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.iv_camera_doorbell_charging).setVisibility(GONE);
        }
    }

    /**
     * 电池电量
     */
    public void visiblityElectric(boolean isElectric){
        if (isElectric) {
            mTvElectric.setVisibility(View.VISIBLE);
        } else {
            mTvElectric.setVisibility(View.GONE);
        }
    }

    public void showElectric(String text, int resId) {
        mTvElectric.setText(text);
        // The drawable is loaded on every call; resId must name a drawable resource, or
        // Resources.getDrawable throws NotFoundException.
        mTvElectric.setDrawable(2,getResources().getDrawable(resId),
                DensityUtil.dip2px(DRAWBLE_WIDTH),DensityUtil.dip2px(DRAWBLE_HTIGHT));
        // Setting a value also makes the label visible again, which undoes an earlier
        // visiblityElectric(false).
        mTvElectric.setVisibility(View.VISIBLE);
    }


    //显示录制时间
    public void startRecordRefresh() {
        mLlRecordLayout.setVisibility(View.VISIBLE);
    }

    public void stopRecordRefresh() {
        mLlRecordLayout.setVisibility(View.GONE);
        // The text is reset so a later start shows zero until the first updateRecordTime arrives.
        mTvRecordTime.setText("00:00:00");
    }

    public void updateRecordTime(String speedTime) {
        // An update starts the row by itself, so callers may skip startRecordRefresh.
        if (mLlRecordLayout.getVisibility() != View.VISIBLE) {
            mLlRecordLayout.setVisibility(View.VISIBLE);
        }
        mTvRecordTime.setText(speedTime);
    }
}
