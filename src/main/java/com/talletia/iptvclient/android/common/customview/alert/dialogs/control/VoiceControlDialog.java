/*
 * Frameless dialog that shows a volume level as a progress bar, with an icon that switches between
 * mute and normal. The constructor inflates the layout and calls init to bind and adapt the views,
 * and setProgress updates the bar and the icon together.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.control;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class VoiceControlDialog extends Dialog {
    private ProgressBar mProgress;
    private ImageView mMuteVoice;
    private ImageView mNormalVoice;
    public VoiceControlDialog(Context context) {
        super(context, R.style.dialog_noframe);
        setContentView(R.layout.voice_control_dialog);
        init();
    }

    public void init(){
        mMuteVoice = (ImageView)findViewById(R.id.voice_mute);
        mNormalVoice = (ImageView)findViewById(R.id.voice_normal);
        mProgress = (ProgressBar)findViewById(R.id.voice_dialog_progress);
        ViewUtils3.adapt(findViewById(R.id.voiece_contrlo_1));
        ViewUtils3.adapt(findViewById(R.id.voice_mute));
        ViewUtils3.adapt(findViewById(R.id.voice_normal));
        ViewUtils3.adapt(findViewById(R.id.voiece_contrlo_2));
        ViewUtils3.adapt(findViewById(R.id.voice_dialog_progress));
    }

    /**
     * Values below 1 show the mute icon and an empty bar. Every other value shows the normal icon,
     * and values over 100 are clamped: for example 0 gives mute, 150 gives normal at 100, and 30
     * gives normal at 30.
     */
    public void setProgress(int progress){
        if(progress>100){
            mMuteVoice.setVisibility(View.GONE);
            mNormalVoice.setVisibility(View.VISIBLE);
            mProgress.setProgress(100);
        }else if(progress<1){
            mMuteVoice.setVisibility(View.VISIBLE);
            mNormalVoice.setVisibility(View.GONE);
            mProgress.setProgress(0);
        }else{
            mMuteVoice.setVisibility(View.GONE);
            mNormalVoice.setVisibility(View.VISIBLE);
            mProgress.setProgress(progress);
        }
    }



}
