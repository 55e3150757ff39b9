package com.tuyasmart.stencil.event.type;

/**
 * A group's page is to open (a group just made, by its id).
 */
public class GroupDeviceJumpEventModel {
    private final Long groupId;

    public GroupDeviceJumpEventModel(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }
}
