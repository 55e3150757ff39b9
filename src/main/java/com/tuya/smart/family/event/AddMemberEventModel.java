/*
 * Carries one home id, set at construction and replaceable later through the setter.
 */
package com.tuya.smart.family.event;

public class AddMemberEventModel {

    private long mHomeId;

    public AddMemberEventModel(long homeId){
        mHomeId = homeId;
    }

    public long getHomeId() {
        return mHomeId;
    }

    public void setHomeId(long homeId) {
        mHomeId = homeId;
    }
}
