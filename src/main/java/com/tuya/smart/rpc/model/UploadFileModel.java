/*
 * Uploads a local file in two asynchronous stages: upload first fetches a signed URL and header
 * set through UploadBusiness, then fileUpload PUTs the file to that URL with the shared OkHttp
 * client. Each stage reports its outcome through the base model's resultError or resultSuccess
 * with one of the WHAT_ codes, and also through the caller's listener when one is given. On
 * success the caller receives the signature's end URI and cloud key, not anything from the upload
 * response body. onDestroy passes destruction on to the business object that made the sign
 * request.
 */
package com.tuya.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {

    /**
     * Message codes for resultError/resultSuccess: 1001 and 1002 cover the signing stage, 1003 and
     * 1004 the actual file transfer.
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;
    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    private UploadBusiness uploadBusiness = new UploadBusiness();

    public UploadFileModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public UploadFileModel(Context ctx) {
        super(ctx);
    }

    /**
     * Always asks for a PUT signature, which matches the PUT that fileUpload issues; if signing
     * fails the file is never sent.
     */
    public void upload(String fileName, final File file, String type, String biz,
            final Business.ResultListener<FileUploadData> callback) {
        uploadBusiness.getStorageUploadSign(fileName, type, "PUT", biz,
                new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        resultError(WHAT_UPLOAD_SIGN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        if (callback != null) {
                            // The listener gets the sign response, so the server's error code and
                            // message still reach the caller, but no upload data.
                            callback.onFailure(businessResponse, null, "");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                        // Sign success is reported before the transfer starts, so anyone watching
                        // these codes may see 1002 and later 1003 for one upload.
                        fileUpload(storageSign, file, callback);
                    }
                });
    }

    private void fileUpload(final StorageSign storageSign, File file,
            final Business.ResultListener<FileUploadData> callback) {
        // With no signature or URL the upload fails with empty error fields and a new, empty
        // BusinessResponse, so the listener can't tell this case from a transfer failure.
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (callback != null) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // The body's media type is taken from the signed Content-Type header, and every signed
        // header is then copied onto the request as given.
        MediaType mediaType = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder().url(storageSign.getUrl()).put(RequestBody.create(mediaType, file));
        Map<String, String> headers = storageSign.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = builder.build();
        Call call = TuyaSmartNetWork.getOkHttpClient().newCall(request);
        // OkHttp runs these callbacks on its own background thread, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as timeouts put the exception message in both error
                // fields.
                resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                if (callback != null) {
                    callback.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status code and message are read, and both stay available after
                // closing, so the body is closed first to release the connection.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status such as 403 is reported with the code as the string "403"
                    // and the HTTP reason text as the message.
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                    if (callback != null) {
                        callback.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // The result comes from the signature rather than the response, so it is already
                // known once any 2xx status arrives.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(),
                        storageSign.getCloudkey()));
                if (callback != null) {
                    callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign
                            .getCloudkey()), "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        uploadBusiness.onDestroy();
    }

    /**
     * Carries the signed end URI and cloud key that are handed on after a successful upload.
     */
    public static class FileUploadData {
        public String endUri;
        public String cloudKey;

        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }
}
