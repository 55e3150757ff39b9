/*
 * Inflates its own layout into itself and keeps the text and progress children. Callers then
 * switch the overlay between progress, wake-up, error and hidden with one integer state.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.R;

/**
 * What covers a camera's video until it plays: loading with a text (states 0 sleeping with "wake
 * up", 1 loading, 4 a message), nothing (2), or an error with "retry" (3).
 */
public class LoadingImageView extends FrameLayout {
    private final TextView mText;
    private final View mProgress;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_loading_image_view, this, true);
        mText = (TextView) findViewById(R.id.tv_loading);
        mProgress = findViewById(R.id.pb_loading);
    }

    /**
     * Each call sets all four visibilities, so no child of an earlier state stays shown. The text
     * is set even when state 2 hides the whole view.
     */
    public void setState(int state, String text) {
        setVisibility(state == 2 ? GONE : VISIBLE);
        mProgress.setVisibility(state == 1 ? VISIBLE : GONE);
        mText.setText(text);
        findViewById(R.id.tv_error).setVisibility(state == 3 ? VISIBLE : GONE);
        findViewById(R.id.tv_wake_up).setVisibility(state == 0 ? VISIBLE : GONE);
    }

    /**
     * The message goes to tv_loading through setState, and the action label to tv_error, whose
     * visibility state 3 turns on.
     */
    public void setErrorState(String text, String action) {
        setState(3, text);
        ((TextView) findViewById(R.id.tv_error)).setText(action);
    }

    /**
     * Gives callers a child to attach listeners to. findViewById returns null when the id is not
     * in this layout.
     */
    public View getChildView(int id) {
        return findViewById(id);
    }
}
