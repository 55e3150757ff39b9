// Stand-in for the Mist template engine (a renderer): a template asked for by name.
package com.tuya.android.mist.api;

public class TemplateModel {
    private final String name;

    public TemplateModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
