/*
 * Builds the settings menus shown for a device or group control panel. getMenuBeanList first
 * stores the location text, then picks one builder from the menu type code. Each builder reads the
 * device or group from the home SDK cache, appends rows to one or two sections, and lets
 * MenuBeanUtils turn those sections into MenuBean lists. Rows carry a clickable flag of "1" or "0"
 * that depends on the admin flag the constructor loads, and many rows appear only when a bit of
 * the device attribute is set. The admin flag and the location are static, so every instance and
 * every static builder sees what the latest constructor and getMenuBeanList call left there.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.app.AppUiSdkConfig;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuBeanUtils;

public class PanelMoreModel extends BaseModel implements IThirdControlPanelMore {
    /**
     * Menu type codes passed to getMenuBeanList. The values 1 through 9 each select exactly one
     * builder, and any other value yields an empty list.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;
    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    public static final int TYPE_MENU_GROUP = 3;
    public static final int TYPE_MENU_SHARE = 4;
    public static final int TYPE_MENU_GROUP_SHARE = 5;
    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 6;
    public static final int TYPE_MENU_MESH_GROUP = 7;
    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8;

    /**
     * Selects getZigbeeGWDeviceMenuWithoutGroup, which never offers group creation, sync control
     * or linkage rows.
     */
    public static final int TYPE_MENU_SMART_GATEWAY = 9;

    private static final String TAG = PanelMoreModel.class.getSimpleName();
    /**
     * Shared by all instances and static builders. It starts false and is written only when
     * getHomeBaseInfo finds a HomeBean, so it can carry over from an earlier instance.
     */
    private static boolean isAdmin = false;
    //设备位置
    private static String position = "";
    /**
     * The lowest gateway cadv version at which a zigbee sub-device gets the create-group row in
     * getDeviceMenuWithSupportGroup; it is compared through TuyaUtil.compareVersion.
     */
    public static final String VERSION_1_0_2 = "1.0.2";
    /**
     * Used only by getDevBaseInfo. The list is cleared at the start of each call that finds a
     * device, so rows from an earlier call do not carry over.
     */
    private ArrayList<IMenuBean> menuBeen = new ArrayList<>();

    /**
     * Loads the admin flag during construction so it is already set before any menu is built.
     */
    public PanelMoreModel(Context context) {
        super(context);
        getHomeBaseInfo();
    }

    /**
     * Resolves the current home through the family micro-service. If that service is not
     * registered, homeId stays 0 and the lookup uses 0. When no HomeBean comes back, isAdmin is
     * left unchanged rather than reset.
     */
    private void getHomeBaseInfo(){
        long homeId = 0L;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (null != homeBean){
            isAdmin = homeBean.isAdmin();
        }
    }

    /**
     * Returns the static flag, so the value may come from whichever instance ran getHomeBaseInfo
     * last.
     */
    public boolean getIsAdmin(){
        return isAdmin;
    }

    /**
     * Turns both null and empty into the same stored value, so the position rows the builders add
     * never receive null.
     */
    private void updatePosition(String positionName){
        if (!TextUtils.isEmpty(positionName)) {
            position = positionName;
        } else {
            position = "";
        }
    }

    @Override
    public List<MenuBean> getMenuBeanList(Context context, String devId,
                                          int type, String devfrom, String positionName) {
        // Must run before the dispatch, because every builder that shows a position row reads the
        // static field rather than taking it as a parameter.
        updatePosition(positionName);
        switch (type) {
            case TYPE_MENU_DEV_SUPPORT_GROUP:
                // This is the only device builder that takes its rename text from the device name.
                // The other builders receive devfrom as the title.
                return getDeviceMenuWithSupportGroup(devId);
            case TYPE_MENU_DEV_UNSUPPORT_GROUP:
                return getDeviceMenuWithoutSupportGroup(devId, devfrom);
            case TYPE_MENU_GROUP:
                return getGroupMenu(devId, devfrom);
            case TYPE_MENU_SHARE:
                return getShareDeviceMenuWithoutSupportGroup(devId, devfrom);
            case TYPE_MENU_GROUP_SHARE:
                return getShareGroupMenu(devId, devfrom);
            case  TYPE_MENU_MESH_SUPPORT_GROUP:
                return getMeshDeviceMenu(devId, devfrom);
            case  TYPE_MENU_MESH_GROUP:
                // The mesh group builder gets no id, so no device or group lookup happens for this
                // type.
                return getMeshGroupMenu(devfrom);
            case TYPE_MENU_MESH_UNSUPPORT_GROUP:
                return getMeshWithoutSupportGroupMenu(devId, devfrom);
            case TYPE_MENU_SMART_GATEWAY:
                return getZigbeeGWDeviceMenuWithoutGroup(devId, devfrom);
            default:
                // Unknown type codes return an empty mutable list instead of throwing.
                return new ArrayList<>();
        }
    }



    /**
     * Builds a flat list of image, name and position rows for a device and returns it through
     * MenuBeanUtils.toMenuList, not as sectioned menus. Each row is clickable only for an admin.
     */
    public ArrayList<MenuBean> getDevBaseInfo(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        // The room is looked up before this check. When the device is missing, the method returns
        // an empty list and menuBeen keeps its previous contents.
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        menuBeen.clear();
        // The image row is added only when the icon URL is non-empty, and the name row likewise
        // only when the name is non-empty.
        if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
            String clickable = isAdmin ? "1" : "0";
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    deviceBean.getIconUrl(), clickable, String.valueOf(R.id.action_show_dev_img)));
        }
        if (!TextUtils.isEmpty(deviceBean.getName())) {
            String clickable = isAdmin ? "1" : "0";
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name),
                    deviceBean.getName(), clickable, String.valueOf(R.id.action_rename)));
        }
        String clickable = isAdmin ? "1" : "0";
        // There are three position cases. A room with a name adds a row showing that name. A room
        // whose name is empty adds no row. No room at all adds a row with an empty value.
        if (roomBean != null) {
            if (!TextUtils.isEmpty(roomBean.getName())) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), roomBean.getName(), clickable, String.valueOf(R.id.action_dev_position)));
            }
        } else{
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), "", clickable, String.valueOf(R.id.action_dev_position)));
        }
        return MenuBeanUtils.toMenuList(menuBeen);
    }

    /**
     * Menu for a group shared to the user. It has no admin checks and no rename, share or update
     * rows, and its rows are fixed apart from the sync-control row.
     */
    private List<MenuBean> getShareGroupMenu(String devId, String devfrom) {
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        // The group id is looked up as a device. When that lookup returns null, only the
        // sync-control row is dropped and the method still builds the rest of the menu.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //添加联动开关
        if (deviceBean != null && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        // Shows who shared the group, using the devfrom value, and is never clickable.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devfrom, "0", String.valueOf(R.id.action_dev_from)));
        // The feedback row is passed a null value, unlike the other builders, which use the
        // three-argument constructor for feedback.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));

        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        // The second section holds only the scene-and-automation entry.
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }
    /**
     * Gateway device menu. The title parameter is the devfrom string from getMenuBeanList and
     * fills the rename row.
     */
    private List<MenuBean> getZigbeeGWDeviceMenuWithoutGroup(String devId, String title) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        String devIconPath = deviceBean.getIconUrl();
        // Both branches add the same three rows in the same order. Only the clickable flag
        // differs: "1" for an admin and "0" otherwise.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));
        }
        // Share needs both admin rights and AppUiSdkConfig.getInstance().share being true. The same pair gates
        // share in every builder here.
        if (isAdmin && AppUiSdkConfig.getInstance().share) {
            // The share row is clickable whenever it is shown, because it is already limited to
            // admins.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        // The device information row is added for every user.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();

        // Scene and automation is left out when any of the four gateway-kind checks on the device
        // is true. For a device where all four return false, the row is shown.
        if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation),
                    "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                "1", String.valueOf(R.id.action_feedback)));
        // In this builder the network-check row is always added, with no device-kind condition.
        menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                String.valueOf(R.id.action_dev_network_check)));

        // The firmware update row is offered only to admins here, with no category or sub-device
        // test.
        if (isAdmin) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }


    /**
     * Mesh device menu for devices that support groups. It matches getMeshWithoutSupportGroupMenu
     * except that admins also get a create-group row and the update row has no category test.
     */
    private List<MenuBean> getMeshDeviceMenu(String devId, String title) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        String devIconPath = deviceBean.getIconUrl();
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));
        }

        // The sync-control row depends only on attribute bit 0x1000000000L and not on admin
        // rights. For example, an attribute of 0x1000000000L shows it, while 0x100000000L does
        // not.
        if (null != deviceBean && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),
                    "1", String.valueOf(R.id.action_sync_control)));
        }
        // The multi-control link row needs both admin rights and attribute bit 0x100000000L. This
        // bit is separate from the sync-control bit, so a device can show either row, both or
        // neither.
        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x100000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link),
                    "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        if (isAdmin && AppUiSdkConfig.getInstance().share) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share)));
        }
        // The linkage row needs admin rights and attribute bit 0x20000000L.
        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x20000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link),
                    "1", String.valueOf(R.id.action_link)));
        }

        //创建群组
        if (isAdmin) {
            // This builder adds the create-group row for any admin, with no gateway version check.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create),
                    "1", String.valueOf(R.id.action_add_group)));
        }
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation),
                    "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                "1", String.valueOf(R.id.action_feedback)));
        // The network-check row appears only when the device reports both isSigMesh and
        // isBleMeshWifi as true.
        if (null!=deviceBean && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                    String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }


    /**
     * Mesh device menu for devices without group support. The rows are built in the same order as
     * getMeshDeviceMenu, minus the create-group row.
     */
    private List<MenuBean> getMeshWithoutSupportGroupMenu(String devId, String title) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        String devIconPath = deviceBean.getIconUrl();
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));
        }

        if (null != deviceBean && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),
                    "1", String.valueOf(R.id.action_sync_control)));
        }
        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x100000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link),
                    "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        if (isAdmin && AppUiSdkConfig.getInstance().share) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share)));
        }
        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x20000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link),
                    "1", String.valueOf(R.id.action_link)));
        }
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation),
                    "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                "1", String.valueOf(R.id.action_feedback)));
        if (null!=deviceBean && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                    String.valueOf(R.id.action_dev_network_check)));
        }

        // The update row is hidden when the first comma-separated part of the category ends with
        // "04". For example, a category of "ab04,cd" gives "ab04" and hides the row, while
        // "ab05,cd04" gives "ab05" and keeps it.
        if (isAdmin && null != deviceBean && !deviceBean.getCategory().split(",")[0].endsWith("04")) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }

    /**
     * Static builder for ordinary devices without group support. It reads isAdmin and position
     * from the static fields.
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String devId, String title) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        String devIconPath = deviceBean.getIconUrl();
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));
        }
        if (null != deviceBean && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),
                    "1", String.valueOf(R.id.action_sync_control)));
        }

        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x100000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link),
                    "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        // Unlike the gateway and mesh builders, share here also requires that the device is not a
        // 433 sub-device.
        if (isAdmin && null != deviceBean && !deviceBean.is433SubDev() && AppUiSdkConfig.getInstance().share) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                    "1", String.valueOf(R.id.action_share)));
        }

        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x20000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link),
                    "1", String.valueOf(R.id.action_link)));
        }
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // Network check is skipped for zigbee sub-devices and for devices that isLowPowerDevice
        // flags through the product attribute.
        if (null != deviceBean && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean)) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                    String.valueOf(R.id.action_dev_network_check)));
        }

        // The update row is hidden for 433 sub-devices even when the user is an admin.
        if (isAdmin && null != deviceBean && !deviceBean.is433SubDev()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }

    /**
     * Menu for a device shared to the user, built as a single section. It does not return early on
     * a missing device: a null device only drops the sync-control row.
     */
    private static List<MenuBean> getShareDeviceMenuWithoutSupportGroup(String devId, String devfrom) {
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //添加联动开关
        if (deviceBean != null && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),
                    "1", String.valueOf(R.id.action_sync_control)));
        }
        // Shows the sharer text from devfrom and is never clickable.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                devfrom, "0", String.valueOf(R.id.action_dev_from)));
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                null, "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuBeanUtils.buildMenuList(menus);
    }

    /**
     * Device menu for devices that support groups. It is the only device builder that ignores
     * devfrom and reads the name from the cache.
     */
    private static List<MenuBean> getDeviceMenuWithSupportGroup(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        // A null name passes straight into the rename row, because no emptiness check is made
        // here.
        String title = deviceBean.getName();
        String devIconPath = deviceBean.getIconUrl();

        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    title, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    devIconPath, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));
        }
        if (null != deviceBean && (deviceBean.getAttribute() & 0x1000000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item),
                    "1", String.valueOf(R.id.action_sync_control)));
        }
        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x100000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link),
                    "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        //分享主人才有
        if (isAdmin) {
            if (AppUiSdkConfig.getInstance().share) {
                menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share),
                        "1", String.valueOf(R.id.action_share)));
            }

            // Only admins get the create-group row. Non-zigbee sub-devices always get it, while
            // zigbee sub-devices need the gateway check below.
            if (!deviceBean.isZigBeeSubDev()) {
                //非zigbee子设备可以创建群组
                menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create),
                        "1", String.valueOf(R.id.action_add_group)));
            } else {
                //zigbee子设备所在网关的cadv版本不低于1.0.2时，可以添加群
                if (!TextUtils.isEmpty(deviceBean.getMeshId())) {
                    // The mesh id is used as a device id to find the gateway. An empty mesh id or
                    // a missing gateway adds no create-group row.
                    DeviceBean meshBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                    if (meshBean != null) {
                        // A cadv of "1.0.2" or higher adds the row. For example, "1.0.1" compares
                        // below VERSION_1_0_2 and is skipped.
                        if (TuyaUtil.compareVersion(meshBean.getCadv(), VERSION_1_0_2) >= 0) {
                            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create),
                                    "1", String.valueOf(R.id.action_add_group)));
                        }
                    }

                }
            }
        }

        if (isAdmin && null != deviceBean && (deviceBean.getAttribute() & 0x20000000L) != 0) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link),
                    "1", String.valueOf(R.id.action_link)));
        }
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // Same conditions as the unsupported-group builder, plus virtual devices are also excluded
        // from network check.
        if (null != deviceBean && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean) && !deviceBean.isVirtual()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                    String.valueOf(R.id.action_dev_network_check)));
        }

        // Admins get the update row unless the device is a 433 sub-device.
        if (isAdmin && null != deviceBean && !deviceBean.is433SubDev()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1",
                    String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }

    /**
     * Group menu. Here devId holds a numeric group id rather than a device id, and devfrom holds
     * the group name.
     */
    private static List<MenuBean> getGroupMenu(String devId, String devfrom) {
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        // The clickable value applies only to the admin branch; the non-admin branch passes "0"
        // directly.
        String clickable = "1";
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devfrom, clickable,
                    String.valueOf(R.id.action_group_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, clickable,
                    String.valueOf(R.id.action_group_position)));
        } else {
            // Non-admins get the device rename string and action in place of the group rename
            // ones, and the row is never clickable.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devfrom, "0",
                    String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0",
                    String.valueOf(R.id.action_group_position)));

        }

        // Only admins see the edit-devices row. Non-admins get no edit row at all, unlike in
        // getMeshGroupMenu.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1",
                    String.valueOf(R.id.action_edit_group)));
        }


        GroupBean groupBean = null;
        if (devId != null) {
            // Long.parseLong throws NumberFormatException for a non-numeric id. A null id skips
            // the lookup and leaves groupBean null.
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
        }

            // A missing group counts as shareable, so with admin rights and share enabled, a null
            // devId or unknown group still adds the share row. Only a found group whose type is 2
            // is excluded.
            if (isAdmin && (groupBean == null?true:(groupBean.getType() != 2))) {
                if (AppUiSdkConfig.getInstance().share) {
                    //类型为2的群组不能分享
                    menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                            "1", String.valueOf(R.id.action_share)));
                }
            }

        // Scene and feedback rows are always clickable and sit in the same single section as the
        // rename rows.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuBeanUtils.buildMenuList(menus);
    }

    /**
     * 蓝牙组菜单
     */
    private static List<MenuBean> getMeshGroupMenu(String devfrom) {
        // Both branches add the same three rows: rename, position and edit devices. Only the
        // clickable flag differs, "1" for admins and "0" otherwise.
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        String clickable = "1";
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devfrom, clickable, String.valueOf(R.id.action_group_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, clickable, String.valueOf(R.id.action_group_position)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devfrom, "0", String.valueOf(R.id.action_group_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "0", String.valueOf(R.id.action_edit_group)));
        }
        // The second section holds only scene and automation, which is clickable for every user.
        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuBeanUtils.buildMenuList(menus);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Delegates to getSuppotList, so the result is a new list and the caller's default list is
     * never changed.
     */
    @Override
    public List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> defaultModelList) {
        return getSuppotList(devId, defaultModelList);
    }

    /**
     * Keeps the candidates whose attribute sign bit is set on the device, in their original order.
     * A device missing from the cache gives an empty list without reading modelList.
     */
    private List<ThirdControlBean> getSuppotList(String devId, ArrayList<ThirdControlBean> modelList) {
        List<ThirdControlBean> list = new ArrayList<ThirdControlBean>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (dev != null) {
            for (int i=0; i<modelList.size(); i++) {
                ThirdControlBean bean = modelList.get(i);
                // The shift binds tighter than the AND and is done on an int, so the mask is 1
                // shifted left by the sign, then widened to long. For example, a sign of 3 gives a
                // mask of 8, and the bean is kept when bit 3 of the attribute is set.
                if ((dev.getAttribute() & 1 << bean.getAttributeSign()) != 0) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Only the product attribute is read, and a device with no product bean counts as not low
     * power.
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            //产品属性位0x1000表示低功耗设备
            return (attribute & 0x1000L) != 0;
        }
        return false;
    }
}
