/*
 * Collects a phone number and a country calling code for the share-to-person screen, and hands
 * them with the current home id to SharedModel for one of three share requests. The number comes
 * from the view, or from a contact picked in the system contacts picker. The calling code comes
 * from stored values, then the device location, then a China/USA default, or else from the country
 * list screen. Both picker results arrive in onActivityResult under the request codes that
 * gotoPickContact and selectCountry use. SharedModel reports back through mHandler, so its
 * outcomes land in handleMessage. phoneCode stays null until getCountry runs or a country is
 * chosen, so one of them should run before any add call.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.IAddNewPersonShareView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

import unnamed.ActivityJumper;
import unnamed.LocationHelper;
import unnamed.MmkvUtils;

public class AddNewPersonSharePresenter extends BasePresenter {
    public static final String TAG = "AddNewPersonSharePresenter";
    private final Activity mActivity;
    private final IAddNewPersonShareView mView;
    /**
     * Built with this presenter's handler, so the outcomes of its requests are delivered to
     * handleMessage; it is released in onDestroy.
     */
    private SharedModel mSharedModel;
    /**
     * Current country name and calling code, shown through mView.setCountry; phoneCode is the code
     * that all three add methods send.
     */
    private String countryName;
    private String phoneCode;

    public AddNewPersonSharePresenter(Activity activity, IAddNewPersonShareView view) {
        mActivity = activity;
        mView = view;
        mSharedModel = new SharedModel(activity, mHandler);
    }

    /**
     * Handles the results of the two pickers this presenter launches: 1001 from gotoPickContact
     * and 1002 from selectCountry. Any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // 判定是否是返回
                if (resultCode == Activity.RESULT_OK) {
                    // 拿到 ContentResolver
                    ContentResolver reContentResolverol = mActivity.getContentResolver();
                    // 获取查询的联系人ID
                    Uri contactData = data.getData();
                    // 如果未选则返回数据会为null，加此判断防止应用崩溃
                    if (contactData != null) {
                        // 查询并取出NUMBER
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read: the picked contact URI names one
                            // contact, and its _ID is then used to look up that contact's phone
                            // rows.
                            cursor.moveToFirst();
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            cursor.close();
                            // The contact cursor is already closed here; this second query
                            // searches the phone data table by that contact id.
                            Cursor phoneCur = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contactId},
                                    null);
                            if (phoneCur != null) {
                                // Each non-empty number is passed on in turn, and each call
                                // overwrites the view's field, so a contact with several numbers
                                // ends up showing the last one returned.
                                while (phoneCur.moveToNext()) {
                                    String usernumber = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    if (!TextUtils.isEmpty(usernumber)) {
                                        updateShareMember(usernumber);
                                    }
                                }
                                phoneCur.close();
                            }
                        }
                    }
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // The country list screen returns its choice as the COUNTRY_NAME and
                    // PHONE_CODE extras. They replace the fields, so later share calls use the new
                    // code.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(countryName, phoneCode);
                }
                break;
        }
    }

    /**
     * Removes spaces, the "+86" prefix and dashes before filling the view; for example "+86
     * 138-1234 5678" becomes "13812345678". "+86" is removed wherever it occurs, and no other
     * country prefix is stripped.
     */
    private void updateShareMember(String userNum) {
        String mobile = userNum.replace(" ", "")
                .replace("+86", "")
                .replace("-", "");
        mView.setMobile(mobile);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles outcomes that SharedModel posts on mHandler. Whichever case matches, the message
        // is then passed on to the base class.
        switch (msg.what) {
            case -31:
                final Result result = (Result) msg.obj;
                // Here the result's obj is a string of two parts joined by "&". The first part is
                // formatted into the help-center message, and the second is sent as hdId when the
                // user confirms the dialog.
                final String[] split = ((String) result.obj).split("&");
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", result.error, mActivity.getString(R.string.contact), mActivity.getString(R.string.got_it), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("hdMsg", String.format(mActivity.getString(R.string.not_share_device_to_user), split[0]));
                        bundle.putInt("hdType", 2);
                        bundle.putString("key", "categorie");
                        bundle.putString("hdId", split[1]);
                        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "helpCenter");
                        urlBuilder.putExtras(bundle);
                        UrlRouter.execute(urlBuilder);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {

                        return true;
                    }
                });
                break;
            case 41:
                // Closes earlier screens through EventSender, finishes this one and posts
                // ShareRefreshMessage on the SDK event bus so subscribers can reload.
                EventSender.closeBeforeActivity();
                mActivity.finish();
                TuyaSmartSdk.getEventBus().post(new ShareRefreshMessage());
                break;

            case -30:
                // Shows the Result's error text in a simple tip dialog with no listener.
                FamilyDialogUtils.simpleTipDialog(mActivity, ((Result) msg.obj).error, null);
                break;

            case 53: {
                mActivity.finish();
            }
            break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns false and shows a toast when the number is null, empty or only spaces; otherwise
     * returns true. No other format check is made here.
     */
    private boolean verify(String mobile) {
        boolean result = true;
        if (TextUtils.isEmpty(mobile) || CommonUtil.isStringAllSpace(mobile)) {
            result = false;
            ToastUtil.showToast(mActivity, com.tuyasmart.stencil.R.string.username_phone_is_null);
        }
        return result;
    }

    public void gotoPickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1001 ties the picked contact back to the matching case in onActivityResult.
        ActivityJumper.startActivityForResult(mActivity, intent, 1001, 0, false);
    }

    public void getCountry() {
        // Order of resolution: the stored countryName and phoneCode come first. If either is
        // empty, the device location is used, but only when it has a country code and its language
        // matches the app language. Otherwise the default is 86/China when CommonUtil.isChina says
        // so, and 1/USA if not. Example: nothing stored, location language "en" but app language
        // "zh", in China, gives phoneCode "86".
        countryName = MmkvUtils.getString2("countryName");
        phoneCode = MmkvUtils.getString2("phoneCode");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(phoneCode)){
            LocationBean location = LocationHelper.getInstance(mActivity).getLocation();
            if (!TextUtils.isEmpty(location.getCountryCode()) && TextUtils.equals(location.getLang(), TyCommonUtil.getLang(mActivity))) {
                phoneCode = location.getPhoneCode();
                countryName = location.getCountryName();
            } else {
                if (CommonUtil.isChina(mActivity)) {
                    phoneCode = "86";
                    countryName = mActivity.getString(com.tuyasmart.stencil.R.string.login_China);
                } else {
                    phoneCode = "1";
                    countryName = mActivity.getString(com.tuyasmart.stencil.R.string.login_USA);
                }
            }
        }
        mView.setCountry(countryName, phoneCode);
    }

    public void selectCountry() {
        // Launches the country list with request code 1002, whose result is read in
        // onActivityResult.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "country_list", new Bundle(), 1002));
    }

    //分享设备给新用户
    public void addShare(ArrayList<String> devList) {
        // Each add method reads the number from the view at call time and the calling code from
        // the field. Nothing is sent when verify fails, and verify has already shown the toast.
        String account = mView.getMobile();
        String phoneCode = this.phoneCode;
        long homeId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(account)) {
            mSharedModel.addUserShare(homeId, phoneCode, account, devList, false);
        }
    }

    //分享设备给已存在的用户
    public void addDevsToMember(ArrayList<String> devList) {
        String account = mView.getMobile();
        String phoneCode = this.phoneCode;
        long homeId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(account)) {
            mSharedModel.addDevsToMember(homeId, phoneCode, account, devList);
        }
    }

    //分享群组给已存在的用户
    public void addGroupToMember(long groupId) {
        String account = mView.getMobile();
        String phoneCode = this.phoneCode;
        long homeId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(account)) {
            mSharedModel.addGroupToMember(homeId, phoneCode, account, groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model after the base presenter's own teardown.
        mSharedModel.onDestroy();
    }
}
