/*
 * Entry point for a hybrid image pick. On the UI thread it creates an ImagePicker and an
 * ImageUploadCallBack and registers the callback for activity and lifecycle events. It then either
 * asks for storage read permission, passing the callback to the permission request, or opens the
 * image chooser. A null context is answered at once with a container-invalid error.
 */
package com.tuya.smart.jsbridge.utils;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ImagePickerUtil {
    public static final void pickImage(final String bizCode, final boolean needCrop, final boolean needStringify, final HybridContext context, final int userCancelCode, final CompletionHandler<Object> handle) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Request code 3 is used with cropping and 4 without; ImageUploadCallBack acts
                    // only on these two codes.
                    ImagePicker mImagePicker = new ImagePicker(context,needCrop?ImagePicker.REQUEST_IMAGE_CROP_CODE:ImagePicker.REQUEST_IMAGE_CODE, bizCode, needCrop, needStringify, userCancelCode, handle);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(mImagePicker,context);
                    // Registering for activity and lifecycle events routes the pick result to this
                    // picker (the callback stops listening once its pick ends) and releases the
                    // upload model on destroy.
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    // Runtime permissions exist from Android 6.0; older versions, or a context
                    // without a permission interceptor, go straight to the chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null) {
                        // -1 is PackageManager.PERMISSION_DENIED; the request then goes out with
                        // REQUEST_PERMISSION_CODE, and the callback either opens the chooser or
                        // reports the denial.
                        if (context.getCurrentActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == -1) {
                            context.getPermissionAwareInterceptor().requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                                    ImagePicker.REQUEST_PERMISSION_CODE, callBack);
                        } else {
                            mImagePicker.selectSingleImage();
                        }
                    } else {
                        mImagePicker.selectSingleImage();
                    }

                }
            });
        } else {
            // No picker is created here, so the handler is answered directly, still honouring
            // needStringify.
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (needStringify) {
                handle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));

            } else {
                handle.complete(JSON.toJSONString(errorResponseData));
            }
        }
    }
}
