// Stand-in for the smart-home cloud SDK's scene action: what runs (actionExecutor: "dpIssue" sets
// data points of a device, "deviceGroupDpIssue" of a group, "ruleTrigger" runs a scene,
// "ruleEnable"/"ruleDisable" switch an automation, "delay" waits), on what (entityId), with what.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.HashMap;
import java.util.Map;

public class SceneTask {
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private String devIcon;
    private Map<String, Object> executorProperty = new HashMap<>();
    private Map<String, Object> extraProperty = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }
}
