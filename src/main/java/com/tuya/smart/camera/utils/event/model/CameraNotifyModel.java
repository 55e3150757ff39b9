/*
 * Holds one camera report: which action and sub action it concerns, a status and error, and a
 * payload. Its fields are all final, so a model does not change once built, though the payload
 * object itself may.
 */
package com.tuya.smart.camera.utils.event.model;

/**
 * What a camera reports: the kind of report (and for playback which step), whether it went well
 * (status 1) or not (2, with an error), and its data.
 */
public class CameraNotifyModel {

    public enum ACTION {
        CONNECT, PLAYBACK_DATA, IFRAME, MUTE_SET, DEVICE_REMOVE, DEVICE_UPDATE, NETWORK_STATUS, DUPLEX,
        MOTION_MONITOR, DOOR_BELL_PICTURE
    }

    /**
     * BaseDpOperator reports NONE unless a subclass names a sub action.
     */
    public enum SUB_ACTION {
        NONE, REQUEST_MONTH_DATE, REQUEST_DAY_DATE, START, STOP, OVER, MOTION_SWITCH,
        MOTION_SCREEN_SETTING
    }

    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    private final int errorCode;
    private final String errorMsg;
    /**
     * Untyped payload; a reader has to know from the action what it holds before casting.
     */
    private final Object obj;

    public CameraNotifyModel(ACTION action, SUB_ACTION subAction, int status, int errorCode, String errorMsg, Object obj) {
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.obj = obj;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getObj() {
        return obj;
    }
}
