/*
 * Carries the face conditions sent back for a request, as one list set once when the event is
 * built.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import java.util.List;

/**
 * The face conditions asked for.
 */
public class SceneFaceConditionsSendModel {
    private final List<SceneCondition> conditions;

    public SceneFaceConditionsSendModel(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }
}
