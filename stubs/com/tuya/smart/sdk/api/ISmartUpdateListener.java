// Stand-in for the smart-home cloud SDK's listener told when the scenes of a home changed.
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
}
