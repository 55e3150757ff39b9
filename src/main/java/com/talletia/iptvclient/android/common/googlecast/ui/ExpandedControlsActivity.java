/*
 * Reads the cast queue's current item once, in onCreate, and shows its content id. The text does
 * not follow the receiver when it moves to another item. With no current item, the text is empty.
 */
package com.talletia.iptvclient.android.common.googlecast.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.cast.MediaQueueItem;
import com.talletia.fragmentlib.SupportActivity;

import uni.jdxt.app.R;

import unnamed.GoogleCastManager;

/**
 * The cast item that plays now on the receiver, shown over the whole screen.
 */
public class ExpandedControlsActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googlecast_expanded_controls_activity);
        MediaQueueItem item = GoogleCastManager.getInstance().getCurrentQueueItem();
        ((TextView) findViewById(R.id.txt_cast_now_playing))
                .setText(item == null ? "" : item.getMedia().getContentId());
    }
}
