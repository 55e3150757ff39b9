/*
 * Presenter for QR-code login authorization. The constructor builds a QRCodeLoginModel around the
 * inherited mHandler, and qrCodeAuthLogin and getAppInfo pass the scanned code to that model.
 * handleMessage turns incoming what codes 4 to 7 into view calls. onDestroy releases the model
 * after the base presenter.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.QRCodeLoginModel;
import com.tuya.smart.login.base.model.IQRCodeModel;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

public class QRCodeAuthPresenter extends BasePresenter {

    private IQRCodeModel model;
    private IQRCodeAuthView view;
    private Context context;

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        // The model is handed the inherited mHandler, so the message codes handled below are the
        // ones it is expected to send.
        model = new QRCodeLoginModel(context, mHandler);
    }

    public void qrCodeAuthLogin(String code) {
        if (null != model)
            model.tokenLogin(code);
    }

    public void getAppInfo(String code) {
        if (null != model)
            model.getInfo(code);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // token login failed
            case 4:
                // msg.obj must be a Result here; any other non-null object throws
                // ClassCastException.
                view.loginFailure(((Result) (msg.obj)).getError());
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_FAILED");
                break;
            // token login succeeded
            case 5:
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_SUCCESS");
                view.loginSuccess();
                break;
            // app info request failed, show the default device name
            case 6:
                view.reFreshAppInfo(context.getString(R.string.login_qr_defalut_device));
                break;
            // app info received
            case 7:
                // The Result payload must be a String; otherwise the cast throws before the view
                // is refreshed.
                String appName = (String) ((Result) msg.obj).getObj();
                view.reFreshAppInfo(appName);
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed to the base presenter afterwards.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != model) {
            model.onDestroy();
        }
    }
}
