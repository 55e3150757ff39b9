package com.talletia.servicesdk.util;

import com.talletia.androidsdk.SDKMgr;

import java.nio.charset.StandardCharsets;

import uni.jdxt.app.R;
import unnamed.ByteEncoder;
import unnamed.DesCipher;

/**
 * The service SDK's helpers: 3DES of a value with the client's 3DES key (the setting
 * iptv_login_3des_key), as the EPG login encrypts, in the same text form (ByteEncoder).
 */
public class SDKUtil {

    /** The value encrypted, or null when it is null or the encryption fails. */
    public static String encryption3DES(String value) {
        if (value == null) {
            return null;
        }
        byte[] key = SDKMgr.getContext().getString(R.string.iptv_login_3des_key).getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = DesCipher.encrypt(key, value.getBytes(StandardCharsets.UTF_8), "DESede");
        return encrypted == null ? null : ByteEncoder.encode(encrypted);
    }
}
