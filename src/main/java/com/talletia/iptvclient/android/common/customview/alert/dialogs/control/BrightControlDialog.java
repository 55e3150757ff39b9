/*
 * Frameless dialog that shows a brightness level as a progress bar. The constructor inflates the
 * layout and calls init to bind and adapt its views, and setProgress then updates the bar.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.control;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class BrightControlDialog extends Dialog {
  private  ProgressBar mProgress;
    public BrightControlDialog(Context context) {
        super(context, R.style.dialog_noframe);
        setContentView(R.layout.bright_control_dialog);
        init();
    }
    public void init(){
        mProgress = (ProgressBar)findViewById(R.id.bright_dialog_progress);
        ViewUtils3.adapt(findViewById(R.id.bright_contrlo_1));
        ViewUtils3.adapt(findViewById(R.id.bright_mute));
        ViewUtils3.adapt(findViewById(R.id.bright_contrlo_2));
        ViewUtils3.adapt(findViewById(R.id.bright_dialog_progress));
    }
    /**
     * Clamps the value to 0 through 100: for example 150 shows 100, 0 or -5 shows 0, and 42 shows
     * 42.
     */
    public void setProgress(int progress){
        if(progress>100){
            mProgress.setProgress(100);
        }else if(progress<1){
            mProgress.setProgress(0);
        }else{
            mProgress.setProgress(progress);
        }
    }

}
