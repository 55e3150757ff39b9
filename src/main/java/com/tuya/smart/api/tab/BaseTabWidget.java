package com.tuya.smart.api.tab;

import android.view.View;

/**
 * A tab that may take its own clicks: onTabClick returns true when it has handled the click.
 */
public abstract class BaseTabWidget implements ITabGetter {
    public boolean onTabClick(View view) {
        return false;
    }
}
