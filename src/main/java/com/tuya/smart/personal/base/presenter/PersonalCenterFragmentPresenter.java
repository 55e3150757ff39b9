/*
 * Presenter for the personal-center screen: it loads the menu list from PersonalCenterModel, hands
 * it to the view, and reloads or patches it when the model reports back through mHandler or when
 * event-bus events arrive. The menu list is the shared state here. getMenuList replaces it,
 * updateMenuList and onMenuItemClick change items inside it, and getAfterClickMenuList returns
 * that same list. The constructor registers the presenter on the SDK event bus, and onDestroy
 * unregisters it and shuts down the model, so onDestroy must be called once the screen is gone.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.type.PersonalInfoEventModel;

import java.util.ArrayList;

import unnamed.ActivityJumper;
import unnamed.PushHelper;

public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonCenterControllerContract.Presenter, PersonalUpdateMenuListEvent
        , PersonalInfoEvent {
    private final Context mContext;
    private final PersonCenterControllerContract.View mView;
    /**
     * Holds the list from the last getMenuList call and is null until then; updateMenuList and
     * onMenuItemClick do nothing while it is null or empty.
     */
    private ArrayList<MenuBean> mMenuBeanVLists;
    private final IPersonalCenterModel mModel;

    public PersonalCenterFragmentPresenter(Context context, PersonCenterControllerContract.View view) {
        this.mContext = context;
        this.mView = view;
        // The model gets this presenter's handler, so its results arrive as Message objects in
        // handleMessage and not as direct calls.
        this.mModel = new PersonalCenterModel(context, mHandler);
        mView.setPresenter(this);
        // From here until onDestroy, the three onEvent overloads receive bus events for this
        // presenter.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void gotoSettingActivity() {
        // Casts the stored Context, so this presenter must be built with an Activity for the
        // settings and personal-info jumps to work.
        ActivityJumper.startActivity((Activity) mContext, SettingActivity.class, 0, false);
    }

    public void setPersonalInfo() {
        mView.setNickName(mModel.getNickName());
        mView.setUserName(mModel.getUserName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 6, 7 and 17 only reload the list. Code 4 carries a Result whose object is a String
        // URL, and code 16 carries a Result whose object is a Boolean.
        switch (msg.what) {
            case 6:
                getMenuList();
                break;
            case 4:
                String faqUrl = (String) ((Result) msg.obj).getObj();
                updateMenuList(faqUrl);
                break;

            case 7:
                getMenuList();
                break;
            case 16:
                // Unboxes the Boolean and publishes it as TabRedVisibleModel so other bus
                // subscribers can show or hide a tab marker. The list is then reloaded through the
                // fall-through.
                boolean isVisible = (Boolean) ((Result) msg.obj).getObj();
                TabRedVisibleModel tabRedVisibleModel = new TabRedVisibleModel(isVisible);
                TuyaSdk.getEventBus().post(tabRedVisibleModel);
                // falls through to refresh the menu list

            case 17:
                getMenuList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void updateMenuList(String faqUrl) {
        if (mMenuBeanVLists != null && mMenuBeanVLists.size() > 0) {
            for (MenuBean menuBean : mMenuBeanVLists) {
                // Items are matched by comparing the title with the localized feedback_faq string,
                // so a title from a different locale will not match.
                if (TextUtils.equals(menuBean.getTitle(), MicroContext.getApplication().getString(R.string.feedback_faq))) {
                    // The URL goes into both the item's data target and its uri, because
                    // onMenuItemClick routes by getUri.
                    menuBean.getData().setTarget(faqUrl);

                    menuBean.setUri(faqUrl);
                }
            }
            mView.updateViewWithAdapter(mMenuBeanVLists);
        }
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Replaces the list reference, so a FAQ URL that updateMenuList wrote into the old list is
        // not carried over by this presenter.
        mMenuBeanVLists = mModel.getPersonalCenterMenuList();
        mView.updateViewWithAdapter(mMenuBeanVLists);
        return mMenuBeanVLists;
    }

    @Override
    public ArrayList<MenuBean> getAfterClickMenuList() {
        // Returns the same list object that onMenuItemClick edits, so cleared red-dot flags show
        // up here. Returns null before the first getMenuList.
        return mMenuBeanVLists;
    }

    @Override
    public void onMenuItemClick(int position) {
        if (mMenuBeanVLists != null) {
            // position must index into the list most recently handed to the view.
            MenuBean menuBean = mMenuBeanVLists.get(position);
            if (menuBean == null || menuBean.isDivider()) {
                return;
            }
            String event = menuBean.getEventName();
            if (!TextUtils.isEmpty(event)) {
                // Event names with the "event_" prefix go to PushHelper and all others go to
                // StatUtils, so "event_faq" is tracked by PushHelper and "faq" by StatUtils.
                if (event.startsWith("event_")) {
                    PushHelper.trackEvent(mContext, event);
                } else {
                    StatUtils.event(event);
                }
            }
            if (menuBean.isNeedShowRedDot()) {
                // Only the in-memory flag changes; the view is not refreshed here.
                menuBean.setNeedShowRedDot(false);
            }
            String uri = menuBean.getUri();
            String iconTag = menuBean.getIcon();
            // For the verification item, the item's own uri is replaced by a binding route chosen
            // by whether the user has a mobile number.
            if (!TextUtils.isEmpty(iconTag) && iconTag.equals("personal_me_verify")) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (TextUtils.isEmpty(user.getMobile())) {
                    uri = RouterConstants.getUri("bind_cellphone");
                } else {
                    uri = RouterConstants.getUri("bind_cellphone_change");
                }
            }
            // An item with an empty uri still records its event but opens nothing.
            if (!TextUtils.isEmpty(uri)) {
                UrlRouter.execute(mContext, uri);
            }


        }
    }

    @Override
    public void gotoPersonalInfoActivity() {
        ActivityJumper.startActivity((Activity) mContext, PersonalInfoActivity.class, 0, false);
        StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg");
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        mView.setNickName(mModel.getNickName());
        mView.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }

    @Override
    public void onEvent(PersonalUpdateMenuListEventModel event) {
        //更新列表
        getMenuList();
    }

    /**
     * Asks the model to refresh the red-dot state; this method sends nothing to the view itself.
     */
    public void onEvent(PersonalRefreshRedDotModel model) {
        mModel.updateRedDot();
    }
}
