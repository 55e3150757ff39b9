/*
 * Fetches the common config from the user service, caches its privacy and FAQ links in app
 * preferences, and opens the privacy page in the view when one is returned. getPrivacy shows the
 * loading indicator first, and both callback paths hide it. An error shows a network error
 * instead. onDestroy releases the LoginBusiness created in the constructor.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IGuideView;

import unnamed.AppPreferencesUtil;

public class GuidePresenter extends BasePresenter {

    private IGuideView mView;
    private LoginBusiness mBusiness;

    /**
     * The context argument is not stored. Only the view and a new LoginBusiness are kept, so
     * mBusiness is already set before any getPrivacy call.
     */
    public GuidePresenter(Context mContext, IGuideView mView) {
        this.mView = mView;
        initBusiness();
    }

    private void initBusiness() {
        this.mBusiness = new LoginBusiness();
    }


    public void getPrivacy(String countryCode) {
        mView.showLoading();
        if (mBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    mView.hideLoading();
                    String privacy = commonConfigBean.getPrivacy();
                    // The privacy link is overwritten on every success, even when empty. The
                    // emptiness check below only decides whether navigation happens.
                    AppPreferencesUtil.set("common_config_privacy",privacy);

                    // only overwrite the cached FAQ url when the server sends a different one
                    String faq = AppPreferencesUtil.getString("common_config_faq");
                    String service = commonConfigBean.getFaq();
                    if (!TextUtils.equals(faq,service)) {
                        AppPreferencesUtil.set("common_config_faq",service);
                    }

                    if (!TextUtils.isEmpty(privacy)){
                        mView.gotoWeb(privacy);
                    }

                }

                @Override
                public void onError(String errorCode, String error) {
                    mView.hideLoading();
                    mView.showNetError();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null)
            mBusiness.onDestroy();
    }
}
