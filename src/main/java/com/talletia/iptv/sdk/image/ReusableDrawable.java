package com.talletia.iptv.sdk.image;

/**
 * 内存会复用的Drawable.
 */

interface ReusableDrawable {
}
