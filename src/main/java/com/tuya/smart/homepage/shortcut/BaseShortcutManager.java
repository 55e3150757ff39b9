/*
 * Base for shortcut dialogs that show and change one data point of a device. The constructor
 * inflates the subclass layout, lets the subclass wire its views in initView, sets the title,
 * shows a confirm dialog around that view, and then calls updateView. Changes are reported through
 * OnShortcutConfirmListener as the ui bean id plus a dps string. updateData swaps in new data and
 * refreshes the title and the views.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

public abstract class BaseShortcutManager<T extends IDpParseBean> {
    protected String mUiBeanId;
    protected Activity mActivity;
    protected T mData;
    protected TextView tvTitle;
    protected OnShortcutConfirmListener mListener;
    View dialogView;

    public interface OnShortcutConfirmListener {
        void onConfirm(String uiBeanId, String dps);
    }

    public BaseShortcutManager(Activity activity, String uiBeanId, T data, OnShortcutConfirmListener shortcutConfirmListener) {
        mListener = shortcutConfirmListener;
        mData = data;
        mUiBeanId = uiBeanId;
        mActivity = activity;

        // These subclass overrides run before the subclass's own field initializers and
        // constructor body. Overrides must therefore rely only on fields set above, and any field
        // they assign must not have an initializer that would overwrite it.
        dialogView = activity.getLayoutInflater().inflate(getDialogResId(), null);
        tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        initView(dialogView);
        tvTitle.setText(getTitle());
        FamilyDialogUtils.showCustomConfirmDialog(activity, "", "",
                activity.getString(R.string.done),
                dialogView, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
        updateView();

    }

    public void updateData(String uiBeanId, T data) {
        mUiBeanId = uiBeanId;
        mData = data;
        tvTitle.setText(getTitle());
        updateView();
    }

    abstract String getTitle();

    abstract void initView(View dialogView);

    abstract void updateView();

    abstract int getDialogResId();

    abstract String getDps();
}
