package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The signed-in user's families and the current one: its detail, and the observers told when the
 * current family shifts.
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract ITuyaHome getTuyaHome();

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * The getter hears of the current family once there is one.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /**
     * The current family's rooms, devices and groups; fromCache takes what the phone holds, if it
     * holds the family, rather than asking the cloud.
     */
    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean fromCache);

    /**
     * Accepts or declines the invitation into a home.
     */
    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    /**
     * Removes the home, with its rooms, devices and members.
     */
    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    /**
     * The member (the signed-in user) leaves the home.
     */
    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);
}
