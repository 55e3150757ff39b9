/*
 * Wraps the server calls for device linkage and multi-control groups. Every method builds an
 * ApiParams with an API name and version, adds post fields and a home id, and hands it to
 * asyncRequest for one object or asyncArrayList for a list, so results arrive later through the
 * listener. The sync-link calls take the home id from the family micro-service through getHomeId,
 * while the multi-control calls take it from CmdUtils. saveLink first turns its bean list into a
 * comma-separated id string.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.bean.PanelLinkageDeviceBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.utils.CmdUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkBusiness extends Business {
    public static final String TAG = "LinkBusiness";

    /**
     * queryLinkedList and queryEnableLinkList send the same fields and differ only in API name;
     * both parse the reply as a list of DevLinkBean.
     */
    public void queryLinkedList(String devId, ResultListener<ArrayList<DevLinkBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DevLinkBean.class, listener);
    }

    public void queryEnableLinkList(String devId, ResultListener<ArrayList<DevLinkBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DevLinkBean.class, listener);
    }

    public void saveLink(String devId, List<DevLinkBean> linkedList, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);
        // The whole link list is sent as one string of device ids.
        apiParams.putPostData("entityIds", getEntityIds(linkedList));
        asyncRequest(apiParams, Boolean.class, listener);
    }

    private String getEntityIds(List<DevLinkBean> linkedList) {

        // Example: beans with ids "a", then a null bean, then "b" give "a,b"; the null bean is
        // skipped and a comma goes before every id but the first, so there is no trailing
        // separator. An empty list gives an empty string.
        StringBuffer entityIds = new StringBuffer();

        for (int i = 0; i < linkedList.size(); i++) {
            DevLinkBean devLinkBean = linkedList.get(i);
            if (devLinkBean != null) {
                if (entityIds.length() > 0) {
                    entityIds.append(",");
                }
                entityIds.append(devLinkBean.getDevId());
            }
        }

        return entityIds.toString();

    }

    public void deleteLink(String devId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.del", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        // The single id is sent under the plural key devIds.
        apiParams.putPostData("devIds", devId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void queryLinkInfo(String mainDevId, String linkId, ResultListener<LinkInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.dp.query", "1.0");
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", mainDevId);
        apiParams.putPostData("entityId", linkId);
        asyncRequest(apiParams, LinkInfoBean.class, listener);
    }

    public void saveLinkInfo(String mainDevId, String linkId, String filterJson, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.dp.save", "1.0");
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", mainDevId);
        apiParams.putPostData("entityId", linkId);
        apiParams.putPostData("dpJSON", filterJson);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Falls back to 0 when no AbsFamilyService is registered, so the request then goes out with
     * home id 0.
     */
    private long getHomeId() {
        long homeId = 0;
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
        }
        return homeId;
    }

    /**
     * 获取多控群组信息
     */
    public void getSwitchMultiLinkInfo(String devId, String dpId, final ResultListener<PanelMutilGroupLinkBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.list", "1.0");
        apiParams.putPostData("devId", devId);
        // dpId must be decimal integer text; otherwise Integer.valueOf throws
        // NumberFormatException before any request is made.
        apiParams.putPostData("dpId", Integer.valueOf(dpId));
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, PanelMutilGroupLinkBean.class, resultListener);
    }


    public void getSwitchMultidevList(long menuId, final ResultListener<ArrayList<PanelLinkageDeviceBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.list", "3.0");
        // The group id is sent as a post field named gid, separate from the home id set through
        // setGid.
        apiParams.putPostData("gid", menuId);
        apiParams.putPostData("sourceType", "multiControlGroup");
        apiParams.setGid(CmdUtils.getHomeId());
        asyncArrayList(apiParams, PanelLinkageDeviceBean.class, resultListener);
    }

    public void getSwitchBindevList(String devId, ResultListener<MenuSwitchDetailBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.device.multi.datapoint", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, MenuSwitchDetailBean.class, resultListener);
    }

    /**
     * param is passed through unchanged as the groupExpr text; the reply is parsed into
     * GroupMutilExprBean.
     */
    public void saveMutilControlSwitch(String param, ResultListener<GroupMutilExprBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.save", "1.0");
        apiParams.putPostData("groupExpr", param);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, GroupMutilExprBean.class, resultListener);
    }

    /**
     * disableMutilControlSwitch and enableMutilControlSwitch send the same multiControlId field
     * and differ only in API name; the reply is read as a plain String.
     */
    public void disableMutilControlSwitch(long param, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.disable", "1.0");
        apiParams.putPostData("multiControlId", param);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void enableMutilControlSwitch(long param, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.enable", "1.0");
        apiParams.putPostData("multiControlId", param);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, String.class, resultListener);
    }
}
