/*
 * Holds one static dialog helper that takes a context, title, RecyclerView adapter and click
 * listener. Its body is empty, so a call does nothing.
 */
package com.tuya.smart.bluemesh.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

public class MeshDialogUtil {

    public static void customerListDialogTitleCenter(Context context,
                                                     String title,
                                                     RecyclerView.Adapter adapter,
                                                     DialogInterface.OnClickListener onClickListener) {
    }

}
