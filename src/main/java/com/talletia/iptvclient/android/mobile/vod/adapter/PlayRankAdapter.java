/*
 * Shows a ranking in a RecyclerView: the first three positions use a wide list row and every later
 * position uses a grid cell. getItemViewType picks the layout by position, onCreateViewHolder
 * inflates and scales the matching layout, and onBindViewHolder fills the name and rank number
 * from the PlayRankItem at that position. If the RecyclerView already has a GridLayoutManager when
 * attached, a span lookup makes list rows three spans wide and grid cells one.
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

/**
 * 节目排名适配器
 *
 */
public class PlayRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Rank items indexed directly by adapter position, for both row kinds.
     */
    private List<PlayRankItem> selectedRanklist;

    public PlayRankAdapter(Context context, List<PlayRankItem> playRanklist) {
        this.mContext = context;
        this.selectedRanklist = playRanklist;

    }

    // 控制Item展示不同样式的内容
    public final static int SELECTED_RANK_ITEM_LIST_TYPE = 1;
    /**
     * View type ids from getItemViewType; onCreateViewHolder treats every value other than the
     * list type as grid.
     */
    public final static int SELECTED_RANK_ITEM_GRID_TYPE = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // 根据不同的viewType展示不同的View
        if (SELECTED_RANK_ITEM_LIST_TYPE == viewType) {
            // Scaling through ViewUtils3.fitView runs once per created view, not on each bind, so
            // rebinding a recycled holder does not repeat it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_rank_list_item, null);
            ViewUtils3.fitView(view.findViewById(R.id.ll_item));
            ViewUtils3.fitView(view.findViewById(R.id.iv_vod_pic));
            ViewUtils3.fitView(view.findViewById(R.id.ll_tittle_content));
            ViewUtils3.fitView(view.findViewById(R.id.tv_vod_name));
            ViewUtils3.fitView(view.findViewById(R.id.tv_times_watched));
            ViewUtils3.fitView(view.findViewById(R.id.rl_rank_pic));
            ViewUtils3.fitView(view.findViewById(R.id.tv_rank_no));
            ViewUtils3.fitView(view.findViewById(R.id.iv_rank_icon));

            holder = new ListViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_grid_item, null);
            ViewUtils3.fitView(view.findViewById(R.id.rl_grid));
            ViewUtils3.fitView(view.findViewById(R.id.iv_img_pic));
            ViewUtils3.fitView(view.findViewById(R.id.tv_rank_num));
            ViewUtils3.fitView(view.findViewById(R.id.tv_recommed_name));

            holder = new GridViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            // 根据不同position加载不同图片
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // The watched count and period are fixed strings, the same on every list row, and are
            // not taken from the PlayRankItem.
            listViewHolder.mTimesWatched.setText("168.88万次");
            listViewHolder.mPeriod.setText("第32期9月10日-9月21日");

            switch (position) {
                case 0:
                    listViewHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_g);
                    break;
                case 1:
                    listViewHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_s);
                    break;
                case 2:
                    listViewHolder.mImgRankIcon.setImageResource(R.drawable.icon_rank_c);
                    break;
                default:
                    listViewHolder.mTxtUser.setText(selectedRanklist.get(position).getUser());
                    break;
            }
            listViewHolder.mTxtRankNum.setText(selectedRanklist.get(position).getRankNo());
            listViewHolder.mTxtName.setText(selectedRanklist.get(position).getName());
        }

        if(holder instanceof GridViewHolder){
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.mTvVodName.setText(selectedRanklist.get(position).getName());
            gridViewHolder.mTvRankNum.setText(selectedRanklist.get(position).getRankNo());
        }
    }



    @Override
    public int getItemCount() {
        // The count is just the list size, so a list of two items shows only list rows and no grid
        // cells.
        return selectedRanklist.size();
    }

    @Override
    public int getItemViewType(int position) {
        //0-2为list 其他为grid
        if (position < 3 && position >= 0) {
            // Example: position 2 still returns the list type; position 3 is the first grid cell.
            return SELECTED_RANK_ITEM_LIST_TYPE;
        } else {
            return SELECTED_RANK_ITEM_GRID_TYPE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only at attach time, so it has to be set on the RecyclerView
        // before this adapter is attached; otherwise, or if it is not a GridLayoutManager, no span
        // lookup is installed.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with a three-span grid: positions 0-2 each fill a whole row, and
                    // from position 3 on cells sit three to a row.
                    int type = getItemViewType(position);
                    switch (type) {
                        case SELECTED_RANK_ITEM_LIST_TYPE:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * 自定义VodItemListView holder
     *
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgPic;
        private TextView mTxtName;
        private TextView mTxtUser;
        private TextView mTimesWatched;
        private TextView mPeriod;
        private TextView mTxtRankNum;
        private ImageView mImgRankIcon;


        /**
         * Looks up the list row's views once per holder so each bind writes to them directly.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            mImgPic = (ImageView) itemView.findViewById(R.id.iv_vod_pic);
            mTxtName = (TextView) itemView.findViewById(R.id.tv_vod_name);
            mTimesWatched = (TextView) itemView.findViewById(R.id.tv_times_watched);
            mPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            mTxtRankNum = (TextView) itemView.findViewById(R.id.tv_rank_no);
            mImgRankIcon = (ImageView)itemView.findViewById(R.id.iv_rank_icon);
        }
    }

    /**
     * 自定义VodItemGridView holder
     *
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvRankNum;
        private TextView mTvVodName;

        /**
         * Caches the grid cell's rank and name views for onBindViewHolder.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            mTvRankNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
            mTvVodName = (TextView) itemView.findViewById(R.id.tv_recommed_name);
        }
    }


}
