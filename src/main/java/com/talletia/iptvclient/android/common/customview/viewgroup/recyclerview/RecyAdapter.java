/*
 * Shows a list of tags as centred text cells and moves one tag at a time as a drag reaches a new
 * place. The order the user sets is read back through getDataList.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.personaltag.ui.Tag;

import java.util.Collections;
import java.util.List;

import uni.jdxt.app.R;

/**
 * A grid of tags whose order the user can change by dragging (RecyItemTouchHelperCallback).
 */
public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> {

    private final List<Tag> mDataList;

    /**
     * The tags are shown by title; the flag changes nothing here.
     */
    public RecyAdapter(List<Tag> dataList, boolean editable) {
        // Kept as given, not copied, so both the caller's list and getDataList see every move.
        mDataList = dataList;
    }

    public List<Tag> getDataList() {
        return mDataList;
    }

    /** Moves the tag at fromPosition to toPosition. */
    public void onItemMove(int fromPosition, int toPosition) {
        // Rotating the span moves one tag and shifts the tags between it and the target by one.
        // With A,B,C,D,E, a move from 1 to 3 rotates B,C,D to C,D,B, giving A,C,D,B,E; a move from
        // 3 to 1 rotates that span to D,B,C.
        if (fromPosition < toPosition) {
            Collections.rotate(mDataList.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(mDataList.subList(toPosition, fromPosition + 1), 1);
        }
        // Called after the list has changed, so the move animation matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // Padding values are in pixels.
        textView.setPadding(0, 16, 0, 16);
        textView.setBackgroundResource(R.drawable.tag_checked_normal);
        textView.setTextColor(parent.getResources().getColor(R.color.home_tag_textcolor));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTv.setText(mDataList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTv;

        public ViewHolder(TextView itemView) {
            super(itemView);
            mTv = itemView;
        }
    }
}
