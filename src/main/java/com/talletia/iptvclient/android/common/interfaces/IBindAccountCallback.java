package com.talletia.iptvclient.android.common.interfaces;

/**
 * Declares no methods and is used only as a type.
 */
public interface IBindAccountCallback {
}
