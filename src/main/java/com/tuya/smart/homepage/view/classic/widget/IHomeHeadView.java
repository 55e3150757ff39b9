package com.tuya.smart.homepage.view.classic.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The head of the home list: its view, filled for a home, let go with the page.
 */
public interface IHomeHeadView {
    View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    void getData(long homeId);

    void onDestroy();
}
