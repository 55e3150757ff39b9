/*
 * Supplies encryptedAuthKey only for packets flagged FLAG_1_KEY1 and only once setEncryptedAuthKey
 * has set it; any other flag, or no key set, parses with a null key.
 */
package com.tuya.smart.bluetooth.packet;

public class UnbindReceiver extends BaseReceiver {

    private byte[] encryptedAuthKey;

    public void setEncryptedAuthKey(byte[] encryptedAuthKey) {
        this.encryptedAuthKey = encryptedAuthKey;
    }

    @Override
    byte[] getSecretKey(int securityFlag) {
        byte[] key = null;
        if (securityFlag == SecurityFlag.FLAG_1_KEY1 && encryptedAuthKey != null){
            key = encryptedAuthKey;
        }
        return key;
    }
}
