/*
 * Builds a new profile screen. It shows the values passed in as the "key", "rating" and "nickname"
 * arguments, opens a separate screen for each field, and lets the user pick a profile picture.
 * Tapping the picture opens a bottom popup that offers the camera or the album. The camera path
 * starts the system capture activity; the album path posts an AlbumFragment on the EventBus.
 * onActivityResult then sends the image path to PhotoClipActivity for cropping, and when the crop
 * returns it keeps the result path in imgPath. Between these steps, isPhoto tells the result
 * handler that an image request is under way, and tempFile holds the capture file from camera()
 * until the result arrives.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.photoalbum.clipphoto.PhotoClipActivity;
import com.talletia.iptvclient.android.common.customview.photoalbum.fragment.AlbumFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.ActivityImageTransformation;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ImageTransformation;

public class ProfileManagerNewRoleFragment extends SupportFragment {

    /**
     * This value is computed once, when the class is initialized. Every capture in the same
     * process therefore writes to the same timestamp-named file.
     */
    private static final String PHOTO_FILE_NAME = System.currentTimeMillis() + ".jpg";
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request code used when launching PhotoClipActivity. Its result carries the cropped image
     * path under "path".
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set when the camera or the album is chosen. onActivityResult handles image results only
     * while this is true, and clears it on any result that is not OK.
     */
    private boolean isPhoto = false;//判断是否拍照
    private String value;
    private String rating;
    private String nickname;
    /**
     * Passed to AlbumFragment and PhotoClipActivity. Only the album option assigns it, to "0", so
     * it stays null until that option has been used once.
     */
    private String optype;
    private TextView mProfileBack;
    private ImageView mProfileUploadImage;
    private TextView mProfileTvFmid, mProfileTvRatings, mProfileTvNickname, mProfileTvPwd, mProfileTvConfirm;
    private RelativeLayout mProfileFamilyId, mProfileRatings, mProfileNickName, mProfilePassword, mProfileConfirmPwd;
    /**
     * The file the camera app is told to write into. It stays null unless camera() ran while
     * storage was mounted.
     */
    private File tempFile;
    private String imgPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate, which runs before onCreateView, so initUI can put
        // them into the text views. A missing key leaves its field null, and the matching view
        // shows empty text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            value = bundle.getString("key");
            rating = bundle.getString("rating");
            nickname = bundle.getString("nickname");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_item_new_role, container, false);
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        mProfileBack = (TextView) view.findViewById(R.id.txt_back);
        mProfileUploadImage = (ImageView) view.findViewById(R.id.profile_iv_back);
        mProfileConfirmPwd = (RelativeLayout) view.findViewById(R.id.profile_manager_confirm_pwd);
        mProfileFamilyId = (RelativeLayout) view.findViewById(R.id.profile_manager_rl_familyid);
        mProfileNickName = (RelativeLayout) view.findViewById(R.id.profile_manager_nickname);
        mProfileRatings = (RelativeLayout) view.findViewById(R.id.profile_manager_ratings);
        mProfilePassword = (RelativeLayout) view.findViewById(R.id.profile_manager_password);
        mProfileTvConfirm = (TextView) view.findViewById(R.id.profile_new_role_confirm);
        mProfileTvPwd = (TextView) view.findViewById(R.id.profile_new_role_pwd);
        mProfileTvNickname = (TextView) view.findViewById(R.id.profile_new_role_nickname);
        mProfileTvRatings = (TextView) view.findViewById(R.id.profile_new_role_ratings);
        mProfileTvFmid = (TextView) view.findViewById(R.id.profile_new_role_fmid);
        mProfileTvFmid.setText(value);
        mProfileTvRatings.setText(rating);
        mProfileTvNickname.setText(nickname);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setClickListener();
    }

    private void setClickListener() {
        mProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // Tapping the profile image opens the camera/album chooser popup.
        mProfileUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });

        mProfileFamilyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManagerFamilyIdFragment profileManagerFamilyIdFragment = new ProfileManagerFamilyIdFragment();
                skipToTargetFragment(profileManagerFamilyIdFragment);
            }
        });
        mProfileRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManagerRatingFragment profileManagerRatingFragment = new ProfileManagerRatingFragment();
                skipToTargetFragment(profileManagerRatingFragment);
            }
        });
        mProfileNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManagerNickNameFragment nickNameFragment = new ProfileManagerNickNameFragment();
                skipToTargetFragment(nickNameFragment);
            }
        });

        mProfilePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManagerPasswordFragment passwordFragment = new ProfileManagerPasswordFragment();
                skipToTargetFragment(passwordFragment);
            }
        });
        mProfileConfirmPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showPopwindow() {

        // The popup is anchored to the activity's content view. Nothing is shown if the activity
        // has no window.
        Window windowDialog = _mActivity.getWindow();
        if (windowDialog != null) {
            View parent = windowDialog.getDecorView().findViewById(android.R.id.content);
            // Inflated without a parent, so the popup's size comes only from the full-width,
            // wrap-height PopupWindow created below.
            View popView = LayoutInflater.from(_mActivity).inflate(R.layout.account_head_popup, null);
            TextView btnCamera = (TextView) popView
                    .findViewById(R.id.btn_camera_pop_camera);
            TextView btnAlbum = (TextView) popView
                    .findViewById(R.id.btn_camera_pop_album);
            TextView btnCancel = (TextView) popView
                    .findViewById(R.id.btn_camera_pop_cancel);
            RelativeLayout reLayout = (RelativeLayout) popView.findViewById(R.id.camera_pop_layout);
            final PopupWindow popWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.setAnimationStyle(R.style.mypopwindow_anim_bottom_up);

            // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
            // dismiss it.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);

            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel and the surrounding layout match no case, so clicking them only
                    // dismisses the popup. Every click ends with dismiss.
                    switch (v.getId()) {
                        case R.id.btn_camera_pop_camera:
                            //拍照
                            camera();
                            // isPhoto is set right after camera() launches the capture. The result
                            // is delivered later on the main thread, so the flag is already true
                            // by then.
                            isPhoto = true;
                            break;
                        case R.id.btn_camera_pop_album:
                            //从相册中选择照片
                            optype = "0";
                            // The flag is set before gallery() posts the album screen, together
                            // with optype "0".
                            isPhoto = true;
                            gallery();
                            break;

                    }
                    popWindow.dismiss();
                }
            };
            btnCamera.setOnClickListener(listener);
            btnAlbum.setOnClickListener(listener);
            btnCancel.setOnClickListener(listener);
            reLayout.setOnClickListener(listener);

            // Translucent black (alpha 0x30 out of 0xFF) used as the popup window's background.
            ColorDrawable dw = new ColorDrawable(0x30000000);

            popWindow.setBackgroundDrawable(dw);
            // Shown at the bottom of the content view, centred horizontally, with no offset.
            popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 从相册中取图片
    private void gallery() {
        // The album opens as a fragment through the EventBus, not with startActivityForResult.
        // optype travels in its arguments.
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("optype", optype);
        albumFragment.setArguments(bundle);
        //跳转到目标fragment
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(albumFragment);
        EventBus.getDefault().post(fragmentTarget);

    }

    //启动手机相机程序
    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Launched from the fragment, so the result comes back to this fragment's onActivityResult
        // with PHOTO_REQUEST_CAREMA.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Storage counts as available only in the MEDIA_MOUNTED state. Read-only and every other
        // state return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled or failed result resets isPhoto and stops here. This includes a cancelled
        // crop step.
        if (resultCode != Activity.RESULT_OK) {
            isPhoto = false;
            return;
        }
        // When isPhoto is false, the result goes to the superclass instead.
        if (isPhoto) {
            if (resultCode == Activity.RESULT_OK) {
                // For a request code of PHOTO_REQUEST_GALLERY, the path of the returned Uri is
                // sent for cropping, and the same Uri is loaded straight into the profile image
                // through ActivityImageTransformation.
                if (requestCode == PHOTO_REQUEST_GALLERY) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = uri.getPath();
                            startClipActivity(path, PHOTO_REQUEST_GALLERY, optype);
                            ImageLoader.with(_mActivity)
                                    .load(uri)
                                    .transform(new ImageTransformation[]{new ActivityImageTransformation(_mActivity)})
                                    .into(mProfileUploadImage);
                        }
                    }

                } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                    // Storage is checked again when the result arrives. If it is mounted, cropping
                    // starts from the file the camera was told to write.
                    if (hasSdcard()) {
                        Uri uri = Uri.fromFile(tempFile);
                        startClipActivity(uri.getPath(), PHOTO_REQUEST_CAREMA, optype);
                    } else {
                        // Otherwise a short toast reports that no storage card was found.
                        Toast.makeText(_mActivity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == PHOTO_REQUEST_CUT) {
                    if (data != null) {
                        // The cropper returns the cropped image's path under "path", and it is
                        // kept in imgPath.
                        imgPath = data.getStringExtra("path");
                    }
                    //tempFile为原图，应删除
                    try {
                        // tempFile may be null here, for example when the image came from the
                        // album. The resulting exception is caught and printed, so the crop result
                        // is still kept.
                        tempFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 剪切
     */
    public void startClipActivity(String path, int type, String optype) {
        Intent intent = new Intent(_mActivity, PhotoClipActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        intent.putExtra("optype", optype);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Posts the target on the default EventBus instead of doing a fragment transaction here. The
     * same pattern opens the album screen in gallery().
     */
    private void skipToTargetFragment(SupportFragment targetFragment) {
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(targetFragment);
        EventBus.getDefault().post(target);
    }
}
