package com.talletia.iptvclient.android.mobile.booking.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.mobile.booking.helper.OnItemClickListener;

/**
 * A list whose rows carry their own remove button: a tap on a row's child at the remove button's
 * index selects the row (onItemSelected), a tap elsewhere on the row clicks it (onItemClick).
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    private OnItemClickListener mListener;

    private int mRemoveIndex;

    public ItemRemoveRecyclerView(Context context) {
        super(context);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param removeIndex the index, among a row's children, of its remove button
     */
    public void setOnItemClickListener(int removeIndex, OnItemClickListener listener) {
        mRemoveIndex = removeIndex;
        mListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(final View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(child);
                if (mListener != null && position != NO_POSITION) {
                    mListener.onItemClick(child, position);
                }
            }
        });
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > mRemoveIndex) {
            ((ViewGroup) child).getChildAt(mRemoveIndex).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getChildAdapterPosition(child);
                    if (mListener != null && position != NO_POSITION) {
                        mListener.onItemSelected(position);
                    }
                }
            });
        }
    }
}
