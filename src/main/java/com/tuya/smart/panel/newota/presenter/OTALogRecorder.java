/*
 * Process-wide recorder that reports one analytics event per OTA attempt. A caller stores the
 * start time first; handleLog later gathers the device id, product id, time limit and elapsed
 * seconds, sends them under an event chosen by the event code, then clears the start time.
 */
package com.tuya.smart.panel.newota.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class OTALogRecorder{

    private static final String TAG="OTALogRecorder";

    private long otaStartTime=0;//ota开始时间

    private StatService statService;

    private static OTALogRecorder otaLogRecorder;

    private OTALogRecorder() {
        // The stat service is looked up once here and may be null, in which case handleLog builds
        // its data but sends nothing.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public static OTALogRecorder getInstance() {
        if (otaLogRecorder == null) {
            synchronized (OTALogRecorder.class) {
                if (otaLogRecorder == null) {
                    otaLogRecorder = new OTALogRecorder();
                }
            }
        }
        return otaLogRecorder;
    }

    public void setOtaStartTime(long otaStartTime){
        this.otaStartTime=otaStartTime;
    }
    public long getOtaStartTime(){
        return this.otaStartTime;
    }
    public void clearStartTime(){
        this.otaStartTime=0;
    }
    public void handleLog(int OTAEvent,int timeout,String devId){
        // Nothing is logged without a recorded start time, and because the start time is cleared
        // at the end, a second handleLog call for the same attempt is ignored.
        if(otaStartTime==0){
            L.d(TAG,"OTAStartTime =0 cannot record log");
            return;
        }
        L.d(TAG,"handle ota log:"+OTAEvent);
        String event="";
        Map<String,String> map=new HashMap<>();
        DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // If the device is not in the cache, the map is sent empty.
        if(deviceBean!=null){
            map.put("devid",deviceBean.getDevId());
            map.put("pid",deviceBean.getProductBean().getId());
            map.put("upgradeTimeLimit",timeout+"");
            // Whole elapsed seconds, truncated: a start at 1000 ms and a call at 61500 ms gives
            // 60500 / 1000 = 60.
            long duration=(int)((System.currentTimeMillis()-otaStartTime)/1000);
            map.put("duration",duration+"");
        }
        // Codes 3 and 2 are the same numbers OTANormalModel reports on success and failure; 0x10
        // is 16.
        switch (OTAEvent){
            case 3:
                event="07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 2:
                event="facd282afba47b1ba81f15549d4b0d86";
                break;
            case 0x10:
                event="db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            default:
                break;
        }
        if(statService!=null){
                statService.event(event,map);
            }
        clearStartTime();
    }
}
