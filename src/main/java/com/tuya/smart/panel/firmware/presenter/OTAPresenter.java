/*
 * Connects an OTAUpdateModel to an IOTANewView with no dialogs of its own. The public methods only
 * forward auto-check, manual-check and OTA requests to the model. The model posts its results to
 * the inherited handler. handleMessage then unpacks the Result in msg.obj according to the message
 * code and calls the matching view method. Codes not listed in the switch are ignored here and
 * passed on to the base presenter.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.statapi.StatService;

import java.util.List;

public class OTAPresenter extends BasePresenter implements IFirmwareUpgrade {

    private Context mContext;
    private IOTANewCallback.IOTANewView mView;
    private OTAUpdateModel iotaModel;
    private StatService statService;

    public OTAPresenter(Context context, IOTANewCallback.IOTANewView mView, String mDevId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        // The model posts through this presenter's handler. The device id goes only to the model
        // and is not kept here.
        iotaModel = new OTAUpdateModel(context, mHandler, mDevId);
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        iotaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        iotaModel.updateCheck();
    }

    public void ota() {
        iotaModel.otaNow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Result err = (Result) msg.obj;
                // Failure is reported with a fixed -1 plus the error text and code taken from the
                // Result. A statistics event follows only when the service was found.
                mView.onFailed(-1, err.getError(), err.getErrorCode());
                if (statService != null) {
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;
            case 3:
                // The progress payload must be an Integer, because it is unboxed straight to int.
                // The view gets 0 as its first argument.
                int progress = (int) ((Result) msg.obj).getObj();
                mView.onProgress(0, progress);
                break;
            case 1:
                int type = (Integer) ((Result) msg.obj).getObj();
                mView.onSuccess(type);
                break;

            case 5:
                // Code 5 carries no list in the message, so the model's stored check result is
                // read and shown with the flag true. Code 4 passes its own list with false.
                List<UpgradeInfoBean> bean = iotaModel.getCheckResult();
                mView.showOTAInfo(bean, true);
                break;
            case 4:
                @SuppressWarnings("unchecked")
                List<UpgradeInfoBean> list = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                mView.showOTAInfo(list, false);
                break;
            // Check failures pass the error code before the text, which is the reverse of the
            // argument order used by onFailed.
            case 11: {
                Result result = ((Result) msg.obj);
                mView.onCheckInfoFailed(result.getErrorCode(), result.getError());
            }
            break;
            case 6: {
                @SuppressWarnings("unchecked")
                List<UpgradeInfoBean> infoList = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                mView.onUpdating(infoList);
            }
            break;
            default:
                break;
        }
        // The base handler still runs after every case, including the default.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iotaModel.onDestroy();
    }
}
