/*
 * Starts and stops a media playback service through intents. play sends the enum's media file, or
 * an empty string for null, the shake flag as 1 or 0 and the loop flag; the shorter overload
 * always passes loop as false. stop asks the system to stop that same service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuyasmart.stencil.component.media.PlayMediaEnum;
import com.tuyasmart.stencil.component.media.PlayMediaService;

public class PlayMediaHelper {

    public static void play(Context context, boolean shake, PlayMediaEnum mediaEnum) {
        play(context, shake, false, mediaEnum);
    }

    public static void play(Context context, boolean shake, boolean loop, PlayMediaEnum mediaEnum) {
        Intent playIntent = new Intent(context, PlayMediaService.class);
        playIntent.putExtra("INTENT_MEDIA_PLAY", mediaEnum == null ? "" : mediaEnum.medialFile);
        playIntent.putExtra("INTENT_MEDIA_SHAKE", shake ? 1 : 0);
        playIntent.putExtra("INTENT_MEDIA_LOOP", loop);
        context.startService(playIntent);
    }

    public static void stop(Context context) {
        Intent playIntent = new Intent(context, PlayMediaService.class);
        context.stopService(playIntent);
    }

}
