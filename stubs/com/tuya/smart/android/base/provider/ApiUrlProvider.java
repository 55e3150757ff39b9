// Stand-in for the smart-home cloud SDK's api url provider (a debug build's server addresses) and
// its built-in list of countries, which libphonenumber's table of regions gives here.
package com.tuya.smart.android.base.provider;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public interface ApiUrlProvider {

    static ArrayList<CountryBean> getDefaultCountryData() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        ArrayList<CountryBean> countries = new ArrayList<>();
        for (String region : new TreeSet<>(phoneNumberUtil.getSupportedRegions())) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(region);
            String name = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
            bean.setEnglish(name);
            bean.setChinese(new Locale("", region).getDisplayCountry(Locale.CHINESE));
            bean.setSpell(name);
            bean.setCode(String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region)));
            countries.add(bean);
        }
        return countries;
    }
}
