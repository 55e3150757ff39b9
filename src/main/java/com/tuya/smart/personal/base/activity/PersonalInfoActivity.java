/*
 * Shows the user's head picture and a menu of rows. Row taps, the picture dialog's choices,
 * activity results and granted permissions all go to PersonalInfoPresenter. The presenter calls
 * back through IPersonalInfoView to fill the rows, open the nickname editor, change the picture or
 * show a toast. onCreate wires the views and listeners, then creates the presenter, shows the
 * stored head picture and asks for the menu. The presenter is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuAdapter;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The signed-in user's personal information page: head picture, nickname, account and security,
 * temperature unit and time zone, driven by PersonalInfoPresenter.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    private PersonalInfoPresenter mPresenter;
    private MenuAdapter mAdapter;
    private ImageView mHeadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        initToolbar();
        setTitle(getString(R.string.ty_personal_info));
        setDisplayHomeAsUpEnabled();

        mHeadPic = findViewById(R.id.iv_head_pic);
        // No switch listener here, so a toggled switch on this page only changes the bean's mode
        // and reaches no one.
        mAdapter = new MenuAdapter(null);
        ListView listView = findViewById(R.id.lv_personal_info);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onMenuClick(mAdapter.getItem(position));
            }
        });
        findViewById(R.id.ll_head_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its buttons are looked up, because an AlertDialog's
                // custom view is only inflated once the dialog is created.
                Dialog dialog = new AlertDialog.Builder(PersonalInfoActivity.this)
                        .setView(R.layout.personal_dialog_head_pic).show();
                // Both buttons share the one listener the presenter builds, and it is handed the
                // dialog it belongs to.
                View.OnClickListener click = mPresenter.getClick(dialog);
                dialog.findViewById(R.id.choose_from_camera).setOnClickListener(click);
                dialog.findViewById(R.id.choose_from_local).setOnClickListener(click);
            }
        });

        // The listeners above read mPresenter only when they fire, which is after onCreate
        // returns, so creating it here is early enough.
        mPresenter = new PersonalInfoPresenter(this, this);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no signed-in user, or no picture set, this step is skipped and the layout's own
        // image stays.
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            updateHeadPic(user.getHeadPic());
        }
        mPresenter.updateMenuList();
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        mAdapter.setData(items);
    }

    @Override
    public void reNickName(String nickName) {
        final EditText editText = new EditText(this);
        editText.setText(nickName);
        // The confirm handler reads the EditText when it is tapped, so what is sent is what the
        // user typed, not the nickname passed in.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(this, getString(R.string.ty_add_share_nickname), "", editText,
                getString(R.string.ty_confirm), getString(R.string.ty_cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mPresenter.reNickName(editText.getText().toString());
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void updateHeadPic(String path) {
        // The path string is wrapped with Uri.parse for ImageView.setImageURI.
        mHeadPic.setImageURI(Uri.parse(path));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the presenter started, such as the camera or cropping, are handed
        // back to it unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, or a denied first permission ends
        // here with no call to the presenter. Only the first entry is checked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each request code resumes the step that asked for the permission: opening the camera,
        // cropping the image, or saving the file. Unknown codes are ignored.
        switch (requestCode) {
            case PersonalInfoPresenter.READ_EXTERNAL_CODE_OPEN_CAMAER:
                mPresenter.onCameraPermissionOpen();
                break;
            case PersonalInfoPresenter.READ_EXTERNAL_CODE_CROP_IMAGE:
                mPresenter.onCropImagePermissionOpen();
                break;
            case PersonalInfoPresenter.READ_EXTERNAL_CODE:
                mPresenter.saveFile();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
