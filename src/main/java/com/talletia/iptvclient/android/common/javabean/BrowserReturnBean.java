/*
 * Serializable holder for four string fields: content type, program code, column code and series
 * number. Each has a plain getter and setter with no validation, so any of them may be null. The
 * private writeObject and readObject hooks only call the default mechanisms, so the serialized
 * form is the standard one for these fields.
 */
package com.talletia.iptvclient.android.common.javabean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BrowserReturnBean implements Serializable {

    private String contentType;
    private String programCode;
    private String columnCode;
    private String seriesNumber;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
