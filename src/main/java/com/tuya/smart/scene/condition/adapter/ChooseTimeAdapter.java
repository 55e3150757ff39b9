/*
 * Shows an array of labels as a single-choice RecyclerView list with animated checkboxes. The
 * constructor turns the starting index into a boolean array, and binding draws each row from it. A
 * row click moves the one true flag, refreshes every row and records the new index for
 * getCheckItem.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {

    private String[] mData;
    private Context mContext;

    /**
     * Index of the selected row; -1, or any index outside the data, means no row is selected until
     * the first click.
     */
    private int checkItem = -1;

    private boolean[] checkItems;

    public ChooseTimeAdapter(Context context, String[] values, int checkItem) {
        mContext = context;
        mData = values;
        this.checkItem = checkItem;
        // Only index checkItem becomes true: checkItem 1 with three values gives [false, true,
        // false], and -1 or an index past the end leaves all false.
        checkItems = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            if (i == checkItem) {
                checkItems[i] = true;
            } else {
                checkItems[i] = false;
            }
        }
    }

    public int getCheckItem() {
        return checkItem;
    }

    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        return new ChooseTimeViewHolder(View.inflate(mContext, R.layout.scene_item_choose_time, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseTimeViewHolder holder, final int position) {
        holder.checkbox.setClickable(false);
        holder.title.setText(mData[position]);
        // Rows are recycled, so the box is cleared first; otherwise a reused view could stay
        // checked for an unselected row.
        holder.checkbox.setChecked(false);
        final int adapterPosition = position;
        if (checkItems[position]) {
            holder.checkbox.setChecked(true, true);
        }
        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected row does nothing. Moving from row 1 to row 2 clears flag 1
                // (skipped while nothing is selected), sets flag 2 and rebinds all rows.
                if (checkItem!=adapterPosition&&checkItems.length>adapterPosition){
                    if (checkItem>=0){
                        checkItems[checkItem]=false;
                    }
                    checkItems[adapterPosition]=true;
                    notifyDataSetChanged();
                    checkItem=adapterPosition;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private CheckBoxWithAnim checkbox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
