/*
 * Adapts a list of bookmarked VoDBean items to a list view, showing each item's poster, title,
 * free or pay corner mark and resume point. In edit mode it lets the user tick items into a
 * deletion list. The owning fragment must be a BookMarkNewFragment, because selection changes call
 * its updateEditState and updateDelBtn. Outside edit mode, tapping a poster posts a FragmentTarget
 * on the default EventBus, carrying either a movie detail or a series detail fragment.
 */
package com.talletia.iptvclient.android.mobile.bookmark.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.StringUtils2;
import unnamed.ViewUtils3;

public class AdapterBookMark extends BaseAdapter {
    private String              LOG_TAG         = "AdapterBookMark";
    /**
     * Items ticked for deletion. Membership is tested with contains, so it relies on VoDBean
     * equality.
     */
    ArrayList<VoDBean>          mLstVoDDelSelected;
    LayoutInflater              mInflater;
    List<VoDBean>               mLstVoD;
    Fragment                    mFragment;
    /**
     * When true, poster taps toggle selection instead of opening a detail page.
     */
    private boolean             mbIsEditMode    = false;
    /**
     * Set from the IsShowBlockTitle config value each time a ViewHolder is built, so it stays
     * false until the first row view is inflated.
     */
    private boolean             mIsShowBlockTitle = false;
    
    /**
     * The inflater is obtained only if the fragment is attached at this point; if it is not,
     * getView returns null for any row that needs a new view. A null list becomes an empty one so
     * that getCount can call size.
     */
    public AdapterBookMark(Fragment frag, List<VoDBean> lstVoD) {
        mFragment = frag;
        mLstVoD = lstVoD;
        mLstVoDDelSelected = new ArrayList<VoDBean>();
        
        if (frag.getActivity() != null) {
            LogEx.log(LOG_TAG, "mFragment.getActivity() not null");
            mInflater = (LayoutInflater) frag.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (mLstVoD == null) {
            LogEx.log(LOG_TAG, "lstVoD null");
            mLstVoD = new ArrayList<VoDBean>();
        }
    }
    
    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the view. The list must be non-null, since getCount calls size on it.
     */
    public void setListItem(List<VoDBean> lstVoD) {
        mLstVoD = lstVoD;
    }
    
    /**
     * Selects every current item, reports the new count to the fragment and redraws so that each
     * row shows its selection mark. The cast requires the fragment to be a BookMarkNewFragment.
     */
    public void selectAll() {
        mLstVoDDelSelected.clear();
        mLstVoDDelSelected.addAll(mLstVoD);
        
        BookMarkNewFragment fragment = (BookMarkNewFragment)mFragment;
        fragment.updateEditState(mLstVoDDelSelected.size());
        
        notifyDataSetChanged();
    }
    
    /**
     * Empties the selection, reports a count of zero, then redraws.
     */
    public void disSelectAll() {
        mLstVoDDelSelected.clear();
        
        BookMarkNewFragment fragment = (BookMarkNewFragment)mFragment;
        fragment.updateEditState(mLstVoDDelSelected.size());
        
        notifyDataSetChanged();
    }
    
    
    /**
     * Returns the selection list field itself, so changes made by the caller change which rows
     * show the mark on the next redraw.
     */
    public ArrayList<VoDBean> getDelSelectedList() {
        return mLstVoDDelSelected;
    }
    
    public void clearDelSelectedList() {
        mLstVoDDelSelected.clear();
    }
    
    
    
    /**
     * Entering edit mode starts from an empty selection, while leaving it keeps the selection.
     * Neither branch redraws, so rows update only on the next notifyDataSetChanged.
     */
    public void setEditMode(boolean bIsEdit) {
        if (bIsEdit) {
            mbIsEditMode = true;
            mLstVoDDelSelected.clear();
        } else {
            mbIsEditMode = false;
        }
    }
    
    @Override
    public int getCount() {
        // Both branches yield the list size.
        return (mLstVoD.size() == 0) ? 0 : mLstVoD.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position boxed as an Integer, not the VoDBean at that position.
        return arg0;
    }
    
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    
    /**
     * Binds one row. It reuses the convert view's ViewHolder from its tag or inflates a new row,
     * then sets the title, poster, corner mark, resume text, click listener and selection mark
     * from the item at iPosition.
     */
    @Override
    public View getView(int iPosition, View arg1, ViewGroup arg2) {
        View view = arg1;
        ViewHolder holder = null;
        VoDBean vod;
        String strUrl;
        int iResult;
        
        // Positions past the end of the list yield no view.
        if (mLstVoD.size() <= iPosition) {
            return null;
        }
        
        if (view == null) {
            if (mInflater == null) {
                LogEx.log(LOG_TAG, "inflater is null");
                return null;
            }
            
            // Inflated with a null root, so no parent layout params are applied to the row.
            view = mInflater.inflate(R.layout.vod_bookmark_item, null);
            holder = new ViewHolder();
            
            holder.poster = (ImageView)view.findViewById(R.id.poster_img);
            holder.title = (TextView)view.findViewById(R.id.title_txt);
            holder.rating = (TextView)view.findViewById(R.id.rating_txt);
            holder.corner = (ImageView)view.findViewById(R.id.img_corner);
            holder.delSelected = (RelativeLayout)view.findViewById(R.id.rl_del_selected);
            
            
            ViewUtils3.applyStyle(view.findViewById(R.id.ll_video_item));
            ViewUtils3.applyStyle(view.findViewById(R.id.rl_img));
            ViewUtils3.applyStyle(view.findViewById(R.id.poster_img));
            ViewUtils3.applyStyle(view.findViewById(R.id.img_corner));
            ViewUtils3.applyStyle(view.findViewById(R.id.rating_txt));
            ViewUtils3.applyStyle(view.findViewById(R.id.already_watched));
            ViewUtils3.applyStyle(view.findViewById(R.id.rl_del_selected));
            ViewUtils3.applyStyle(view.findViewById(R.id.img_del_selected));
            ViewUtils3.applyStyle(view.findViewById(R.id.title_txt));
            
            
            // The holder is kept in the view's tag so that a recycled view skips the findViewById
            // calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
        // When block titles are enabled and BlockChecker reports the item's rating id as blocked,
        // the lock title replaces the program name.
        vod = mLstVoD.get(iPosition);
        
        // 先设置标题
        if (mIsShowBlockTitle && BlockChecker.isBlocked(vod.getRatingid(), mFragment.getContext())) {
            //分级节目上锁 直接显示锁的标题
            holder.title.setText(R.string.common_blocktitle);
        } else {
            holder.title.setText(vod.getProgramname());
        }
        
        // 处理海报
        strUrl = DensityUtil2.getPosterUrl(3, vod.getPosterfilelist());
        
        // Images load only while the host activity exists and is not finishing; otherwise the
        // poster keeps whatever the recycled view last showed.
        if (mFragment != null && mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
            ImageLoader.with(mFragment)
                    .load(strUrl)
                    .placeholder(R.drawable.default_poster_thumb)    //设置占位图
                    .error(R.drawable.default_poster_thumb)     //设置错误图片
                    .override(300)//重写图片大小
                    .into(holder.poster);
        }
        
        // 处理角标
        iResult = DensityUtil2.getCornerType(vod.getWgkeywords());
        // Corner type 1 shows the free badge and type 2 the pay badge; any other value hides the
        // corner image.
        if (iResult == 1) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.free);
        } else if (iResult == 2) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.pay);
        } else {
            holder.corner.setVisibility(View.GONE);
        }
        
        // 处理断点信息
        String strBreakpoint = vod.getBreakpoint();
        // Without a breakpoint the resume text is hidden; INVISIBLE keeps its space in the layout.
        if (strBreakpoint != null) {
            if (StringUtils2.isEqual("1", vod.getBookmarktype())) {
                // 点播
                int iBreakPoint = Integer.valueOf(strBreakpoint);
                // Under 60 seconds, a fixed message is shown instead of a time.
                if (iBreakPoint >= 60) {
                    // Bookmark type "1" treats the breakpoint as seconds. For example, "3725"
                    // gives 3725/3600 = 1 hour, (3725 % 3600)/60 = 2 minutes and 125 % 60 = 5
                    // seconds, which are then padded to "01", "02" and "05".
                    int iHH = iBreakPoint/3600;
                    int iMM = (iBreakPoint%3600)/60;
                    int iSS = (iBreakPoint%3600)%60;
                    String strHH = null;
                    String strMM = null;
                    String strSS = null;
                    
                    // Each part is zero-padded to two digits; hours of 100 or more keep all their
                    // digits.
                    if (iHH < 10) {
                        strHH = "0" +String.valueOf(iHH);
                    } else {
                        strHH = String.valueOf(iHH);
                    }
                    
                    if (iMM < 10) {
                        strMM = "0" +String.valueOf(iMM);
                    } else {
                        strMM = String.valueOf(iMM);
                    }
                    
                    if (iSS < 10) {
                        strSS = "0" +String.valueOf(iSS);
                    } else {
                        strSS = String.valueOf(iSS);
                    }
                    
                    // Formatting needs the fragment's resources, so the text is left unchanged
                    // when no fragment is set, although the view is still made visible below.
                    if (mFragment != null) {
                        holder.rating.setText(String.format(mFragment.getResources().getString(R.string.breakpoint_vod), strHH, strMM, strSS));
                    }
                } else {
                    if (mFragment != null) {
                        holder.rating.setText(mFragment.getResources().getString(R.string.breakpoint_vod_not_enough_one_min));
                    }
                }
                holder.rating.setVisibility(View.VISIBLE);
            } else if (StringUtils2.isEqual("4", vod.getBookmarktype()) && mFragment != null) {
                // 剧集中的某一集
                holder.rating.setText(String.format(mFragment.getResources().getString(R.string.breakpoint_series_child),
                        Integer.valueOf(strBreakpoint)));
                // Type "4" formats the breakpoint, parsed as an integer, into the series child
                // string.
                holder.rating.setVisibility(View.VISIBLE);
            } else {
                // Any other bookmark type hides the resume text.
                holder.rating.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.rating.setVisibility(View.INVISIBLE);
        }
        
        // A new listener is attached on every bind, so a recycled row acts on the item it now
        // shows rather than the one it was created for.
        holder.poster.setOnClickListener(new ItemClickListener(vod, holder.delSelected));
        
        // The selection mark is shown only in edit mode; outside it, any remaining selections stay
        // hidden.
        if (mbIsEditMode && mLstVoDDelSelected.contains(vod)) {
            holder.delSelected.setVisibility(View.VISIBLE);
        } else {
            holder.delSelected.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    
    class ItemClickListener implements View.OnClickListener {
        private VoDBean             vod;
        private RelativeLayout      delSelectedLayout;
        
        public ItemClickListener(VoDBean vod, RelativeLayout delSelectedLayout){
            this.vod = vod;
            this.delSelectedLayout = delSelectedLayout;
        }
        
        @Override
        public void onClick(View view) {
            // Toggles this item in the selection and flips its mark directly, without a full
            // redraw. It then reports the new count to the fragment for its edit state and delete
            // button.
            if (mbIsEditMode) {
                if (mLstVoDDelSelected.contains(vod)) {
                    mLstVoDDelSelected.remove(vod);
                    delSelectedLayout.setVisibility(View.GONE);
                } else {
                    mLstVoDDelSelected.add(vod);
                    delSelectedLayout.setVisibility(View.VISIBLE);
                }

                ((BookMarkNewFragment)mFragment).updateEditState(mLstVoDDelSelected.size());
                ((BookMarkNewFragment)mFragment).updateDelBtn(mLstVoDDelSelected.size());
            } else {
                // Program type "1" opens a movie detail page and any other non-null type opens a
                // series detail page; a null type does nothing.
                String strProgramType = vod.getProgramtype();
                if (strProgramType == null) {
                    return ;
                }
                if (strProgramType.equals("1")) {
                    // 点播
                    toDetilVideoNew(vod);
                } else {
                    //剧集
                    String strProgramCode = vod.getProgramcode();
                    String strColumnCode = vod.getColumncode();
                    
                    LogEx.log(LOG_TAG, "columncode = " + strColumnCode + ",programcode = " + strProgramCode);
                    
                    // The series page opens if at least one of the two codes is present; the other
                    // one may be passed on as null.
                    if (strProgramCode == null && strColumnCode == null) {
                        return ;  
                    }

                    toDetilSeriesNew(strProgramCode, strColumnCode);
                }
            }
        }
    }
    
    
    /**
     * Navigation is indirect: the target fragment is wrapped in a FragmentTarget and posted on the
     * default EventBus for a subscriber to show.
     */
    private void toDetilVideoNew(VoDBean vod) {
        //跳转点播Fragment
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(vod.getProgramcode()));
        EventBus.getDefault().post(event);
    }
    
    /**
     * Builds the series detail fragment with both codes in its argument bundle, under the keys
     * columncode and programcode.
     */
    private void toDetilSeriesNew(final String strProgramCode, final String strColumnCode) {
        //跳转剧集详情页面
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("columncode", strColumnCode);
        args.putString("programcode", strProgramCode);
        detailSeriesFragment.setArguments(args);

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detailSeriesFragment);
        EventBus.getDefault().post(event);
    }
    
    
    /**
     * Caches the row's child views. Its constructor also refreshes mIsShowBlockTitle, so the
     * config value is read again for every newly inflated row.
     */
    class ViewHolder {
        ImageView               poster;
        TextView                title;
        TextView                rating;
        ImageView               corner;
        RelativeLayout          delSelected;

        public ViewHolder(){
            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }
    }
}
