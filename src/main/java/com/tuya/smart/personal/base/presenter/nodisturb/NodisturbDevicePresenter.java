/*
 * Loads the device list for the do-not-disturb device picker and hands the user's selection back
 * to the calling screen. The model posts the list through the shared handler as message 201, whose
 * Result holds the list given to the view. onBackPressed stores the selected ids as the activity
 * result.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INodisturbDeviceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class NodisturbDevicePresenter extends BasePresenter {

    /**
     * NoDisturbSettingPresenter reads the picked devices back under this key.
     */
    public static  final String EXTRA_SELECTEC_DEVICE ="extra_selected_device";
    private Context context;
    private INodisturbDeviceView view;
    private INoDisturbModel model;

    public NodisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        this.context = context;
        this.view = view;
        model = new NodisturbModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 201:
                Result listResult = (Result) msg.obj;
                ArrayList nodisturbList = (ArrayList) listResult.getObj();
                view.refreshDeviceList(nodisturbList);
                break;
            default:

                break;
        }
        return super.handleMessage(msg);
    }
    public void getNoDisturbDeviceList() {
        model.getNoDisturbDeviceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is checked for null here, and its cleanup runs after the base class's
        // teardown.
        if (model!=null){
            model.onDestroy();
        }
    }

    /**
     * Sets RESULT_OK with the set but does not finish the activity; the caller still has to finish
     * it for the result to be delivered. The cast to Serializable means the set passed in must be
     * a serializable type, such as HashSet.
     */
    public void onBackPressed(Set<String> deviceSelected) {
        Intent intent=new Intent();
        intent.putExtra(EXTRA_SELECTEC_DEVICE, (Serializable) deviceSelected);
        ((Activity)context).setResult(Activity.RESULT_OK,intent);

    }
}
