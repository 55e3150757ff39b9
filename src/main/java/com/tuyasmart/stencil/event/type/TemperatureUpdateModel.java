package com.tuyasmart.stencil.event.type;

/**
 * The user changed the temperature unit.
 */
public class TemperatureUpdateModel {
}
