package com.tuya.smart.appshell.narbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.INavBar;

/**
 * The default tab bar: the tabs side by side.
 */
public class FamilyNavBar implements INavBar {
    @Override
    public ViewGroup getView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }
}
