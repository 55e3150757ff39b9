/*
 * Stand-in for Google Cast's CastButtonFactory (play-services-cast-framework): the route button
 * stays as it is, since no Cast receiver can be found here.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

public class CastButtonFactory {

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
