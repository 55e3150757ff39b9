/*
 * Presenter for the data-region selection screen; it forwards each request to DataAreaSelectModel
 * and turns the model's messages into view calls. The model is built with this presenter's
 * inherited mHandler. Each model result therefore arrives in handleMessage with a what code from
 * 14 to 20 and a Result as obj. onDestroy releases the model after the superclass cleanup.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.model.DataAreaSelectModel;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

public class DataAreaSelectPresenter extends BasePresenter {
    /**
     * These values must match the literal codes that DataAreaSelectModel posts.
     */
    public static final int MSG_GET_REGION_LIST_ERROR = 14;
    public static final int MSG_GET_REGION_LIST_SUC = 15;
    public static final int MSG_GET_SERVICE_SUC = 16;
    public static final int MSG_GET_PRIVACY_SUC = 17;
    public static final int MSG_GET_SERVICE_PRIVACY_FAIL = 18;
    public static final int MSG_SWITCH_REGION_SUC = 19;
    public static final int MSG_SWITCH_REGION_FAIL = 20;

    private Context mContext;
    private IDataAreaSelectView mView;
    private DataAreaSelectModel mModel;


    public DataAreaSelectPresenter(Context context, IDataAreaSelectView iDataAreaSelectView) {
        mContext = context;
        mView = iDataAreaSelectView;
        // Passing mHandler to the model is what routes its results back into handleMessage.
        mModel = new DataAreaSelectModel(context, mHandler);
    }
    public void getRegionList(String countryCode) {
        mModel.getRegionList(countryCode);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_GET_REGION_LIST_ERROR:
                // Only the region-list error hides the page loading view here.
                ToastUtil.shortToast(mContext, ((Result) msg.obj).getError());
                ProgressUtils.hideLoadingViewInPage();
                break;
            case MSG_GET_REGION_LIST_SUC:
                Result result = (Result) msg.obj;
                // The Result's object is the Region the model received from the SDK.
                Region region = (Region) result.getObj();
                mView.showRegionData(region);
                break;
            case MSG_GET_SERVICE_SUC:
                result = (Result) msg.obj;
                String serResult = (String) result.getObj();
                // Service and privacy share onServiceResult; the second argument tells them apart,
                // 2 for the service URL and 1 for the privacy URL.
                mView.onServiceResult(serResult, 2);
                break;
            case MSG_GET_PRIVACY_SUC:
                result = (Result) msg.obj;
                serResult = (String) result.getObj();
                mView.onServiceResult(serResult, 1);
                break;
            case MSG_GET_SERVICE_PRIVACY_FAIL:
                result = (Result) msg.obj;
                // Code 18 covers both service and privacy failures, so a single toast handles
                // both.
                ToastUtil.shortToast(mContext, result.getError());
                break;
            case MSG_SWITCH_REGION_SUC:
                result = (Result) msg.obj;
                // The Result payload holds nothing used here.
                mView.switchRegionSuc();
                break;
            case MSG_SWITCH_REGION_FAIL:
                result = (Result) msg.obj;
                mView.switchRegionError(result.getError());
                break;
        }
        // Every code, handled or not, still reaches the superclass handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void getService(String countryCode) {
        mModel.getService(countryCode);
    }

    public void getPrivacy(String countryCode) {
        mModel.getPrivacy(countryCode);
    }

    public void changeRegion(String region) {
        mModel.changeRegion(region);
    }
}
