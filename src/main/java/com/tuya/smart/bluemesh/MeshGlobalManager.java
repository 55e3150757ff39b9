/*
 * Ties the BLE mesh clients to the current family (home) and to activity lifecycles.
 * Family-service events drive two client singletons. A family shift tears down both the mesh
 * client and the SIG mesh client. Each delivery of the current family's details, from the local
 * copy or otherwise, starts both again. Observer registration goes through a family service looked
 * up once at construction, and both register and unregister do nothing when that lookup gave null;
 * a separate pair of methods attaches and detaches one activity-lifecycle observer on the
 * application.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 生命周期
 */

public class MeshGlobalManager  implements OnFamilyChangeObserver, OnFamilyDetailExObserver {

    private final static String TAG = "MeshGlobalManager";
    /**
     * One observer instance is kept so the object passed to register is the same one unregister
     * removes.
     */
    private MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver = new MeshCrossActivityLifecycleObserver();
    private AbsFamilyService mAbsFamilyService;


    /**
     * Holder idiom: the instance is built when the holder class is first loaded, on the first call
     * here, and class initialization makes that happen once.
     */
    public static MeshGlobalManager getInstance(){
        return MeshGlobalManager.ViewHolder.instance;
    }

    static class ViewHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();

        private ViewHolder() {}
    }

    public MeshGlobalManager(){
        // Looked up once; stays null when no implementation is registered, which is why both
        // register methods check it.
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void onFamilyShift(long familyId, String familyName) {
        L.d(TAG, "home change  familyId :" +familyId);
        // Only teardown happens on a shift; the restart comes later, when the new family's detail
        // arrives through the detail callbacks below.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override
    public void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean) {
        L.d(TAG, "home change2  familyId :" +homeBean.getHomeId());
        // Same restart as the remote-detail callback; MeshClientManager.startClient returns early
        // on its own if the home has no mesh or the mesh has no devices.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean homeBean) {
        L.d(TAG, "home change3  familyId :" +homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    public void registerFamilyShiftObserver(){
        if (null != mAbsFamilyService){
            // Shift and detail observers are registered as a pair, and unregister removes the same
            // pair.
            mAbsFamilyService.registerFamilyShiftObserver(this);
            mAbsFamilyService.registerFamilyDetailObserver(this);
        }
    }

    public void unRegisterFamilyShiftObserver(){
        if (null != mAbsFamilyService){
            mAbsFamilyService.unRegisterFamilyShiftObserver(this);
            mAbsFamilyService.unregisterFamilyDetailObserver(this);
        }
    }


    public void registerActivityLifecycle(){
        MicroContext.getApplication().registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }

    public void unregisterActivityLifecycle(){
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }

}
