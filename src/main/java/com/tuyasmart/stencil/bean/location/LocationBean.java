package com.tuyasmart.stencil.bean.location;

/**
 * A place the phone was found: its country (letters and phone code) and the language it was saved
 * under.
 */
public class LocationBean {
    private String countryCode;
    private String phoneCode;
    private String lang;

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getLang() {
        return lang;
    }
}
