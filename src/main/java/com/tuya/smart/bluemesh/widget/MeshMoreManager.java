/*
 * Bridges mesh panel requests to the Tuya home SDK, picking either the SIG mesh API or the older
 * Bluetooth mesh API for each group or device. Group dismissal picks its API by whether the
 * group's mesh id resolves to a SIG mesh bean, while device queries and unbinding pick theirs from
 * the cached DeviceBean. Results and errors are reported through the caller's IResultCallback. The
 * remaining methods only build presenters, a model or a React panel manager from the arguments
 * they receive, casting the untyped view or context argument to the concrete type those
 * constructors take.
 */
package com.tuya.smart.bluemesh.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.bluemesh.manager.TYRCTMeshPanelManager;
import com.tuya.smart.bluemesh.model.MeshDevInfoModel;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class MeshMoreManager implements IBlueMeshMoreManager {

    @Override
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback iTuyaResultCallback) {
        ITuyaBlueMeshGroup mGroup = null;
        if (groupBean != null) {
            // A group whose mesh id has a SIG mesh bean is handled by the SIG mesh group API, and
            // any other group by the Bluetooth mesh group API. With a null groupBean, mGroup stays
            // null, nothing is dismissed and the callback is never invoked.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupBean.getId());
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupBean.getId());
            }
        }
        if (mGroup != null) {
            mGroup.dismissGroup(iTuyaResultCallback);
        }
    }

    @Override
    public void queryMeshDeviceInfo(String mMeshId, String devId, ArrayList<Object> dpIdArray, IResultCallback iTuyaResultCallback) {
        // An empty or null list fails with "11002". Device lookup happens only after this check,
        // so a missing device also reports "11002", but with its own message.
        if (dpIdArray != null && !dpIdArray.isEmpty()) {
            // Only the first entry is used on this path, converted with String.valueOf so numeric
            // and string ids behave alike.
            String dpId = String.valueOf(dpIdArray.get(0));
            Set<String> dpSet = new TreeSet<>();
            dpSet.add(dpId);
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (devBean == null) {
                iTuyaResultCallback.onError("11002", "device is not found");
                return;
            }

            // Devices flagged isBlueMesh publish one dp through a parse bean looked up from the
            // vendor id. Every other device is treated as SIG mesh and gets all requested ids in a
            // single publish.
            if (devBean.isBlueMesh()) {
                // 蓝牙MESH
                String vendorId = ParseMeshUtils.getVenderIdFromDp(dpSet, devBean.getCategory());
                DpsParseBean dpsParseBean = ParseMeshUtils.getTuyaMeshParse(vendorId, dpId);
                // Without a parse bean for this vendor and dp pair, the query fails with "11004"
                // and nothing is sent.
                if (dpsParseBean != null) {
                    ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
                    meshDevice.publishDps(vendorId, devBean.getNodeId(), dpsParseBean, iTuyaResultCallback);
                } else {
                    iTuyaResultCallback.onError("11004", "this dpId not support query");
                }
            } else {
                // 新蓝牙MESH
                LinkedHashMap<String, Object> dpMap = new LinkedHashMap<>();
                // Every entry is used in its string form, whatever type it arrives as.
                for (Object queryId : dpIdArray) {
                    dpMap.put(String.valueOf(queryId), null);
                }
                ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
                // WriteMapNullValue keeps the null values in the output, so ids 1 and 2 become
                // {"1":null,"2":null}. Without it the nulls would be dropped and the JSON would be
                // {}. The LinkedHashMap keeps the ids in request order.
                String dps = JSONObject.toJSONString(dpMap, SerializerFeature.WriteMapNullValue);
                meshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), dps, iTuyaResultCallback);
            }
        } else {
            iTuyaResultCallback.onError("11002", "dpId is empty");
        }
    }

    @Override
    public MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent intent, Object mCommandCallbackView) {
        return new MeshDevPanelMorePresenter(context, intent, (IPanelMoreView) mCommandCallbackView);
    }

    @Override
    public MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent intent, Object mCommandCallbackView) {
        return new MeshGroupPanelMorePresenter(context, intent, (IPanelMoreView) mCommandCallbackView);
    }

    @Override
    public MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler handler, String mMeshId, String devId) {
        return new MeshDevInfoModel(context, handler, mMeshId, devId);
    }

    @Override
    public void unBindMeshSubDevice(String mMeshId, final String devId, final IResultCallback iResultCallback) {
        ITuyaBlueMeshDevice mTuyaBlueMesh;
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing DeviceBean falls through to the Bluetooth mesh instance. That instance is
        // never used, because the null check below reports "13003" first.
        if (devBean != null && devBean.isSigMesh()) {
            mTuyaBlueMesh = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        } else {
            mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }


        if (devBean == null) {
            iResultCallback.onError("13003", "device_not_exist");
        } else {
            mTuyaBlueMesh.removeMeshSubDev(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iResultCallback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    // The caller is told of success before DeviceServiceManager.onDeviceRemoved
                    // runs for the device id. A failure is passed on unchanged and skips the
                    // removal notice.
                    iResultCallback.onSuccess();
                    DeviceServiceManager.onDeviceRemoved(devId);
                }
            });
        }
    }

    @Override
    public Object getMeshPanelManager(Context scrollView) {
        // The argument must really be a ReactApplicationContext, or the cast throws
        // ClassCastException.
        return new TYRCTMeshPanelManager((ReactApplicationContext) scrollView);
    }
}
