package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

/**
 * The page that lists the countries to pick one from.
 */
public interface ICountryView {
    void updateView(List<CountryData> countries);

    void finishActivity();
}
