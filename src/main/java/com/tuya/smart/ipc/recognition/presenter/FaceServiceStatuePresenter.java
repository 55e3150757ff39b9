/*
 * Checks the AI vision added service state for one device and opens the purchase page.
 * getServiceState and gotoBuyAIService only ask the model, which holds this presenter's handler.
 * handleMessage passes a state bean to the view on code 3101 and, on code 3102, opens the returned
 * URL with query parameters appended.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

import unnamed.FamilyHelper;

public class FaceServiceStatuePresenter extends BasePresenter{

    private IFaceServiceStatueModel model;
    private IFaceAddedServiceStatueView view;
    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView mView, String devId) {
        super(context);
        this.view=mView;
        model = new FaceServiceStatueModel(context,devId,this.mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3101:
                // An arg1 of 0 means obj carries the bean; any other value sends null to the view.
                if (msg.arg1 == 0) {

                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(bean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            case 3102:
            String url= (String) msg.obj;
                // Both instanceId and deviceId take the model's UUID; lang is the default locale's
                // language code, such as "en", and homeId is the current home.
                String param = "?instanceId="+model.getUUID()+"&deviceId="+model.getUUID()+"&lang="+
                        Locale.getDefault().getLanguage()+
                        "&serveType=ai_vision&homeId="+ FamilyHelper.getInstance().getCurrentHomeId();
                // Routing uses the application context rather than an activity.
                UrlRouter.execute(MicroContext.getApplication(),url+param);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void getServiceState() {
      model.getServiceState();
    }

    public void gotoBuyAIService() {
        model.getAiAddedServiceUrl();
    }
}
