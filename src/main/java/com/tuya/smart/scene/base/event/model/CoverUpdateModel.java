/*
 * Mutable event holder that pairs an int type with a raw Map. The constructor sets both, and the
 * setters can replace either later.
 */
package com.tuya.smart.scene.base.event.model;

import java.util.Map;

public class CoverUpdateModel {

    public CoverUpdateModel(int type, Map map){
        mType = type;
        mMap = map;
    }

    private int mType;
    /**
     * As a raw Map, it has no key or value types, so readers must cast the entries.
     */
    private Map mMap;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Map getMap() {
        return mMap;
    }

    public void setMap(Map map) {
        mMap = map;
    }
}
