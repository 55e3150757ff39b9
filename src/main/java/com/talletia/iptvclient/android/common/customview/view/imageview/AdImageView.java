package com.talletia.iptvclient.android.common.customview.view.imageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * A corner ad over the player: its image URL, its corner (position), when it appears (offset,
 * seconds after the programme starts) and for how long (duration, seconds).
 */
public class AdImageView extends ImageView {

    private String url;
    private int position;
    private int duration;
    private int offset;

    public AdImageView(Context context) {
        super(context);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
