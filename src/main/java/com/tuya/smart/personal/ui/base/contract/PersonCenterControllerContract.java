/*
 * Pairs the header-and-menu view with the presenter that fills it and handles its navigation and
 * clicks.
 */
package com.tuya.smart.personal.ui.base.contract;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre's user header and menu, and the presenter behind them.
 */
public interface PersonCenterControllerContract {
    interface View {
        void setPresenter(Presenter presenter);

        void setNickName(String nickName);

        void setUserName(String userName);

        void updateViewWithAdapter(ArrayList<MenuBean> menuBeans);

        void updateHeadPic();
    }

    interface Presenter {
        void gotoSettingActivity();

        void gotoPersonalInfoActivity();

        /**
         * Takes the FAQ page address the menu's entry should open.
         */
        void updateMenuList(String faqUrl);

        ArrayList<MenuBean> getMenuList();

        ArrayList<MenuBean> getAfterClickMenuList();

        /**
         * Takes the tapped row's index in the menu list.
         */
        void onMenuItemClick(int position);

        void onDestroy();
    }
}
