/*
 * Holds a shared Typeface field that starts as null, plus an empty nested interface.
 */
package com.talletia.iptvclient.android.common.update;

import android.graphics.Typeface;

public class UpdateDialog {
    private static Typeface typeface = null;

    public interface IConfirmDialog {
    }
}
