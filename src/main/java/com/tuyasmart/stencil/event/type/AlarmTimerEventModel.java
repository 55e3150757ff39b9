package com.tuyasmart.stencil.event.type;

/**
 * Posted when a device's timers changed.
 */
public class AlarmTimerEventModel {
}
