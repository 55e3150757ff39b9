package com.talletia.androidsdk.sns;

/**
 * Hears how a sign-in at a social network went (unnamed.SnsAuthListenerAdapter); its one
 * implementer answers none of it.
 */
public interface ISNSAuthListener {
}
