/*
 * Supplies the list of device configuration types, served from a local cache file and refreshed
 * from the server. getDeviceConfigTypeList reports the cache state to the handler and then always
 * starts a network fetch. On success the fetch replaces the in-memory list mMapArrayList and
 * rewrites the cache file, and getConfigTypeList falls back to parsing that file when the list is
 * empty. The static helpers give the same file-based caching to single DeviceTypeBean objects.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {
    public static final int WHAT_GET_DEVICE_TYPING = 1;
    public static final int MSG_GET_DEVICE_TYPE_LIST_SUCC = 102;
    public static final int MSG_GET_DEVICE_TYPE_LIST_FAIL = 101;


    /**
     * Compared with the values returned by CacheUtil.getFileState.
     */
    private static final int FILE_STATE_VALID = 1;
    private static final int FILE_STATE_INVALID = 2;
    private static final int FILE_STATE_UNEXIST = 3;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long INVALID_TIME = 24 * 60 * 60 * 1000L;//设备类型的缓存时效
    public static final String ALL_DEVICE_TYPE_LIST = "all_device_type_list";
    public static final String WIFI_ZIGBEE_GATEWAY_TYPE_DATA = "wifi_zigbee_gateway_type";
    public static final String CABLE_ZIGBEE_GATEWAY_TYPE_DATA = "cable_zigbee_gateway_type";
    public static final String WIFI_433_GATEWAY_TYPE_DATA = "wifi_433_gateway_type";

    private ConfigBusniess mBusiness;
    /**
     * Shared by the network callback, which replaces its contents, and getConfigTypeList, which
     * fills it from the cache file when it is empty.
     */
    private ArrayList<Map> mMapArrayList= new ArrayList<>();
    private int state=-1;

    public DeviceTypeModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new ConfigBusniess();
    }

    @Override
    public void getDeviceConfigTypeList() {

        File cacheFile = CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST);
        state = CacheUtil.getFileState(cacheFile);
        // Valid cache: success is reported at once. Missing file: a loading message is sent
        // instead. An invalid file (state 2) sends nothing. In all cases the fetch below still
        // runs.
        switch (state) {
            case FILE_STATE_VALID:
                resultSuccess(MSG_GET_DEVICE_TYPE_LIST_SUCC, null);
                break;
            case FILE_STATE_UNEXIST:
                resultSuccess(WHAT_GET_DEVICE_TYPING, null);
                break;
            default:
                break;
        }
        obtainDevicesList();
    }

    @Override
    public ArrayList<Map> getConfigTypeList() {

        // The cache is parsed only when memory holds nothing, so results already received from the
        // network take precedence.
        if (mMapArrayList == null || mMapArrayList.isEmpty()) {
            File cacheFile =CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST);
            String cacheStr= FileUtil.readTxtFile(cacheFile);

            // Any exception while reading or parsing is swallowed. The caller then gets whatever
            // entries were added before it, possibly none.
            try {
                mMapArrayList.clear();
                com.alibaba.fastjson.JSONArray objects=
                        com.alibaba.fastjson.JSON.parseArray(cacheStr, Feature.OrderedField);
                int len=objects.size();
                for (int i=0;i<len;i++){
                    com.alibaba.fastjson.JSONObject jsonObject=objects.getJSONObject(i);
                    Map map= com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject,Map.class);
                    mMapArrayList.add(map);
                }
            } catch (  Exception e) {
            }
        }

        return mMapArrayList;
    }

    @SuppressLint("JavaChineseString")
    public void obtainDevicesList() {

        mBusiness.obtainDeviceData( new Business.ResultListener<ArrayList<Map>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Map> result, String apiName) {

                // A null result leaves the previous list in place.
                if (result!=null){
                    mMapArrayList.clear();
                    mMapArrayList.addAll(result);
                }
                // Checked before the file is written below. If a valid cache file already existed,
                // this fetch does not report success again.
                if (FILE_STATE_VALID != CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST))) {
                    resultSuccess(MSG_GET_DEVICE_TYPE_LIST_SUCC, null);
                }

                // The result is serialized to JSON bytes and written to the cache file, so the
                // next call can serve it from disk.
                File file=null;
                String path = CacheUtil.getCachePath();
                File pathFile=new File(path);
                if(!pathFile.exists()){
                    pathFile.mkdirs();
                }
                //转换为byte数组
                byte[] bytes=JSON.toJSONBytes(result);
                //将json转为byte数组后存储到本地
                file= CacheUtil.getCacheFile(mContext, ALL_DEVICE_TYPE_LIST);
                boolean isSuccess= FileUtil.byteToFile(bytes,file);
                // A failed write deletes the directory returned by CacheUtil.getCachePath.
                if(!isSuccess){
                    //清除本地文件
                    FileUtil.delete(pathFile);
                }

                // Hides any loading indicator once the data is in place.
                if(ProgressUtil.isShowLoading()){
                    ProgressUtil.hideLoading();
                }

            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Map> bizData, String apiName) {

                // The server's error code and message are passed through unchanged with code 101.
                String ErrorCode=bizResponse.getErrorCode();
                String ErrorMsg=bizResponse.getErrorMsg();
                resultError(MSG_GET_DEVICE_TYPE_LIST_FAIL, ErrorCode, ErrorMsg);

            }
        });
    }



    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    /**
     * Returns null unless the named cache file has state 1 (valid) and its text parses as a
     * DeviceTypeBean. Parse errors are swallowed. Files written by cacheGatewayTypeDataBean under
     * the same name are read back here.
     */
    public static DeviceTypeBean parseDeviceTypeData(Context context, String fileName) {
        //对返回的配置数据解析

        DeviceTypeBean deviceTypeBean = null;
        File file = CacheUtil.getCacheFile(context, fileName);
        if (CacheUtil.getFileState(file) == 1) {
            String typeStr=FileUtil.readTxtFile(file);
            try {
                deviceTypeBean= com.alibaba.fastjson.JSONObject.parseObject(typeStr,DeviceTypeBean.class);
            } catch (Exception e) {
            }
        }

        return deviceTypeBean;
    }

    /**
     * Creates the cache directory if needed and writes the bean as JSON bytes to the named file. A
     * failed write deletes the cache directory.
     */
    public static void cacheGatewayTypeDataBean(Context context, DeviceTypeBean gatewayTypeDataBean, String gatewayTypeDataFile) {
        File file=null;
        String path = CacheUtil.getCachePath();
        File pathFile=new File(path);
        if(!pathFile.exists()){
            pathFile.mkdirs();
        }
        //转换为byte数组
        byte[] bytes=JSON.toJSONBytes(gatewayTypeDataBean);
        //将json转为byte数组后存储到本地
        file= CacheUtil.getCacheFile(context, gatewayTypeDataFile);
        boolean isSuccess= FileUtil.byteToFile(bytes,file);
        if(!isSuccess){
            //清除本地文件
            FileUtil.delete(pathFile);
        }

    }
}
