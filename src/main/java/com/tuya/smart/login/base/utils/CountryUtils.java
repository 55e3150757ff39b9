package com.tuya.smart.login.base.utils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuyasmart.stencil.bean.login.CountryRespBean;

import java.util.ArrayList;

import unnamed.CountryUtils2;

/**
 * The sign-in pages' countries.
 */
public final class CountryUtils {
    private CountryUtils() {
    }

    /**
     * The countries of the cloud's list as the country pages show them.
     */
    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> countries) {
        return CountryUtils2.convertToCountryBeans(new ArrayList<CountryRespBean>(countries));
    }
}
