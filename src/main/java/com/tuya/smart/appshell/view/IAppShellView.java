package com.tuya.smart.appshell.view;

/**
 * The shell page that AppShellPresenter switches between tabs.
 */
public interface IAppShellView {
    void onItem(int index, boolean showAnimation);
}
