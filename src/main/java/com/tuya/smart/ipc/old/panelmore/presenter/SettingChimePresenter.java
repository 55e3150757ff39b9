/*
 * Holds the chime type and ring run time for the doorbell chime settings page. CameraChimeModel
 * shares mHandler; init must be called before use, since it loads the model and pushes the mode,
 * the run time and the button limits to the view. The plus and minus actions only change the model
 * inside the min to max range. The view's run time and button states are refreshed when code 101
 * is handled. setFinal commits the choice, and code 103 then either closes the page or shows a
 * failure toast.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.CompoundButton;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraChimeModel;
import com.tuya.smart.ipc.old.panelmore.view.ISettingChimeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingChimePresenter extends BasePresenter {
    private final static String TAG = "SettingChimePresenter";
    private ICameraChimeModel cameraChimeModel;
    private ISettingChimeView iSettingChimeView;

    public SettingChimePresenter(Context context, String devID, ISettingChimeView iSettingChimeView){
        super(context);
        this.iSettingChimeView = iSettingChimeView;
        cameraChimeModel = new CameraChimeModel(context, mHandler, devID);
    }
    /**
     * Disables at most one button. When the run time equals the minimum, minus is disabled;
     * otherwise, when it equals the maximum, add is disabled. The run time is compared even when
     * it is not shown.
     */
    public void init(){
        cameraChimeModel.init();
        iSettingChimeView.setMode(cameraChimeModel.getSelectedModel());
        if(cameraChimeModel.isSupportRunTime()){
            iSettingChimeView.setRunTime(cameraChimeModel.getRunTime());
        }
        if(cameraChimeModel.getRunTime() == cameraChimeModel.getMinRunTime()){
            iSettingChimeView.minusEnable(false);
        }else if(cameraChimeModel.getRunTime() == cameraChimeModel.getMaxRunTime()){
            iSettingChimeView.addEnable(false);
        }
    }
    /**
     * With a maximum of 5 and a current value of 5, newValue is 6 and nothing is set. The view is
     * not touched here.
     */
    public void addRunTime(){
            int cur = cameraChimeModel.getRunTime();
            int newValue = cur + 1;
            if(newValue <= cameraChimeModel.getMaxRunTime() ){
                cameraChimeModel.setRunTime(newValue);
            }
    }
    /**
     * With a minimum of 1 and a current value of 1, newValue is 0 and nothing is set.
     */
    public void minusRunTime(){
        int cur = cameraChimeModel.getRunTime();
        int newValue = cur -1 ;
        if( newValue >= cameraChimeModel.getMinRunTime()){
            cameraChimeModel.setRunTime(newValue);
        }
    }

    public void setFinal(){
        cameraChimeModel.setFinal();
    }

    /**
     * DIGITAL shows the run time only when the model supports it; if unsupported, the display is
     * left as it was. Every other type hides it. The type is stored in the model last.
     */
    public void selectType(ChimeMode type){
        if(type == ChimeMode.DIGITAL){
            if(cameraChimeModel.isSupportRunTime()){
                iSettingChimeView.displayRunTime(true);
            }
        }else{
            iSettingChimeView.displayRunTime(false);
        }
        cameraChimeModel.setSelectedModel(type);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // run time changed
            case 101:
                // At or above the maximum, add is disabled. At or below the minimum, minus is
                // disabled. In between, both are enabled: with limits 1 and 5, a value of 3
                // enables both. If the minimum equals the maximum, the first branch wins.
                int runTime = cameraChimeModel.getRunTime();
                iSettingChimeView.setRunTime(runTime);
                if(runTime >= cameraChimeModel.getMaxRunTime()){
                    iSettingChimeView.addEnable(false);
                    iSettingChimeView.minusEnable(true);
                }else if(runTime <= cameraChimeModel.getMinRunTime()){
                    iSettingChimeView.addEnable(true);
                    iSettingChimeView.minusEnable(false);
                }else{
                    iSettingChimeView.minusEnable(true);
                    iSettingChimeView.addEnable(true);
                }
                break;
            // setting result, arg1 == 0 means success
            case 103:
                // Only arg1 equal to 0 closes the page; any other value keeps it open and shows a
                // fail toast.
                if(msg.arg1 == 0) {
                    iSettingChimeView.closePage();
                }else{
                    iSettingChimeView.showToast(R.string.fail);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Unchecking does nothing. The Observable emits the button once, when subscribed, and has no
     * scheduler, so onNext runs at once on the calling thread.
     */
    public void doSomething(final CompoundButton buttonView , boolean isChecked){
        if(isChecked) {
            Observable.create(new ObservableOnSubscribe<CompoundButton>() {
                @Override
                public void subscribe(ObservableEmitter<CompoundButton> e) throws Exception {
                    e.onNext(buttonView);
                }
            }).subscribe(new Observer<Object>() {

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    // The button id picks the mode, and selectType is called before the view is
                    // told the new mode. An id that matches none of the three resets the check
                    // boxes and the button.
                    CompoundButton button = (CompoundButton) o;
                    if (button.getId() == R.id.cb_mechanical) {
                        selectType(ChimeMode.MECHIANEL);
                        iSettingChimeView.setMode(ChimeMode.MECHIANEL);
                    } else if (button.getId() == R.id.cb_digital) {
                        selectType(ChimeMode.DIGITAL);
                        iSettingChimeView.setMode(ChimeMode.DIGITAL);
                    } else if (button.getId() == R.id.cb_without) {
                        selectType(ChimeMode.WITHOUT);
                        iSettingChimeView.setMode(ChimeMode.WITHOUT);
                    } else {
                        iSettingChimeView.resetCheckBoxAndButton();
                    }
                }
            });
        }
    }

}
