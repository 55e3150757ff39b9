/*
 * Drives the configuration failure screen. It picks the help URL for the mode that failed and
 * forwards the help links to the view. It also reports the stored EZ failure count through a
 * repository and interactor pair that the constructor builds.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.model.ApDevStatusModel;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.ez.model.EzDevStatusModel;
import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuya.smart.sdk.TuyaSdk;

public class DeviceConfigFailurePresenter {

    private final IConfigFailureView mIConfigFailureView;
    private final ConfigInteractor mConfigInteractor;

    public DeviceConfigFailurePresenter(IConfigFailureView iConfigFailureView) {
        mIConfigFailureView = iConfigFailureView;
        // Every presenter wires up its own fresh repository and interactor, so no state is shared
        // between instances.
        ConfigRepository configRepository = new ConfigRepositoryImpl();
        mConfigInteractor= new ConfigInteractorImpl(configRepository);
    }


    public void retryConfigByStep(int configWay) {
        // The models get the application context from TuyaSdk rather than the view's context.
        Context context = TuyaSdk.getApplication().getApplicationContext();
        DeviceStatusModel mdDevStatusModel = null;
        // 1 = EZ mode, 0 = AP mode
        if (configWay == 1) {
            mdDevStatusModel = new EzDevStatusModel(context);
        } else if (configWay == 0) {
            mdDevStatusModel = new ApDevStatusModel(context);
        }
        // For any configWay other than 0 or 1 the model stays null, so nothing happens and the
        // view is not called.
        if (mdDevStatusModel != null) {
            String zhPlusUrl = mdDevStatusModel.getHelpUrl();
            mIConfigFailureView.gotoStepHelp(zhPlusUrl);
        }
    }


    /**
     * This does the same as getMoreHelp except that it logs no analytics event.
     */
    public void switchConfigWay(String  apHelpUrl,String ezHelpUrl) {
        mIConfigFailureView.gotoMoreHelp(apHelpUrl,ezHelpUrl);
    }

    public void getMoreHelp(final String apHelpUrl, final String ezHelpUrl) {
        mIConfigFailureView.gotoMoreHelp(apHelpUrl,ezHelpUrl);
        // The business log event is sent after the view has been told to navigate.
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("def0f1b5f532dabcd10e6e3600ac93ef");
    }

    public int getEZConfigFailureCounts(){
        return mConfigInteractor.getEZConfigFailureCounts();
    }
}
