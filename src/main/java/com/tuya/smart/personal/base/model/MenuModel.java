/*
 * Turns a server menu response into a list of MenuBean items. The listener first validates the
 * response with checkMenuList. On success it converts each block_1 entry through the subclass hook
 * and posts the list under WHAT_GET_MENU_LIST_SUCCESS; otherwise it posts
 * WHAT_GET_MENU_LIST_ERROR. Subclasses decide how a single IMenuBean becomes a MenuBean, and
 * onDestroy releases the StencilHomeBusiness instance.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

import unnamed.StencilHomeBusiness;

public abstract class MenuModel extends BaseModel implements IMenuModel {
    private static final String TAG = "PersonalCenterModel";
    public static final int WHAT_GET_MENU_LIST_ERROR = 1;
    public static final int WHAT_GET_MENU_LIST_SUCCESS = 2;
    public static final String TYPE_MENU_MY = "my";
    public static final String TYPE_MENU_ABOUT = "about";
    private StencilHomeBusiness mStencilHomeBusiness = new StencilHomeBusiness();

    /**
     * Subclass hook called once per block_1 entry, in order. Whatever it returns, including null,
     * is added to the list.
     */
    public abstract MenuBean ChangeIMenuBeanToMenuBean(IMenuBean item);

    @Override
    public ArrayList<MenuBean> ChangeToMenuBean(ServerMenuBean bizResult) {
        ArrayList<MenuBean> items = new ArrayList<>();
        MenuBean menuBean;
        for (IMenuBean menuBean1 : bizResult.getBlock_1()) {
            menuBean = ChangeIMenuBeanToMenuBean(menuBean1);
            items.add(menuBean);
        }
        return items;
    }

    public MenuModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public Result checkMenuList(ServerMenuBean stencilJSONObject) {
        // A null response or a missing block_1 yields a Result with error code "1" and an empty
        // message; any other input gets the default Result.
        if (stencilJSONObject == null || stencilJSONObject.getBlock_1() == null) {
            return new Result(String.valueOf(1), "");
        }
        return new Result();
    }

    @Override
    public void onDestroy() {
        mStencilHomeBusiness.onDestroy();
    }

    /**
     * Server failures forward the response's own code and message. Successful replies still pass
     * through checkMenuList, so a reply without block_1 is reported as WHAT_GET_MENU_LIST_ERROR
     * with code "1".
     */
    private final Business.ResultListener<ServerMenuBean> listener = new Business.ResultListener<ServerMenuBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            MenuModel.this.resultError(WHAT_GET_MENU_LIST_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            Result checkResult = checkMenuList(bizResult);
            if (checkResult.isSuccess()) {
                L.d(TAG, "success");
                MenuModel.this.resultSuccess(WHAT_GET_MENU_LIST_SUCCESS, ChangeToMenuBean(bizResult));
            } else
                MenuModel.this.resultError(WHAT_GET_MENU_LIST_ERROR, checkResult.getErrorCode(), checkResult.getError());
        }


    };
}
