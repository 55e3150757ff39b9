/*
 * Stand-in for the support library's MediaRouteButton (mediarouter-v7, not served): the button
 * that opens the cast route chooser. No route can be found here, so it is a plain view.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
