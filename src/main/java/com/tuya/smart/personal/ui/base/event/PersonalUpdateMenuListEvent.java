/*
 * Listener for PersonalUpdateMenuListEventModel events, which carry no data of their own.
 */
package com.tuya.smart.personal.ui.base.event;

public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuListEventModel model);
}
