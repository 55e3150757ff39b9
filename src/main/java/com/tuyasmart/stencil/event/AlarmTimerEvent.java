/*
 * Implemented by listeners that take AlarmTimerEventModel through onEvent.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.AlarmTimerEventModel;

public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
