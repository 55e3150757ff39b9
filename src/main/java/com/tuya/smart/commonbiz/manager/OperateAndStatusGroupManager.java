/*
 * Manages one group. It creates the SDK group object from the group id, registers an inner
 * listener on it, and forwards dp and info updates to the OnGroupStatusListener given at
 * construction, in practice a GroupTool. updateData rebuilds the SDK object only when the number
 * of member devices differs from the cached data. publishDps sends commands through the same group
 * object, and onDestroy unregisters and releases it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

public class OperateAndStatusGroupManager extends OperateAndStatusManager<GroupBean> {

    private ITuyaGroup mTuyaGroup;
    private OnGroupStatusListener mOnGroupStatusListener;

    public OperateAndStatusGroupManager(GroupBean data, OnGroupStatusListener listener) {
        super(data);
        mOnGroupStatusListener = listener;
        init(data);
    }

    private void init(GroupBean bean) {
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(bean.getId());
        register(bean);
    }

    @Override
    public void updateData(GroupBean data) {
        // Only a change in member count triggers a rebuild: the old group object is unregistered
        // and destroyed before init replaces it. A change of members that keeps the count the same
        // keeps the old object.
        if (isGroupContainDeviceCountChange(data)) {
                mTuyaGroup.unRegisterGroupListener();
                mTuyaGroup.onDestroy();
                init(data);
        }
    }

    private boolean isGroupContainDeviceCountChange(GroupBean curData) {
        boolean result = false;
       // A null member list counts as zero, so null and empty compare as equal; for example, 3
       // cached members against 4 now gives true.
       int cacheCount = 0;
        if (mDataCache.getDeviceBeans() != null) {
            cacheCount = mDataCache.getDeviceBeans().size();
        }
        int size = 0;
        if (curData.getDeviceBeans() != null) {
            size = curData.getDeviceBeans().size();
        }
        if ( cacheCount != size) {
            result = true;
        }
        return result;
    }

    @Override
    protected void register(GroupBean data) {
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }

    /**
     * Set by a field initializer, which runs before the constructor body, so the listener already
     * exists when init registers it.
     */
    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dps);
            }
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
        }

        @Override
        public void onGroupRemoved(long groupId) {
        }
    };

    @Override
    public void onDestroy() {
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        mTuyaGroup.publishDps(dps, callback);
    }

}
