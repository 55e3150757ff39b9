package com.talletia.androidsdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the SDK: its fields by the names the server reads. Two requests with the same
 * fields are equal.
 */
public class BaseRequest {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected void put(String name, String value) {
        fields.put(name, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && fields.equals(((BaseRequest) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
