/*
 * Watches a firmware download for stalls and tells the view when one happens. The constructor arms
 * an UpgradeTimeOutCheckModel that posts to the inherited handler, and each progress report
 * re-arms it. A timeout message reaches handleMessage, which notifies the view and records a
 * statistics event. Reaching 100 percent cancels the check, and onDestroy tears the model down
 * after the base presenter.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.statapi.StatService;

public class DownloadingPresenter extends BasePresenter {
    private IDownloadPackageCallback.IDownloadPackageView mView;

    private UpgradeTimeOutCheckModel mTimeOutCheckModel;


    private StatService statService;

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        mView = view;
        // The model is given the inherited handler, so its timeout message comes back through
        // handleMessage below.
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        // The lookup result is null-checked before each use, so a missing statistics service only
        // skips event reporting.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // timeout
            case 16:
                mView.onTimeOut();
                if (statService != null)
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                break;
        }
        // Every message, handled here or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void handleProgress(int progress) {
        // Each progress report repeats the constructor's start and setProgressTime sequence. At
        // 100 the check is cancelled right after being re-armed, so a finished download stops the
        // watch.
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        if (progress == 100) {
            mTimeOutCheckModel.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is cleaned up only after the base presenter's own teardown has run.
        mTimeOutCheckModel.onDestroy();
    }
}
