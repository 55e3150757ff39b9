// Stand-in for the device SDK's camera activator: the QR code a camera reads, then its pairing.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator extends ITuyaActivator {
    void createQRCode();
}
