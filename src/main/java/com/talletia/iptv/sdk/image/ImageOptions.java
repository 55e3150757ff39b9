/*
 * Holds image-loading settings: target size, placeholder resources, shape, rotation, disk caching
 * and bitmap format. A shared DEFAULT instance carries the field defaults below, and the protected
 * constructor limits other instances to this package and subclasses. equals, hashCode and toString
 * all read the same eleven fields, so options that differ only in the other fields compare equal
 * and print the same key.
 */
package com.talletia.iptv.sdk.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ImageOptions {

    /**
     * Built once at class load with every field at its declared default, and all callers share
     * this one object.
     */
    public static final ImageOptions DEFAULT = new ImageOptions();

    protected ImageOptions() {
    }

    private int width = 0; // 预期的宽度
    private int height = 0; // 预期的高度
    private int loadingResId = 0; // 正在加载时显示的Drawable
    private int errorResId = 0; // 加载错误时显示的Drawable
    private boolean circle = false; // 图片是否为圆形
    private int borderWidth = 0;
    private boolean square = false; // 是否从图片中心裁剪正方型
    private boolean autoRotate = false; // 根据EXIF信息自动旋转图片
    private boolean progressive = false;
    private boolean cacheOnDisk = true; // 是否启用硬盘缓存
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565; // 默认的Bitmap配置
    /**
     * None of the fields from here down take part in equals, hashCode or toString.
     */
    private boolean compress = true;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private Drawable loadingDrawable = null;
    private Drawable failureDrawable = null;
    private boolean forceLoadingDrawable = true;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean fadeIn = false;
    private Animation animation = null;
    private boolean useMemCache = true;

    public interface ParamsBuilder {
    }

    /**
     * 并不是所有成员变量参与比较.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain ImageOptions, even when the fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ImageOptions other = (ImageOptions) obj;

        if (width != other.width)
            return false;
        if (height != other.height)
            return false;
        if (loadingResId != other.loadingResId)
            return false;
        if (errorResId != other.errorResId)
            return false;
        if (circle != other.circle)
            return false;
        if (borderWidth != other.borderWidth)
            return false;
        if (square != other.square)
            return false;

        if (autoRotate != other.autoRotate)
            return false;
        if (progressive != other.progressive)
            return false;
        if (cacheOnDisk != other.cacheOnDisk)
            return false;
        // Enum constants are singletons, so comparing references is enough, and null matches only
        // null.
        if (bitmapConfig != other.bitmapConfig)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds with the usual multiplier of 31 over exactly the fields that equals compares, so
        // equal objects get equal hashes; int overflow just wraps.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + loadingResId;
        result = 31 * result + errorResId;
        result = 31 * result + (circle ? 1 : 0);
        result = 31 * result + borderWidth;
        result = 31 * result + (square ? 1 : 0);
        result = 31 * result + (autoRotate ? 1 : 0);
        result = 31 * result + (progressive ? 1 : 0);
        result = 31 * result + (cacheOnDisk ? 1 : 0);
        result = 31 * result + (bitmapConfig != null ? bitmapConfig.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // For width 100, height 200, zero resources and border, RGB_565, and only cacheOnDisk
        // true, this builds _100_200_0_0_0_RGB_565_00001.
        sb.append("_");
        sb.append(width).append("_");
        sb.append(height).append("_");
        sb.append(loadingResId).append("_");
        sb.append(errorResId).append("_");
        sb.append(borderWidth).append("_");
        sb.append(bitmapConfig).append("_");
        // The five flags are appended as bare digits with no separator, in the order circle,
        // square, autoRotate, progressive, cacheOnDisk.
        sb.append(circle ? 1 : 0);
        sb.append(square ? 1 : 0);
        sb.append(autoRotate ? 1 : 0);
        sb.append(progressive ? 1 : 0);
        sb.append(cacheOnDisk ? 1 : 0);

        return sb.toString();
    }

}
