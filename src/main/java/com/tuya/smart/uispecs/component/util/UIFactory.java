/*
 * Loads the icon font from the assets path "font/iconfont.ttf" on the first call and caches it in
 * a static field. Later calls return the cached Typeface whatever context they pass.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.graphics.Typeface;

public class UIFactory {
    private static Typeface mFontTtf;


    public static Typeface getFontTtf(Context ctx) {
        if (mFontTtf == null) {
            mFontTtf = Typeface.createFromAsset(ctx.getAssets(),
                    "font/iconfont.ttf");
        }
        return mFontTtf;
    }
}
