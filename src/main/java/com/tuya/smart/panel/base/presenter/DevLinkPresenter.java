/*
 * Shows the devices linked to one device. getData, removeData and getLinkedNum delegate to
 * DevLinkModel, whose answers come back through mHandler as codes 1 to 4.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.model.DevLinkModel;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class DevLinkPresenter extends BasePresenter {

    private Context mContext;
    private IDevLinkView mView;
    private DevLinkModel mModel;

    public DevLinkPresenter(Context context, IDevLinkView iDevLinkView) {
        mContext = context;
        mView = iDevLinkView;
        mModel = new DevLinkModel(mContext, mHandler);
    }

    public void getData(String devId) {
        mModel.getData(devId);
    }

    public void removeData(int position, String devId) {
        mModel.removeData(position, devId);
    }

    public int getLinkedNum() {
        return mModel.getLinkedNum();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        List<DevLinkBean> devLinkBeen;
        switch (msg.what) {
            // Codes 1 and 3 both only toast the Result's error text.
            case 1:
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                break;
            case 2:
                result = (Result) msg.obj;
                devLinkBeen = (List<DevLinkBean>) result.getObj();
                mView.updateData(devLinkBeen);

                // The header is taken from the first entry's parent id only when the list is not
                // empty; an empty list leaves the previous header in place.
                if (devLinkBeen.size() > 0) {
                    mView.updateHead(devLinkBeen.get(0).getParentId());
                }
                break;
            case 3:
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                break;
            // Code 4 replaces the list but leaves the header as it is.
            case 4:
                result = (Result) msg.obj;
                mView.updateData((List<DevLinkBean>) result.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
