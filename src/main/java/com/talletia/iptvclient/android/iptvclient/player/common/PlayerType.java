/*
 * Lists four player backends, each tagged with an integer code from 1 to 4 that getValue and
 * toString expose and valueOf(int) resolves back to a constant.
 */
package com.talletia.iptvclient.android.iptvclient.player.common;

public enum PlayerType {
    PLAYER_TYPE_NEXSTREAM(1),
    PLAYER_TYPE_VISUALON(2),
    PLAYER_TYPE_ZTEPLAYER(3),
    PLAYER_TYPE_MEDIAPLAYER(4);

    private final int miValue;

    private PlayerType(int value) {
        this.miValue = value;
    }

    public int getValue() {
        return miValue;
    }

    @Override
    public String toString() {
        // Prints the numeric code rather than the constant name, so PLAYER_TYPE_VISUALON prints
        // "2".
        return String.valueOf(miValue);
    }

    /**
     * Sits beside the built-in valueOf(String) as an int lookup; an unmatched code such as 5
     * yields null.
     */
    public static PlayerType valueOf(int iValue) {
        PlayerType[] aTypes = PlayerType.values();

        for (int i = 0; i < aTypes.length; i++) {
            if ( aTypes[i].getValue() == iValue ) {
                return aTypes[i];
            }
        }
        return null;
    }
}
