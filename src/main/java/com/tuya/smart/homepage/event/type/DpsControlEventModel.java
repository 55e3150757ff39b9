package com.tuya.smart.homepage.event.type;

import java.util.List;

/**
 * Several data points of the home list to control together (one dialog page each).
 */
public class DpsControlEventModel {
    private final List<DpControlEventModel> models;

    public DpsControlEventModel(List<DpControlEventModel> models) {
        this.models = models;
    }

    public List<DpControlEventModel> getModels() {
        return models;
    }
}
