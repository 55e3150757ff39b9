package com.tuyasmart.stencil.bean;

/**
 * How a data point of a device is entered, beyond its type: its id, the input type (such as a
 * countdown) and style (brightness, temperature).
 */
public class SchemaExt {
    private int id;
    private String inputType;
    private String inputStyle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }
}
