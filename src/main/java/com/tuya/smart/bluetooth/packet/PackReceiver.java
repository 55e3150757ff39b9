/*
 * Delegates key lookup to the supplied ISecretKey, so callers choose keys per security flag
 * without subclassing.
 */
package com.tuya.smart.bluetooth.packet;

public class PackReceiver extends BaseReceiver{

    private ISecretKey iSecretKey;
    public PackReceiver(ISecretKey secretKey) {
        iSecretKey = secretKey;
    }

    @Override
    byte[] getSecretKey(int securityFlag) {
        return iSecretKey.getSecretKey(securityFlag);
    }
}
