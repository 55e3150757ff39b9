/*
 * Presenter for choosing link devices. getData and save forward to ChooseLinkModel, which reports
 * back through mHandler, and handleMessage turns codes 1 to 4 into toasts, list updates or closing
 * the screen. A save shows a loading dialog that only codes 3 and 4 hide.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.model.ChooseLinkModel;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ChooseLinkPresenter extends BasePresenter {

    private Context mContext;
    private IDevLinkView mView;
    private ChooseLinkModel mModel;

    public ChooseLinkPresenter(Context context, IDevLinkView iDevLinkView) {
        super(context);
        mContext = context;
        mView = iDevLinkView;
        mModel = new ChooseLinkModel(mContext, mHandler);
    }

    public void getData(String id) {
        mModel.getData(id);
    }

    /**
     * Only the done action saves. An empty selection shows a toast and returns false, and any
     * other id returns true without doing anything. Example: action_done with 2 beans shows
     * loading, starts the save and returns true.
     */
    public boolean save(int id, String linkId, List<DevLinkBean> devLinkBeen) {

        if (id == R.id.action_done) {
            if (devLinkBeen.size() <= 0) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
                return false;
            }
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.save) + "...");
            mModel.save(linkId, devLinkBeen);
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                break;
            case 2:
                result = (Result) msg.obj;
                mView.updateData((List<DevLinkBean>) result.getObj());
                break;
            case 3:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                break;
            case 4:
                ProgressUtil.hideLoading();
                finishActivity(true);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * mContext must be an Activity or the cast throws. The result is the launching intent with
     * isUpdate added, returned as RESULT_OK before finishing.
     */
    private void finishActivity(boolean isUpdate) {
        Activity mActivity = (Activity) mContext;
        Intent Data = mActivity.getIntent();
        Data.putExtra("isUpdate", isUpdate);
        mActivity.setResult(Activity.RESULT_OK, Data);
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
