/*
 * Shows a bottom popup that asks the user to pick a clip length of 30 or 60 seconds and reports
 * the choice through CaptureVideoTimeListener. The constructor inflates the layout and sets the
 * popup behaviour, then bindWidgets looks up and styles the views and bindListeners wires the
 * clicks. show dims the activity window to alpha 0.5, goes immersive in landscape and anchors the
 * popup at the bottom, while the overridden dismiss restores alpha 1 before closing.
 */
package com.talletia.iptvclient.android.mobile.share.helper.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

/**
 * 视频截取时长选择弹窗（30秒 / 60秒）
 */
public class VideoCaptureShareDialog extends PopupWindow {

    private static String TAG = VideoCaptureShareDialog.class.getSimpleName();

    private LinearLayout mLlShareTop60s;
    private LinearLayout mLlShareTop30s;
    private Button mBtnCancel;

    private Activity mActivity;
    private CaptureVideoTimeListener mListener;
    private View mConentView;
    private LayoutInflater mInflater;


    /**
     * Receives the chosen length in seconds; this dialog only ever passes 30 or 60.
     */
    public interface CaptureVideoTimeListener{
        public void onCaptureTimeSelected(int second);
    }


    /**
     * listener is stored without a null check and called on each length click, so it must not be
     * null.
     */
    public VideoCaptureShareDialog(Activity activity, CaptureVideoTimeListener listener) {
        mActivity = activity;
        mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = mInflater.inflate(R.layout.video_capture_share_pop_dialog, null);
        mListener = listener;
        setContentView(mConentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // A non-null background with outside-touchable and focusable lets an outside touch or the
        // back key close the popup through dismiss, which restores the window alpha.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        
        setAnimationStyle(R.style.mypopwindow_anim_bottom_up);
        // bindWidgets must run first, because bindListeners calls setOnClickListener on the views
        // it looks up.
        bindWidgets();
        bindListeners();
    }

    private void bindWidgets() {
        mBtnCancel = (Button) mConentView.findViewById(R.id.btn_cancel);
        mLlShareTop30s = (LinearLayout) mConentView
                .findViewById(R.id.ll_recordtime_half_minute);
        mLlShareTop60s = (LinearLayout) mConentView.findViewById(R.id.ll_recordtime_one_minute);

        ViewUtils3.applyViewStyle(mBtnCancel);
        ViewUtils3.applyViewStyle(mLlShareTop30s);
        ViewUtils3.applyViewStyle(mLlShareTop60s);

        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.ll_filter_container));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_half_minute));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_half_minute));

        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.img_one_minute));
        ViewUtils3.applyViewStyle(mConentView.findViewById(R.id.txt_one_minute));
    }

    private void bindListeners() {
        // Cancel only closes the popup; the listener is not called, so the caller gets no
        // selection.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mLlShareTop60s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first restores the window alpha and closes the popup before the
                // listener runs, so the listener starts with the dialog already gone.
                dismiss();

                mListener.onCaptureTimeSelected(60);
            }
        });

        mLlShareTop30s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                mListener.onCaptureTimeSelected(30);
            }
        });
    }
    
    public void show(View parent){
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.5f;
            window.setAttributes(layoutParams);
        }

        // 横屏时以沉浸式全屏显示
        if (mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // The flags are set on the popup content view, not the activity, and before
            // showAtLocation, so the popup appears with the status and navigation bars hidden and
            // a stable layout.
            mConentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        this.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }
    
    @Override
    public void dismiss(){
        // The cancel button and both length choices close through here, so the dim set in show is
        // undone for each of them.
        Window window = mActivity.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1f;
            window.setAttributes(layoutParams);
        }
        super.dismiss();
    }
}
