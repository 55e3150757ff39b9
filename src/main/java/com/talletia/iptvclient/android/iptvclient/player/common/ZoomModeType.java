/*
 * Declares an enum type with no constants, so its variables only hold null.
 */
package com.talletia.iptvclient.android.iptvclient.player.common;

public enum ZoomModeType {
}
