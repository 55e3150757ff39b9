/*
 * Routes events from the hybrid host to one ImagePicker. A permission result either opens the
 * chooser or reports denial, a pick or crop result starts the upload, and host destruction
 * releases the picker's upload model. It stops listening for activity events once its pick is
 * finished or permission is refused.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ImageUploadCallBack implements ActivityEventListener, LifecycleEventListener, PermissionListener {
    private ImagePicker mImagePicker;
    /**
     * Must be a HybridContext, because removing the listener casts it.
     */
    private Context mContext;

    public ImageUploadCallBack(ImagePicker imagePicker,Context context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so results meant for other flows do not start an
        // upload. The pick ends with its result, so later picks' results are not taken here.
        if (ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode || ImagePicker.REQUEST_IMAGE_CODE == requestCode) {
            ((HybridContext) mContext).removeActivityEventListeners(this);
            mImagePicker.uploadImage(data, resultCode);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage read permission in a REQUEST_PERMISSION_CODE result decides anything;
        // other codes and permissions are ignored.
        if (requestCode == ImagePicker.REQUEST_PERMISSION_CODE ) {
            for (int i=0;i<permissions.length;i++) {
                if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[i])) {
                    // If granted, the chooser opens; if denied, this pick ends and the page gets
                    // PERMISSION_DENY with the storage permission hint.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mImagePicker != null) {
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        ((HybridContext) mContext).removeActivityEventListeners(this);
                        if (mImagePicker != null) {
                            mImagePicker.uploadFailCallBack(ImagePicker.PERMISSION_DENY,mContext.getString(R.string.ty_permission_tip_write_storage));
                        }
                    }
                    return true;
                }
            }
        }
       // Returns true in every case, including results this callback did not handle.
       return true;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Releasing the upload model is the only lifecycle action taken; resume, pause and stop do
        // nothing.
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }
}
