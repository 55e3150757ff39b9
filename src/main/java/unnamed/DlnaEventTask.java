/*
 * Runnable that forwards a DLNA event's two arguments to the cast manager's event listener and
 * then clears the manager's event-handling flag.
 */
package unnamed;

import com.talletia.androidsdk.cast.SDKCastMgr;
import com.talletia.androidsdk.cast.bean.DLNAEvent;

class DlnaEventTask implements Runnable {

    final DLNAEvent event;

    final CastHolder holder;

    DlnaEventTask(CastHolder castHolder, DLNAEvent dLNAEvent) {
        holder = castHolder;
        event = dLNAEvent;
    }

    public void run() {
        SDKCastMgr.getEventListener(holder.castMgr).onEvent(event.getArg0(), event.getArg1());
        // Runs only after the listener returns, so the flag stays set while the event is being
        // handled.
        SDKCastMgr.setEventHandling(holder.castMgr, false);
    }
}
