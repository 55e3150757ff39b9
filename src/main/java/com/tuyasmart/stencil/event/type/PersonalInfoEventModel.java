package com.tuyasmart.stencil.event.type;

/**
 * Posted when the user's personal information has changed.
 */
public class PersonalInfoEventModel {
}
