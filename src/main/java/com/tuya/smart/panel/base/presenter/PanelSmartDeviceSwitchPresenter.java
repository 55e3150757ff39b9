/*
 * Loads a device's switch-binding tree through DevMultiLinkModel and turns it into three lists of
 * menu entries for the view: multi-control groups, parent rules and the remaining individual
 * switch datapoints. getDevSwitchList starts the request, and the model's reply comes back through
 * the handler as message 1009 (data) or 1010 (error). On data, filterDpId is cleared and then
 * filled by the group and rule passes, so the datapoint pass, which runs last, leaves out every dp
 * already shown in a group or rule. Switch labels come from the device's dpName map first, then
 * from names in the reply or schema.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.model.DevMultiLinkModel;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelSmartDeviceSwitchPresenter extends BasePresenter {

    private Activity mContext;
    protected IPanelDeviceSwitchView mView;
    private DevMultiLinkModel mModel;
    /**
     * These lists are cleared and rebuilt only when fresh non-empty input arrives; otherwise the
     * previous contents are handed to the view again.
     */
    private List<MenuSwitchBean> datapointMenuBeans = new ArrayList<>();
    private List<MenuSwitchBean> mcGroupsMenuBeans = new ArrayList<>();
    private List<MenuSwitchBean> parentRulesMenuBeans = new ArrayList<>();

    /**
     * Dp ids used by groups and rules, collected so the datapoint list can exclude them; it is
     * only correct if both group passes run before the datapoint pass.
     */
    private List<Integer> filterDpId = new ArrayList<>();


    private String devId;
    /**
     * Shared scratch field, overwritten for every entry built; after a pass it holds only the last
     * entry.
     */
    private MenuSwitchBean mMenuBean;

    public PanelSmartDeviceSwitchPresenter(Context context, IPanelDeviceSwitchView view, String devId) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mContext = (Activity) context;
        this.mView = view;
        this.devId = devId;
        // The model gets this presenter's handler, which is how its results reach handleMessage.
        mModel = new DevMultiLinkModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
//          Switch device list tree
            case 1009:
                // For 1009 the message carries a Result whose obj is the MenuSwitchDetailBean.
                Result result = (Result) msg.obj;
                MenuSwitchDetailBean menuSwitchDetailBean = (MenuSwitchDetailBean) result.getObj();
                // Cleared before the three passes; their order matters because initDatapoints
                // filters on what the first two added.
                filterDpId.clear();
                initMcGroups(menuSwitchDetailBean.getMcGroups());
                initParentRules(menuSwitchDetailBean.getParentRules());
                initDatapoints(menuSwitchDetailBean.getDatapoints());
                mView.panelHideLoading();
                break;
            case 1010:
                Result obj = (Result) msg.obj;
                // For 1010 the Result's error text is shown as a short toast.
                ToastUtil.shortToast(mContext, obj.error);
                break;
        }
        // Every message, handled or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    public void initMcGroups(List<MenuSwitchDetailBean.McGroupsBean> mcGroupsBeans){
        if (mcGroupsBeans != null) {
            // A null or empty group list skips the clear, so the view is sent whatever the list
            // held before.
            if (mcGroupsBeans.size() > 0) {
                mcGroupsMenuBeans.clear();
                for (MenuSwitchDetailBean.McGroupsBean mcGroupsBean : mcGroupsBeans) {
                    mMenuBean = new MenuSwitchBean();
                    mMenuBean.setTitle(mcGroupsBean.getGroupName());
                    List<MenuSwitchDetailBean.GroupDetailBean> groupDetail = mcGroupsBean.getGroupDetail();
                    StringBuffer buffer = new StringBuffer();
                    if(groupDetail != null && groupDetail.size() > 0){
                        for(int i=0;i<groupDetail.size();i++){
                            MenuSwitchDetailBean.GroupDetailBean groupDetailBean = groupDetail.get(i);
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            Map<String, String> dpName = deviceBean.getDpName();
                            String switchName = "";
                            if (dpName != null && dpName.size() != 0) {
                                // The dpName map is keyed by the dp id as text, so dp 3 is looked
                                // up under "3".
                                switchName = dpName.get("" + groupDetailBean.getDpId());
                            }
                            // Falls back to the name in the reply when the map is missing, empty
                            // or has no usable entry for this dp.
                            if(TextUtils.isEmpty(switchName)){
                                switchName = groupDetailBean.getDpName();
                            }
                            //拼接name
                            if(i != (groupDetail.size()-1)){
                                buffer.append(switchName + " ");
                            }else {
                                buffer.append(switchName);
                            }
                            //获取被使用掉的dpId
                            filterDpId.add(groupDetailBean.getDpId());
                        }
                    }
                    // With no group details the entry still gets an empty name.
                    mMenuBean.setName(buffer.toString());
                    mcGroupsMenuBeans.add(mMenuBean);
                }
            }
        }
        mView.updateMcGroupsItemList(mcGroupsMenuBeans);
    }

    public void initParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRulesBeans){
        if (parentRulesBeans != null) {
            // As with groups, empty or null input leaves the earlier rule entries in place.
            if (parentRulesBeans.size() > 0) {
                parentRulesMenuBeans.clear();
                for (MenuSwitchDetailBean.ParentRulesBean parentRulesBean : parentRulesBeans) {
                    mMenuBean = new MenuSwitchBean();
                    mMenuBean.setTitle(parentRulesBean.getName());
                    List<MenuSwitchDetailBean.DpListBean> dpList = parentRulesBean.getDpList();
                    StringBuffer buffer = new StringBuffer();
                    if(dpList != null && dpList.size() > 0){
                        for(int i=0;i<dpList.size();i++){
                            MenuSwitchDetailBean.DpListBean dpListBean = dpList.get(i);
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            Map<String, String> dpName = deviceBean.getDpName();
                            String switchName = "";
                            if (dpName != null && dpName.size() != 0) {
                                switchName = dpName.get("" + dpListBean.getDpId());
                            }
                            if(TextUtils.isEmpty(switchName)){
                                switchName = dpListBean.getDpName();
                            }
                            //拼接name
                            if(i != (dpList.size()-1)){
                                buffer.append(switchName + " ");
                            }else {
                                buffer.append(switchName);
                            }
                            //获取被使用掉的dpId
                            filterDpId.add(dpListBean.getDpId());
                        }
                    }
                    mMenuBean.setName(buffer.toString());
                    parentRulesMenuBeans.add(mMenuBean);
                }
            }
        }
        mView.updateParentRulesItemList(parentRulesMenuBeans);
    }

    public void initDatapoints(List<MenuSwitchDetailBean.DatapointsBean> datapointsBeans){
        if (datapointsBeans != null && datapointsBeans.size() != 0) {
            datapointMenuBeans.clear();
            for (MenuSwitchDetailBean.DatapointsBean datapointsBean : datapointsBeans) {
                // Keeps codes starting with "switch_" except those starting with "switch_all";
                // "switch_1" passes, while "switch_all" and "switch_all_x" are dropped.
                if (datapointsBean.getCode().startsWith("switch_") && !datapointsBean.getCode().startsWith("switch_all")) {
                    //过滤
                    if(!filterDpId.contains(datapointsBean.getDpId())){
                        mMenuBean = new MenuSwitchBean();
                        // The id is kept so sortList can order entries by dp id.
                        mMenuBean.setId(datapointsBean.getDpId());
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        Map<String, String> dpName = deviceBean.getDpName();
                        String switchName = "";
                        if (dpName != null && dpName.size() != 0) {
                            switchName = dpName.get("" + datapointsBean.getDpId());
                        }
                        if(TextUtils.isEmpty(switchName)){
                            switchName = datapointsBean.getName();
                        }
                        mMenuBean.setTitle(switchName);
                        datapointMenuBeans.add(mMenuBean);
                    }
                }
            }
            sortList();
            mView.updateDatapointsItemList(datapointMenuBeans);
        } else {
           // When the reply has no datapoints, the list is rebuilt from the schema in the device
           // cache instead.
           initDatapoints();
        }
    }

    public void getDevSwitchList(){
        // Asynchronous; the result arrives later as message 1009 or 1010.
        mModel.getSwitchBindevList(devId);
    }

    public void initDatapoints(){
        // Cleared up front, but if the schema map is null or empty the view is not updated and
        // keeps showing its old list.
        datapointMenuBeans.clear();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        if (schemaMap != null && schemaMap.size() != 0) {
            Collection<SchemaBean> values = schemaMap.values();
            for (SchemaBean schemaBean : values) {
               // Same switch code filter as the reply-based pass.
               if (schemaBean.getCode().startsWith("switch_") && !schemaBean.getCode().startsWith("switch_all")) {
                   //过滤
                   if (!filterDpId.contains(Integer.valueOf(schemaBean.getId()))) {
                       mMenuBean = new MenuSwitchBean();
                       mMenuBean.setId(Integer.valueOf(schemaBean.getId()));
                       // Here the title comes straight from the schema name, without the dpName
                       // lookup.
                       mMenuBean.setTitle(schemaBean.getName());
                       datapointMenuBeans.add(mMenuBean);
                   }
               }
            }
            // Map iteration order is not fixed, so the list is sorted before it is shown.
            sortList();
            mView.updateDatapointsItemList(datapointMenuBeans);
        }
    }

    public void sortList(){
        //升序排序，对象属性必须是有可比较规则的
        Collections.sort(datapointMenuBeans, new Comparator<MenuSwitchBean>() {
            @Override
            public int compare(MenuSwitchBean o1, MenuSwitchBean o2) {
                //按照Dpid排序
                return o1.getId() - o2.getId();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the model and activity references before base cleanup.
        mModel = null;
        mContext = null;
        super.onDestroy();
    }
}
