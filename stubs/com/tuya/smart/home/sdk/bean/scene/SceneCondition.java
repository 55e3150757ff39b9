// Stand-in for the smart-home cloud SDK's condition of an automation: on what (entityId,
// entityType: 1 a device, 3 weather, 6 a timer, 10 a geofence, ...), its expression and details.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCondition {
    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    private List<Object> expr = new ArrayList<>();
    private ConditionExtraInfoBean extraInfo;
    private String exprDisplay;
    private String entitySubIds;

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

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * How the condition reads to the user (such as "arrive at home").
     */
    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    /**
     * A condition on a device (entity type 1), named after it; its expression is set by the app.
     */
    public static SceneCondition createDevCondition(DeviceBean device, String dpId, List<Rule> rules) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityId(device.getDevId());
        condition.setEntityName(device.getName());
        condition.setEntityType(1);
        return condition;
    }
}
