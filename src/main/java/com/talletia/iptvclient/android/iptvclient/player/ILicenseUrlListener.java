/*
 * Marker interface that declares no methods.
 */
package com.talletia.iptvclient.android.iptvclient.player;

public interface ILicenseUrlListener {
}
