/*
 * Lets the user pick and crop a local image, compresses it into a cache file, uploads it, and
 * reports the outcome as a JSON string to a JS bridge completion handler. selectSingleImage starts
 * the crop screen for a result; the host activity then passes that result to cropImageAfter, which
 * stores the handler and starts the upload. UploadFileModel posts the upload outcome to this
 * presenter's handler, and handleMessage completes the stored handler.
 */
package com.tuya.smart.jsbridge.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.utils.StorageUtil;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

import unnamed.BitmapCompressor;

import wendu.dsbridge.CompletionHandler;

public class FileUploadPresenter extends BasePresenter {
    private UploadFileModel mUploadFileModel;
    private Context mContext;
    /**
     * Replaced by each cropImageAfter call, so only the latest caller receives the upload result
     * delivered later in handleMessage.
     */
    private CompletionHandler<String> handler;

    public FileUploadPresenter(Context context) {
        super(context);
        mContext = context;
        mUploadFileModel = new UploadFileModel(context, mHandler);
    }
    
    public void selectSingleImage(final Activity activity, final int REQ_SINGLE_SELECT) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);

        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog_Animation_Fullscreen);
        // Only the local-image option is offered; the camera entry is hidden.
        layout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        layout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the crop screen to return the image data in the result intent, with both
                // output size extras set to 50; the request code comes from the caller so the
                // result can be routed back.
                Intent intent = new Intent("com.tuyasmart.action.CROP");
                intent.putExtra("return-data", true);
                intent.putExtra("outputX", 50);
                intent.putExtra("outputY", 50);
                intent.setClass(activity, CropActivity.class);
                activity.startActivityForResult(intent, REQ_SINGLE_SELECT);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DialogUtil.showDialog(dialog, layout, activity);
    }

    public void cropImageAfter(String bizCode, int resultCode, Intent data, CompletionHandler<String> handler) {
        this.handler = handler;
        // A cancelled pick is reported with success true and a user-cancel errorCode inside data,
        // the same shape that upload errors use.
        if (Activity.RESULT_OK != resultCode) {
            if (handler != null) {
                Response response = new Response();
                response.setSuccess(true);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", Response.REQUEST_SERVER_USER_CANCEL);
                jsonObject.put("errorMsg", "");
                response.setData(jsonObject);
                handler.complete(JSONObject.toJSONString(response));
            }
            return;
        }

        Bitmap bitmap = null;
        try {
            // A null intent or extras bundle throws here and is reported as a load failure.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            return;
        }
        if (bitmap == null) {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            return;
        }

        final byte[] compressAfterBytes = BitmapCompressor.compress(bitmap, 200);
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        StringBuilder savePath = new StringBuilder();
        String resultImagePath;

        // Name is uid, current millis, then a number 0 to 99, then .jpg; e.g. uid abc, time 1234
        // and random 0.57 give abc123457.jpg.
        savePath.append(uid);
        savePath.append(System.currentTimeMillis());
        savePath.append((int) (Math.random() * 100));
        savePath.append(".jpg");

        String fileName = savePath.toString();
        String dirPath = StorageUtil.getTuyaDeletableCacheDirectory(mContext);
        String folderPath = dirPath + "h5";
        // The file is written under the cache path plus h5, while the upload gets only the bare
        // file name.
        resultImagePath = folderPath + File.separator + fileName;

        boolean isSuccess = FileUtil.byteToFile(compressAfterBytes, resultImagePath);
        if (isSuccess) {
            // The loading indicator stays up until handleMessage sees a success or failure
            // message.
            ProgressUtil.showLoading(mContext, "");
            //To Upload the crop or compress image
            mUploadFileModel.upload(fileName, new File(resultImagePath), "image", bizCode, null);
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Success returns the uploaded file's cloudKey and endUri as data.
            case 1004: // upload succeeded
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;
                if (handler != null) {
                    Response response = new Response();
                    response.setSuccess(true);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cloudKey", fileUploadData.cloudKey);
                    jsonObject.put("endUri", fileUploadData.endUri);
                    response.setData(jsonObject);
                    handler.complete(JSONObject.toJSONString(response));
                }
                break;
            case 1001: // upload failures
            case 1003:
                ProgressUtil.hideLoading();
                // Both failure codes hide the loading, report the model's error text to the
                // handler and also show it as a toast.
                result = (Result) msg.obj;
                uploadFailCallBack(result.error);
                ToastUtil.showToast(mContext, result.error);
                break;
        }
        // Every message is also handed on to the base presenter.
        return super.handleMessage(msg);
    }

    private void uploadFailCallBack(String message) {
        if (handler != null) {
            Response response = new Response();
            // Errors still set success true; the caller tells them apart by the errorCode inside
            // data.
            response.setSuccess(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", Response.REQUEST_SERVER_FAIL);
            jsonObject.put("errorMsg", message);
            response.setData(jsonObject);
            handler.complete(JSONObject.toJSONString(response));
        }
    }
}
