package com.asha.vrlib.common;

/**
 * Stand-in for the MD360 VR library's projection factory (com.asha, not served).
 */
public class CustomProjectionFactory {
}
