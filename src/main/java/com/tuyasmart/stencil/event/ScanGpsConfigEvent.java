package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

/**
 * Hears the uuid a scan of a GPRS device's code read.
 */
public interface ScanGpsConfigEvent {
    void onEvent(ScanGpsConfigEventModel event);
}
