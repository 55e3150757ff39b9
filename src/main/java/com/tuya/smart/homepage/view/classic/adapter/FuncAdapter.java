/*
 * Shows a fixed three-row menu of actions, each row an icon and a title, whose first row's text
 * and icon depend on the current Style. The titles and icons come from parallel resource-ID arrays
 * indexed by adapter position. updateStyle switches between the FEW and MULTI arrays, and
 * onBindViewHolder passes that style to ViewHolder.update. Every row shares one click listener
 * from the constructor, and each row's tag holds its position so the listener can tell the rows
 * apart, matching the INDEX_* constants.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.api.Style;
import com.tuya.smart.homepage.view.classic.R;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * The FEW and MULTI arrays differ only at index 0. All four must keep the same length and
     * order, because update indexes them by position and getItemCount reads only the FEW icon
     * array.
     */
    private static final int[] RES_FUNC_NAME_STYLE_FEW = new int[]{
            R.string.sl_homepage_grid_sort,
            R.string.sl_homepage_client_order,
            R.string.sl_homepage_room_manager
    };
    private static final int[] RES_FUNC_ICON_STYLE_FEW = new int[]{
            R.drawable.home_device_grid_icon,
            R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager
    };
    private static final int[] RES_FUNC_NAME_STYLE_MULTI = new int[]{
            R.string.sl_homepage_list_sort,
            R.string.sl_homepage_client_order,
            R.string.sl_homepage_room_manager
    };
    private static final int[] RES_FUNC_ICON_STYLE_MULTI = new int[]{
            R.drawable.home_device_list_icon,
            R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager
    };
    /**
     * These positions match the array order, so a click listener can compare the row's Integer tag
     * with them.
     */
    public static final int INDEX_STYLE_SHIFT = 0;
    public static final int INDEX_ORDER = 1;
    public static final int INDEX_ROOM_MANAGER = 2;

    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Defaults to TYPE_FEW until updateStyle is called. Any other Style value selects the MULTI
     * arrays.
     */
    private Style mCurStyle = Style.TYPE_FEW;
    private Context mContext;

    public FuncAdapter(Context context, View.OnClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        mContext = context;
    }

    /**
     * Only stores the style and does not notify the RecyclerView, so rows that are already bound
     * keep the old title and icon until they are rebound.
     */
    public void updateStyle(Style style) {
        mCurStyle = style;
    }

    @NonNull
    @Override
    public FuncAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(
                mInflater.inflate(R.layout.homepage_item_pop_window_func, parent, false));
        // A null listener leaves the rows without a click listener.
        if (null != mOnClickListener) {
            viewHolder.itemView.setOnClickListener(mOnClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FuncAdapter.ViewHolder holder, int position) {
        // Position is used directly as the array index, so it must stay within 0..2.
        holder.update(position, mCurStyle);

        // Only positions 1 and 2 get a content description here, and position 0 gets none.
        if (position == 1) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort));
        } else if (position == 2) {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_roommanage));
        }
    }

    @Override
    public int getItemCount() {
        // Always 3, the length of the FEW icon array.
        return RES_FUNC_ICON_STYLE_FEW.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);
        }

        public void update(int index, Style curStyle) {
            // Stores the position as an Integer tag so the shared click listener can tell which
            // row was tapped.
            itemView.setTag(index);
            if (curStyle == Style.TYPE_FEW) {
                mTvTitle.setText(RES_FUNC_NAME_STYLE_FEW[index]);
                mIvIcon.setImageResource(RES_FUNC_ICON_STYLE_FEW[index]);
            } else {
                mTvTitle.setText(RES_FUNC_NAME_STYLE_MULTI[index]);
                mIvIcon.setImageResource(RES_FUNC_ICON_STYLE_MULTI[index]);
            }
        }
    }
}
