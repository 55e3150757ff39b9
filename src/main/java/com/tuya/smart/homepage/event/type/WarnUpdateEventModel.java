package com.tuya.smart.homepage.event.type;

/**
 * The home's warnings changed.
 */
public class WarnUpdateEventModel {
}
