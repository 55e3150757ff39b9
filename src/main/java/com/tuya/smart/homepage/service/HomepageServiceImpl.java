package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * Hands what other modules tell the home page on to the home page open, if any.
 */
public class HomepageServiceImpl extends AbsHomepageService {
    private HomepageServiceListener mListener;

    public void setHomepageServiceListener(HomepageServiceListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreateFamilySuccess() {
        if (mListener != null) {
            mListener.onCreateFamilySuccess();
        }
    }

    @Override
    public void onRoomRelationChanged() {
        if (mListener != null) {
            mListener.onRoomRelationChanged();
        }
    }

    /**
     * The home page reloads its rooms and their devices, as for a change of rooms.
     */
    @Override
    public void onFamilyDevsChanged() {
        if (mListener != null) {
            mListener.onRoomRelationChanged();
        }
    }

    public void onDestroy() {
        mListener = null;
    }
}
