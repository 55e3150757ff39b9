/*
 * Reads the signed-in user's names from the home SDK's user instance. Builds the personal centre's
 * menu from the MyConfig of the PersonalService found through MicroContext. Each enabled entry
 * becomes a MenuBean through makeMenu, in a fixed order, carrying its route uri, icon and
 * statistics event. onDestroy holds nothing to release.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.config.MenuConfig;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.personalcenter.api.MyConfig;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The signed-in user's names and the personal centre's menu: family management, message centre,
 * FAQ, more services and scan, each only where the host's MyConfig shows it.
 */
public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel {

    public PersonalCenterModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Empty when no user is signed in. Otherwise the user's own value is returned as it is.
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getUserName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Same rule as getNickName: empty without a user, otherwise the user's username as it is.
        return user == null ? "" : user.getUsername();
    }

    @Override
    public ArrayList<MenuBean> getPersonalCenterMenuList() {
        PersonalService personalService = MicroContext.findServiceByInterface(PersonalService.class.getName());
        // Without a PersonalService a fresh MyConfig is used, so the menu holds whichever entries
        // its field defaults turn on.
        MyConfig myConfig = personalService == null ? new MyConfig() : personalService.getMyConfig();
        // Rows appear in the order of the checks below. With every flag off the result is an empty
        // list, not null.
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        if (myConfig.showFamilyManager) {
            menuBeans.add(makeMenu(R.string.ty_family_manage, MenuConfig.ICON_ADD_SHARE,
                    PersonalRouter.ACTIVITY_FAMILY_MANAGE, StatUtils.STAT_FAIMLY_MANAGER_ITEM_CLICK));
        }
        if (myConfig.showMessageCenter) {
            menuBeans.add(makeMenu(R.string.ty_message_center, MenuConfig.ICON_MESSAGE,
                    PersonalRouter.ACTIVITY_MESSAGE_CENTER, StatUtils.STAT_MESSAGE_CENTER_ITEM_CLICK));
        }
        if (myConfig.showFAQ) {
            menuBeans.add(makeMenu(R.string.feedback_faq, MenuConfig.ICON_HELP_CENTER,
                    PersonalRouter.ACTIVITY_HELP_CENTER, StatUtils.STAT_HELP_CENTER_ITEM_CLICK));
        }
        if (myConfig.showMoreService) {
            menuBeans.add(makeMenu(R.string.ty_more_service, MenuConfig.ICON_TASTE,
                    PersonalRouter.ACTIVITY_MORE_SERVICE, StatUtils.STAT_MORE_SERVICE_ITEM_CLICK));
        }
        if (myConfig.showScan) {
            menuBeans.add(makeMenu(R.string.ty_scan, MenuConfig.ICON_SCAN,
                    PersonalRouter.ACTIVITY_SCAN, StatUtils.STAT_SCAN_ITEM_CLICK));
        }
        return menuBeans;
    }

    /**
     * The IMenuBean keeps the same title and the raw target as the row's data. The row's uri is
     * the target prefixed by RouterConstants with the router's scheme: a target t becomes
     * "<scheme>://t".
     */
    private MenuBean makeMenu(int titleId, String icon, String target, String eventName) {
        IMenuBean data = new IMenuBean();
        data.setTitle(mContext.getString(titleId));
        data.setTarget(target);
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(data.getTitle());
        menuBean.setIcon(icon);
        menuBean.setUri(RouterConstants.getUri(target));
        menuBean.setEventName(eventName);
        menuBean.setData(data);
        return menuBean;
    }

    /**
     * The message centre is not in the build, so there is no unread message to mark.
     */
    @Override
    public void updateRedDot() {
    }

    @Override
    public void onDestroy() {
    }
}
