/*
 * Maps a packet's security flag to the key PackReceiver parses with.
 */
package com.tuya.smart.bluetooth.packet;

public interface ISecretKey {
    byte[] getSecretKey(int securityFlag);
}
