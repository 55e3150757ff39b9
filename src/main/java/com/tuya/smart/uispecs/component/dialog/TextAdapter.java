/*
 * A RecyclerView adapter that shows one TextView per string, inflated from a fixed layout. A tap
 * reports the row's position to an optional ItemClick listener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * The lines of a dialog's list; a tap reports the line's position.
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClick {
        void onItemClick(int pos);
    }

    private final String[] mItems;
    private final LayoutInflater mInflater;
    private ItemClick mListener;

    public TextAdapter(String[] items, Context context) {
        // A null array is treated as empty, so the list shows no rows instead of failing.
        mItems = items == null ? new String[0] : items;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(ItemClick listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough because each row is a single TextView, reached through
        // itemView.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.uipsecs_item_family_dialog_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mItems[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays right after rows move; RecyclerView gives NO_POSITION if the row
                    // has left the adapter.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }
}
