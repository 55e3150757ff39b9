/*
 * Draws a block of text as a Drawable. The constructor reads text size, typeface, style and color
 * from the theme's textAppearance, with defaults of 15 px and opaque black. Each change to the
 * text, size or typeface rebuilds a StaticLayout, and the layout's size becomes the intrinsic
 * width and height. The color follows the drawable state through a ColorStateList. When path is
 * non-null, no layout is built and draw renders the text along the path instead.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    /**
     * The switch in the constructor relies on this order: index 0 is size, 1 is typeface, 2 is
     * style and 3 is color.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor};
    private static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};
    /**
     * Starts as the layout's size and is replaced by the drawable's bounds on each bounds change;
     * the intrinsic width and height read it.
     */
    private Rect textBounds;
    private StaticLayout layout;
    private TextPaint paint;
    private Path path;
    private Resources resources;
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private ColorStateList textColors;

    public TextDrawable(Context context) {
        resources = context.getResources();
        textBounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Lets the paint scale its text metrics to the screen density.
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        int textSize = 15;
        ColorStateList txtColor = null;
        int style = -1;
        int typefaceIndex = -1;
        // Finds the textAppearance style the theme points to; -1 means the theme names none, so
        // every default stays.
        TypedArray tapAttrs = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        int tapResId = tapAttrs.getResourceId(0, -1);
        tapAttrs.recycle();
        TypedArray taAttrs = null;
        if (tapResId != -1) {
            taAttrs = context.obtainStyledAttributes(tapResId, TEXT_ATTRS);
        }
        if (taAttrs != null) {
            int n = taAttrs.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = taAttrs.getIndex(i);
                switch (attr) {
                    case 0:
                        textSize = taAttrs.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        typefaceIndex = taAttrs.getInt(attr, typefaceIndex);
                        break;
                    case 2:
                        style = taAttrs.getInt(attr, style);
                        break;
                    case 3:
                        txtColor = taAttrs.getColorStateList(attr);
                        break;
                }
            }
            taAttrs.recycle();
        }
        setTextSizePx(textSize);
        if(txtColor == null) {
            txtColor = ColorStateList.valueOf(0xFF000000);
        }
        setTextColors(txtColor);

        Typeface tf = null;
        // Theme typeface values 1, 2 and 3 map to sans serif, serif and monospace; any other value
        // leaves null, which is the default face.
        switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
        }
        setTypefaceStyle(tf, style);
    }

    public void setText(CharSequence text) {
        // Turns null into an empty string so that the layout and getDesiredWidth never receive
        // null.
        this.text = text == null ? "" : text;
        updateLayout();
    }

    public void setTextSizeWithUnit(int unit, float textSize) {
        // Converts from the given unit first: 12 sp at a scaled density of 2 gives 24 px.
        float size = TypedValue.applyDimension(unit, textSize, resources.getDisplayMetrics());
        setTextSizePx(size);
    }

    private void setTextSizePx(float pixel) {
        // Only a size that differs from the current one rebuilds the layout.
        if (pixel < paint.getTextSize() || pixel > paint.getTextSize()) {
            paint.setTextSize(pixel);
            updateLayout();
        }
    }

    public void setTypeface(Typeface tf) {
        Typeface current = paint.getTypeface();
        // Compares null-safely and rebuilds the layout only when the typeface actually changes.
        if (current == null ? tf != null : !current.equals(tf)) {
            paint.setTypeface(tf);
            updateLayout();
        }
    }

    public void setTypefaceStyle(Typeface tf, int style) {
        if (style > 0) {
            Typeface typeface;
            if (tf == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(tf, style);
            }
            setTypeface(typeface);
            // Fakes whatever the chosen face lacks. For style 3 (bold italic) on a face of style 1
            // (bold), need is 3 & ~1 = 2, so only a -0.25 skew is added.
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX(((need & Typeface.ITALIC) != 0) ? -0.25f : 0.0f);
        } else {
            // A style of 0 or below clears any fake bold or skew left from an earlier call.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            setTypeface(tf);
        }
    }

    public void setTextColor(int argb) {
        setTextColors(ColorStateList.valueOf(argb));
    }

    public void setTextColors(ColorStateList colors) {
        this.textColors = colors;
        // Redraws only when the color for the current state differs from the paint's color.
        if (updateColorForState(getState())) {
            invalidateSelf();
        }
    }

    private void updateLayout() {
        if (path != null) {
            layout = null;
            textBounds.setEmpty();
        } else {
            // Uses the text's desired width rounded up, so lines break only at explicit line
            // breaks.
            double width = Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, (int) width, alignment, 1.0f, 0.0f, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    private boolean updateColorForState(int[] state) {
        boolean changed = false;
        // Falls back to white when no state in the list matches.
        int color = textColors.getColorForState(state, Color.WHITE);
        if (paint.getColor() != color) {
            paint.setColor(color);
            changed = true;
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        textBounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        // Depends on textColors, which the constructor always sets.
        return textColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColorForState(state);
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns -1, meaning no intrinsic height, while the bounds are empty.
        return textBounds.isEmpty() ? -1 : textBounds.bottom - textBounds.top;
    }

    @Override
    public void setAlpha(int i) {
        if (paint.getAlpha() != i) {
            paint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ColorFilter current = paint.getColorFilter();
        if (current == null ? colorFilter != null : !current.equals(colorFilter)) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return textBounds.isEmpty() ? -1 : textBounds.right - textBounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring keeps the translation to the bounds' corner from carrying over into
        // later drawing on the canvas.
        int restoreCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (path == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0f, 0f, paint);
        }
        canvas.restoreToCount(restoreCount);
    }
}
