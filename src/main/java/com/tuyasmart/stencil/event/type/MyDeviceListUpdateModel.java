package com.tuyasmart.stencil.event.type;

/**
 * The user's devices changed: their lists show them anew.
 */
public class MyDeviceListUpdateModel {
}
