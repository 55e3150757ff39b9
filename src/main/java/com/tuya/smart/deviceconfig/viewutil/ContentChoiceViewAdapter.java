/*
 * Shows a list of text items, each with an animated check box, and flips an item's checked state
 * when its row is tapped. The adapter keeps the boolean array passed to the constructor, not a
 * copy. Taps therefore write straight into the caller's array, and getCheckItems returns that same
 * array. items and checkItems are indexed together, so checkItems must be at least as long as
 * items.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {

    private   String[] items;
    /**
     * checkItems[i] holds the checked state of items[i], and a tap flips it in place.
     */
    private   boolean[] checkItems;

    public boolean[] getCheckItems() {
        return checkItems;
    }

    private Context mContext ;

    public ContentChoiceViewAdapter(String[] itemString, boolean[] checkItems, Context mContext){
        this.items = itemString;
        this.checkItems = checkItems;
        this.mContext = mContext;
    }



    @NonNull
    @Override
    public ContentChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with a null parent, so the row is not attached to the RecyclerView here.
        return new  ContentChoiceViewHolder(View.inflate(mContext, R.layout.config_item_family_dialog_content_single_choice,null));

    }

    @Override
    public void onBindViewHolder(@NonNull  final ContentChoiceViewHolder viewHolder, final int i) {

        // The check box ignores direct clicks. Only the row listener below changes state, which
        // keeps the array and the box in step.
        viewHolder.mCheckBox.setClickable(false);
        viewHolder.mTv.setText(items[i]);
        viewHolder.mTv.getLineCount();
        viewHolder.mTv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // Checked rows use the title text colour and unchecked rows use the description colour.
        // setChecked gets true as its second argument in both branches.
        if(checkItems[i]){
            viewHolder.mCheckBox.setChecked(true,true);
            viewHolder.mTv.setTextColor(mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_title));
        }else{
            viewHolder.mCheckBox.setChecked(false,true);
            viewHolder.mTv.setTextColor(mContext.getResources().getColor(com.tuya.smart.uispecs.R.color.uispecs_text_color_desc));
        }
        viewHolder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value, then rebinds the row so the check box and text colour
                // follow the new state.
                if(checkItems[i]){
                    checkItems[i] = false;
                }else{
                    checkItems[i] = true;
                }
                notifyItemChanged(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from items alone.
        return items.length;
    }

    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;
        public ContentChoiceViewHolder(@NonNull View itemView) {
            super(itemView);

            mRl = itemView.findViewById(R.id.rl);
            mTv = itemView.findViewById(R.id.tv);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }

    }
}
