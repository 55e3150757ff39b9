/*
 * Turns an 8-byte packet from the Lark device into a LarkAction, or returns null when the packet
 * is not recognised. getAction rejects null input or any other length. checkData then switches on
 * the unsigned first byte and, for some codes, on the second and third bytes. It sets the action
 * code and, for the 0x90 and 0x52 packets, also fills data, extra or version.
 */
package com.quasavex.picovrlib.service;

import android.util.Log;

import com.quasavex.picovrlib.ble.LarkDefine;

public class LarkActionAnalyse {


    /**
     * Only an 8-byte array reaches checkData, which reads indices up to 7 without its own bounds
     * checks.
     */
    public static LarkAction getAction(byte[] data){
        if(data!=null&&data.length == 8) {
            LarkAction action = checkData(data);
            return action;
        }else {
            return null;
        }
    }

    private static LarkAction checkData(byte[] data) {


        LarkAction action = null;
        // Masking reads the byte as unsigned so that cases 0x90 and 0xff can match: a raw byte of
        // -112 becomes 144, which is 0x90.
        int actionCode = data[0] & 0xFF;
        Log.d("LarkManager", "actionCode = "+actionCode);
        // The action is created before the switch, and any branch that does not recognise the
        // packet sets it back to null, so the method returns either a filled action or null.
        action = new LarkAction();
        switch(actionCode) {
            case 0x51:
                action.action = 40;
                break;
            case 0x90:
                action.action = 30;
                // Bytes 1 and 2 are masked as well, so data and extra always hold values from 0 to
                // 255.
                action.data = data[1] & 0xFF;
                action.extra = data[2] & 0xFF;
                break;
            case 0xff:
                action.action = LarkDefine.ACTION_A2DP_CONNECTED;
                break;
            case 0x50:
                // The second and third bytes are compared here without masking. Only the positive
                // constants 0x11, 0x22 and 0x33 appear, so a negative byte falls through to the
                // null default.
                switch(data[1]){
                    case 0x11:
                        switch(data[2]){
                            case 0x11:
                                action.action = LarkDefine.ACTION_MFB;
                                break;
                            case 0x22:
                                action.action = LarkDefine.ACTION_AUDIOJACK_IN;
                                break;
                            case 0x33:
                                action.action = LarkDefine.ACTION_AUDIOJACK_LOSE;
                                break;
                            default:
                                action = null;
                        }
                        break;
                    case 0x22:
                        switch(data[2]){
                            case 0x11:
                                action.action = 50;
                                break;
                            case 0x22:
                                action.action = 51;
                                break;
                            default:
                                action = null;
                        }
                        break;
                    default:
                        action = null;
                }
                break;
            case 0x52:
                // bytes 1..7 carry the version
                action.action = 70;
                // The loop copies indices 1 to 7 into temp and leaves out the code byte, so only
                // the seven remaining bytes are passed to versionByte2String.
                byte[] temp = new byte[7];
                for(int i = 1; i < 8; i++ ) {
                    temp[i-1] = data[i];
                }
                action.version = MacFormat.versionByte2String(temp);
                break;
            case 0x01:
                // The OTA and A2DP status codes 0x01 to 0x07 count only when byte 1 is zero. For
                // example, 0x01 followed by 0x00 gives ACTION_OTA_CHECKSUM_ERROR, while 0x01
                // followed by 0x01 gives null.
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_OTA_CHECKSUM_ERROR;
                }else{
                    action = null;
                }
                break;
            case 0x02:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_OTA_CHECKSUM_SUCCESS;
                }else{
                    action = null;
                }
                break;
            case 0x04:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_OTA_FLASH_WRITE_ERROR;
                }else{
                    action = null;
                }
                break;
            case 0x03:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_OTA_VERSION_INVALID;
                }else{
                    action = null;
                }
                break;
            case 0x05:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_OTA_PACKET_ERROR;
                }else{
                    action = null;
                }
                break;
            case 0x06:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_DISCONNECT_A2DP;
                }else{
                    action = null;
                }
                break;
            case 0x07:
                if(data[1]==0){
                    action.action = LarkDefine.ACTION_A2DP_DISCONNECTED;
                }else{
                    action = null;
                }
                break;
            case 0x08:
                // Code 0x08 is accepted whatever the other seven bytes contain.
                action.action = LarkDefine.ACTION_STOP_TRYING_DISCONNECT_A2DP;
                break;
            case 0x10:
                // Code 0x10 is listed explicitly but gives null, the same result as any unlisted
                // code.
                action = null;
                break;
            default:
                action = null;
        }
        return action;
    }
}
