// Stand-in for the smart-home cloud SDK's scene of a home: a manual scene (no conditions) the user
// runs, or an automation (conditions) that can be switched on and off.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.ArrayList;
import java.util.List;

public class SceneBean {
    private String id;
    private String name;
    private String code;
    private String background;
    private boolean enabled = true;
    private boolean stickyOnTop;
    private List<SceneCondition> conditions = new ArrayList<>();
    private List<SceneTask> actions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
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
}
