/*
 * Shortcut dialog for an enum data point. It shows a vertical list of options, and tapping one
 * makes it the only checked item and immediately reports the dps for the new choice. initView,
 * which the base constructor calls, creates the adapter. updateView fills the adapter with display
 * names, range values and the current value as a string.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.adapter.EnumDpAdapter;
import com.tuyasmart.stencil.adapter.TagAdapter;

public class EnumChooseManager extends BaseShortcutManager<IEnumDpParseBean> {

    public EnumChooseManager(Activity activity, String uiBeanId, IEnumDpParseBean data, OnShortcutConfirmListener shortcutConfirmListener) {
        super(activity, uiBeanId, data, shortcutConfirmListener);
    }

    @Override
    String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    /**
     * Declared without an initializer so that the instance assigned by initView during the base
     * constructor is not overwritten afterwards.
     */
    private EnumDpAdapter adapter;

    @Override
    void initView(View dialogView) {
        RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.homepage_rv_enum_dps);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new EnumDpAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnDpCheckListener(new EnumDpAdapter.OnEnumDpCheckListener() {
            @Override
            public void onEnumDpCheck(final TagAdapter.DataBean clickedBean) {
                //将点击项设置为开状态
                if (!clickedBean.isChecked()) {
                    boolean reverseChecked = !clickedBean.isChecked();
                    clickedBean.setChecked(reverseChecked);
                }
                //将其他项设置为关闭状态
                for (TagAdapter.DataBean data : adapter.getData()) {
                    if (!data.equals(clickedBean)) {
                        data.setChecked(false);
                    }
                }

                adapter.notifyDataSetChanged();

                // Reports on every tap, even when the tapped option was already checked.
                mListener.onConfirm(mUiBeanId, getDps());
            }
        });
    }

    @Override
    void updateView() {
        adapter.updateList(mData.getDisplayNameList(), mData.getRangList(), String.valueOf(mData.getCurDpValue()));
    }

    @Override
    int getDialogResId() {
        return R.layout.homepage_dialog_shortcut_enum;
    }

    @Override
    String getDps() {
        Object value = adapter.getCheckedId();
        // Returns an empty string when no option is checked or there is no data.
        return value == null ? "" : mData == null ? "" : mData.getDps(value);
    }
}
