/*
 * Shows a popup list of function entries backed by FuncAdapter, with rows laid out vertically and
 * separated by dividers. Row clicks go to the listener passed to the constructor. The PopupWindow
 * is created on the first show and reused afterwards, with the list's style refreshed on each
 * show.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.homepage.view.api.Style;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.FuncAdapter;
import com.tuya.smart.homepage.view.classic.utils.DividerItemDecoration;

public final class FuncPopWindowManager {

    private View mRootView;
    private PopupWindow popupWindow;
    private FuncAdapter mFuncAdapter;

    /**
     * The caller's listener goes straight to FuncAdapter, which owns the row click handling.
     */
    public FuncPopWindowManager(Context context, View.OnClickListener onClickListener) {
        this.mFuncAdapter = new FuncAdapter(context, onClickListener);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mRootView = layoutInflater.inflate(R.layout.homepage_pop_window_func, null);
        RecyclerView mContentView = (RecyclerView) mRootView.findViewById(R.id.recycler_func);
        mContentView.addItemDecoration(new DividerItemDecoration());
        mContentView.setAdapter(mFuncAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mContentView.setLayoutManager(linearLayoutManager);
    }

    public void show(View anchor, Style style) {
        if (popupWindow == null) {
            // The popup wraps its content and is focusable. It is built lazily and reused across
            // shows.
            popupWindow = new PopupWindow(mRootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        // A background drawable is set again before each show.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int offsetX = 0;
        // The negative vertical offset raises the popup by dp_12, so it overlaps the bottom edge
        // of the anchor.
        int offsetY = -anchor.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        // The style is applied after showing, and the full-list refresh redraws the rows in that
        // style.
        mFuncAdapter.updateStyle(style);
        mFuncAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the popup was never shown.
     */
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
