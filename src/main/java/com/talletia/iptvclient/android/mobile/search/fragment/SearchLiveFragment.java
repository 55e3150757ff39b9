package com.talletia.iptvclient.android.mobile.search.fragment;

import org.json.JSONObject;

/**
 * The live channels whose name holds the keyword searched (search server content type 1).
 */
public class SearchLiveFragment extends SearchTvodFragment {

    @Override
    protected String getContentType() {
        return "1";
    }

    @Override
    protected String formatResult(JSONObject reply, int index) {
        return reply.optJSONArray("contentname").optString(index);
    }
}
