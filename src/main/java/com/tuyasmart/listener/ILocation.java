package com.tuyasmart.listener;

/**
 * A source of the phone's location (the AMap client, the system's providers): started and stopped
 * by the location manager, which it tells of each fix.
 */
public interface ILocation {

    void start();

    void stop();
}
