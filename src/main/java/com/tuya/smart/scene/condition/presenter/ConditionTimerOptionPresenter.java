/*
 * Holds the seven-character weekday mask edited on the repeat-day screen. Position 0 is Sunday and
 * position 6 is Saturday, and '1' marks a selected day. initOption must supply the incoming mask
 * before onItemClick or updateAdapter read mOption. back puts the final mask in the activity
 * result under extra_choose_day. In effective-period mode the last selected day cannot be cleared.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 重复固定时间设置界面
 */
public class ConditionTimerOptionPresenter extends BasePresenter {

    /**
     * Labels in the same order as the mask characters, Sunday first.
     */
    private static final int[] sWeekDay = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private int mType;
    /**
     * mType equal to 1 is effective-period mode, which hides the tip and keeps at least one day
     * selected.
     */
    private int TYPE_EFFECTIVE_PERIOD = 1;
    /**
     * 选择的逻辑位置，如1100000，表示星期天，星期一
     */
    private String mOption;

    private Activity mActivity;

    private ArrayList<Integer> mOptionItem;

    public ConditionTimerOptionPresenter(Activity activity) {
        mActivity = activity;
        mType = mActivity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initData();
    }

    private void initData() {
        mOptionItem = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            mOptionItem.add(sWeekDay[i]);
        }
    }

    /**
     * 是否把tip部分隐藏
     *
     * @return true->需要隐藏，false->不用隐藏
     */
    public boolean tipNeedHide() {
        return mType == TYPE_EFFECTIVE_PERIOD;
    }

    /**
     * 绑定初始化的option
     */
    public void initOption(String option) {
        mOption = option;
    }

    /**
     * 为选择星期的item添加事件
     */
    public void onItemClick(View itemView, int position) {
        CheckBoxWithAnim animation = (CheckBoxWithAnim) itemView.getTag();
        //防止重复点击
        animation.setClickable(false);
        char c = mOption.charAt(position);
        // Clearing the only selected day is refused with a toast; with "0100000", a click on
        // position 1 is blocked.
        if (mType == TYPE_EFFECTIVE_PERIOD && c == '1'
                && isOnlyOneChoose(mOption)) {
            ToastUtil.shortToast(mActivity, R.string.scene_no_repeat_selected);
            return;
        }
        //更新ui
        if (c == '1') {
            animation.setChecked(false, true);
        } else {
            animation.setChecked(true, true);
        }
        //更新数据
        String before = mOption.substring(0, position);
        String end = "";
        if (position < 7) {
            end = mOption.substring(position + 1, 7);
        }
        // Rebuilds the mask with the clicked character flipped; "1100000" with a click on position
        // 2 becomes "1110000".
        mOption = before + (c == '1' ? '0' : '1') + end;
    }

    /**
     * 判断只有一个为1
     */
    private boolean isOnlyOneChoose(String option) {
        int count = 0;
        for (int i = 0; i < option.length(); i++) {
            if (option.charAt(i) == '1') {
                count++;
            }
        }
        return count == 1;
    }

    /**
     * 更新adapter
     */
    public void updateAdapter(TimerOptionAdapter adapter) {
        adapter.setOptionList(mOptionItem, mOption);
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回上一界面，并更新数据
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", mOption);
        // Only sets the result; finishing the activity is left to the caller.
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

}
