package com.talletia.androidsdk.sns;

/**
 * The helper a social network sign-in runs through; the code holds it (SnsAuthListenerAdapter)
 * and calls none of its members.
 */
public class SNSHelper {
}
