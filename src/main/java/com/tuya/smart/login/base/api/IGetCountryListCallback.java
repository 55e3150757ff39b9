package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/**
 * Hears the countries the cloud serves.
 */
public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> countries);

    void onError(String errorCode, String errorMsg);
}
