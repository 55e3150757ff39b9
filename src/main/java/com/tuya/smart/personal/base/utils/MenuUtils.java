package com.tuya.smart.personal.base.utils;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns groups of menu entries into the rows of a menu, with a divider between two groups.
 */
public class MenuUtils {

    /**
     * Adds to a menu row what its entry's source knows of it.
     */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> groups) {
        List<MenuBean> menuBeans = new ArrayList<>();
        for (List<IMenuBean> group : groups) {
            if (!menuBeans.isEmpty() && !group.isEmpty()) {
                MenuBean divider = new MenuBean();
                divider.setDivider(true);
                menuBeans.add(divider);
            }
            for (IMenuBean iMenuBean : group) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(iMenuBean.getTitle());
                menuBean.setSubTitle(iMenuBean.getSubTitle());
                menuBean.setTag(iMenuBean.getTag());
                menuBean.setItemContentDesc(iMenuBean.getItemContentDesc());
                menuBean.setData(iMenuBean);
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }
}
