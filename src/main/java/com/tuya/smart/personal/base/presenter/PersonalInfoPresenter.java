/*
 * Presenter for the personal-info screen: it builds the info menu, renames the user, changes the
 * temperature unit, opens phone binding and time-zone screens, and replaces the avatar. Two flows
 * run in sequence. reNickName shows a loading view and the model answers through mHandler. Code 2
 * then saves the name, hides the loading view and queues a list refresh. The avatar flow goes from
 * camera or gallery to CropActivity, then onActivityResult, then saveBitmap, which compresses the
 * cropped bitmap, writes it to a temp file and uploads it. When storage permission is missing at
 * crop-result time, the Intent is held in mImageData until saveFile is called.
 */
package com.tuya.smart.personal.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.model.PersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.TemperatureUpdateModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapCompressor;
import unnamed.FileUtils;
import unnamed.PathConstants;
import unnamed.PushHelper;
import unnamed.TempUnitUtils;

public class PersonalInfoPresenter extends BasePresenter {
    private static final String TAG = "PersonalInfoPresenter";

    /**
     * These request codes link startActivityForResult and the permission requests to the cases in
     * onActivityResult.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int CHOOSE_FROM_TIMEZONE = 4;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    private IPersonalInfoView mView;
    private PersonalInfoModel mPersonalInfoModel;
    private final Activity mActivity;

    /**
     * Passed to BitmapCompressor.compress in saveBitmap as its size argument.
     */
    private static final int IMAGE_SIZE = 200;
    private static final int SQUARE = 50;
    /**
     * Holds a crop result whose save was postponed for lack of storage permission; saveFile
     * consumes it and onDestroy clears it.
     */
    private Intent mImageData;

    private static final int NOUGAT_VERSION = 24;

    private MistConfigBean mMistConfigBean;
    private String mStyle;

    private static final int POSITIVE_STYLE = 2;

    private static final int RANDOM_ENLARGE_MULTIPLE = 100;

    /**
     * Private code that this presenter posts to its own handler; handleMessage answers it by
     * rebuilding the menu list.
     */
    private static final int WHAT_UPDATE_PERSONAL_INFO_LIST = 20;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        mActivity = activity;
        mView = view;
        mPersonalInfoModel = new PersonalInfoModel(mActivity, mHandler);

        MistConfigLoader mistConifgLoader = MistConfigLoader.getInstance();
        // Loads the bundled style config only when none is loaded yet, so an already loaded config
        // is kept. mStyle then decides which phone-binding route is used.
        if (!mistConifgLoader.hasMist()) {
            mistConifgLoader.init(mActivity, "mist_style1_config.json");
        }
        mMistConfigBean = mistConifgLoader.getBean();
        mStyle = mMistConfigBean.getStyleName();
    }

    public void updateMenuList() {
        mView.updateItemList(mPersonalInfoModel.getMenuList());
    }

    public void reNickName(String titleName) {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // The loading view stays up until handleMessage receives code 2 (success) or code 1 or
        // 10000 (error).
        mPersonalInfoModel.reNickName(titleName);
    }

    /**
     * Called with the confirmed name from message code 2. It updates the cached User and saves it,
     * tells bus listeners the info changed, and only then hides the loading view and queues the
     * list refresh.
     */
    private void saveNickName(String s) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(s);
        TuyaHomeSdk.getUserInstance().saveUser(user);

        EventSender.personalInfoChanged();

        ProgressUtils.hideLoadingViewFullPage();
        // The refresh goes through the handler instead of a direct call, so it runs in a later
        // message pass after this one returns.
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    public void onMenuClick(MenuBean menu) {
        User user = TuyaHomeSdk.getUserInstance().getUser();

        switch (menu.getTag()) {
            case "bind_phone":

                String phoneBindUri;

                if (TextUtils.isEmpty(user.getMobile())) {
                    //绑定手机号
                    phoneBindUri = "bind_cellphone";
                } else {
                    //修改绑定
                    phoneBindUri = "bind_cellphone_change";

                }

                // Any non-empty style other than "style0" uses the template route
                // "bind_cellphonestyle1", with the template name from the config and the style
                // name as extras. An empty style or "style0" uses the plain binding route chosen
                // above.
                if (!TextUtils.isEmpty(mStyle) && !"style0".equals(mStyle)) {
                    Map tempdata = new HashMap();
                    tempdata.put("mode", "phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", mActivity.getString(R.string.mobile_binding));
                    bundle.putString("_template_id_", mMistConfigBean.getPhoneBind().getName());
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", (Serializable) tempdata);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    bundle.putString("style", mMistConfigBean.getStyleName());
                    UrlBuilder urlBuilder = new UrlBuilder(mActivity, "bind_cellphonestyle1");
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                } else {
                    UrlRouter.execute(mActivity, phoneBindUri);
                }
                break;

            case "nick_name":
                mView.reNickName(mPersonalInfoModel.getNickName());
                break;

            case "temperature_unit":
                final String[] temperunit = {"℃", "℉"};
                int i = 0;
                for (; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TempUnitUtils.getTempUnit()))
                        break;
                }
                FamilyDialogUtils.showBottomChooseDialog(mActivity, TuyaSdk.getApplication().getString(R.string.temperature_unit),
                        "", temperunit, new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(final int check_item) {
                                // Choice index 0 maps to Celsius and any other index maps to
                                // Fahrenheit, matching the order of the temperunit array.
                                TempUnitEnum unitEnum = (check_item == 0 ? TempUnitEnum.Celsius : TempUnitEnum.Fahrenheit);
                                TuyaHomeSdk.getUserInstance().setTempUnit(unitEnum, new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        mView.showToast(error);
                                        LogUtil.i(TAG, "errorMsg is: " + error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The local unit and its notifications change only after
                                        // the server accepts the change: a bus post, a
                                        // "temperature_update" action for the dashboard, and a
                                        // list refresh. On error only a toast is shown.
                                        TempUnitUtils.setTempUnit(temperunit[check_item]);
                                        TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("action", "temperature_update");
                                        bundle.putString("unit",temperunit[check_item]);
                                        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "DashboardAction", bundle));
                                        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;

            case "timezone":
                Intent intent = new Intent(mActivity, ChooseTimeZoneActivity.class);
                // The chosen zone is not read here; the CHOOSE_FROM_TIMEZONE case in
                // onActivityResult reloads user info.
                mActivity.startActivityForResult(intent, CHOOSE_FROM_TIMEZONE);
                break;

            default:

                // Other tags open a route only when the item is clickable and has a target, and
                // RouterConstants turns the target into a uri.
                if (menu.getData().isClick() && menu.getData().getTarget() != null) {
                    UrlRouter.execute(mActivity, RouterConstants.getUri(menu.getData().getTarget()));
                }
                break;

        }
    }

    /**
     * Shows a bind-phone prompt and records confirm and cancel with PushHelper.
     */
    private void guideToBindPhone() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_bind_phone_num),
                mActivity.getString(R.string.ty_not_bind_phone_num),
                mActivity.getString(R.string.ty_bind_phone_num_now),
                mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        PushHelper.trackEvent(mActivity, "event_person_info_change_key_bind");

                        // Uses the same style rule as the bind_phone case in onMenuClick, but
                        // always opens the plain "bind_cellphone" route, and sets the "style"
                        // extra to POSITIVE_STYLE.
                        if (!TextUtils.isEmpty(mStyle) && !mStyle.equals("style0")) {
                            Map data = new HashMap();
                            data.put("mode", "phone_bind");
                            Bundle bundle = new Bundle();
                            bundle.putString("_title_", mActivity.getString(R.string.mobile_binding));
                            bundle.putString("_template_id_", mMistConfigBean.getPhoneBind().getName());
                            bundle.putString("_template_json_", "");
                            bundle.putSerializable("_template_data_", (Serializable) data);
                            bundle.putBoolean("_scroll_", false);
                            bundle.putBoolean("_needlogin_", true);
                            bundle.putInt("style", POSITIVE_STYLE);
                            UrlRouter.execute(new UrlBuilder(mActivity, "bind_cellphonestyle1").putExtras(bundle));
                        } else {
                            UrlRouter.execute(new UrlBuilder(mActivity, "bind_cellphone"));
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        PushHelper.trackEvent(mActivity, "event_person_info_change_cancel");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPersonalInfoModel.onDestroy();
        mImageData = null;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1, 5 and 10000 show the Result error text; only 1 and 10000 also hide the loading
        // view. Code 6 queues a list refresh.
        switch (msg.what) {
            case 2:
                saveNickName((String) ((Result) msg.obj).getObj());
                break;

            case 1:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                ProgressUtils.hideLoadingViewFullPage();
                break;

            case 10000:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                ProgressUtils.hideLoadingViewFullPage();
                break;

            case WHAT_UPDATE_PERSONAL_INFO_LIST:
                updateMenuList();
                break;

            case 6:
                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                break;

            case 5:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public View.OnClickListener getClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera needs CAMERA first and then READ_EXTERNAL_STORAGE, and opens only
                // when both requests report the permission is granted.
                if (R.id.choose_from_camera == view.getId()) {
                    if (CheckPermissionUtils.requestPermission(mActivity,
                            Manifest.permission.CAMERA,
                            13, mActivity.getString(R.string.ty_set_photo))) {
                        if (CheckPermissionUtils.requestPermission(mActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                READ_EXTERNAL_CODE_OPEN_CAMAER, mActivity.getString(R.string.ty_set_read_external_permission))) {
                            openCamera();
                        }
                    }
                } else if (R.id.choose_from_local == view.getId()) {
                    if (CheckPermissionUtils.requestPermission(mActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE,
                            mActivity.getString(R.string.ty_set_read_external_permission))) {
                        cropImage(null);
                    }
                }
                // The dialog is dismissed on every click, whether or not a permission prompt was
                // raised.
                dialog.dismiss();
            }
        };
    }

    public void chooseFromLocal() {
        if (CheckPermissionUtils.requestPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE,
                mActivity.getString(R.string.ty_set_read_external_permission))) {
            cropImage(null);
        }
    }

    /**
     * 7.0适配，获取拍照图片的输出uri
     */
    private static Uri getCaptureImageOutputUri(@NonNull Context context, File fileSave) {
        // Returns null when the external cache directory is unavailable, even though the returned
        // uri points at fileSave and not at that directory.
        Uri imageOutputUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                imageOutputUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                imageOutputUri = Uri.fromFile(fileSave);
            }
        }
        return imageOutputUri;
    }


    private void openCamera() {
        // action of making photo
        Intent action = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // temp file
        File tempFile = new File(getHeadPicFilename());
        // delete the previous head picture file

        if (tempFile.exists()) {
            // Deleting the old file first means the crop step cannot pick up an earlier picture if
            // the camera writes nothing.
            FileUtil.deleteFileSafely(tempFile);
        }

        // The directory must exist before the camera app tries to write the output file into it.
        mkHeadPicDirs();
        // start activity
        action.putExtra(MediaStore.EXTRA_OUTPUT,
                getCaptureImageOutputUri(mActivity, tempFile));
        // On RESULT_OK, onActivityResult crops the same path, getHeadPicFilename, that was passed
        // as EXTRA_OUTPUT.
        mActivity.startActivityForResult(action, CHOOSE_FROM_CAMERA);
    }

    private void cropImage(File file) {
        Intent cropIntent = new Intent("com.tuyasmart.action.CROP");
        // When file is null, no data uri is set. That is the gallery path, while the camera path
        // passes the captured file.
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            cropIntent.setData(uri);
        }
        // Asks for the cropped bitmap in the result extras under "data", which is the key
        // saveBitmap reads.
        cropIntent.putExtra("return-data", true);

        // crop size is 50*50
        cropIntent.putExtra("outputX", SQUARE);
        cropIntent.putExtra("outputY", SQUARE);
        cropIntent.setClass(mActivity, CropActivity.class);
        mActivity.startActivityForResult(cropIntent, CHOOSE_FROM_LOCAL);
    }

    /**
     * @return the path of head picture
     */
    private String getHeadPicPath() {
        // Builds the head-picture directory under FileUtils.getDeletableDirectory and ends it with
        // a separator, so file names can be appended directly.
        return FileUtils.getDeletableDirectory() + PathConstants.HEADPIC_PATH + File.separator;
    }

    /**
     * @return the file name of head picture
     */
    private String getHeadPicFilename() {
        // The captured photo is named by the user's uid, for example "<dir>/123" for uid 123.
        return getHeadPicPath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    /**
     * @return the temp file name of head picture
     */
    private String getHeadPicTempFilename() {
        // The compressed upload uses a separate name, for example "<dir>/temp123", so it never
        // overwrites the camera original.
        return getHeadPicPath() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    /**
     * create directory for head pictures
     */
    private void mkHeadPicDirs() {
        File dir = new File(getHeadPicPath());

        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 读写权限
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(mActivity);
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    cropImage(new File(getHeadPicFilename()));
                    break;

                case CHOOSE_FROM_LOCAL:
                    // When the permission check fails, the result Intent is kept and saveFile has
                    // to be called later to finish the upload.
                    if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        saveBitmap(data);
                    } else {
                        // 请求权限，保存数据
                        mImageData = data;
                    }
                    break;

                case CHOOSE_FROM_TIMEZONE:
                    mPersonalInfoModel.updateUserInfo();
                    break;

                case READ_EXTERNAL_CODE:
                    // Saves only when READ_EXTERNAL_STORAGE is no longer missing; otherwise the
                    // data is dropped.
                    if (!checkPermissionUtils.lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        saveBitmap(data);
                    }
                    break;
                default:
                    // Any other request code that returns RESULT_OK shows the network-error toast.
                    ToastUtil.showToast(mActivity, R.string.ty_network_error);
                    break;
            }
        }
    }

    public void saveFile() {
        if (mImageData != null) {
            saveBitmap(mImageData);
            // Cleared after use, so a second saveFile call does nothing.
            mImageData = null;
        }
    }

    public void saveBitmap(Intent data) {
        Bitmap bitmap;
        try {
            // A null Intent, missing extras or a non-Bitmap value all end up as a null bitmap and
            // the failure toast below.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null) {
            byte[] b = BitmapCompressor.compress(bitmap, IMAGE_SIZE);
            // The upload starts only if the compressed bytes were written to the temp file;
            // otherwise only the failure toast is shown.
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {

                ProgressUtils.showLoadingViewFullPage(mActivity);

                TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(getHeadPicTempFilename()), new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        // Both upload callbacks move to the UI thread before touching views,
                        // toasts or the loading view.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //event bus post
                                EventSender.personalInfoChanged();

                                // Notifies bus listeners before reading back the user's headPic;
                                // updateHeadPic skips the view when the user or path is missing.
                                updateHeadPic();

                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String error) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }

                });

            } else {
                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mActivity, R.string.image_load_failure);
        }
    }

    private void updateHeadPic() {
        User user = TuyaHomeSdk.getUserInstance().getUser();

        if (user != null) {
            String path = user.getHeadPic();
            if (!TextUtils.isEmpty(path)) {
                mView.updateHeadPic(path);
            }
        }
    }

    /**
     * Opens the camera directly, without the permission checks that getClick performs.
     */
    public void onCameraPermissionOpen() {
        openCamera();
    }

    /**
     * Opens the gallery crop directly, without the storage permission check that chooseFromLocal
     * performs.
     */
    public void onCropImagePermissionOpen() {
        cropImage(null);
    }
}
