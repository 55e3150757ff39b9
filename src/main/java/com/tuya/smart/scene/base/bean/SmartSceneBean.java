package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene of the home as the scene pages work on it: a manual scene (no conditions) or an
 * automation, with its actions, background, whether it is on, on top of the home page, recommended
 * by the cloud, or kept in a Zigbee gateway.
 */
public class SmartSceneBean extends SceneMenuBean {
    public List<SceneCondition> conditions = new ArrayList<>();
    public List<SceneTask> actions = new ArrayList<>();
    private List<PreCondition> preConditions = new ArrayList<>();
    private String background;
    private boolean enabled;
    private boolean top;
    private boolean recommended;
    private boolean newLocalScene;

    public SmartSceneBean() {
    }

    public SmartSceneBean(SceneBean sceneBean) {
        setId(sceneBean.getId());
        setName(sceneBean.getName());
        setCode(sceneBean.getCode());
        background = sceneBean.getBackground();
        enabled = sceneBean.isEnabled();
        top = sceneBean.isStickyOnTop();
        conditions = new ArrayList<>(sceneBean.getConditions());
        actions = new ArrayList<>(sceneBean.getActions());
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public String getBackground() {
        return background;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    /**
     * A linkage a gateway runs by itself; the cloud's scenes here are not.
     */
    public boolean isLocalLinkage() {
        return false;
    }
}
