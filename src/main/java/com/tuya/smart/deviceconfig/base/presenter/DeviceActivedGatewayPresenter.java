/*
 * Finds gateways already added to the current home and opens sub-device pairing for one that is
 * chosen. Both list methods get the current home id from the family service and read that home's
 * devices from the SDK cache. They keep the devices whose product capability equals one fixed
 * value and pass the matches to the view only when at least one is found. gotoSmartGatewayActivity
 * starts DeviceGWSubConfigActivity with the gateway id under the "devid" extra.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class DeviceActivedGatewayPresenter extends  BasePresenter {

    private Context mContext;
    private IDeviceGatewayView mView;

    public DeviceActivedGatewayPresenter(Context context,IDeviceGatewayView view){
        this.mContext=context;
        this.mView=view;
    }


    public void updateActiveGatewayList(){


        List<DeviceBean> activedGatewayList=new ArrayList<>();

        AbsFamilyService mFamilyServiceImpl=
                (AbsFamilyService)MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The family service must be registered, since the lookup result is used directly.
        long homeId=mFamilyServiceImpl.getCurrentHomeId();
        List<DeviceBean> list=TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        // Every device in the home must have a product bean, because its capability is read
        // without a check.
        for(DeviceBean deviceBean : list){
            // zigbee gateway capability
            if(deviceBean.getProductBean().getCapability()== 4097){
                activedGatewayList.add(deviceBean);
            }
        }

        // When nothing matches, the view is not called, so it keeps whatever list it showed before
        // instead of being cleared.
        if(activedGatewayList.size()>0){
            mView.updateGateWayList(activedGatewayList);
        }
    }
    public void updateActive433GatewayList(){


        List<DeviceBean> actived433GatewayList=new ArrayList<>();

        AbsFamilyService mFamilyServiceImpl=
                (AbsFamilyService)MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId=mFamilyServiceImpl.getCurrentHomeId();
        List<DeviceBean> list=TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for(DeviceBean deviceBean : list){
            // 433 RF gateway capability
            if(deviceBean.getProductBean().getCapability()== 16385){
                actived433GatewayList.add(deviceBean);
            }
        }

        if(actived433GatewayList.size()>0){
            mView.updateGateWayList(actived433GatewayList);
        }
    }

    /**
     * Reads the device's room from the SDK's cached home data.
     */
    public RoomBean getRoomBeanByDevId(String devId){
        return  TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }






    /**
     * The context must be an Activity, because ActivityJumper receives it cast to one.
     */
    public void gotoSmartGatewayActivity(Context context,String devid){

        Intent intent=new Intent(context,DeviceGWSubConfigActivity.class);
        intent.putExtra("devid",devid);

        ActivityJumper.startActivity(((Activity)context),intent,0,true);
    }



}
