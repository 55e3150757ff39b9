/*
 * Runs a keyword search and lists the results as text lines. A SearchKeywordBean arrives on the
 * main thread through EventBus and is turned into a search request. The request goes to the EPG
 * search if no search server address is stored at login, and to that server otherwise. Either
 * reply is passed to showResults, which fills the list. Subclasses change only the content type
 * and how one result line reads. The fragment must be registered in onCreate before events arrive,
 * and the list view is bound in onCreateView.
 */
package com.talletia.iptvclient.android.mobile.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.search.SDKSearchMgr;
import com.talletia.fragmentlib.SupportFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.SearchKeywordBean;

/**
 * The catch-up programmes of the last days that hold the keyword searched (search server content
 * type 2), each with its channel and start time.
 */
public class SearchTvodFragment extends SupportFragment {

    private static final String LOG_TAG = "SearchTvodFragment";

    /**
     * The adapter keeps a reference to this list, so showResults clears and refills this same
     * object rather than replacing it.
     */
    private final ArrayList<String> mResults = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTxtEmpty;

    /** The search server's content type of this page's results. */
    protected String getContentType() {
        return "2";
    }

    /** How one result reads: its name, with its channel and start for catch-up. */
    protected String formatResult(JSONObject reply, int index) {
        // Reads three parallel arrays at the same index, so entry 0 reads as name, two spaces,
        // channel, two spaces, start time. If the reply has no "channelname" array, this throws
        // inside showResults' try, and the lines added before that are kept.
        return reply.optJSONArray("contentname").optString(index) + "  "
                + reply.optJSONArray("channelname").optString(index) + "  "
                + reply.optJSONArray("starttime").optString(index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means a search event can arrive before onCreateView has made the
        // adapter, which is why showResults checks for it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_list_fragment, container, false);
        mAdapter = new ArrayAdapter<String>(_mActivity, R.layout.search_result_item, R.id.txt_result, mResults);
        ((ListView) view.findViewById(R.id.lv_results)).setAdapter(mAdapter);
        mTxtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordBean bean) {
        // A null or empty keyword sends no request, and the results already shown stay.
        if (TextUtils.isEmpty(bean.getKeyWords())) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("condition", bean.getKeyWords());
        // Each search asks for page 1 only, so at most 50 results are listed.
        params.put("conditiontype", "16|17|18");
        params.put("platformid", "0");
        params.put("languagetype", getString(R.string.search_language_type));
        params.put("pageno", "1");
        params.put("numperpage", "50");
        params.put("contenttype", getContentType());
        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
        String searchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        if (TextUtils.isEmpty(searchServerIP)) {
            sdkSearchMgr.searchProgramListByEPG(params, new SDKSearchMgr.OnSearchProgramListByEPGReturnListener() {
                @Override
                public void onSearchProgramListByEPGReturn(String returncode, String errormsg, String data) {
                    showResults(returncode, data);
                }
            });
        } else {
            sdkSearchMgr.setSearchServerUrl("http://" + searchServerIP + ":"
                    + LoginInfoHelper.getLoginExtraStatic("Search_Server_Port"));
            sdkSearchMgr.searchProgramList(params, new SDKSearchMgr.OnSearchProgramListReturnListener() {
                @Override
                public void onSearchProgramListReturn(String returncode, String errormsg, String data) {
                    showResults(returncode, data);
                }
            });
        }
    }

    /** Results from the search server or the EPG; both answer an array per field. */
    private void showResults(String returncode, String data) {
        // The reply can come after the fragment has left its activity or before its view exists,
        // and it is then dropped.
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        mResults.clear();
        // Any return code other than "0" leaves the list empty, so only the empty label shows.
        if (TextUtils.equals(returncode, "0")) {
            try {
                JSONObject reply = new JSONObject(data);
                JSONArray names = reply.optJSONArray("contentname");
                // The count of "contentname" entries sets the number of lines. If that array is
                // missing, no lines are added.
                for (int i = 0; names != null && i < names.length(); i++) {
                    mResults.add(formatResult(reply, i));
                }
            } catch (Exception e) {
                // On a parse error the lines added before it are kept, and the list and empty
                // label are still refreshed below.
                LogEx.error(LOG_TAG, "results: " + e.getMessage());
            }
        }
        mAdapter.notifyDataSetChanged();
        mTxtEmpty.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
