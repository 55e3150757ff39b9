/*
 * Connects a link-settings screen to its model. SettingLinkModel is given the presenter's
 * inherited mHandler, and its replies come back as handler messages. handleMessage turns those
 * messages into view updates, toasts, hiding the loading dialog or closing the screen. saveInfo
 * shows the loading dialog, and only message codes 3 and 4 hide it.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.model.SettingLinkModel;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Map;

public class SettingLinkPresenter extends BasePresenter {
    private ISettingLinkView mView;

    private SettingLinkModel mModel;

    private Context mContext;

    public SettingLinkPresenter(Context context, ISettingLinkView iSettingLinkView) {
        super(context);

        this.mContext = context;
        this.mView = iSettingLinkView;

        // The model receives mHandler so its replies arrive in handleMessage below; mContext must
        // be an Activity for the finish call in message case 4 to work.
        this.mModel = new SettingLinkModel(context, mHandler);
    }

    public void getDate(String mainDevId, String subDevId) {
        mModel.getDate(mainDevId, subDevId);
    }

    /**
     * Returns true for every itemId, so the caller treats the item as handled even when it is not
     * action_done. A save is sent only for action_done with a non-empty map, serialized to one
     * JSON string such as {"a":"1"}; an empty map shows a toast and sends nothing.
     */
    public boolean saveInfo(int itemId, String mainDevId, String subDevId, Map<String, String> map) {
        if (itemId == R.id.action_done) {

            if (!map.isEmpty()) {
                ProgressUtil.showLoading(mContext, mContext.getString(R.string.save) + "...");
                mModel.save(mainDevId, subDevId, JSON.toJSONString(map));
            } else {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.link_save_empty));
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Each case reads msg.obj as a Result: code 2 carries a LinkInfoBean for the view,
            // codes 1 and 3 carry an error text, and code 4 closes the screen after a save.
            case 2:
                mView.updateData((LinkInfoBean) ((Result) msg.obj).getObj());
                break;
            case 1:
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 3:
                ProgressUtil.hideLoading();
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                break;
            case 4:
                ProgressUtil.hideLoading();
                ((Activity) mContext).finish();
            default:
                break;
        }

        // Every message, handled here or not, is then passed on to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
