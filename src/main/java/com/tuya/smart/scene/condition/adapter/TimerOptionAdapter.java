package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the week a timer repeats on: a row per day (its name's string id), ticked where the
 * option string ("1100000": Sunday and Monday) has a 1. A row's tag is its check box.
 */
public class TimerOptionAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Integer> mDays = new ArrayList<>();
    private String mOption = "";

    public TimerOptionAdapter(Context context) {
        mContext = context;
    }

    public void setOptionList(List<Integer> days, String option) {
        mDays.clear();
        mDays.addAll(days);
        mOption = option == null ? "" : option;
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Integer getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.scene_item_choose_time, null);
            convertView.setTag(convertView.findViewById(R.id.checkbox));
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position));
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) convertView.getTag();
        checkBox.setClickable(false);
        checkBox.setChecked(position < mOption.length() && mOption.charAt(position) == '1', false);
        return convertView;
    }
}
