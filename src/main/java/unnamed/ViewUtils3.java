package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen adaptation: the layouts are drawn for a screen DESIGN_WIDTH_DP wide (DESIGN_HEIGHT_DP
 * high); adaptView scales a view's size, margins, paddings and text size by the ratio of the real
 * screen width to that width. The other one-view methods are the same adaptation
 * under the names the screens call it by.
 */
public class ViewUtils3 {

    public static final int DESIGN_WIDTH_DP = 360;

    public static final int DESIGN_HEIGHT_DP = 640;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * The ratio of the screen width to the design width, both in pixels.
     */
    public static float getDensityScale() {
        DisplayMetrics dm = metrics();
        return dm.widthPixels / (DESIGN_WIDTH_DP * dm.density);
    }

    private static float heightScale() {
        DisplayMetrics dm = metrics();
        return dm.heightPixels / (DESIGN_HEIGHT_DP * dm.density);
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * A width in design dp, in pixels of this screen.
     */
    public static int scaleWidth(int designDp) {
        return Math.round(dip2px(designDp) * getDensityScale());
    }

    /**
     * A height in design dp, in pixels of this screen.
     */
    public static int scaleHeight(int designDp) {
        return Math.round(dip2px(designDp) * heightScale());
    }

    private static int scale(int px, float scale) {
        // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        return px > 0 ? Math.round(px * scale) : px;
    }

    /**
     * Scales the view's layout size, margins, paddings and, for a TextView, its text size; each call
     * scales again, so the screens call it once per inflated view. A null view is left alone.
     */
    public static void adaptView(View view) {
        if (view == null) {
            return;
        }
        float scale = getDensityScale();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = scale(lp.width, scale);
            lp.height = scale(lp.height, scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scale(mlp.leftMargin, scale), scale(mlp.topMargin, scale),
                        scale(mlp.rightMargin, scale), scale(mlp.bottomMargin, scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft(), scale), scale(view.getPaddingTop(), scale),
                scale(view.getPaddingRight(), scale), scale(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public static void adjustView(View view) {
        adaptView(view);
    }

    public static void adapt(View view) {
        adaptView(view);
    }

    public static void applyStyle(View view) {
        adaptView(view);
    }

    public static void fitView(View view) {
        adaptView(view);
    }

    public static void scaleView(View view) {
        adaptView(view);
    }

    public static void adjust(View view) {
        adaptView(view);
    }

    public static void initView(View view) {
        adaptView(view);
    }

    public static void applySkin(View view) {
        adaptView(view);
    }

    public static void setViewStyle(View view) {
        adaptView(view);
    }

    public static void requireView(View view) {
        adaptView(view);
    }

    public static void injectView(View view) {
        adaptView(view);
    }

    public static void initViewStyle(View view) {
        adaptView(view);
    }

    public static void applyViewStyle(View view) {
        adaptView(view);
    }

    public static void setTouchEffect(View view) {
        adaptView(view);
    }

    public static void setupView(View view) {
        adaptView(view);
    }

    public static void adaptScreen(View view) {
        adaptView(view);
    }

    public static void trackView(View view) {
        adaptView(view);
    }

    public static void applyClickEffect(View view) {
        adaptView(view);
    }

    public static void adjustLayout(View view) {
        adaptView(view);
    }

    public static void applyFont(View view) {
        adaptView(view);
    }

    public static void initStyle(View view) {
        adaptView(view);
    }

    public static void adjustSize(View view) {
        adaptView(view);
    }

    public static void adaptLayout(View view) {
        adaptView(view);
    }

    public static void styleTextView(View view) {
        adaptView(view);
    }

    public static void setupTextView(View view) {
        adaptView(view);
    }
}
