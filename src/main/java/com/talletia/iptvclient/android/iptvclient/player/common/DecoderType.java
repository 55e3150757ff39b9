/*
 * Lists software and hardware decoder choices, each carrying an integer code that getValue and
 * toString expose and valueOf(int) maps back to a constant.
 */
package com.talletia.iptvclient.android.iptvclient.player.common;

public enum DecoderType {
    Decoder_SW(1),
    Decoder_HW(2);

    private final int miValue;

    private DecoderType(int value) {
        this.miValue = value;
    }

    public int getValue() {
        return miValue;
    }

    @Override
    public String toString() {
        return String.valueOf(miValue);
    }

    /**
     * Scans values() in order and returns null instead of throwing when no constant matches, for
     * example for 0 or 3.
     */
    public static DecoderType valueOf(int iValue) {
        DecoderType[] aTypes = DecoderType.values();

        for (int i = 0; i < aTypes.length; i++) {
            if ( aTypes[i].getValue() == iValue ) {
                return aTypes[i];
            }
        }
        return null;
    }
}
