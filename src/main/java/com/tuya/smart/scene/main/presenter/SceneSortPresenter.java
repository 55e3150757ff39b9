/*
 * Bridges the scene sort screen and its model: sortScene and deleteScene hand the work to a
 * SceneSortModel built with this presenter's inherited handler, and handleMessage turns the
 * resulting message codes into view calls. getSceneList instead reads the cached manual or smart
 * scene list from SceneDataModelManager and passes it straight to the view.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.model.SceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter{
    /**
     * These message codes are dispatched in handleMessage. A sort success closes the screen, while
     * a delete success keeps it open and tells the view to remove the item.
     */
    public static final int WHAT_SORT_SUC = 1500;
    public static final int WHAT_SORT_FAIL = 1501;
    public static final int WHAT_DELETE_SUC = 1502;
    public static final int WHAT_DELETE_FAIL = 1503;
    private ISceneSortModel mModel;
    private ISceneSortView mView;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        // The model is given mHandler, so its results come back as messages to this presenter's
        // handleMessage rather than through callbacks.
        mModel = new SceneSortModel(context,mHandler);
        mView = view;
    }

    /**
     * 调用模型进行场景排序
     */
    public void sortScene(List<SmartSceneBean> smartSceneBeans){
        mModel.sortScene(smartSceneBeans);
    }

    /**
     * 模型删除场景
     */
    public void deleteScene(SmartSceneBean bean){
        mModel.deleteScene(bean);
    }

    public void getSceneList(int type) {
        // 0: 手动场景, 其他: 智能场景
        if (type == 0) {
            // Any type other than 0 falls through to the smart scene list, so out-of-range values
            // are treated as smart scenes.
            List<SmartSceneBean> result = SceneDataModelManager.getInstance().getManualSceneBeans();
            mView.updateData(result);
        } else {
            List<SmartSceneBean> result = SceneDataModelManager.getInstance().getSmartSceneBeans();
            mView.updateData(result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case WHAT_SORT_SUC:
                mView.finishActivity();
                // Both success paths also send a UI update request through EventSender after
                // updating this screen.
                EventSender.sendUIUpdateRequest();
                break;

            case WHAT_SORT_FAIL:
                mView.showToast(R.string.ty_sort_fail);
                break;

            case WHAT_DELETE_SUC:
                mView.showToast(R.string.ty_del_scene_succ);
                mView.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;

            case WHAT_DELETE_FAIL:
                // A delete failure expects msg.obj to be a Result, and its error text is shown as
                // the toast.
                Result failResult = (Result) msg.obj;
                mView.showToast(failResult.error);
                break;

            default:
                break;
        }
        // Every message is still passed to the base handler afterwards, whether or not it matched
        // a case.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
