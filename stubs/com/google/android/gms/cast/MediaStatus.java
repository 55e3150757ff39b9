/*
 * Stand-in for Google Cast's MediaStatus (play-services-cast): the receiver's queue.
 */
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public class MediaStatus {

    private final List<MediaQueueItem> queueItems = new ArrayList<MediaQueueItem>();
    /**
     * Never set here, so it stays 0, the id every stub queue item gets.
     */
    private int currentItemId;

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    public MediaQueueItem getQueueItemById(int itemId) {
        for (MediaQueueItem item : queueItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }
}
