/*
 * Shared base for the home list's item delegates. It keeps the inflater and context given at
 * construction, and a presenter supplied later through setPresenter, which stores it as a
 * HomePagePresenter.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.sn;

public abstract class BaseDelegate extends sn<List<IHomeUIItem>> {
    protected HomePagePresenter mPresenter;
    protected Context mActivity;
    protected LayoutInflater mLayoutInflater;

    public BaseDelegate(LayoutInflater layoutInflater, Context context) {
        mActivity = context;
        mLayoutInflater = layoutInflater;
    }

    /**
     * The cast is unchecked, so passing a presenter that is not a HomePagePresenter throws
     * ClassCastException.
     */
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (HomePagePresenter) presenter;
    }

    /**
     * This is an empty hook; BaseDevListAdapter.onDestroy calls it on every delegate before
     * emptying its delegate list.
     */
    public void clear(){

    }
}
