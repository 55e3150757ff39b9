package com.tuya.smart.login.base.event;

/**
 * The text searched for on the country list.
 */
public class CountrySelectEventModel {
    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
