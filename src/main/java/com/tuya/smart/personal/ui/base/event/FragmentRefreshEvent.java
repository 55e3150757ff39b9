/*
 * Listener for FragmentRefreshModel events, which carry no data of their own.
 */
package com.tuya.smart.personal.ui.base.event;

public interface FragmentRefreshEvent {
    void onEvent(FragmentRefreshModel model);
}
