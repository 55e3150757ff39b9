package com.asha.vrlib;

/**
 * Stand-in for the MD360 VR library's director factory (com.asha, not served).
 */
public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
