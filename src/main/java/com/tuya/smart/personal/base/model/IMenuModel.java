package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

/**
 * A menu the cloud serves (the personal centre's, the about page's): checked, then turned into
 * rows.
 */
public interface IMenuModel {
    Result checkMenuList(ServerMenuBean menu);

    ArrayList<MenuBean> ChangeToMenuBean(ServerMenuBean menu);

    void onDestroy();
}
