/*
 * Dialog-based view for editing one device data point, paired with a DpControlPresenter that it
 * creates and that receives this view back. Lifecycle calls pass straight through to the
 * presenter. Each show method opens a FamilyDialogUtils dialog and sends only the user's final
 * pick (a chosen index, a released seek value, or a tab value) to the presenter; intermediate
 * change and confirm callbacks are left empty. The presenter field is assigned only here, so the
 * listeners call it without a null check.
 */
package com.tuya.smart.homepage.view.base.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tuya.smart.homepage.presenter.DpControlPresenter;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class NormalDpControlView implements IDpControlView {

    private Context mContext;

    private DpControlPresenter mPresenter;

    public NormalDpControlView(Context context){
        this.mContext = context;
        // The presenter gets this view so it can call the show methods below.
        mPresenter = new DpControlPresenter(mContext,this);
    }

    @Override
    public void onResume() {
        if(mPresenter!=null){
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mPresenter!=null){
            mPresenter.onPause();
        }

    }

    /**
     * Only the chosen index reaches the presenter; dpId is not used by this dialog, and cancelling
     * sends nothing.
     */
    @Override
    public void showEnumView(String dpId, String description, String[] range, int selectedIndex) {
        FamilyDialogUtils.showSingleChooseDialog(mContext, description, range, selectedIndex, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int selectIndex) {
                mPresenter.onEnumChoose(selectIndex);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * The value is forwarded only when the user stops dragging.
     */
    @Override
    public void showNumPercentFrom0View(String dpId, String description, int max, int min, int step, int selectedNum) {
        FamilyDialogUtils.showSeekBarDialog(mContext,description,max,min,step, selectedNum, 2, new FamilyDialogUtils.SeekBarListener() {
            @Override
            public void onChange(int selectedNum) {

            }

            @Override
            public void onStop(int selectedNum) {
                mPresenter.onNumSeek(selectedNum);
            }

            @Override
            public void onConfirm(int selectedNum) {

            }
        });
    }

    /**
     * Same flow as the from-0 variant; only the selected progress and the trailing constant passed
     * to the dialog differ.
     */
    @Override
    public void showNumPercentFrom1View(String dpId, String description, int max, int min, int step, int selectedProgress) {
        FamilyDialogUtils.showSeekBarDialog(mContext,description,max,min,step,selectedProgress,3, new FamilyDialogUtils.SeekBarListener() {
            @Override
            public void onChange(int selectedNum) {

            }

            @Override
            public void onStop(int selectedNum) {
                mPresenter.onNumSeek(selectedNum);
            }

            @Override
            public void onConfirm(int selectedNum) {

            }
        });
    }


    @Nullable
    @Override
    public CustomDialog showBottomSheetDpDialog(List<ContentViewPagerBean> contentViewPagerBeans, final ITuyaDevice mTuyaDevice) {
       // Returns null and shows nothing when the bean list is null or empty, so callers must check
       // the result before using the dialog.
       return contentViewPagerBeans== null || contentViewPagerBeans.isEmpty() ? null :FamilyDialogUtils.showBottomTabDialog(mContext, contentViewPagerBeans, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int index, Object selectedVaule) {

            }

            // Both stop and start-count events push the value for the given tab index to the
            // presenter.
            @Override
            public void onStop(int index, Object selectedValue) {
                mPresenter.setCurrentDp(index, selectedValue);
            }

            // Cancelling unregisters the listener on the passed device and destroys it, so that
            // device must not be used after the dialog is cancelled.
            @Override
            public void onCancel(Map<Integer, Object> dpSchema) {
                if (mTuyaDevice != null) {
                    mTuyaDevice.unRegisterDevListener();
                    mTuyaDevice.onDestroy();
                }
            }

            @Override
            public void onStartCount(int index, Object startCountVaule) {
                mPresenter.setCurrentDp(index, startCountVaule);
            }
        });
    }

    @Override
    public void showNumView(String dpId, String description, int max, int min, int step, final int scale, int selectedNum) {

        // A positive scale selects the float seek bar; a scale of 0 or below uses the integer one.
        if (scale > 0) {
            FamilyDialogUtils.showSeekBarDialog(mContext, description, max, min, step, selectedNum, scale, 0, new FamilyDialogUtils.SeekBarFListener() {

                @Override
                public void onChange(float selectedNum) {

                }

                @Override
                public void onStop(float selectedNum) {
                    // Multiplies by 10^scale, so 2.5 with scale 1 sends 25. The result is
                    // rounded to the nearest integer.
                    mPresenter.onNumSeek((int) Math.round(selectedNum * Math.pow(10, scale)));
                }

                @Override
                public void onConfirm(float selectedNum) {

                }
            });
        } else {
            // Integer values are sent unchanged, with no scaling.
            FamilyDialogUtils.showSeekBarDialog(mContext, description, max, min, step, selectedNum, 0, new FamilyDialogUtils.SeekBarListener() {

                @Override
                public void onChange(int selectedNum) {

                }

                @Override
                public void onConfirm(int selectedNum) {

                }

                @Override
                public void onStop(int selectedNum) {
                    mPresenter.onNumSeek(selectedNum);
                }
            });
        }

    }

    @Override
    public void showToast(int string) {
        ToastUtil.showToast(mContext,string);
    }

    @Override
    public void onDestroy() {
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

}
