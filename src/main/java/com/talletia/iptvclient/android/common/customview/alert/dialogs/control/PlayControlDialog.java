/*
 * Frameless dialog that shows a seek position during playback: a target time, a total time, a
 * progress bar and one direction arrow. The constructor inflates the layout and calls init to bind
 * and adapt the views, and each setProgress call refreshes all of them together.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.control;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class PlayControlDialog extends Dialog {
    private ImageView mLeft;
    private ImageView mRight;
    private TextView mTvGotoTime;
    private TextView mTvMaxTime;
    private ProgressBar mProgress;

    public PlayControlDialog(Context context) {
        super(context, R.style.dialog_noframe);
        setContentView(R.layout.play_control_dialog);
        init();
    }

    /**
     * Each view is found once for its field and again for the adapt call; container views are only
     * adapted, not kept.
     */
    public void init(){
        mLeft = (ImageView) findViewById(R.id.shift_left);
        mRight = (ImageView)findViewById(R.id.shift_right);
        mTvGotoTime  = (TextView)findViewById(R.id.goto_time);
        mTvMaxTime = (TextView)findViewById(R.id.max_time);
        mProgress = (ProgressBar)findViewById(R.id.play_dialog_progress);
        ViewUtils3.adapt(findViewById(R.id.play_control_1));
        ViewUtils3.adapt(findViewById(R.id.shift_left));
        ViewUtils3.adapt(findViewById(R.id.shift_right));
        ViewUtils3.adapt(findViewById(R.id.play_control_2));
        ViewUtils3.adapt(findViewById(R.id.goto_time));
        ViewUtils3.adapt(findViewById(R.id.play_control_3));
        ViewUtils3.adapt(findViewById(R.id.max_time));
        ViewUtils3.adapt(findViewById(R.id.play_control_4));
        ViewUtils3.adapt(findViewById(R.id.play_dialog_progress));
    }


    /**
     * Both time strings are shown as given, and progress is clamped to 0 through 100, so 120 shows
     * 100 and -3 shows 0. Only the arrow for the seek direction stays visible: isForward true
     * shows the right arrow, false shows the left one.
     */
    public void setProgress(int progress, String gotoTime, String maxTime, boolean isForward){
        mTvGotoTime.setText(gotoTime);
        mTvMaxTime.setText(maxTime);
        if(progress>100){
            mProgress.setProgress(100);
        }else if(progress<1){
            mProgress.setProgress(0);
        }else{
            mProgress.setProgress(progress);
        }

        if(isForward){
            mRight.setVisibility(View.VISIBLE);
            mLeft.setVisibility(View.GONE);
        }else{
            mRight.setVisibility(View.GONE);
            mLeft.setVisibility(View.VISIBLE);
        }
    }
}
