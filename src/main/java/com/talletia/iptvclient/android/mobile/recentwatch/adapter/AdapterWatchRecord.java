/*
 * Shows watch records in rows of three cells. In edit mode, tapping a poster adds it to or removes
 * it from a delete-selection list. Otherwise, tapping opens a movie or series detail screen by
 * posting a FragmentTarget event on the default EventBus. The rows read shared adapter state: the
 * record list, the selection list, the edit-mode flag, and the block-title flag, which is read
 * from config whenever a view holder is created. The owning fragment must be a
 * WatchRecordFragment, because selection changes report the selected count back to it by cast.
 * setEditMode(true) always starts with an empty selection.
 */
package com.talletia.iptvclient.android.mobile.recentwatch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.recentwatch.fragment.WatchRecordFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.common.video.PosterFileType;
import com.talletia.iptvclient.common.video.VoD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

//@todo 观看记录的适配器
public class AdapterWatchRecord extends BaseAdapter {
    //@todo log记录
    private String LOG_TAG = "AdapterWatchRecord";
    //@todo Fragment
    Fragment fragment;
    //@todo 数据
    List<VoD> mLstVoD;
    //@todo 选择删除列表
    ArrayList<VoD> mListVoDDelSelected;
    //@todo 布局填充器
    LayoutInflater mInflater;
    //@todo 判断是否为编辑模式，默认否
    private boolean mIsEditMode = false;
    //@todo 判断是否展示打码标题，默认否
    private boolean mIsShowBlockTitle = false;

    //@todo 构造函数
    public AdapterWatchRecord(Fragment f, List<VoD> lstvod) {
        // The fragment must be a WatchRecordFragment, because selectAll, disSelectAll and the
        // poster click listener all cast it.
        fragment = f;
        mLstVoD = lstvod;
        mListVoDDelSelected = new ArrayList<VoD>();
        // The inflater exists only if the fragment is attached at construction. Without it,
        // getView returns null whenever it needs to build a new row.
        if (fragment.getActivity() != null) {
            LogEx.d(LOG_TAG, "fragment.getActivity() not null");
            mInflater = (LayoutInflater) fragment.getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A null list becomes an empty one, so getCount and getView can use size() and get()
        // directly.
        if (mLstVoD == null) {
            LogEx.d(LOG_TAG, "mLstVoD null");
            mLstVoD = new ArrayList<VoD>();
        }
    }

    //@todo 设置item
    public void setListItem(List<VoD> lstVoD) {
        // Replaces the list without notifyDataSetChanged, so the caller must refresh the adapter.
        // The list must be non-null.
        mLstVoD = lstVoD;
    }

    //@todo 选择所有
    public void selectAll() {
        // Fills the selection with every record. The count is reported to the fragment before the
        // redraw, so the edit state and the overlays agree.
        mListVoDDelSelected.clear();
        mListVoDDelSelected.addAll(mLstVoD);
        ((WatchRecordFragment) fragment).updateEditState(mListVoDDelSelected.size());
        notifyDataSetChanged();
    }

    //@todo 不选择所有
    public void disSelectAll() {
        // Empties the selection, reports a count of zero, and redraws so every overlay hides.
        mListVoDDelSelected.clear();
        ((WatchRecordFragment) fragment).updateEditState(mListVoDDelSelected.size());
        notifyDataSetChanged();
    }

    //@todo 获取选中删除的列表
    public ArrayList<VoD> getDelSelectedList() {
        // Returns the adapter's live selection list, not a copy.
        return mListVoDDelSelected;
    }

    //@todo 清空选中删除的列表
    public void clearDelSelectedList() {
        // Clears the selection without a redraw or a count report. The overlays change only at the
        // next redraw.
        mListVoDDelSelected.clear();
    }

    //@todo 编辑模式
    public void setEditMode(boolean bIsEdit) {
        // Entering edit mode always starts with an empty selection. Leaving it keeps the list as
        // it is. Neither case redraws here.
        if (bIsEdit) {
            mIsEditMode = true;
            mListVoDDelSelected.clear();
        } else {
            mIsEditMode = false;
        }
    }

    //@todo 获取item数目，每行3个
    @Override
    public int getCount() {
        // Rounds record count / 3 up. For example, 7 records give (7-1)/3+1 = 3 rows, 6 records
        // give 2 rows, and 0 records give 0 rows.
        return mLstVoD.size() == 0 ? 0 : (mLstVoD.size() - 1) / 3 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a record.
        return position;
    }

    //@todo item的ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    //@todo 获取每一项
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final WatchRecordViewHolder holder;
        //@todo  如果convertView为空，之前没有用过，需要初始化
        if (view == null) {
            // A null return here reaches the ListView whenever the adapter was built while the
            // fragment was detached.
            if (mInflater == null) {
                LogEx.d(LOG_TAG, "mInflater is null");
                return null;
            }
            //@todo 加载Layout资源,并初始化控件
            view = mInflater.inflate(R.layout.inf_watch_record_item, null);
            holder = new WatchRecordViewHolder();
            // The five lists are filled in the same cell order, so index i points to cell i in
            // every list.
            holder.bookmarkLayouts.add((FrameLayout) view.findViewById(R.id.bookmark_item_fl1));
            holder.bookmarkLayouts.add((FrameLayout) view.findViewById(R.id.bookmark_item_fl2));
            holder.bookmarkLayouts.add((FrameLayout) view.findViewById(R.id.bookmark_item_fl3));
            holder.posters.add((ImageView) view.findViewById(R.id.poster_img1));
            holder.posters.add((ImageView) view.findViewById(R.id.poster_img2));
            holder.posters.add((ImageView) view.findViewById(R.id.poster_img3));
            holder.ratings.add((TextView) view.findViewById(R.id.rating_txt1));
            holder.ratings.add((TextView) view.findViewById(R.id.rating_txt2));
            holder.ratings.add((TextView) view.findViewById(R.id.rating_txt3));
            holder.titles.add((TextView) view.findViewById(R.id.title_txt1));
            holder.titles.add((TextView) view.findViewById(R.id.title_txt2));
            holder.titles.add((TextView) view.findViewById(R.id.title_txt3));
            holder.delSelectedLayouts.add((RelativeLayout) view.findViewById(R.id.rl_del_selected1));
            holder.delSelectedLayouts.add((RelativeLayout) view.findViewById(R.id.rl_del_selected2));
            holder.delSelectedLayouts.add((RelativeLayout) view.findViewById(R.id.rl_del_selected3));
            // Each list holds three views, so this loop runs once per cell.
            for (int iIndex = 0; iIndex < holder.ratings.size(); iIndex++) {
                ViewUtils3.adaptView(holder.bookmarkLayouts.get(iIndex));
                ViewUtils3.adaptView(holder.ratings.get(iIndex));
                ViewUtils3.adaptView(holder.titles.get(iIndex));
                ViewUtils3.adaptView(holder.posters.get(iIndex));
                ViewUtils3.adaptView(holder.delSelectedLayouts.get(iIndex));
            }
            ViewUtils3.adaptView(view.findViewById(R.id.img_rlayout1));
            ViewUtils3.adaptView(view.findViewById(R.id.img_rlayout2));
            ViewUtils3.adaptView(view.findViewById(R.id.img_rlayout3));
            ViewUtils3.adaptView(view.findViewById(R.id.rating_rl1));
            ViewUtils3.adaptView(view.findViewById(R.id.rating_rl2));
            ViewUtils3.adaptView(view.findViewById(R.id.rating_rl3));
            ViewUtils3.adaptView(view.findViewById(R.id.img_del_selected1));
            ViewUtils3.adaptView(view.findViewById(R.id.img_del_selected2));
            ViewUtils3.adaptView(view.findViewById(R.id.img_del_selected3));
            //@todo 缓存holder
            view.setTag(holder);
        }
        else {
            //@todo 从缓存获取holder
            holder = (WatchRecordViewHolder) view.getTag();
        }
        // Maps row position and cell index to a record index: realPosition = 3 * position +
        // iIndex. For example, with 8 records, row 2 binds records 6 and 7, and its third cell
        // (index 8) is made INVISIBLE.
        for (int iIndex = 0; iIndex < holder.bookmarkLayouts.size(); iIndex++) {
            final int realPosition = holder.bookmarkLayouts.size() * position + iIndex;
            //@todo 设置海报和标题
            if (realPosition < mLstVoD.size() && fragment != null) {
                // The block title is used only when the config flag is set and BlockChecker
                // reports that the record's rating is blocked.
                if (mIsShowBlockTitle && BlockChecker.isBlocked(mLstVoD.get(realPosition).getRatingId(), fragment.getContext())) {
                    holder.titles.get(iIndex).setText(R.string.common_blocktitle);
                } else {
                    holder.titles.get(iIndex).setText(mLstVoD.get(realPosition).getProgramName());
                    LogEx.d(LOG_TAG, "AdapterWatchRecord program name = " + mLstVoD.get(realPosition).getProgramName());
                }
                //@todo 获取海报并设置
                String url = mLstVoD.get(realPosition).getPosterFile(PosterFileType.TYPE_POSTER_MOBILE_ORDINARY);
                // The poster load is tied to the fragment and is skipped when the activity is gone
                // or finishing.
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    ImageLoader.withFragment(fragment).load(url).placeholder(R.drawable.default_poster_thumb).
                            error(R.drawable.default_poster_thumb).crossFade(300).into(holder.posters.get(iIndex));
                }
                // @todo 设置日期
                String strViewTime = mLstVoD.get(realPosition).getViewingTime();
                // A viewing time longer than 12 characters breaks after its 11th character. For
                // example, 19 characters become 11 and 8 on two lines. Lengths 1 to 12 show the
                // text as it is, and an empty value hides it.
                if (!TextUtils.isEmpty(strViewTime)) {
                    // The text is made visible again because a reused cell may have been hidden
                    // for an earlier record.
                    holder.ratings.get(iIndex).setVisibility(View.VISIBLE);
                    if (strViewTime.length() > 12) {
                        String strViewTimeNew = strViewTime.substring(0, 11) + "\n" + strViewTime.substring(11, strViewTime.length());
                        holder.ratings.get(iIndex).setText(strViewTimeNew);
                    } else {
                        holder.ratings.get(iIndex).setText(strViewTime);
                    }
                } else {
                    holder.ratings.get(iIndex).setVisibility(View.INVISIBLE);
                }
                // A new listener is attached on every bind, so a tap acts on the record shown in
                // that cell right now, not on one from before the cell was reused.
                holder.posters.get(iIndex).setOnClickListener(new VoDClickListener(mLstVoD.get(realPosition), holder.delSelectedLayouts.get(iIndex)));
                //@todo 编辑模式
                if (mIsEditMode && mListVoDDelSelected.contains(mLstVoD.get(realPosition))) {
                    holder.delSelectedLayouts.get(iIndex).setVisibility(View.VISIBLE);
                } else {
                    holder.delSelectedLayouts.get(iIndex).setVisibility(View.GONE);
                }
                holder.bookmarkLayouts.get(iIndex).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the empty cells' width, so a short last row
                // stays aligned with the full rows.
                holder.bookmarkLayouts.get(iIndex).setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private void toDetilVideoNew(String strlinkSource) {
        // Builds the movie detail fragment from the program code and posts it. Showing the
        // fragment is left to whichever EventBus subscriber receives FragmentTarget.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(strlinkSource));
        EventBus.getDefault().post(event);
    }

    private void toDetilSeriesNew(String programcode, String columncode) {
        // Passes both codes under the keys "columncode" and "programcode". Either value may be
        // null.
        DetailSeriesFragment fragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columncode", columncode);
        bundle.putString("programcode", programcode);
        fragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(fragment);
        EventBus.getDefault().post(event);
    }

    //@todo 点击监听器
    class VoDClickListener implements View.OnClickListener {

        /**
         * The record and its overlay are captured at bind time.
         */
        private VoD vod;
        private RelativeLayout delSelectedLayout;

        public VoDClickListener(VoD vod, RelativeLayout rlDelSelected) {
            this.vod = vod;
            delSelectedLayout = rlDelSelected;
        }

        @Override
        public void onClick(View v) {
            // Edit mode flips this record's membership and toggles only its own overlay, with no
            // full redraw. The new count then goes to the fragment through two calls.
            if (mIsEditMode) {
                if (mListVoDDelSelected.contains(vod)) {
                    mListVoDDelSelected.remove(vod);
                    delSelectedLayout.setVisibility(View.GONE);
                } else {
                    mListVoDDelSelected.add(vod);
                    delSelectedLayout.setVisibility(View.VISIBLE);
                }
                ((WatchRecordFragment) fragment).updateEditState(mListVoDDelSelected.size());
                ((WatchRecordFragment) fragment).updateDelBtn(mListVoDDelSelected.size());
            } else {
                //@todo 点击海报进入详情界面
                String programtype = vod.getProgramType();
                // A null program type does nothing. Type "1" opens the movie detail, and any other
                // type opens the series detail.
                if (programtype != null) {
                    //@todo 单片
                    if (programtype.equals("1")) {
                        toDetilVideoNew(vod.getProgramCode());
                    } else {
                        //@todo 连续剧
                        String programcode = vod.getProgramCode();
                        String columncode = vod.getColumnCode();
                        LogEx.d(LOG_TAG, "columncode = " + columncode + ",programcode = " + programcode);
                        // Series navigation needs at least one of the two codes to be non-null.
                        if (programcode != null || columncode != null) {
                            toDetilSeriesNew(programcode, columncode);
                        }
                    }
                }
            }
        }
    }

    //@todo ViewHolder
    class WatchRecordViewHolder {
        /**
         * Parallel lists of the three cells' views, read by the same index.
         */
        ArrayList<ImageView> posters = new ArrayList<ImageView>();
        ArrayList<TextView> titles = new ArrayList<TextView>();
        ArrayList<TextView> ratings = new ArrayList<TextView>();
        ArrayList<RelativeLayout> delSelectedLayouts = new ArrayList<RelativeLayout>();
        ArrayList<FrameLayout> bookmarkLayouts = new ArrayList<>();

        /**
         * Creating a holder re-reads the config into the adapter-wide flag. mIsShowBlockTitle
         * therefore stays false until the first new row view is inflated.
         */
        public WatchRecordViewHolder() {
            //@todo 如果IsShowBlockTitle字段为1，则显示打码标题
            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }
    }
}
