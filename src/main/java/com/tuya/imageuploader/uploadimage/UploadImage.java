/*
 * Uploads a batch of local images for one device and reports progress to JavaScript. The
 * constructor schedules one task per path on TuyaExecutor. Each task checks the file, asks the
 * cloud for a storage signature and encrypts the file with the returned localKey into the external
 * "Image" directory. It then PUTs the encrypted copy to the signed URL with OkHttp and registers
 * it through saveImage. Every outcome ends in uploadSuccess or uploadFail, which append to
 * mSuccess or mFail and emit batchUploadProgress events. The batch is complete once their combined
 * size equals the number of inputs.
 */
package com.tuya.imageuploader.uploadimage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.imageuploader.bean.StorageSign;
import com.tuya.imageuploader.utils.EncryptUtils;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImage {

    /**
     * Result for one image: fileId is set on success, error on failure.
     */
    static class ImageBean {
        String imagePath;
        String fileId;
        String error;

        private ImageBean() {}
    }

    private ReactContext mContext;
    private String mTaskId;
    private String mDevId;
    private UploadImageBusiness mUploadBusiness;
    /**
     * The capacity of 9 is only a starting size; both lists grow for larger batches.
     */
    private List<ImageBean> mSuccess = new ArrayList<>(9);
    private List<ImageBean> mFail = new ArrayList<>(9);
    private int mImageSize;
    private File mImageCacheFile;
    /**
     * Guarded by locking on the list itself, because callback threads add calls while cancellation
     * iterates over them.
     */
    private final List<Call> mUploadCalls = new ArrayList<>();
    /**
     * Set once the complete event has gone out, so later results never send a second one.
     */
    private boolean mCompleteSent;

    private boolean isCancel;

    public UploadImage(ReactApplicationContext context, String taskId, String devId, List<String> files) {
        this.mContext = context;
        this.mTaskId = taskId;
        this.mDevId = devId;
        this.mUploadBusiness = new UploadImageBusiness();
        // All encrypted copies are written here, and cancelTask empties it.
        this.mImageCacheFile = mContext.getExternalFilesDir("Image");
        // Fixed before any task runs, so missing files still count towards completion. An empty
        // list schedules no work, so no event at all is emitted.
        this.mImageSize = files.size();

        for (int index = 0; index < mImageSize; index++) {
            encrypt(files.get(index));
        }
    }

    public void cancelTask(String batchTaskId) {
        // A cancel for another batch id leaves this batch running.
        if (!batchTaskId.equals(mTaskId)) {
            return;
        }
        this.isCancel = true;

        // cancelTask itself emits nothing; the complete event with canceled set waits for the next
        // result to arrive, for instance a cancelled call's failure.
        cancelUploadCalls();
        if(mUploadBusiness != null)  mUploadBusiness.onDestroy();

        // Removes every file in the shared Image directory, including files that other batches
        // wrote there.
        delImageCacheFile(mImageCacheFile);
    }

    private void encrypt(final String originFilePath) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                final File originFile = new File(originFilePath);
                // Missing paths and directories are recorded as failures.
                if (!originFile.exists() || !originFile.isFile()) {
                    BusinessResponse response = new BusinessResponse();
                    response.setErrorCode("");
                    response.setErrorMsg("File not found: " + originFilePath);
                    // The encrypted path and key are empty because nothing was encrypted yet. The
                    // failure still counts towards mImageSize, so completion can still fire.
                    uploadFail(originFilePath, "", "", response);
                    return;
                }

                // The bare extension is sent as the content type; UploadImageBusiness adds the
                // "image/" prefix.
                mUploadBusiness.getImageStoragePath(mDevId,
                        originFile.getName(),
                        getFileExtension(originFile),
                        originFile.length(),
                        new Business.ResultListener<StorageSign>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                                uploadFail(originFilePath, "", "", businessResponse);
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                                upload(originFile, storageSign);
                            }
                        });
            }
        });
    }

    /**
     * Returns the text after the last dot: "a.b.jpg" gives "jpg". It returns "" for "photo", which
     * has no dot, and for ".png", whose only dot is first.
     */
    private static String getFileExtension(File file) {
        String fileExtensionSeparator = ".";
        String fileName = file.getName();
        return fileName.lastIndexOf(fileExtensionSeparator) != -1 && fileName.lastIndexOf(fileExtensionSeparator) != 0
                ? fileName.substring(fileName.lastIndexOf(fileExtensionSeparator) + 1) : "";
    }

    private void upload(final File originFile, final StorageSign sign) {
        if (sign == null) {
            return;
        }

        // cloudKey is reported as the remote id when the upload fails. localKey is used to encrypt
        // the file and is later sent to saveImage.
        String cloudKey = (String) sign.getHeaders().get("cloudKey");
        String localKey = (String) sign.getHeaders().get("localKey");
        String mediaType = (String) sign.getHeaders().get("Content-Type");

        // The encrypted copy keeps the original name behind a unique prefix, so two inputs with
        // the same name get separate paths.
        String encFileName = mImageCacheFile + File.separator + UUID.randomUUID() + "_" + originFile.getName();
        File encFile = EncryptUtils.encryptFile(localKey, originFile, encFileName);

        // Missing Content-Type or Date values become empty strings, because OkHttp's addHeader
        // rejects a null value.
        Request.Builder requestBuilder = new Request.Builder()
                .url(sign.getUrl())
                .put(RequestBody.create(MediaType.parse(mediaType == null ? "" : mediaType), encFile))
                .addHeader("Date", (String) sign.getHeaders().get("Date") == null ? "" : (String) sign.getHeaders().get("Date"))
                .addHeader("Content-Type", mediaType == null ? "" : mediaType);

        // Authorization is added only when the signature carries one.
        if (sign.getHeaders().get("Authorization") != null) {
            requestBuilder.addHeader("Authorization", String.valueOf(sign.getHeaders().get("Authorization")));
        }

        // 上传
        final Call uploadCall = TuyaSmartNetWork.getOkHttpClient()
                .newBuilder()
                .writeTimeout(60 * 1, TimeUnit.SECONDS)
                .readTimeout(60 * 1, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(requestBuilder.build());
        // Registered before enqueue, so cancelUploadCalls can reach the call as soon as it exists.
        synchronized (mUploadCalls) {
            mUploadCalls.add(uploadCall);
        }

        // A client derived from the shared one with 60 s connect, read and write timeouts.
        // mUploadCalls holds every call, and cancel stops them all.
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BusinessResponse response = new BusinessResponse();
                response.setErrorCode("");
                response.setErrorMsg(e.getMessage());
                // A call cancelled through cancelUploadCalls also ends here, with an IOException
                // from OkHttp, and is counted as a failure.
                uploadFail(originFile.getAbsolutePath(), encFile.getAbsolutePath(), cloudKey, response);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // Only a 2xx reply goes on to saveImage. The encrypted file's length, not
                        // the original's, is reported as the size.
                        saveImage(originFile.getAbsolutePath(), encFile.getAbsolutePath(), cloudKey, localKey, sign.getUrl(), encFile.length());
                    } else {
                        BusinessResponse businessResponse = new BusinessResponse();
                        businessResponse.setErrorCode("" + response.code());
                        businessResponse.setErrorMsg(response.message());
                        uploadFail(originFile.getAbsolutePath(), encFile.getAbsolutePath(), cloudKey, businessResponse);
                    }
                } finally {
                    // Closes the response on both branches, so its connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * path is the signed URL. It becomes the fileId on success and the remote id of a failure
     * here, whereas an upload failure reports cloudKey instead.
     */
    private void saveImage(final String sourcePath, final String encPath, final String cloudKey, final String localKey, final String path, long fileSize) {
        mUploadBusiness.saveImage(mDevId, cloudKey, localKey, fileSize, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                uploadFail(sourcePath, encPath, path, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                uploadSuccess(sourcePath, encPath, path);
            }
        });
    }

    /**
     * synchronized so that concurrent callbacks append and count consistently. Only this path
     * deletes the encrypted copy; a failure leaves it until cancelTask clears the directory.
     */
    private synchronized void uploadSuccess(String origin, String encFilePath, String fileUrl) {
        ImageBean imageBean = new ImageBean();
        imageBean.fileId = fileUrl;
        imageBean.imagePath = origin;
        mSuccess.add(imageBean);

        File encFile = new File(encFilePath);
        delFile(encFile);
        sendEvent(encFilePath, fileUrl, null);
    }

    private synchronized void uploadFail(String origin, String encFilePath, String fileUrl, BusinessResponse businessResponse) {
        ImageBean imageBean = new ImageBean();
        imageBean.imagePath = origin;
        imageBean.error = businessResponse.getErrorMsg();
        mFail.add(imageBean);
        sendEvent(encFilePath, fileUrl, businessResponse);
    }

    /**
     * Each result emits one progress event with running totals. The second, complete event follows
     * once, when the totals reach mImageSize or on the first result after cancellation.
     */
    private void sendEvent(String encFile, String remote, BusinessResponse businessResponse) {
        WritableMap aImage = Arguments.createMap();
        int success = mSuccess.size();
        int fail = mFail.size();

        aImage.putString("batchTaskId", mTaskId);
        aImage.putBoolean("complete", false);
        aImage.putInt("uploaded", success);
        aImage.putInt("failed", fail);
        L.e("sendEvent false", success + " " + fail);
        aImage.putString("currentImage", encFile);
        aImage.putString("encryptFileId", remote);
        // After cancellation no error map is sent, so failures caused by the cancel reach
        // JavaScript without error details.
        if (businessResponse != null && !isCancel) {
            aImage.putMap("error", generateError(businessResponse));
        }

        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("batchUploadProgress", aImage);

        // With 3 images, 2 successes and then 1 failure, the third result makes 2 + 1 == 3 and the
        // complete event follows its progress event. After a cancel, the first result sends the
        // complete event regardless of the counts.
        if (!mCompleteSent && ((success + fail) == mImageSize || isCancel)) {
            mCompleteSent = true;
            WritableMap allImages = Arguments.createMap();
            allImages.putBoolean("complete", true);
            allImages.putInt("uploaded", success);
            allImages.putInt("failed", fail);
            L.e("sendEvent true", success + " " + fail);
            allImages.putBoolean("canceled", isCancel);
            allImages.putArray("uploadedImages", collectSuccessImages());
            allImages.putArray("failedImages", collectFailedImages());
            allImages.putString("batchTaskId", mTaskId);
            mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("batchUploadProgress", allImages);
        }
    }

    private WritableMap generateError(BusinessResponse t) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("code", t.getErrorCode());
        errorMap.putString("message", t.getErrorMsg());
        return errorMap;
    }

    private WritableArray collectSuccessImages() {
        WritableArray successImages = Arguments.createArray();
        // After cancellation both image arrays come back empty, although uploaded and failed still
        // carry the counts.
        if (isCancel) return successImages;
        for (ImageBean bean : mSuccess) {
            WritableMap successImage = Arguments.createMap();
            successImage.putString("imagePath", bean.imagePath);
            successImage.putString("fileId", bean.fileId);
            successImages.pushMap(successImage);
        }

        return successImages;
    }

    private WritableArray collectFailedImages() {
        WritableArray failedImages = Arguments.createArray();
        if (isCancel) return failedImages;
        for (ImageBean bean : mFail) {
            WritableMap failedImage = Arguments.createMap();
            failedImage.putString("imagePath", bean.imagePath);
            failedImage.putString("error", bean.error);
            failedImages.pushMap(failedImage);
        }

        return failedImages;
    }

    /**
     * Cancelling a call that has already finished has no effect, so the whole list can be
     * cancelled without checking each call's state.
     */
    private void cancelUploadCalls() {
        synchronized (mUploadCalls) {
            for (Call call : mUploadCalls) {
                call.cancel();
            }
        }
    }

    private void delFile(File file) {
        if (null == file || !file.exists()) {
            return;
        }
        file.delete();
    }

    /**
     * Only direct children are deleted. listFiles returns null when the path is not a directory or
     * cannot be read.
     */
    private void delImageCacheFile(File imageCacheFile) {
        if (null == imageCacheFile || !imageCacheFile.exists()) {
            return;
        }
        File cacheFiles[] = imageCacheFile.listFiles();
        if (null == cacheFiles) {
            return;
        }
        for (File cacheFile : cacheFiles) {
            delFile(cacheFile);
        }
    }

    /**
     * Release
     */
    public void onDestroy() {
        // Unlike cancelTask, this leaves isCancel false and the cache files in place.
        cancelUploadCalls();
        if (mUploadBusiness != null) mUploadBusiness.onDestroy();
    }
}
