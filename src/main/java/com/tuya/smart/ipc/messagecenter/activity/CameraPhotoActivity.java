/*
 * Shows one picture or plays one video, as described by the extras of its Intent. getVideoActivity
 * writes the url, media type, scheme and device id. onCreate reads them back, builds a Uri, and
 * fills and starts the VideoView for a video, or loads the SimpleDraweeView otherwise.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.File;

/**
 * Shows a camera's photo or plays its video, from a file of the app ("file") or the cloud.
 */
public class CameraPhotoActivity extends BaseActivity {

    /**
     * The extra keys written here are the ones onCreate reads, so renaming one needs the other
     * changed too.
     */
    public static Intent getVideoActivity(String url, MediaType mediaType, String scheme, Context context, String devId, boolean fromCloud) {
        Intent intent = new Intent(context, CameraPhotoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("scheme", scheme);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_photo);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String url = getIntent().getStringExtra("url");
        // With scheme "file" the url is a local path wrapped by Uri.fromFile; any other scheme, or
        // none, parses the url as a complete URI.
        Uri uri = "file".equals(getIntent().getStringExtra("scheme")) ? Uri.fromFile(new File(url)) : Uri.parse(url);
        // Comparing with == is enough because enum constants are single instances; a missing extra
        // gives null and falls to the photo branch.
        if (getIntent().getSerializableExtra("mediaType") == MediaType.VIDEO) {
            VideoView video = (VideoView) findViewById(R.id.vv_camera_video);
            video.setVisibility(View.VISIBLE);
            video.setVideoURI(uri);
            video.start();
        } else {
            SimpleDraweeView photo = (SimpleDraweeView) findViewById(R.id.iv_camera_photo);
            photo.setVisibility(View.VISIBLE);
            photo.setImageURI(uri);
        }
    }
}
