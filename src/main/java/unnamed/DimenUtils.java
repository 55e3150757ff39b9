/*
 * Converts dp to pixels using the application's display density, rounded to the nearest pixel.
 */
package unnamed;

/**
 * <p/>
 * 计算尺寸相关的常用方法
 */
public final class DimenUtils {

    /**
     * 把dp尺寸转换成对应的像素尺寸
     */
    public static int dpToPx(final float dpValue) {
        final float scale = AppUtils2.getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
