/*
 * Receives the PersonalInfoEventModel that EventSender.personalInfoChanged posts.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;

public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel event);
}
