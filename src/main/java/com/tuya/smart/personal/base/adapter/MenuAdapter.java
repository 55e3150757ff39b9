/*
 * Backs the personal-centre lists with its own list of MenuBeans, replaced as a whole by setData.
 * Each row view, reused or newly inflated, is rebound from its bean: title, subtitle, content
 * description and switch. Switch changes are written back to the bean's mode before the optional
 * listener hears of them. Divider rows cannot be clicked and show no title.
 */
package com.tuya.smart.personal.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a personal-centre menu: title and subtitle, a switch for a row with a switch mode
 * (1 on, 2 off), told to the listener, if any; a blank row for a divider.
 */
public class MenuAdapter extends BaseAdapter {

    public interface OnSwitchListener {
        void onSwitchChecked(MenuBean bean, boolean isChecked);
    }

    private final List<MenuBean> mItems = new ArrayList<>();
    private final OnSwitchListener mOnSwitchListener;

    public MenuAdapter(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
    }

    public void setData(List<MenuBean> items) {
        mItems.clear();
        // The caller's beans are copied into the adapter's own list, so later adds or removes on
        // the caller's list do not show until setData is called again.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Divider rows are disabled, so ListView sends no item clicks for them.
        return !getItem(position).isDivider();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_menu, parent, false);
        final MenuBean bean = getItem(position);
        TextView title = view.findViewById(R.id.tv_menu_title);
        TextView subTitle = view.findViewById(R.id.tv_menu_subtitle);
        CompoundButton switchButton = view.findViewById(R.id.sw_menu);
        // A divider shows an empty title, but its subtitle is still set from the bean.
        title.setText(bean.isDivider() ? "" : bean.getTitle());
        subTitle.setText(bean.getSubTitle());
        view.setContentDescription(bean.getItemContentDesc());
        // The old listener is detached before setChecked. Otherwise, rebinding a recycled view
        // would fire it with the previous row's bean and report a toggle the user never made.
        switchButton.setOnCheckedChangeListener(null);
        // Mode 0 hides the switch, 1 shows it on and any other value shows it off. For example,
        // mode 2 gives a visible, unchecked switch.
        switchButton.setVisibility(bean.getSwitchMode() == 0 ? View.GONE : View.VISIBLE);
        switchButton.setChecked(bean.getSwitchMode() == 1);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored on the bean, so a rebind after scrolling shows what the
                // user set rather than the old mode.
                bean.setSwitchMode(isChecked ? 1 : 2);
                if (mOnSwitchListener != null) {
                    mOnSwitchListener.onSwitchChecked(bean, isChecked);
                }
            }
        });
        return view;
    }
}
