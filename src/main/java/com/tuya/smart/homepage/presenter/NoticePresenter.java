/*
 * Asks the server for a notice through NoticeBusiness and, on success, passes the returned bean to
 * a RouterPresenter built from the given activity, which opens the user-tips screen. Failures are
 * ignored. Call onDestory when the owning screen goes away so the business object can release its
 * work.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.business.NoticeBusiness;

public class NoticePresenter {


    private NoticeBusiness mNoticeBusiness = new NoticeBusiness();

    private IRouterPresenter mRouterPresenter;

    public NoticePresenter(Activity activity) {
        mRouterPresenter = new RouterPresenter(activity);
    }

    public void checkNoticeTipsFromServer() {
        mNoticeBusiness.checkNoticeMsg(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, NoticeMsgBean bean, String errMsg) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, NoticeMsgBean bean, String errMsg) {
                // A null bean is tolerated, because goToUserTipsActivity opens nothing for null.
                mRouterPresenter.goToUserTipsActivity(bean);
            }
        });
    }


    public void onDestory() {
        if (mNoticeBusiness != null) {
            mNoticeBusiness.onDestroy();
        }
    }

}
