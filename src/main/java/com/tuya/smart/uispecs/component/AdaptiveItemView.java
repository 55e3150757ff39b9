/*
 * Builds the row in code: a title that fills the spare width, then a subtitle and a square image.
 * Only one of the subtitle and the image is visible at a time, and isImgColorMode switches between
 * them; the image is a white square that setImgColorFilter tints.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title, and at its end either a subtitle or a colour swatch (colour mode).
 */
public class AdaptiveItemView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final ImageView mImage;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels; for example, at density 2 the padding is 32px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        // A width of 0 with weight 1 gives the title all spare width and pushes the subtitle and
        // swatch to the row's end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubtitle = new TextView(context);
        addView(mSubtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The swatch side is one and a half times the padding: 32px padding gives a 48px square,
        // which is 24dp.
        int size = padding * 3 / 2;
        mImage = new ImageView(context);
        // A white base colour means that an SRC_IN colour filter shows exactly the filter colour.
        mImage.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xffffffff));
        addView(mImage, new LayoutParams(size, size));
        // Rows start out showing the subtitle.
        isImgColorMode(false);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
    }

    /**
     * In colour mode the row shows the swatch in place of the subtitle.
     */
    public void isImgColorMode(boolean colorMode) {
        mImage.setVisibility(colorMode ? VISIBLE : GONE);
        mSubtitle.setVisibility(colorMode ? GONE : VISIBLE);
    }

    public void setImgColorFilter(int color) {
        mImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
