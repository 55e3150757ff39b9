/*
 * Builds the ordered delegate lists for the classic home device list. Each call returns a new list
 * of four new delegates built from the given inflater and context. The two lists differ only in
 * their first entry: a few-style or a multi-style device delegate. Both lists then end with the
 * same three tip delegates: empty tip, share tip and last tip. BaseDevListAdapter registers these
 * delegates in list order, so the device delegate is always registered first and the last-tip
 * delegate last.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaEmptyTipDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaLastDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaShareTipDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaFewStyleDevDelegate;
import com.tuya.smart.homepage.view.classic.adapter.delegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

public final class AdapterDelegateFactory {

    private AdapterDelegateFactory() {

        //no instance
    }

    /**
     * This list is for the single-column, few-style device layout.
     */
    public static List<BaseDelegate> generateNaFewStyleDelegateList(Context context, LayoutInflater layoutInflater) {
        List<BaseDelegate> mDelegateList = new ArrayList<>();
        mDelegateList.add(new NaFewStyleDevDelegate(layoutInflater, context));
        mDelegateList.add(new NaEmptyTipDelegate(layoutInflater, context));
        mDelegateList.add(new NaShareTipDelegate(layoutInflater, context));
        mDelegateList.add(new NaLastDelegate(layoutInflater, context));
        return mDelegateList;
    }

    /**
     * This list is for the multi-style layout; only the device delegate differs from the few-style
     * list.
     */
    public static List<BaseDelegate> generateNaMultiStyleDelegateList(Context context, LayoutInflater layoutInflater) {
        List<BaseDelegate> mDelegateList = new ArrayList<>();
        mDelegateList.add(new NaMultiStyleDevDelegate(layoutInflater, context));
        mDelegateList.add(new NaEmptyTipDelegate(layoutInflater, context));
        mDelegateList.add(new NaShareTipDelegate(layoutInflater, context));
        mDelegateList.add(new NaLastDelegate(layoutInflater, context));
        return mDelegateList;
    }
}
