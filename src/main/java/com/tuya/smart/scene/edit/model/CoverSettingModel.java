/*
 * Fetches the default scene background images from the SDK and passes the string list to the
 * handler as message 1, or the error as message 2.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {

    /**
     * Message codes used by getDefaultBg's callback; the success message carries the SDK's list
     * unchanged.
     */
    public static final int WHAT_GET_DEFAULT_BG_SUC = 1;
    public static final int WHAT_GET_DEFAULT_BG_FAIL = 2;

    public CoverSettingModel(Context ctx, SafeHandler mMessgeHandler) {
        super(ctx, mMessgeHandler);
    }

    @Override
    public void getDefaultBg() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> strings) {
                resultSuccess(WHAT_GET_DEFAULT_BG_SUC,strings);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_DEFAULT_BG_FAIL,errorCode,errorMsg);
            }
        });
    }

    /**
     * Nothing to release, since this class keeps no state.
     */
    @Override
    public void onDestroy() {
    }
}
