/*
 * Shows one face's picture and name. gotoFaceMemberActivity copies the device id, face type, face
 * id, name and picture path of a FaceDetectItem into Intent extras. onCreate reads back only the
 * name and the path: it titles the screen, loads the picture and fills the name text.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * One face the home's cameras saw: its picture and name.
 */
public class FaceRecognitionMemberActivity extends BaseActivity {

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static Intent gotoFaceMemberActivity(Activity activity, FaceDetectItem item, String devId, int faceType) {
        return new Intent(activity, FaceRecognitionMemberActivity.class)
                .putExtra("extra_camera_uuid", devId)
                .putExtra("faceType", faceType)
                .putExtra("faceId", item.getId())
                .putExtra("name", item.getName())
                .putExtra("path", item.getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String name = getIntent().getStringExtra("name");
        // A missing or empty name, as a stranger may have, falls back to the strangers label for
        // the title; the name text below then stays blank.
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.ipc_ai_fr_strangers) : name);
        String path = getIntent().getStringExtra("path");
        // With no path the picture is not loaded, and the view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(path)) {
            ((SimpleDraweeView) findViewById(R.id.iv_face)).setImageURI(Uri.parse(path));
        }
        ((TextView) findViewById(R.id.tv_face_name)).setText(name);
    }
}
