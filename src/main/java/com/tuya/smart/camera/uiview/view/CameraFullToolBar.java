package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The bar over a camera's video in full screen: back, sound and picture quality.
 */
public class CameraFullToolBar extends FrameLayout {

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_full_tool_bar, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
