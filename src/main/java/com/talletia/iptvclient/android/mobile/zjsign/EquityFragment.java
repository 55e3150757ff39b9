/*
 * Inflates a tab layout holding a list and an empty-state panel, then links the panel to the list
 * as its empty view. After the activity is created it runs two setup steps, which rely on
 * bindViews having already run in onCreateView.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.AndroidUtil;

public class EquityFragment extends SupportFragment {
    View mview ;
    private ListView mListView;
    private RelativeLayout rlEmpty;

    public EquityFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller adds the returned view to the container.
        mview = inflater.inflate(R.layout.fragment_sign_tab_view, container, false);
        bindViews(mview);
        return mview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initConstant();
        initData();
    }

    private void bindViews(View view){
        // The list id is taken from the com.tuya.ota resource class, while the other ids here come
        // from uni.jdxt.app.
        mListView = (ListView) view.findViewById(com.tuya.ota.R.id.list_view);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        AndroidUtil.adjustView(mListView);
        AndroidUtil.adjustView(rlEmpty);
        AndroidUtil.adjustView(view.findViewById(R.id.txt_pullrefresh));
        AndroidUtil.adjustView(view.findViewById(R.id.img_pullrefresh_icon));
        // While the list has no adapter, or an empty one, the ListView hides itself and shows
        // rlEmpty instead.
        mListView.setEmptyView(rlEmpty);
    }

    private void initConstant(){
    }

    private void initData(){
    }
}
