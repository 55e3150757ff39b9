package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

/**
 * The page that picks the data region of an account.
 */
public interface IDataAreaSelectView {
    void showRegionData(Region region);

    /**
     * The address of the service terms (type 2) or of the privacy policy (type 1).
     */
    void onServiceResult(String url, int type);

    void switchRegionSuc();

    void switchRegionError(String error);
}
