/*
 * Stand-in for Google Cast's Session (play-services-cast-framework): a connection to a receiver.
 */
package com.google.android.gms.cast.framework;

public abstract class Session {
}
