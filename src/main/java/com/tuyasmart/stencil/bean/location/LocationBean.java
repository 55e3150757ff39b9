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

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
