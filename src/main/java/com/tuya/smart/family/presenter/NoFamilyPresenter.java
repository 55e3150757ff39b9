/*
 * Drives the screen shown when the user has no family. The constructor joins the event bus, asks
 * the model for pending family invitations, and subscribes to family shifts through the family
 * service found by MicroServiceManager. Invitations arrive as message 1000 and are shown one at a
 * time; the view calls showInvitationDialog(true) to move to the next one. createDefaultFamily
 * asks the model for a family with the localized default name, and the result returns as 1001 or
 * 1002. A page-close, family-join or family-shift notice finishes the activity, and onDestroy
 * undoes both registrations.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.model.impl.NoFamilyModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Collections;
import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements Handler.Callback, OnFamilyChangeObserver, FamilyJoinEvent, PageCloseEvent {

    public static final String TAG = NoFamilyPresenter.class.getSimpleName();
    private Activity mContext;
    private INoFamilyModel mNoFamilyModel;
    private INoFamilyView mNoFamilyView;
    /**
     * Each message 1000 replaces this list. currentInvitation only goes up and is never reset in
     * this class.
     */
    private List<FamilyBean> waitingFamilyList;
    private int currentInvitation;
    private AbsFamilyService absFamilyService;

    public NoFamilyPresenter(Activity context, INoFamilyView view) {

        L.i(NoFamilyPresenter.TAG, "NoFamilyPresenter on create");
        this.mContext = context;
        this.mNoFamilyView = view;
        TuyaSdk.getEventBus().register(this);
        // SafeHandler is given this presenter as its callback, so model replies reach
        // handleMessage here rather than through the base mHandler.
        mNoFamilyModel = new NoFamilyModel(mContext, new SafeHandler(this));

        mNoFamilyModel.getWaitingFamily();
        // The cast result is used on the next line without a null check, while onDestroy does
        // check it for null.
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);

    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1000:
                Result result00 = (Result) msg.obj;
                waitingFamilyList = (List<FamilyBean>) result00.obj;
                showInvitationDialog(false);
                break;
            case 1001:
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                mNoFamilyView.createSuc(familyBean);
                break;
            case 1002:
                Result result01 = (Result) msg.obj;
                String error01 = result01.error;
                String errorCode01 = result01.errorCode;
                mNoFamilyView.createFail(error01, errorCode01);
                break;
        }

        // Returns false instead of calling super, telling the Handler that the message was not
        // consumed.
        return false;
    }

    public void showInvitationDialog(boolean isContinue) {
        // The index moves before the empty check, so a continue call on an empty list still
        // advances it.
        if (isContinue)
            currentInvitation++;
        L.d(TAG, "showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentInvitation);
        if (null == waitingFamilyList || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }
        // With 3 invitations, a first call with false shows index 0. Continue calls then show 1
        // and 2, and the third continue reaches 3, which is not below the size, so nothing more is
        // shown.
        if (currentInvitation >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }

        FamilyBean familyBean = waitingFamilyList.get(currentInvitation);
        if (null != mNoFamilyView)
            mNoFamilyView.showInvitationDialog(familyBean);
    }

    public void createDefaultFamily() {
        // Passes the default-name string with zeros for both numeric arguments, null, and an empty
        // list.
        mNoFamilyModel.createFamily(mContext.getString(R.string.ty_home_default_home_name), 0, 0, null, Collections.emptyList());
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        mContext.finish();
        // Runs right after finish so the closing transition uses popup_scale_out, with 0 meaning
        // no enter animation.
        mContext.overridePendingTransition(0, R.anim.popup_scale_out);
    }

    @Override
    public void onEvent(FamilyJoinEventModel event) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if (mContext != null) {
            mContext.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unRegisterFamilyShiftObserver(this);
        }

    }

    @Override
    public void onFamilyShift(final long movedId, final String familyName) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + movedId + "--" + familyName);
        // Any family shift closes this screen, whatever movedId and familyName hold.
        mContext.finish();
    }
}
