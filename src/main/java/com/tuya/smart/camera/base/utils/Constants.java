package com.tuya.smart.camera.base.utils;

/**
 * Settings the camera screens share: the theme they are shown in (0: the default).
 */
public class Constants {
    public static int mCurrentThemeId = 0;
}
