/*
 * Builds two parallel fragment lists, one entry per boolean "switch_" data point of a device, and
 * reports page changes on a ViewPager to a view. The constructor registers itself as the pager's
 * page listener, then loads the device from the SDK's cached data. The data points are filtered
 * and sorted by numeric id, and an icon set is picked to match their count. Entry i of
 * getFragments and entry i of getMultiFragments always describe the same data point. Both lists
 * stay empty when the device, its schema or any matching point is missing, or when there are more
 * than six points.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.fragment.PanelMultiSwitchFragment;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DevMultiLinkPresenter extends BasePresenter implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private ViewPager mPanelChooseSwitch;
    private IMultiDevLinkView mView;
    private DeviceBean mDeviceBean;
    private String mDevId;


    private List<Fragment> mFragments = new ArrayList<>();
    private List<Fragment> mMultiFragments = new ArrayList<>();
    private List<SchemaBean> mSchemaBeans = new ArrayList<>();
    /**
     * Index n-1 holds the icon array for a device with n switches, so each array's length equals
     * its position plus one.
     */
    private List<int[]> switchIcons = new ArrayList<>();

    private int[] imgsSwitchOne = new int[]{R.drawable.switch_1_1};
    private int[] imgsSwitchTwo = new int[]{R.drawable.switch_2_1, R.drawable.switch_2_2};
    private int[] imgsSwitchThree = new int[]{R.drawable.switch_3_1, R.drawable.switch_3_2, R.drawable.switch_3_3};
    private int[] imgsSwitchFour = new int[]{R.drawable.switch_4_1, R.drawable.switch_4_2, R.drawable.switch_4_3, R.drawable.switch_4_4};
    private int[] imgsSwitchFive = new int[]{R.drawable.switch_5_1, R.drawable.switch_5_2, R.drawable.switch_5_3, R.drawable.switch_5_4, R.drawable.switch_5_5};
    private int[] imgsSwitchSix = new int[]{ R.drawable.switch_6_1, R.drawable.switch_6_2, R.drawable.switch_6_3, R.drawable.switch_6_4,
            R.drawable.switch_6_5, R.drawable.switch_6_6};

    public DevMultiLinkPresenter(Context context, IMultiDevLinkView view, ViewPager viewPager, String devId) {
        mContext = context;
        mView = view;
        mDevId = devId;
        mPanelChooseSwitch = viewPager;
        // Registering here is what lets onPageSelected forward each newly selected page to the
        // view.
        mPanelChooseSwitch.addOnPageChangeListener(this);
        initData();
    }


    private void initData() {
        // Clearing first keeps a repeated call from duplicating entries. switchIcons must be
        // refilled in order from one to six switches, because initDataFragments indexes it by
        // switch count.
        mFragments.clear();
        mMultiFragments.clear();
        mSchemaBeans.clear();
        switchIcons.clear();

        switchIcons.add(imgsSwitchOne);
        switchIcons.add(imgsSwitchTwo);
        switchIcons.add(imgsSwitchThree);
        switchIcons.add(imgsSwitchFour);
        switchIcons.add(imgsSwitchFive);
        switchIcons.add(imgsSwitchSix);

        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDeviceBean != null) {
            Map<String, SchemaBean> schemaMap = mDeviceBean.getSchemaMap();
            if (schemaMap != null && schemaMap.size() > 0) {
                initDataFragments(schemaMap);
            }
        }
    }

    public String deviceName() {
        return mDeviceBean == null ? "" : mDeviceBean.getName();
    }

    private void initDataFragments(Map<String, SchemaBean> schemaMap) {
        for (SchemaBean schemaBean : schemaMap.values()) {
            // Keeps codes such as "switch_1" but drops any code starting with "switch_all" and any
            // non-bool type.
            if (schemaBean.getCode().startsWith("switch_") && !schemaBean.getCode().startsWith("switch_all")
                    && "bool".equals(schemaBean.getSchemaType())) {
                mSchemaBeans.add(schemaBean);
            }
        }
        if (mSchemaBeans != null && mSchemaBeans.size() > 0) {
            sortList();
            int size = mSchemaBeans.size();
            // With more than six matching points no fragments are built, since no icon array is
            // long enough.
            if (size <= switchIcons.size()) {
                // For example, three switches read index 2, which is imgsSwitchThree, so
                // switchIcon[i] is in range for every i below size.
                int[] switchIcon = switchIcons.get(size - 1);
                // If dpName is null, name stays empty and the schema's own name is used. A missing
                // dpName entry gives null, which falls back the same way.
                String name = "";
                Map<String, String> dpName = mDeviceBean.getDpName();
                for (int i = 0; i < size; i++) {
                    SchemaBean schemaBean = mSchemaBeans.get(i);
                    if (dpName != null) {
                        name = dpName.get(schemaBean.getId());
                    }
                    String name1;
                    if (TextUtils.isEmpty(name)) {
                        name1 = schemaBean.getName();
                    } else {
                        name1 = name;
                    }
                    mFragments.add(PanelMultiSwitchFragment.newInstance(switchIcon[i], name1));
                    // The group label is a string resource followed by the 1-based position, so
                    // the third switch ends in "3".
                    mMultiFragments.add(PanelMultiFragment.newInstance(mDevId, schemaBean.getId(), name1,
                            mContext.getString(R.string.ty_device_bind_multi_control_group) + (i + 1)));
                }
            }
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<Fragment> getMultiFragments() {
        return mMultiFragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPosition) {
        mView.currentPosition(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Orders by numeric id, so "10" sorts after "2". Every id must parse as an integer for
     * Integer.valueOf.
     */
    public void sortList() {
        Collections.sort(mSchemaBeans, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean o1, SchemaBean o2) {
                return Integer.valueOf(o1.getId()) - Integer.valueOf(o2.getId());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
