package com.talletia.iptvclient.android.common.customview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that shows an empty (or network error) view in its place while its adapter has
 * no items.
 */
public class RecyclerViewNetErrorAndEmpty extends RecyclerView {

    private View mEmptyView;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewNetErrorAndEmpty(Context context) {
        super(context);
    }

    public RecyclerViewNetErrorAndEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewNetErrorAndEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    /**
     * The view takes this list's place in its parent while the list is empty; a view with no
     * parent of its own is added to the list's parent.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(emptyView, getLayoutParams());
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (mEmptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
