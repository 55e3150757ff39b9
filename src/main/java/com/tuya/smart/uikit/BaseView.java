package com.tuya.smart.uikit;

/**
 * A view the view suite config (UiKitConfig) can name to be made by its class.
 */
public interface BaseView {
}
