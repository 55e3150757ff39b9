/*
 * Adding and removing a channel lock each send one EPG page with the caller's map unchanged. Each
 * answers its own listener with returncode and errormsg only.
 */
package com.talletia.androidsdk.service.lock;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.HashMap;

/**
 * The user's channel locks at the EPG.
 */
public class SDKLockMgr {

    public interface OnAddLockReturnListener {
        void onAddLockReturn(String returncode, String errormsg);
    }

    public interface OnDelLockReturnListener {
        void onDelLockReturn(String returncode, String errormsg);
    }

    public void addLock(HashMap<String, String> params, final OnAddLockReturnListener listener) {
        EpgServiceRequest.send("sdk_addlock.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The reply body in data is dropped here, so a caller of addLock can never see it
                // through this listener.
                listener.onAddLockReturn(returncode, errormsg);
            }
        });
    }

    public void deleteLock(HashMap<String, String> params, final OnDelLockReturnListener listener) {
        EpgServiceRequest.send("sdk_dellock.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // As with addLock, data is discarded; only returncode and errormsg reach the
                // listener.
                listener.onDelLockReturn(returncode, errormsg);
            }
        });
    }
}
