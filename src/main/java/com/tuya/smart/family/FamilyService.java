package com.tuya.smart.family;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;

/**
 * The family (home) the user works in, kept across starts; 0 while it is none of the user's homes.
 */
public class FamilyService extends AbsFamilyService {
    private static final String KEY_CURRENT_HOME = "family_current_home_id";

    @Override
    public long getCurrentHomeId() {
        long homeId = PreferencesUtil.getLong(KEY_CURRENT_HOME);
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId) != null ? homeId : 0;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        PreferencesUtil.set(KEY_CURRENT_HOME, homeId);
    }

    @Override
    public ITuyaHome getTuyaHome() {
        return TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }
}
