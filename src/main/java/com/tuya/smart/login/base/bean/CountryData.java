package com.tuya.smart.login.base.bean;

/**
 * A country as the sign-in pages list it: its name, phone code, flag picture and spelling (pinyin).
 */
public class CountryData {
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;
    private String pinyin;

    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}
