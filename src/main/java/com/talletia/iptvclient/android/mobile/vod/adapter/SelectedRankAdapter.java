/*
 * Shows a ranking in a RecyclerView: the first three positions use a large list row and every
 * later position a compact grid cell. getItemViewType chooses the layout from the position alone,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills either holder
 * from the PlayRankItem at that position. If the RecyclerView already has a GridLayoutManager at
 * attach time, a span lookup makes list rows span three columns and grid cells one. The same type
 * decision thus controls both layout and width.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.PlayRankItem;
import unnamed.ViewUtils3;

public class SelectedRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Not null-checked: getItemCount calls size() directly, so the list must be non-null before
     * the first layout pass.
     */
    private List<PlayRankItem> mSelectedRanklist;
    private Context mContext;

    /**
     * Returned by getItemViewType and matched again in getSpanSize, so the two stay in step.
     */
    public static final int SELECTED_RANK_ITEM_LIST_TYPE = 1;
    public static final int SELECTED_RANK_ITEM_GRID_TYPE = 2;

    public SelectedRankAdapter(Context context, List<PlayRankItem> selectedRanklist)
    {
        mContext = context;
        mSelectedRanklist = selectedRanklist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        if (viewType == SELECTED_RANK_ITEM_LIST_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_list_item, null);
            ViewUtils3.requireView(view.findViewById(R.id.ll_item));
            ViewUtils3.requireView(view.findViewById(R.id.iv_vod_pic));
            ViewUtils3.requireView(view.findViewById(R.id.ll_tittle_content));
            ViewUtils3.requireView(view.findViewById(R.id.tv_vod_name));
            ViewUtils3.requireView(view.findViewById(R.id.tv_users));
            ViewUtils3.requireView(view.findViewById(R.id.rl_rank_pic));
            ViewUtils3.requireView(view.findViewById(R.id.tv_rank_no));
            ViewUtils3.requireView(view.findViewById(R.id.iv_rank_icon));
            ViewUtils3.requireView(view.findViewById(R.id.tv_user_one));
            ViewUtils3.requireView(view.findViewById(R.id.tv_user_two));
            ViewUtils3.requireView(view.findViewById(R.id.tv_user_three));
            ViewUtils3.requireView(view.findViewById(R.id.tv_user_four));
            ViewUtils3.requireView(view.findViewById(R.id.tv_user_five));
            holder = new ListViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_grid_item, null);
            ViewUtils3.requireView(view.findViewById(R.id.rl_grid));
            ViewUtils3.requireView(view.findViewById(R.id.iv_img_pic));
            ViewUtils3.requireView(view.findViewById(R.id.tv_rank_num));
            ViewUtils3.requireView(view.findViewById(R.id.tv_recommed_name));

            holder = new GridViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Tests the holder's class rather than the view type, so each branch follows the holder
        // actually created; both read the item at position.
        if (holder instanceof ListViewHolder) {
            ListViewHolder mHolder = (ListViewHolder) holder;
            // The five user fields get fixed literals on every bind, whatever the item.
            mHolder.mUserOne.setText("10000000001");
            mHolder.mUserTwo.setText("10000000002");
            mHolder.mUserThree.setText("10000000003");
            mHolder.mUserFour.setText("10000000004");
            mHolder.mUserFive.setText("10000000005");

            // Only positions 0, 1 and 2 set an icon. By getItemViewType these are the only list
            // positions, so every list holder gets one of the three drawables on each bind.
            switch (position) {
                case 0:
                    mHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_g);
                    break;
                case 1:
                    mHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_s);
                    break;
                case 2:
                    mHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_c);
                    break;
            }
            mHolder.mTxtRankNum.setText(mSelectedRanklist.get(position).getRankNo());
            mHolder.mTxtName.setText(mSelectedRanklist.get(position).getName());
            mHolder.mTxtUser.setText(mSelectedRanklist.get(position).getUser());
        }

        if (holder instanceof GridViewHolder) {
            GridViewHolder mHolder = (GridViewHolder) holder;

            mHolder.mTvVodName.setText(mSelectedRanklist.get(position).getName());
            mHolder.mTvRankNum.setText(mSelectedRanklist.get(position).getRankNo());
        }

    }

    @Override
    public int getItemCount()
    {
        // Throws if the list is null; see the rule on the field.
        return mSelectedRanklist.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions 0 to 2 are list rows, while 3 and above, and any negative value, are grid
        // cells. With 8 items, 0–2 are list rows and 3–7 are grid cells.
        if (position >= 3 || position < 0) {
            return SELECTED_RANK_ITEM_GRID_TYPE;
        }
        return SELECTED_RANK_ITEM_LIST_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read at attach time, so the GridLayoutManager must be set on the RecyclerView before
        // this adapter; with any other manager, or none yet, no span lookup is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize;
                    // Uses the adapter's own getItemViewType, so width follows the same 0–2 rule.
                    // With a span count of 3, positions 0, 1 and 2 each fill a row, and positions
                    // 3, 4 and 5 share the next one.
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case SELECTED_RANK_ITEM_LIST_TYPE:
                            spanSize = 3;
                            break;
                        default:
                            spanSize = 1;
                            break;
                    }
                    return spanSize;
                }
            });
        }
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView mImgPic, mImgRankIcon;
        private TextView mTxtName, mTxtUser, mTxtRankNum;
        private TextView mUserOne, mUserTwo, mUserThree, mUserFour, mUserFive;
        public ListViewHolder(View itemView)
        {
            super(itemView);
            mImgPic = (ImageView) itemView.findViewById(R.id.iv_vod_pic);
            mTxtName = (TextView) itemView.findViewById(R.id.tv_vod_name);
            mTxtUser = (TextView) itemView.findViewById(R.id.tv_users);
            mUserOne = (TextView) itemView.findViewById(R.id.tv_user_one);
            mUserTwo = (TextView) itemView.findViewById(R.id.tv_user_two);
            mUserThree = (TextView) itemView.findViewById(R.id.tv_user_three);
            mUserFour = (TextView) itemView.findViewById(R.id.tv_user_four);
            mUserFive = (TextView) itemView.findViewById(R.id.tv_user_five);
            mTxtRankNum = (TextView) itemView.findViewById(R.id.tv_rank_no);
            mImgRankIcon = (ImageView) itemView.findViewById(R.id.iv_rank_icon);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTvVodName;
        private TextView mTvRankNum;

        public GridViewHolder(View itemView)
        {
            super(itemView);
            mTvRankNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
            mTvVodName = (TextView) itemView.findViewById(R.id.tv_recommed_name);
        }
    }
}
