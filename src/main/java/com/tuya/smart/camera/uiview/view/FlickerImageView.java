package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.File;

/**
 * The snapshot just taken of a camera's video: it flashes, or flies from the video to where the
 * photos are kept.
 */
public class FlickerImageView extends ImageView {

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path) {
        setImageURI(Uri.fromFile(new File(path)));
        setVisibility(VISIBLE);
    }

    public void alphaAnimation() {
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        startAnimation(flash);
    }

    public void setFlickerAnimation(int toX, int toY) {
        TranslateAnimation fly = new TranslateAnimation(0, toX, 0, toY);
        fly.setDuration(500);
        fly.setFillAfter(true);
        startAnimation(fly);
    }
}
