/*
 * Backs the link-account screen. The constructor fills in the device's country and pushes it to
 * the view. selectCountry opens a country list with request code 1, and the chosen name and phone
 * code are read back in onActivityResult. linkAccount passes its arguments to the model, whose
 * reply returns as message 0 on failure or 1 on success.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.family.model.impl.LinkAccountModel;
import com.tuya.smart.family.view.ILinkAccountView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;

import unnamed.PushHelper;

public class LinkAccountPresenter extends BasePresenter {
    private Context mContext;
    private ILinkAccountView mView;
    private ILinkAccountModel mModle;
    private String mCountryName;
    private String mCountryCode;

    /**
     * The view must already accept setCountry, because the constructor calls it through
     * initCountryInfo.
     */
    public LinkAccountPresenter(Context con, ILinkAccountView view) {
        this.mContext = con;
        this.mModle = new LinkAccountModel(con, mHandler);
        this.mView = view;
        initCountryInfo();
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        // The final flag is true for this initial default and false after a user selection.
        mView.setCountry(mCountryName, mCountryCode, true);
    }

    /**
     * Assumes the stored context is an Activity, since it is cast to start the list for a result.
     */
    public void selectCountry() {
        PushHelper.trackEvent(mContext, "login_country");
        Intent intent = new Intent(mContext, CountryListActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    public void linkAccount(final long homeId, final String countryCode, final String account, Boolean isPhone) {
        mModle.linkAccount(homeId, countryCode, account, isPhone);
    }

    /**
     * The hosting activity must forward its own onActivityResult here; only request code 1 is
     * handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // select country
                if (resultCode == Activity.RESULT_OK) {
                    // These extras are read under "COUNTRY_NAME" and "PHONE_CODE", so the list
                    // screen must return the result under those keys.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Result result0 = (Result) msg.obj;
                mView.linkAccountFail(result0.error, result0.errorCode);
                break;
            case 1:
                Result result1 = (Result) msg.obj;
                // On success the result object must be a String; it is passed to the view as is.
                mView.linkAccountSuc((String) result1.obj);
                break;
        }
        return super.handleMessage(msg);
    }


}
