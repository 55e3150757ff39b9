package com.talletia.iptvclient.android.common.javabean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hot-play recommendation of the user-data service (udas submit?type=hotrank), read with
 * Gson: its programmes ("programinfo"), each a map of the service's fields.
 */
public class HotPlayRecommendBean {

    private List<Map<String, Object>> programinfo = new ArrayList<Map<String, Object>>();

    public List<Map<String, Object>> getProgramInfo() {
        return programinfo;
    }
}
