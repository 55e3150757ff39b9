package com.tuya.smart.scene.base.event.model;

/**
 * Asks for the face conditions of a condition id.
 */
public class SceneFaceConditionsGetModel {
    private final String conditionsId;

    public SceneFaceConditionsGetModel(String conditionsId) {
        this.conditionsId = conditionsId;
    }
}
