/*
 * Shows tag labels as toggle chips and caps the number checked at five. Each tap flips the label's
 * checked flag and its background; a tap that would pass the cap shows a toast instead. The
 * running count is kept in the adapter apart from the labels' flags, so it is seeded through
 * setSeclectCount before use.
 */
package com.talletia.iptvclient.android.mobile.customization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.CustomLabel;
import unnamed.ToastManager;

public class AdapterCustomLabel extends BaseAdapter {
    private static final String LOG_TAG = "AdapterCustomLabel";

    LayoutInflater mInflater;
    private List<CustomLabel> mItemList;
    private Context mContext;

    /**
     * Upper bound checked before another label may be checked.
     */
    private final int MAX_SELECTED_COUNT = 5;
    /**
     * Starts at 0 and changes only on taps or setSeclectCount; it is never recomputed from the
     * list.
     */
    private int mSeclectCount;

    public AdapterCustomLabel(Context context, List<CustomLabel> itemList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemList = itemList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public CustomLabel getItem(int arg0) {
        return mItemList == null ? null : mItemList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        LabelViewHolder holder = null;

        if (convertView == null) {

            holder = new LabelViewHolder();

            convertView = mInflater.inflate(R.layout.item_custom_label, null);

            holder.labelName = (TextView) convertView.findViewById(R.id.tv_label_name);
            convertView.setTag(holder);
        } else {

            holder = (LabelViewHolder) convertView.getTag();

        }

        // The background is set in both branches from the label's flag so recycled rows do not
        // keep the previous label's look.
        if (mItemList.get(position).isChecked()) {
            holder.labelName.setBackgroundResource(R.drawable.label_tag_check);
        } else {
            holder.labelName.setBackgroundResource(R.drawable.label_tag_uncheck);
        }
        holder.labelName.setText(mItemList.get(position).getName());

        // Rebound on each call so the listener targets the label now at this position.
        holder.labelName.setOnClickListener(new LabelClickListener(mItemList.get(position), holder.labelName));

        return convertView;
    }

    static class LabelViewHolder {
        TextView labelName;
    }

    class LabelClickListener implements View.OnClickListener {
        private CustomLabel label;
        private TextView tvItem;

        public LabelClickListener(CustomLabel label, TextView tvItem) {
            this.label = label;
            this.tvItem = tvItem;
        }

        @Override
        public void onClick(View v) {
            // Unchecking is always allowed. Checking goes ahead only while the count is under the
            // cap: with 4 checked, a tap makes 5, and the next tap on an unchecked label shows the
            // limit toast and changes nothing.
            if (label.isChecked()) {
                label.setChecked(false);
                mSeclectCount--;
                tvItem.setBackgroundResource(R.drawable.label_tag_uncheck);
            } else if (mSeclectCount < MAX_SELECTED_COUNT) {
                mSeclectCount++;
                label.setChecked(true);
                tvItem.setBackgroundResource(R.drawable.label_tag_check);
            } else {
                ToastManager.getInstance().show(mContext.getString(R.string.custom_label_max));
            }
        }
    }

    /**
     * Callers seed this with the number of labels already checked; the cap is counted from this
     * value.
     */
    public void setSeclectCount(int mSeclectCount) {
        this.mSeclectCount = mSeclectCount;
    }
}
