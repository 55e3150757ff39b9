/*
 * Delegation-based adapter for one room's device list. At construction it asks the subclass for
 * its delegates and registers each one. Incoming HomeItemUIBean lists are converted to display
 * items by ItemUIUtil.generateShownData, both when data is set and when old and new lists are
 * diffed, so both paths see the same item sequence. The presenter is fanned out to every delegate,
 * and onDestroy clears and drops them.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.utils.ItemUIUtil;

import java.util.List;

/**
 * 设备列表的adapter基类
 */
public abstract class BaseDevListAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    private List<BaseDelegate> mDelegateList;

    public BaseDevListAdapter(Context context) {
        // This runs inside the constructor, so a subclass implementation executes before the
        // subclass's own fields are initialised and should rely only on its arguments.
        mDelegateList = generateDelegateList(context, LayoutInflater.from(context));
        for (BaseDelegate baseDelegate : mDelegateList) {
            delegatesManager.a(baseDelegate);
        }
    }

    @NonNull
    abstract List<BaseDelegate> generateDelegateList(Context context, LayoutInflater inflater);

    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(ItemUIUtil.generateShownData(data));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter is cast once here, so a non-HomePagePresenter fails before any delegate is
        // touched.
        HomePagePresenter homePagePresenter = (HomePagePresenter) presenter;
        for (BaseDelegate baseDelegate : mDelegateList) {
            baseDelegate.setPresenter(homePagePresenter);
        }
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldData, List<HomeItemUIBean> newData) {

        List<IHomeUIItem> oldItems = ItemUIUtil.generateShownData(oldData);
        List<IHomeUIItem> newItems = ItemUIUtil.generateShownData(newData);

        HomeUIBeanDiffCallBack diffCallBack = new HomeUIBeanDiffCallBack(oldItems, newItems);
        return DiffUtil.calculateDiff(diffCallBack);
    }

    @Override
    public void onDestroy() {
        for (BaseDelegate baseDelegate : mDelegateList) {
            baseDelegate.clear();
        }
        mDelegateList.clear();
    }

}
