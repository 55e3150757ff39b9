/*
 * Creates or edits a delay action, stored as minutes and seconds, in the scene currently being
 * edited. The launching intent supplies the scene id and an optional task index. If an index is
 * present, the existing task is loaded and its time shown. saveDelay then either updates that task
 * in place or appends a new delay task, and broadcasts refresh and close events.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayPresenter extends BasePresenter implements IActionPresenter {
    private IDelayView mView;
    private Context mContext;
    private String mSceneId;
    private SceneTask mOldeTask;//非空表示正在编辑已有的任务
    /**
     * Index into the edited scene's action list; -1 means a new delay is being added.
     */
    private int mIndex = -1;
    public static final String DELAY_MINUTES = "minutes";
    public static final String DELAY_SECONDS = "seconds";

    public DelayPresenter(Context context, IDelayView view) {
        mContext = context;
        mView = view;
        mSceneId = ((Activity) mContext).getIntent().getStringExtra("extra_scene_id");
        mIndex = ((Activity) mContext).getIntent().getIntExtra("extra_task_temp_id", -1);
        if (mIndex != -1)
            editDelay();
    }

    /**
     * An index beyond the action list leaves mOldeTask null, so saving later creates a new task.
     * Stored values must be decimal integer strings; a missing or empty value shows as 0.
     */
    private void editDelay() {
        List<SceneTask> list = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        if (list != null && list.size() > mIndex) {
            mOldeTask = list.get(mIndex);
            Map<String, Object> p = mOldeTask.getExecutorProperty();
            if (p != null) {
                String minutes = (String) p.get(DELAY_MINUTES);
                String seconds = (String) p.get(DELAY_SECONDS);
                if (TextUtils.isEmpty(minutes)) {
                    minutes = "0";
                }
                if (TextUtils.isEmpty(seconds)) {
                    seconds = "0";
                }
                mView.showTime(Integer.parseInt(minutes), Integer.parseInt(seconds));
            }
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void saveAction() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Times are stored as strings, so 1 minute 30 seconds becomes {"minutes":"1","seconds":"30"},
     * and the entity id and executor are both "delay".
     */
    private void create(int minutes, int seconds) {
        SceneTask sceneTask = new SceneTask();
        sceneTask.setActionExecutor("delay");
        Map<String, Object> p1 = new HashMap<>();
        p1.put(DELAY_MINUTES, "" + minutes);
        p1.put(DELAY_SECONDS, "" + seconds);
        sceneTask.setExecutorProperty(p1);
        sceneTask.setEntityId("delay");
        sceneTask.setEntityName(mContext.getString(R.string.scene_delay));

        SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
    }

    /**
     * Replaces the whole property map, so any other keys on the old task are dropped. The index
     * doubles as the temp id for the update.
     */
    private void edit(int minutes, int seconds) {
        Map<String, Object> p1 = new HashMap<>();
        p1.put(DELAY_MINUTES, "" + minutes);
        p1.put(DELAY_SECONDS, "" + seconds);
        mOldeTask.setExecutorProperty(p1);
        SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, mOldeTask, mIndex);
    }

    /**
     * An index that points at a non-delay task, for example a device action at index 2, does not
     * overwrite it; a new delay task is appended instead.
     */
    public void saveDelay(int minutes, int seconds) {
        if (mIndex == -1) {
            create(minutes, seconds);
        } else if (mOldeTask != null && TextUtils.equals(mOldeTask.getActionExecutor(), "delay")) {
            edit(minutes, seconds);
        } else {
            create(minutes, seconds);
        }
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
    }
}
