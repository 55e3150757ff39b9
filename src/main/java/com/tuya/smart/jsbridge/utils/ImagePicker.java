/*
 * Lets a hybrid page pick one image from the device, optionally crop it, shrink it, save it as a
 * JPEG and upload it. It then answers the page's CompletionHandler with the returned cloudKey or
 * an error. selectSingleImage starts the pick or crop activity with mRequestCode, and its result
 * must be passed to uploadImage, which decodes the bitmap and calls processAndUploadImage.
 * Compression and file writing are handed to an executor, while the upload and every success or
 * upload-error reply are posted to the UI thread. One instance serves one pick, and onDestroy
 * releases its upload model.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    /**
     * 申请权限的code类型
     */
    public static final int REQUEST_PERMISSION_CODE = 2;
    /**
     * 申请照片裁剪的code类型
     */
    public static final int REQUEST_IMAGE_CROP_CODE = 3;

    /**
     * 选取照片的code类型
     */
    public static final int REQUEST_IMAGE_CODE = 4;
    /**
     * 被禁止的危险权限
     */
    public static final int PERMISSION_DENY = 2002;

    /**
     * Width limit for picked images: uploadImage halves the decode width until it is at most this
     * many pixels.
     */
    public static final int MIN_WIDTH = 512;

    private HybridContext mContext;
    private UploadFileModel mUploadFileModel;

    /**
     * Business code sent along with the upload.
     */
    private String mBizCode;

    private boolean mNeedCrop;
    /**
     * Crop output file name; uploadImage rebuilds the same content URI from it to read the cropped
     * image, so selectSingleImage must have set it first.
     */
    private String mPickName;
    /**
     * Error code sent to the page when the user dismisses the dialog or the activity returns
     * without RESULT_OK.
     */
    private int mUserCancelCode;
    private CompletionHandler<Object> mHandle;
    /**
     * When true, each reply is sent as the text JSON.stringify(<json>) instead of bare JSON.
     */
    private boolean mNeedStringify;
    /**
     * Either REQUEST_IMAGE_CROP_CODE or REQUEST_IMAGE_CODE, as chosen by ImagePickerUtil;
     * ImageUploadCallBack passes on only results carrying those codes.
     */
    private int mRequestCode;

    public ImagePicker(HybridContext hybridContext, int requestCode, String bizCode, boolean needCrop, boolean needStringify, int userCancelCode, CompletionHandler<Object> handle) {
        mContext = hybridContext;
        this.mUploadFileModel = new UploadFileModel(mContext);
        this.mBizCode = bizCode;
        this.mNeedCrop = needCrop;
        this.mUserCancelCode = userCancelCode;
        this.mHandle = handle;
        this.mRequestCode = requestCode;
        this.mNeedStringify = needStringify;
    }

    public void selectSingleImage() {
        // Shows a bottom dialog with a single source, local pictures; choosing it starts the
        // activity, and dismissing it replies with the cancel code.
        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), mContext.getResources().getString(R.string.discover_choose_pic_source), "",
                new String[]{mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        Intent intent = new Intent();
                        if (mNeedCrop) {
                            // The name is the user id, the current time in milliseconds and a
                            // random number from 0 to 99, plus ".jpg"; it needs a logged-in user.
                            mPickName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                            // The crop activity is told to write its output to a content URI under
                            // this app's ".hybrid.imageCrop" authority, with the file name as the
                            // pic_name query value.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("content://" + mContext.getPackageName() + ".hybrid.imageCrop?" + "pic_name=" +mPickName));
                            intent.setClass(mContext.getCurrentActivity(), CropActivity.class);
                        } else {
                            // Without cropping, the system picker is used for any image type, and
                            // its result Intent carries the chosen URI.
                            intent.setAction("android.intent.action.PICK");
                            intent.setType("image/*");
                        }


                        // The activity is started only when the context provides a launch
                        // interceptor.
                        if(mContext.getActivityLaunchInterceptor()!=null){
                            mContext.getActivityLaunchInterceptor().startActivityForResult(intent, mRequestCode);
                        }

                    }

                    @Override
                    public void onCancelClick() {
                        userCancel();
                    }
                });
    }

    public void uploadImage(Intent data, int resultCode) {
        // Any result other than RESULT_OK, such as the user backing out, is answered with the
        // cancel code.
        if (Activity.RESULT_OK != resultCode) {
            if (mHandle != null) {
                userCancel();
            }
        } else {
            Bitmap bitmap;
            try {
                if (mNeedCrop) {
                    // The cropped image is read back at full size from the URI built in
                    // selectSingleImage; data is not used in this branch.
                    bitmap = decodeUri(Uri.parse("content://" + mContext.getPackageName() + ".hybrid.imageCrop?" + "pic_name=" + mPickName), new BitmapFactory.Options());
                } else {
                    Uri uri = data.getData();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size; no pixels are decoded.
                    options.inJustDecodeBounds = true;
                    decodeUri(uri, options);// 此时返回bm为空
                    int be = 1;//be=1表示不缩放
                    int w = options.outWidth;
                    // Example: width 3000 goes to 1500, 750, then 375, so inSampleSize is 8; a
                    // width of 512 or less keeps 1. The power-of-two sample size brings the
                    // decoded width to MIN_WIDTH or less.
                    while (w > MIN_WIDTH) {
                        be *= 2;
                        w = w / 2;
                    }
                    //设置缩放比例
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = be;
                    bitmap = decodeUri(uri, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to open or decode the URI, including a null data Intent, is reported
                // as a load failure.
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                return;
            }
            if (bitmap != null) {
                processAndUploadImage(bitmap);


            } else {
                // decodeStream returns null for data it cannot decode; the user sees a toast and
                // the page gets the same error as for a thrown failure.
                ToastUtil.showToast(mContext, R.string.image_load_failure);
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));

            }
        }
    }

    /**
     * Opens the URI through the content resolver and always closes the stream, even if decoding
     * throws. With inJustDecodeBounds set, it returns null and only fills the size fields of
     * options.
     */
    private Bitmap decodeUri(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replies with only the cancel code; the success flag is not set here.
     */
    private void userCancel() {
        ErrorResponseData errorResponseData = new ErrorResponseData();
        errorResponseData.setErrorCode(mUserCancelCode);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
        } else {
            mHandle.complete(JSON.toJSONString(errorResponseData));
        }
    }

    private void processAndUploadImage(final Bitmap bitmap) {
        // Compression and file writing are handed to the shared executor; the upload itself is
        // started back on the UI thread.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality is 100, so size is reduced only by the sampling in uploadImage, and
                // cropped images are not sampled.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                final String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";

                // The file goes into an "h5" folder under the deletable cache directory.
                final String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;

                boolean isSaved = FileUtil.byteToFile(b, picFilePath);

                if (isSaved) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A loading indicator covers the upload and is hidden in both
                            // callbacks.
                            ProgressUtil.showLoading(mContext, "");
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String s) {
                                    // Both callbacks post back to the UI thread before hiding the
                                    // indicator and replying.
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            // The server's error message is passed through with
                                            // the REQUEST_SERVER_FAIL code.
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(final BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String s) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();

                                            ResponseData responseData = new ResponseData();
                                            responseData.setSuccess(true);
                                            Map<String, String> cloudKeyMap = new HashMap<>();
                                            // The page receives {"cloudKey": ...} as the data of a
                                            // success response, serialized by fastjson.
                                            cloudKeyMap.put("cloudKey", fileUploadData.cloudKey);
                                            responseData.setData(cloudKeyMap);


                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(responseData));
                                            }
                                        }
                                    });
                                }
                            });


                        }
                    });
                } else {
                    // A failed write gets the same toast and error as an image that cannot be
                    // decoded.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.image_load_failure);

                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a failure with the given code and message, and does nothing when no handler was given;
     * ImageUploadCallBack also uses it to report permission denial.
     */
    public void uploadFailCallBack(int errorCode, String errorMsg) {
        if (mHandle != null) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setSuccess(false);
            errorResponseData.setErrorCode(errorCode);
            errorResponseData.setErrorMsg(errorMsg);
            if (mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
            } else {
                mHandle.complete(JSON.toJSONString(errorResponseData));
            }
        }
    }

    /**
     * Releases the upload model; ImageUploadCallBack calls it when the host is destroyed.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }

}
