/*
 * Builds an encrypted command request: pack turns the stored function code, acknowledged sequence
 * number and payload into one command. It then encrypts the command with the key, flag and IV and
 * splits it into frames for the send worker. Instances are made through Builder, which copies its
 * fields into a new request.
 */
package com.tuya.smart.bluetooth.sender;

import com.tuya.smart.bluetooth.packet.Packer;
import com.tuya.smart.bluetooth.packet.TuyaDataPacket;

/**
 * V2 Request
 */
public class X2Request extends XRequest {
    private int ack_sn;
    private int code;
    private byte[] input;
    private int inputLength;
    private byte[] secretKey;
    private int securityFlag;
    private byte[] iv;

    @Override
    public void pack(int sn) {
        super.pack(sn);
        // sn comes from the send worker's counter when the request is dequeued, so the number is
        // fixed only when the request is actually sent.
        byte[] command = TuyaDataPacket.commandGenerate(sn, ack_sn, code, input, inputLength);
        // A missing IV is generated once and kept in the field, so packing the same request again
        // reuses it.
        if (iv == null) {
            iv = TuyaDataPacket.randomIv();
        }
        command = TuyaDataPacket.packetData(secretKey, securityFlag, iv, command);
        // The whole encrypted command, at its full length, is split into frames tagged with the V2
        // version.
        byte[][] packet = Packer.packet(Coder.VERSION2, command, command.length);
        setCommand(packet);
    }

    @Override
    public String toString() {
        return "X2Request@" + hashCode() + "{" +
                "ack_sn=" + ack_sn +
                "code=" + code +
                ", code=" + Coder.getString(code) +
                ", securityFlag=" + securityFlag +
                '}';
    }

    public static class Builder {
        private int ack_sn;
        private int code;
        private byte[] input;
        private int inputLength;
        private byte[] secretKey;
        private int securityFlag;
        private byte[] iv;
        private SnAck snAck;
        private XResponse xResponse;

        public Builder setAck_sn(int ack_sn) {
            this.ack_sn = ack_sn;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setInput(byte[] input) {
            this.input = input;
            return this;
        }

        public Builder setInputLength(int inputLength) {
            this.inputLength = inputLength;
            return this;
        }

        public Builder setSecretKey(byte[] secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setSecurityFlag(int securityFlag) {
            this.securityFlag = securityFlag;
            return this;
        }

        public Builder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public Builder setXResponse(XResponse xResponse) {
            this.xResponse = xResponse;
            return this;
        }

        /**
         * Arrays are handed over as references, not copied, so the caller must not change them
         * before the request is packed.
         */
        public X2Request builder() {
            X2Request request = new X2Request();
            request.ack_sn = ack_sn;
            request.code = code;
            request.input = input;
            request.inputLength = inputLength;
            request.secretKey = secretKey;
            request.securityFlag = securityFlag;
            request.iv = iv;
            request.setResponse(xResponse);
            return request;
        }
    }
}
