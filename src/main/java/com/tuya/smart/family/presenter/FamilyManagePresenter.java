/*
 * Manages the user's family list. It loads families through FamilyManageModel, removes any with
 * status 3 (a rejected invitation), and shows the rest. It saves a reordered list and opens the
 * settings or add-family screens. The view must itself be an Activity, because the constructor
 * casts it and every navigation call launches from it.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityJumper;

public class FamilyManagePresenter extends BasePresenter {

    private IFamilyManageModel mModel;
    private IFamilyManageView mView;
    /**
     * Public so the Activity can match the result coming back from FamilySettingActivity.
     */
    public static final int REQUEST_FAMILY_MANAGE = 0x05;
    private Activity mActivity;

    public FamilyManagePresenter(Context context, IFamilyManageView iFamilyManageView) {
        mModel = new FamilyManageModel(context, mHandler);
        mView = iFamilyManageView;
        // Throws ClassCastException unless the view object is an Activity; the context argument is
        // used only for the model.
        this.mActivity = (Activity) iFamilyManageView;
    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Called before the switch, so every reply from the model, handled or not, hides the
        // loading indicator.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case 1:
                Result resultFamilyList = (Result) msg.obj;
                List<FamilyBean> familyBeans = filterRejectFamily((List<FamilyBean>) resultFamilyList.obj);
                mView.updateData(familyBeans);
                break;

            case 2:
                mView.saveSuc();
                break;

            case 3:
                Result resultSaveFail = (Result) msg.obj;
                mView.saveFail(resultSaveFail.error, resultSaveFail.errorCode);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * A null or empty list is returned as it is, so null stays null. Otherwise a new list keeps
     * input order and leaves out status 3; for example, statuses [1, 3, 2] become [1, 2].
     */
    private List<FamilyBean> filterRejectFamily(List<FamilyBean> list) {
        List<FamilyBean> filterList;
        if (list == null || list.isEmpty()) {
            filterList = list;
        } else {
            filterList = new ArrayList<>();
            for (FamilyBean familyBean : list) {
                // status 3: family invitation rejected
                if (familyBean.getFamilyStatus() != 3) {
                    filterList.add(familyBean);
                }
            }
        }
        return filterList;
    }


    /**
     * The outcome arrives as message 2 (success, no payload) or 3 (error, errorCode).
     */
    public void saveFamily(List<FamilyBean> list) {
        mModel.saveFamily(list);
    }

    public void gotoFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, FamilySettingActivity.class);
        intent.putExtra("familyBean", familyBean);
        ActivityJumper.startActivityForResult(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }

    /**
     * Launches AddFamilyActivity with the "family_add_family.mist" template; the caller's
     * onActivityResult handles the result.
     */
    public void addFamily() {
        TemplateActivityUtils.gotoActivityForResult(AddFamilyActivity.class,
                mActivity,
                "family_add_family.mist",
                null, 20000);
    }
}
