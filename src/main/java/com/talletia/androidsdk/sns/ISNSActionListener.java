package com.talletia.androidsdk.sns;

/**
 * Hears how an action at a social network (such as a share) went; the code holds it and calls
 * none of it.
 */
public interface ISNSActionListener {
}
