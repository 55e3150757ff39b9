/*
 * Accepts or rejects a home invitation through the family micro-service and reports the outcome as
 * one of four result codes. After a successful acceptance it also announces the join on the SDK
 * event bus.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {
    public static final String TAG = FamilyInvitationModel.class.getSimpleName();
    /**
     * Accept and reject outcomes use opposite signs: 100 and -100 for accept success and failure,
     * -102 and 102 for reject success and failure.
     */
    public static final int ACCPECT_SUCCESS = 100;
    public static final int ACCPECT_FAILED = -100;
    public static final int REJECT_SUCCESS = -102;
    public static final int REJECT_FAILED = 102;

    /**
     * Looked up once when the model is built; if it is null, processInvitation sends no request
     * and reports no result.
     */
    private AbsFamilyService absFamilyService = (AbsFamilyService)
            MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public FamilyInvitationModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void processInvitation(final long homeId, final boolean isAccept) {
        if (absFamilyService != null)
            absFamilyService.processInvitation(homeId, isAccept, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "processInvitation failed errorCode=" + code + " errorMsg=" + error);
                    // Failures also go through resultSuccess, carrying the failure code and the
                    // error message, so the receiver tells outcomes apart by code alone.
                    resultSuccess(isAccept ? ACCPECT_FAILED : REJECT_FAILED, error);
                }

                @Override
                public void onSuccess() {
                    L.i(TAG, "processInvitation onSuccess homeId=" + homeId + " action=" + isAccept);
                    resultSuccess(isAccept ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);
                    // Only an accepted invitation posts FamilyJoinEventModel, and only after the
                    // result has been reported.
                    if (isAccept)
                        TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
                }
            });
    }

    @Override
    public void onDestroy() {

    }


}
