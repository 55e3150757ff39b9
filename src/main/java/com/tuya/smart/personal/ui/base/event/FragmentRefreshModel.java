package com.tuya.smart.personal.ui.base.event;

/**
 * Event of the personal centre, posted on the SDK's event bus.
 */
public class FragmentRefreshModel {
}
