/*
 * Carries one message type plus whatever data that type needs. Each field keeps its default (null,
 * false or 0) unless the sender sets it, so a receiver should read only the fields the sender
 * fills for that type. The channel list goes in through setChannels and comes out through
 * getSelectedChannels. Lists are stored as given, not copied.
 */
package com.talletia.iptvclient.android.common.eventbus.multi;

import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;

/**
 * A message between the TV page, its channel list and the multi-window players. eventType says
 * what happened; the other fields carry what that kind of message needs.
 */
public class MultiPlayWindowEvent {

    /**
     * getEventType hands out a constant's position: REFRESH_TABS is 0 and HIDE_NETWORK_HINT is 8.
     * Adding or reordering constants therefore changes the numbers receivers see.
     */
    public enum MultiPlayWindowEventType {
        REFRESH_TABS,
        INIT_MULTI_WINDOW_PLAY_ENVIRONMENT,
        RELEASE_PLAYER_MES_FROM_PLAYER,
        RELEASE_PLAYER_MES_FROM_UI,
        RELEASE_ALL_MULTI_WINDOW_PLAYER,
        REFRESH_TV_FRAGMENT_BACK_IMG,
        CONTROL_GRAVITY_INDUCTION_IS_OPEN,
        SHOW_NETWORK_HINT,
        HIDE_NETWORK_HINT
    }

    /**
     * The field is public and not final, so receivers can compare the enum directly, and any code
     * can replace it after construction.
     */
    public MultiPlayWindowEventType eventType;

    private String contentCode;
    private ArrayList<String> contentCodes;
    private ArrayList<Channel> channels;
    private boolean useMultiWindow;
    private boolean gravityInductionOpen;
    private boolean needRelease;
    private boolean releaseRequired;
    private boolean flag;
    private boolean open;
    private int actionType;
    private int backImgType;
    private int state;

    public MultiPlayWindowEvent(MultiPlayWindowEventType eventType) {
        this.eventType = eventType;
    }

    /** The position of eventType in MultiPlayWindowEventType. */
    public int getEventType() {
        // Throws NullPointerException when the event was built with a null type.
        return eventType.ordinal();
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public ArrayList<String> getContentCodes() {
        return contentCodes;
    }

    public void setContentCodes(ArrayList<String> contentCodes) {
        this.contentCodes = contentCodes;
    }

    /**
     * Returns the list given to setChannels, or null if none was set.
     */
    public ArrayList<Channel> getSelectedChannels() {
        return channels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public boolean isUseMultiWindow() {
        return useMultiWindow;
    }

    public void setUseMultiWindow(boolean useMultiWindow) {
        this.useMultiWindow = useMultiWindow;
    }

    public boolean isGravityInductionOpen() {
        return gravityInductionOpen;
    }

    public void setGravityInductionOpen(boolean gravityInductionOpen) {
        this.gravityInductionOpen = gravityInductionOpen;
    }

    public void setNeedRelease(boolean needRelease) {
        this.needRelease = needRelease;
    }

    public void setReleaseRequired(boolean releaseRequired) {
        this.releaseRequired = releaseRequired;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBackImgType(int backImgType) {
        this.backImgType = backImgType;
    }

    public void setState(int state) {
        this.state = state;
    }
}
