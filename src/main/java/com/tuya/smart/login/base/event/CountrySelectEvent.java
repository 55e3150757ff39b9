package com.tuya.smart.login.base.event;

/**
 * Hears the text searched for on the country list.
 */
public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel event);
}
