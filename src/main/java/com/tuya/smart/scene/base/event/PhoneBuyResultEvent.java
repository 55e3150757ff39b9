package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

/**
 * Hears whether buying phone-call notices succeeded.
 */
public interface PhoneBuyResultEvent {
    void onEvent(PhoneBuyResultModel model);
}
