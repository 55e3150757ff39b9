package com.talletia.iptvclient.android.mobile.personaltag.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * One tag of a TagListView.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }
}
