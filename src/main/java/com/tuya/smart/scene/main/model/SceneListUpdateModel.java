/*
 * Event carrying which automation was switched and its new state; both values are fixed when the
 * event is built.
 */
package com.tuya.smart.scene.main.model;

/**
 * An automation (entityId) was switched on or off.
 */
public class SceneListUpdateModel {
    private final String entityId;
    private final boolean enable;

    public SceneListUpdateModel(String entityId, boolean enable) {
        this.entityId = entityId;
        this.enable = enable;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isEnable() {
        return enable;
    }
}
