package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.R;

import java.io.File;

/**
 * The photo or recording just saved from a camera's video, with where it went and a way to the
 * saved ones.
 */
public class PhotoLayout extends LinearLayout {

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_photo_layout, this, true);
    }

    public View getPhotoBtn() {
        return findViewById(R.id.camera_tv_goto_photos);
    }

    public void loadImage(String path, String tip) {
        ((ImageView) findViewById(R.id.iv_photo)).setImageURI(Uri.fromFile(new File(path)));
        ((TextView) findViewById(R.id.tv_photo_tip)).setText(tip);
        setVisibility(VISIBLE);
    }
}
