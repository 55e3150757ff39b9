/*
 * Runs the add-member screen. On creation it reads the device's country data and shows it. It lets
 * the user pick another country from CountryListActivity, or a phone number from the system
 * contacts. It sends add-member and family-name requests to AddMemberModel. Replies come back
 * through mHandler. A successful add is kept in memberBean, returned by getMemberBean(), and
 * posted on the SDK event bus with the member's home id.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.AddMemberEventModel;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.family.model.impl.AddMemberModel;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.PushHelper;

public class AddMemberPresenter extends BasePresenter {

    private Context mContext;
    private IAddMemberModel mModel;
    private IAddMemberView mView;
    private String mCountryCode;
    private String mCountryName;
    /**
     * Holds the result of the last add-member message (code 4). It stays null until that arrives,
     * and can be set to null by it.
     */
    private MemberBean memberBean;

    public AddMemberPresenter(Context context, IAddMemberView view) {
        mContext = context;
        mView = view;
        mModel = new AddMemberModel(context, mHandler);
        // Runs after mView is assigned, because initCountryInfo calls mView.setCountry; swapping
        // these lines would call it on null.
        initCountryInfo();
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        // The last argument is true here and false when the user picks a country in
        // onActivityResult.
        mView.setCountry(mCountryName, mCountryCode, true);
    }

    /**
     * Logs the "login_country" event, then starts the picker with request code 1, which
     * onActivityResult matches.
     */
    public void selectCountry() {
        PushHelper.trackEvent(mContext, "login_country");
        Intent intent = new Intent(mContext,
                CountryListActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    public void addMember(MemberBean memberBean) {
        mModel.addMember(memberBean);
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 3 is an add failure (error, errorCode), 4 an add success carrying a MemberBean, and
        // 5 the family name as a String.
        switch (msg.what) {
            case 3:
                Result failure = (Result) msg.obj;
                mView.addMemberFail(failure.error, failure.errorCode);
                break;

            case 4:
                Result result = (Result) msg.obj;
                // The view is told of success even when Result.obj is null, but the event-bus post
                // below happens only for a non-null bean.
                memberBean = (MemberBean) result.obj;
                mView.addMemberSuc(memberBean);
                if (memberBean != null) {
                    TuyaSdk.getEventBus().post(new AddMemberEventModel(memberBean.getHomeId()));
                }
                break;
            case 5:
                Result nameResult = (Result) msg.obj;
                String familyName = (String) nameResult.obj;
                mView.onGetFamilyName(familyName);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other presenters here, this switches on requestCode: 1 for the country picker
        // and 2001 for the contact picker.
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    // The country name and dial code come from the "COUNTRY_NAME" and "PHONE_CODE"
                    // extras set by CountryListActivity.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;

            case 2001:    //选择联系人界面返回
                //获取联系人信息的Uri
                if (Activity.RESULT_OK == resultCode) {
                    // Two queries: the first turns the picked contact Uri into its _ID, and the
                    // second lists the phone rows whose CONTACT_ID matches that id.
                    ContentResolver reContentResolverol = mContext.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        //查询联系人数据
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        cursor.close();
                        Cursor phone = reContentResolverol.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId},
                                null);

                        // Each non-empty number is sent to updateAccount in turn, so a contact
                        // with several numbers produces several calls, and the last one comes
                        // last.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                mView.updateAccount(usernumber);
                            }
                        }
                        phone.close();
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
