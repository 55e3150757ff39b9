/*
 * Binds a list of VoDBean items to a RecyclerView as either poster cells or "this week"/"earlier"
 * header rows, chosen per item by its week-or-early flag. onCreateViewHolder picks a layout from
 * getItemViewType, and onBindViewHolder fills it with a title (or a blocked-title text), a poster,
 * a free/pay corner badge, resume-point text and a selection icon whose state the hosting fragment
 * reports. Tapping a poster hands that item to the hosting fragment's addMagazine. A separate
 * deletion-selection list is kept here; selectAll copies the second constructor list into it and
 * reports its size to the fragment before redrawing.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineWatchAddFragment;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 杂志添加影片页面的RecyclerView适配器
 */
public class AdapterMagazineWatchAdd extends RecyclerView.Adapter {

    /**
     * View type for a poster cell, and the fallback for any item whose week-or-early flag is
     * neither "1" nor "2".
     */
    private static final int INT_GRID_ITEM = 0;     //VOD item
    /**
     * The two header types share one layout and differ only in the text bound to it.
     */
    private static final int INT_WEEK_ITEM = 1;     //书签时间分栏item:本周
    private static final int INT_EARLY_ITEM = 2;    //书签时间分栏item:更早
    /**
     * Used for the inflater and for the header string lookups.
     */
    private Context mContext;
    //是否编辑模式
    private boolean mIsEditMode = false;
    //删除选中的vod
    ArrayList<VoDBean> mLstVoDDelSelected;
    //是否显示隐藏标题
    private boolean mIsShowBlockTitle = false;
    //VoD的列表
    List<VoDBean> mLstVoD;
    /**
     * Read only by selectAll, which copies all of its items into the selection; mLstVoD, not this
     * list, drives display and item count.
     */
    private List<VoDBean> mListVoDs;
    //日志的TAG
    private static final String LOG_TAG = "AdapterBookMarkNew";
    LayoutInflater mInflater;
    //Fragment
    Fragment mFragment;

    /**
     * 构造函数
     *
     * @param lstvod 提供给适配器数据的Vod数据集合
     */
    public AdapterMagazineWatchAdd(Fragment fragment, List<VoDBean> lstvod, List<VoDBean> listvods, Context context) {
        mContext = context;
        mFragment = fragment;
        mLstVoD = lstvod;
        mListVoDs = listvods;

        // The selection starts empty for each adapter instance.
        mLstVoDDelSelected = new ArrayList<VoDBean>();
        mInflater = LayoutInflater.from(context);
        // A null display list is replaced by an empty one, so getItemViewType and getItemCount can
        // read it without a null check; mListVoDs gets no such replacement.
        if (null == mLstVoD) {
            LogEx.b(LOG_TAG, "lstVoD null");
            mLstVoD = new ArrayList<VoDBean>();
        }
    }

    /**
     * Replaces the display list without the constructor's null guard and without any notify call,
     * so the RecyclerView shows the new list only after a later notify.
     */
    public void setListItem(List<VoDBean> lstVoD) {
        mLstVoD = lstVoD;
    }

    //全选
    public void selectAll() {
        // Clearing first means that selecting all twice does not leave duplicates in the selection
        // list.
        mLstVoDDelSelected.clear();
        mLstVoDDelSelected.addAll(mListVoDs);
        ((BookMarkNewFragment) mFragment).updateEditState(mLstVoDDelSelected.size());
        this.notifyDataSetChanged();
    }

    //全不选
    public void disSelectAll() {
        // The cleared size, always 0, is reported to the fragment before the redraw.
        mLstVoDDelSelected.clear();
        ((BookMarkNewFragment) mFragment).updateEditState(mLstVoDDelSelected.size());
        this.notifyDataSetChanged();
    }

    //获取选中的列表
    public ArrayList<VoDBean> getDelSelectedList() {
        // Returns the live list, not a copy, so a caller that modifies it changes the adapter's
        // selection.
        return mLstVoDDelSelected;
    }

    //清空选中的列表
    public void clearDelSelectedList() {
        mLstVoDDelSelected.clear();
    }

    //设置编辑模式
    public void setEditMode(boolean bIsEdit) {
        // Entering edit mode starts a fresh selection; leaving it keeps the current selection
        // until clearDelSelectedList is called.
        if (bIsEdit) {
            mIsEditMode = true;
            mLstVoDDelSelected.clear();
        } else {
            mIsEditMode = false;
        }
    }

    /**
     * Reads the item's week-or-early flag: "1" maps to the this-week header, "2" to the earlier
     * header, and anything else, null included, to a poster cell; for example, a flag of "3"
     * yields INT_GRID_ITEM.
     */
    @Override
    public int getItemViewType(int iPosition) {
        //判断是本周还是更早
        return ("1".equals(mLstVoD.get(iPosition).getWeekOrEarly()) ? INT_WEEK_ITEM : ("2".equals(mLstVoD
                .get(iPosition).getWeekOrEarly()) ? INT_EARLY_ITEM : INT_GRID_ITEM));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int iViewType) {
        // 此处创建的是RecyclerView.ViewHolder类型
        RecyclerView.ViewHolder holder;

        // Both header types inflate the same time-row layout.
        if (INT_WEEK_ITEM == iViewType || INT_EARLY_ITEM == iViewType) {
            View convertView = mInflater.inflate(R.layout.book_mark_time_item, parent, false);

            holder = new TextViewHolder(convertView);
        } else {
            // 初始化一项条目的布局
            View convertView = mInflater.inflate(R.layout.vod_bookmark_item, parent, false);

            holder = new GridViewHolder(convertView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int iPosition) {
        // Dispatches on the holder class rather than the view type; a TextViewHolder is created
        // only for the two header types, so any non-week header reaching the else branch below is
        // the earlier header.
        if (holder instanceof TextViewHolder) {
            TextViewHolder mTextViewHoler = (TextViewHolder) holder;

            //本周或更早
            int iType = getItemViewType(iPosition);
            if (INT_WEEK_ITEM == iType) {
                mTextViewHoler.mtxtvewTime.setText(mContext.getResources().getString(R.string.this_week));
            } else {
                mTextViewHoler.mtxtvewTime.setText(mContext.getResources().getString(R.string.earlier));
            }
        } else {
            GridViewHolder mGridViewHolder = (GridViewHolder) holder;

            //赋值
            VoDBean mVoD = mLstVoD.get(iPosition);

            //如果需要显示隐藏标题，则判断每个vod是否屏蔽，如果屏蔽，title处显示你无权观看，否则显示vod标题
            if (mIsShowBlockTitle && BlockChecker.isBlocked(mVoD.getRatingid(), mFragment.getContext())) {
                mGridViewHolder.txtvewTitle.setText(R.string.common_blocktitle);
            } else {
                //VoD的主标题
                mGridViewHolder.txtvewTitle.setText(mVoD.getProgramname());
            }

            // 图片
            String strUrl = DensityUtil2.getImageUrl(3, mVoD.getPosterfilelist());

            //Activity未销毁时加载海报
            if (mFragment != null
                    && mFragment.getActivity() != null
                    && !mFragment.getActivity().isFinishing()) {
                // Loading is skipped when the fragment has no activity or the activity is
                // finishing; the placeholder and the error image are both the default thumbnail.
                ImageLoader.with(mFragment)
                        .load(strUrl)
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb)
                        .resize(300)
                        .into(mGridViewHolder.imgvewVOD);
            }

            //角标图片
            int iResult = DensityUtil2.getChargeType(mVoD.getWgkeywords());
            // Every branch sets visibility explicitly because RecyclerView reuses holders, so a
            // badge left visible by an earlier item would otherwise stay; charge type 1 shows the
            // free badge, 2 shows the pay badge, and any other value hides it.
            if (iResult == 1) {
                mGridViewHolder.imgvewCorner.setVisibility(View.VISIBLE);
                mGridViewHolder.imgvewCorner.setImageResource(R.drawable.free);
            } else if (iResult == 2) {
                mGridViewHolder.imgvewCorner.setVisibility(View.VISIBLE);
                mGridViewHolder.imgvewCorner.setImageResource(R.drawable.pay);
            } else {
                mGridViewHolder.imgvewCorner.setVisibility(View.GONE);
            }

            //停止播放时的断点
            final String strBreakpoint = mVoD.getBreakpoint();

            // Resume text appears only when a breakpoint exists: bookmark type "1" formats it as
            // seconds, type "4" passes it as a number to the series string, and other types or a
            // missing breakpoint hide the text while keeping its space.
            if (strBreakpoint != null) {
                if (StringUtils2.equals("1", mVoD.getBookmarktype())) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric breakpoint,
                    // which would abort binding of this row.
                    int iBreakPoint = Integer.valueOf(strBreakpoint);
                    if (iBreakPoint >= 60) {
                        // Splits the seconds into hours, minutes and seconds, zero-padding values
                        // below 10; for example, 3725 gives 1, 2 and 5, which become "01", "02"
                        // and "05", and 100 hours or more prints with three digits.
                        int iHH = iBreakPoint / 3600;
                        int iMM = (iBreakPoint % 3600) / 60;
                        int iSS = (iBreakPoint % 3600) % 60;
                        String strHH = iHH < 10 ? "0" + String.valueOf(iHH) : String.valueOf(iHH);
                        String strMM = iMM < 10 ? "0" + String.valueOf(iMM) : String.valueOf(iMM);
                        String strSS = iSS < 10 ? "0" + String.valueOf(iSS) : String.valueOf(iSS);
                        if (mFragment != null) {
                            mGridViewHolder.txtvewRating.setText(String.format(mFragment.getResources().
                                    getString(R.string.breakpoint_vod), strHH, strMM, strSS));
                        }
                    } else {
                        // Below 60 seconds, a fixed less-than-one-minute text replaces the time.
                        if (mFragment != null) {
                            mGridViewHolder.txtvewRating.setText(mFragment.getResources().
                                    getString(R.string.breakpoint_vod_not_enough_one_min));
                        }
                    }
                    mGridViewHolder.txtvewRating.setVisibility(View.VISIBLE);

                } else if (StringUtils2.equals("4", mVoD.getBookmarktype()) && mFragment != null) {
                    // For bookmark type "4", the breakpoint is inserted as an integer into the
                    // series template rather than formatted as a time.
                    mGridViewHolder.txtvewRating
                            .setText(String.format(mFragment.getResources().getString(R.string.breakpoint_series_child),
                                    Integer.valueOf(strBreakpoint)));
                    mGridViewHolder.txtvewRating.setVisibility(View.VISIBLE);
                } else {
                    mGridViewHolder.txtvewRating.setVisibility(View.INVISIBLE);
                }
            } else {
                mGridViewHolder.txtvewRating.setVisibility(View.INVISIBLE);
            }

            // A new listener is made on each bind and captures this position's item, so a recycled
            // holder never adds the item it showed before.
            mGridViewHolder.imgvewVOD.setOnClickListener(new VodClickListener(mVoD, mGridViewHolder.rlayoutDelSelected));

            //显示选框
            mGridViewHolder.rlayoutDelSelected.setVisibility(View.VISIBLE);
            if (mFragment != null) {
                mGridViewHolder.rlayoutDelSelected
                            .setBackgroundColor(mFragment.getResources().getColor(R.color.search_vod_select_bg));
                // The icon follows the fragment's own isSelected answer for this item; the
                // adapter's deletion list is not consulted here.
                if (((MagazineWatchAddFragment)mFragment).isSelected(mVoD)) {
                    mGridViewHolder.imgSelect.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.multiscreen_close_red));
                } else {
                    mGridViewHolder.imgSelect.setImageDrawable(mFragment.getResources().getDrawable(R.drawable.morescreen_icon_add_vod));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the display list size, and the positions passed to getItemViewType and
        // onBindViewHolder index into that same list.
        return mLstVoD.size() > 0 ? mLstVoD.size() : 0;
    }

    //ITEM
    class GridViewHolder extends RecyclerView.ViewHolder {
        //VOD海报
        ImageView imgvewVOD;
        //VOD标题
        TextView txtvewTitle;
        //断点信息
        TextView txtvewRating;
        //角标
        ImageView imgvewCorner;
        //选中效果
        RelativeLayout rlayoutDelSelected;
        //勾选标志
        ImageView imgSelect;

        /**
         * Looks up each child view once so that binding does not repeat findViewById; every listed
         * view, including already_watched, which binding never touches, also gets the click
         * effect.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            imgvewVOD = (ImageView) itemView.findViewById(R.id.poster_img);
            txtvewTitle = (TextView) itemView.findViewById(R.id.title_txt);
            txtvewRating = (TextView) itemView.findViewById(R.id.rating_txt);
            imgvewCorner = (ImageView) itemView.findViewById(R.id.img_corner);
            rlayoutDelSelected = (RelativeLayout) itemView.findViewById(R.id.rl_del_selected);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_del_selected);

            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.ll_video_item));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.rl_img));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.poster_img));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.img_corner));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.already_watched));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.rating_txt));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.rl_del_selected));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.img_del_selected));
            ViewUtils3.applyClickEffect(itemView.findViewById(R.id.title_txt));
        }
    }

    //时间分栏
    class TextViewHolder extends RecyclerView.ViewHolder {
        //时间
        TextView mtxtvewTime;

        /**
         * The header holder keeps only the time text, which onBindViewHolder fills with the
         * this-week or earlier string.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            mtxtvewTime = (TextView) itemView.findViewById(R.id.text_time);

            ViewUtils3.applyClickEffect(mtxtvewTime);
        }
    }

    /**
     * Holds the item captured when the listener was registered; delSelectedLayout is stored, but
     * onClick passes only the item on.
     */
    class VodClickListener implements View.OnClickListener {

        private VoDBean vod;
        private RelativeLayout delSelectedLayout;


        public VodClickListener(VoDBean vod, RelativeLayout rlayoutDelSelected) {
            this.vod = vod;
            delSelectedLayout = rlayoutDelSelected;
        }

        /**
         * The hosting fragment must be a MagazineWatchAddFragment, or this cast throws
         * ClassCastException.
         */
        @Override
        public void onClick(View view) {
            ((MagazineWatchAddFragment)mFragment).addMagazine(vod);
        }
    }
}
