/*
 * Lets the user choose a local image and crops it through CropActivity to 50×50. It then
 * compresses the returned bitmap, writes it to a temporary file under the head-picture directory,
 * and uploads it with UploadFileModel. When the storage-read check fails as the crop result
 * arrives, the Intent is kept in mImageData until saveFile() is called. Upload replies come back
 * on mHandler. On success, the view gets the local file name and the remote address, built as
 * endUri plus cloudKey.
 */
package com.tuya.smart.family.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

import unnamed.BitmapCompressor;
import unnamed.FileUtils;
import unnamed.PathConstants;

public class ChangeAvatarPresenter extends BasePresenter {

    private Context mContext;
    private UploadFileModel mUploadAvatarModel;
    private IUploadAvatarView mUploadAvatarView;
    /**
     * Set on every saveBitmap call and read when the upload succeeds, so only the most recent file
     * name is reported.
     */
    private String headPicFileName;
    private String headPicFilePath;
    /**
     * A crop result waiting for storage permission; saveFile consumes it and onDestroy drops it.
     */
    private Intent mImageData;
    public static final int CHOOSE_FROM_LOCAL = 0x02;
    /**
     * Used as both outputX and outputY for the crop, which gives a square result.
     */
    private static final int SQUARE = 50;
    public static final int READ_EXTERNAL_CODE = 3;

    public ChangeAvatarPresenter(Context context, IUploadAvatarView uploadAvatarView) {
        super(context);
        mContext = context;
        mUploadAvatarModel = new UploadFileModel(context, mHandler);
        mUploadAvatarView = uploadAvatarView;
    }

    /**
     * The camera option is hidden, so the dialog offers only the local album or cancel. Picking
     * the album starts an uncropped-file crop flow and closes the dialog.
     */
    public void selectAvatar() {
        final Dialog dialog;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);
        dialog = new Dialog(mContext, R.style.Theme_CustomDialog_Animation_Fullscreen);
        view.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        view.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cropImage(null);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.choose_from_local).setContentDescription(mContext.getString(R.string.auto_test_member_details_album));
        view.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DialogUtil.showDialog(dialog, view, mContext);
    }

    /**
     * Reads the Bitmap from the "data" extra. Any exception, including a null Intent or a null
     * extras bundle, is logged and the method returns with no toast. A missing bitmap shows the
     * load-failure toast instead.
     */
    public void saveBitmap(Intent data) {
        Bitmap photo;
        // Passed unchanged to BitmapCompressor.compressBitmap.
        int grade = 200;
        try {
        photo = (Bitmap) data.getExtras()
                    .get("data");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (photo != null) {

            byte[] b = BitmapCompressor.compressBitmap(photo, grade);
            // The name is the user uid, a dash, the current timestamp and ".jpg"; for example, uid
            // "u1" at timestamp 123 gives "u1-123.jpg".
            headPicFileName = TuyaHomeSdk.getUserInstance().getUser().getUid()
                    + "-" + TimeStampManager.instance().getCurrentTimeStamp()
                    + ".jpg";
            headPicFilePath = getHeadPicTempFilename(headPicFileName);

            // The upload starts only if the bytes were written to disk; if the write fails, the
            // user sees the load-failure toast.
            if (FileUtil.byteToFile(b, headPicFilePath)) {
                mUploadAvatarModel.upload(headPicFileName, new File(headPicFilePath), "image", "memberavatar", null);
            } else {
                ToastUtil.showToast(mContext, R.string.image_load_failure);
            }

        }else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
        }
    }

    /**
     * Clears mImageData after use, so a second call does nothing and the same image is not
     * uploaded twice.
     */
    public void saveFile() {
        if (mImageData != null) {
            saveBitmap(mImageData);
            mImageData = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CHOOSE_FROM_LOCAL is handled, and resultCode is not checked. A cancelled crop with
        // null data ends inside saveBitmap's catch.
        switch (requestCode) {
            case CHOOSE_FROM_LOCAL:
                // If the check returns false, the Intent is kept so saveFile can finish the save
                // later.
                if (new CheckPermissionUtils((Activity) mContext).checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                    saveBitmap(data);
                } else {
                    mImageData = data;
                }
                break;
        }
    }

    /**
     * With a null file, no data Uri is set. "return-data" asks for the bitmap to come back as an
     * extra, which saveBitmap reads from "data".
     */
    private void cropImage(File file) {
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if(file != null) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
        }
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", SQUARE);
        intent.putExtra("outputY", SQUARE);
        intent.setClass(mContext, CropActivity.class);
        ((Activity) mContext).startActivityForResult(intent,
                CHOOSE_FROM_LOCAL);
    }

    private String getHeadPicTempFilename(String fileName) {
        return getHeadPicPath() + fileName;
    }

    /**
     * The directory comes from the deletable directory plus HEADPIC_PATH and a trailing separator,
     * so callers can append a bare file name.
     */
    private String getHeadPicPath() {
        return FileUtils.getDeletableDirectory() + PathConstants.HEADPIC_PATH + File.separator;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs before the switch, so any message from the upload model, handled or not, hides the
        // loading indicator.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            // Both codes show the same load-failure toast.
            case 1001:
            case 1003:
                ToastUtil.showToast(mContext, mContext.getString(R.string.image_load_failure));
                break;

            case 1004:
                Result uploadSuccess = (Result) msg.obj;
                UploadFileModel.FileUploadData avatarData = (UploadFileModel.FileUploadData) uploadSuccess.obj;
                // The remote address is plain string concatenation; for example, endUri "a/" and
                // cloudKey "b.jpg" give "a/b.jpg".
                mUploadAvatarView.avatarFileName(headPicFileName, avatarData.endUri + avatarData.cloudKey);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Drops any pending crop result and shuts down the upload model along with the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageData = null;
        if (null != mUploadAvatarModel) {
            mUploadAvatarModel.onDestroy();
        }
    }
}
