/*
 * Edits a timer condition made of a time of day and a seven-character repeat mask. The constructor
 * looks for the condition at the intent's index in the scene that SceneDataModelManager is
 * editing. If one is found, its first expr map supplies the mask and time; otherwise the current
 * time and the default mask are used. gotoOptionActivity and onActivityResult exchange the mask
 * with the day-picker screen. saveCondition builds a timer condition from the view's hour and
 * minute, writes it back at the same index and closes earlier pages.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ActivityJumper;

/**
 * 重复固定时间条件设置界面
 */
public class ConditionTimerPresenter extends BasePresenter {

    //条件type
    public static final String CONDITION_TYPE_TIMER = "timer";
    //条件expr的固定key
    public static final String EXPR_TIMER_TIME = "time";
    public static final String EXPR_TIMER_LOOPS = "loops";
    public static final String EXPR_TIMER_TIMEZONEID = "timeZoneId";
    public static final String EXPR_TIMER_DATE = "date";
    /**
     * True when no existing condition was found at the index; passed to the view together with the
     * time.
     */
    private boolean isAdd;
    /**
     * Request code for the day picker; onActivityResult accepts a mask only for this code.
     */
    public static final int CHOOSE_DAY_OK = 0x3e9;
    private Activity mActivity;
    private IConditionTimerView mView;
    public static final String EXTRA_TIMER_CONDITION = "extra_timer_condition";

    //设置重复得到的最终标识,第一个标识星期天
    private String mMode = "0000000";
    //展示的字样,如果不重复则为只有一次
    private String showRepeat = "";
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    private String mTime = "";
    private SceneCondition mSceneCondition;
    /**
     * Scene id and index from the intent identify where saveCondition writes.
     */
    private final String mSceneId;
    private int mIndex;

    public ConditionTimerPresenter(Activity activity, IConditionTimerView view) {
        mActivity = activity;
        mView = view;
        showRepeat = mActivity.getString(R.string.clock_timer_once);
        mTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());

        Intent intent = mActivity.getIntent();

        mSceneId = intent.getStringExtra(ConditionOperateListPresenter.EXTRA_SCENE_ID);
        mIndex = intent.getIntExtra(ConditionOperateListPresenter.EXTRA_CONDITION_TEMP_ID, -1);
        // The index must fall inside the current conditions list; otherwise the screen treats this
        // as a new condition.
        if (mIndex > -1
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().size() > mIndex) {
            mSceneCondition = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(mIndex);
        }


        if (mSceneCondition != null) {
            isAdd = false;
            //编辑
            List<Object> expr = mSceneCondition.getExpr();
            if (expr != null && expr.size() > 0) {
                // The first expr entry is read as a string map holding the loops mask and the
                // time.
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) expr.get(0);
                mMode = map.get(EXPR_TIMER_LOOPS);
                showRepeat = SceneUtil.loopsToShowRepeat(mMode);
                mTime = map.get(EXPR_TIMER_TIME);
            }

        } else {
            //新建
            isAdd = true;

        }
        initTimeMode();
    }

    private void initTimeMode() {
        // Both branches pass the same data and differ only in clock mode, which follows the
        // device's 12/24-hour setting.
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_12, isAdd, mTime);
            mView.setRepeatShowTime(mMode);

        } else {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_24, isAdd, mTime);
            mView.setRepeatShowTime(mMode);

        }
    }

    /**
     * 前往重复方式选择界面
     */
    public void gotoOptionActivity() {
        Intent intent = new Intent(mActivity, ConditionTimerOptionActivity.class);
        intent.putExtra(EXTRA_ITEM_VALUE, mMode);
        ActivityJumper.startActivityForResult(mActivity,intent, CHOOSE_DAY_OK, 0, false);
    }

    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_DAY_OK) {
            // The returned mask replaces mMode, and the view returns the text shown for it.
            mMode = data.getStringExtra("extra_choose_day");
            showRepeat = mView.setRepeatShowTime(mMode);
        }
    }

    /**
     * 保存时间设置
     */
    public void saveCondition() {
        // The saved time is read from the picker at save time, not from mTime.
        String time = CommonUtil.formatTimer(mView.getHour()) + ":" + CommonUtil.formatTimer(mView.getMinute());
        // The rule records the device's default time zone id with the mask, the time and a date
        // that SceneUtil.getData derives from them.
        SceneCondition condition = SceneCondition
                .createTimerCondition(time, mActivity.getString(R.string.timer)
                        , CONDITION_TYPE_TIMER, TimerRule.newInstance(TimeZone.getDefault().getID(),
                                mMode, time, SceneUtil.getData(mMode, time)));
        condition.setIconUrl("");
        // The existing id is carried over so that the rebuilt condition keeps it.
        if (mSceneCondition != null && !TextUtils.isEmpty(mSceneCondition.getId())) {
            condition.setId(mSceneCondition.getId());
        }

        // mIndex stays -1 when adding and is passed unchanged to both the update and the event.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, mIndex);
        SceneEventSender.updateSceneCondition(mIndex);
        SceneEventSender.closeBeforeActivity();
    }
}
