/*
 * Uploads an avatar image in two steps. First, DevUploadBusiness returns a storage signature (a
 * URL plus headers) for a PUT of an image in the avatar category. Then OkHttp sends the file to
 * that URL with the signed headers. A failure in either step reports code 10000. The business
 * object is created lazily and released in onDestroy.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.DevUploadBusiness;

public class FamilyMemberAvatarModel extends BaseModel {

    public static final int WHAT_USER_UPDATE_SUCCESS = 20001;

    private DevUploadBusiness mBusiness;

    public FamilyMemberAvatarModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    /**
     * Creates one DevUploadBusiness on first use and reuses it for later uploads, so onDestroy has
     * a single instance to release.
     */
    private DevUploadBusiness clientBusiness() {
        if (mBusiness == null) {
            mBusiness = new DevUploadBusiness();
        }
        return mBusiness;
    }


    public void upload(final String contentType, final File file) {
        // Asks for a signature for an image PUT in the avatar category with the given content
        // type; the file is sent only after this signature arrives.
        clientBusiness().getUploadSign(contentType, "image", "PUT", "avatar", new Business.ResultListener<StorageSign>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign result, String errorMessage) {
                // The server's error code and message are passed through under code 10000.
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign signRes, String s) {
                imageUpload(signRes, file, contentType);
            }
        });
    }


    private void imageUpload(StorageSign signRes, File file, final String uuid) {
        // Takes every request header from the signature's header map, including the body's media
        // type, rather than from the caller's content type.
        MediaType mediaType = MediaType.parse(signRes.getHeaders().get("Content-Type"));
        Request request = new Request.Builder()
                .url(signRes.getUrl())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", signRes.getHeaders().get("Content-Type"))
                .addHeader("Authorization", signRes.getHeaders().get("Authorization"))
                .addHeader("Date", signRes.getHeaders().get("Date"))
                .build();
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure carries only the exception message, used as both the error
                // code and the error text.
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection back to OkHttp.
                response.close();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
