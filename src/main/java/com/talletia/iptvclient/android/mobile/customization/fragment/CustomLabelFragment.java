/*
 * Lets the user pick custom labels from the list the login session supplies, and stores the chosen
 * ids in the local database. initWidget creates the list and adapter during onCreateView.
 * queryData then fills them in onActivityCreated, so that order must hold. On completion the
 * stored selection is replaced and a CustomLabelChangedEvent is posted.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tuya.ota.R;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.mobile.customization.adapter.AdapterCustomLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CustomLabelChangedEvent;
import unnamed.CustomLabel;
import unnamed.MagazineQueryParams;
import unnamed.ViewUtils3;

/**
 * 自定义标签
 */
public class CustomLabelFragment extends SupportFragment {
    private final String LOG_TAG = "CustomLabelFragment";
    private GridView mGVLabel;
    private List<CustomLabel> mLabelList;
    private AdapterCustomLabel mAdapter;
    /**
     * Login property key whose value lists the available labels.
     */
    private final String CUSTOM_LABELS = "Custom_Labels";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(uni.jdxt.app.R.layout.fragment_custom_label,null);
        initWidget(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryData();
    }

    /**
     * Parses the login property as ";"-separated "name,id" pairs. For example,
     * "News,101;Sports,102" gives two labels, named News and Sports, with ids 101 and 102. A label
     * is pre-selected when its id matches a label already in the database, and count tallies those
     * matches for the adapter. When the property is empty, the list stays empty and the adapter is
     * not notified.
     */
    private void queryData() {
        List<CustomLabel> dpLabels = BaseApp.getInstance().getDatabaseProxy().queryCustomLabels(MagazineQueryParams.create());
        String custom_labels = SDKLoginMgr.getInstance().getLoginProperty(CUSTOM_LABELS);
        String[] lables = null;
        if(!TextUtils.isEmpty(custom_labels)){
            lables = custom_labels.split(";");
        }
        if (lables != null) {
            int count = 0;
            for (int i = 0; i < lables.length; i++) {
                CustomLabel label = new CustomLabel();
                String[] temp = lables[i].split(",");
                label.setName(temp[0]);
                label.setId(temp[1]);
                label.setType(MagazineQueryParams.create());
                if (dpLabels != null) {
                    for (int j = 0; j < dpLabels.size(); j++) {
                        if (TextUtils.equals(dpLabels.get(j).getId(), label.getId())) {
                            count++;
                            label.setSelected(true);
                            // Stops at the first matching stored id, so duplicate rows in the
                            // database count a label only once.
                            break;
                        }
                    }
                }
                mLabelList.add(label);
            }
            mAdapter.notifyDataSetChanged();
            mAdapter.setSeclectCount(count);
        }
    }

    private void initWidget(View view){
        ViewUtils3.adaptView(view.findViewById(R.id.rl_title));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_cancel));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_title));
        ViewUtils3.adaptView(view.findViewById(uni.jdxt.app.R.id.tv_complete));

        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(uni.jdxt.app.R.id.tv_complete).setOnClickListener(clickListener);

        mGVLabel = (GridView) view.findViewById(uni.jdxt.app.R.id.gv_label);
        mLabelList = new ArrayList<>();
        mAdapter = new AdapterCustomLabel(_mActivity,mLabelList);
        mGVLabel.setAdapter(mAdapter);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_cancel:
                    // Cancel leaves without saving, so the database keeps its earlier selection.
                    pop();
                    break;
                case uni.jdxt.app.R.id.tv_complete:
                    saveCustomLabel();
                    break;
            }
        }
    };


    /**
     * Clears every stored label first, so the saved set becomes exactly the currently selected
     * labels rather than adding to the old ones. The event is posted only after all inserts, so
     * listeners see the complete new selection.
     */
    private void saveCustomLabel(){
        BaseApp.getInstance().getDatabaseProxy().deleteCustomLabels(MagazineQueryParams.create());
        for(int i = 0; i < mLabelList.size(); i++){
            if(mLabelList.get(i).isSelected()){
                BaseApp.getInstance().getDatabaseProxy().insertCustomLabel(mLabelList.get(i).getId());
            }
        }
        EventBus.getDefault().post(new CustomLabelChangedEvent());
        pop();
    }
}
