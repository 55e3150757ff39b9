// Stand-in for the smart-home cloud SDK's listener of the phone's network coming and going.
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
