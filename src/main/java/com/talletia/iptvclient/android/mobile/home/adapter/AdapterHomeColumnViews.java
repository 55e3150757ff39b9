/*
 * Builds the home page as a RecyclerView of column sections, choosing among eight section holders
 * from each HomeColumnBean's type string and adding one trailing footer row. getItemCount reserves
 * the footer slot, isFooter identifies it, and getItemViewType maps each column type to an int
 * view type. onCreateViewHolder inflates the layout for that type, and onBindViewHolder passes the
 * column bean at the same position to that holder's loadData. The footer holder is created hidden.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.HomeColumnListDataManager;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeAdvertisementColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeBannerColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeDynamicColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeRecAcrossADColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeRecTVColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeRecTvodColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeRecVodColumnViewHolder;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeSubscribeColumnViewHolder;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.HomeColumnBean;
import unnamed.ViewUtils3;

/**
 * 首页view adapter
 */

public class AdapterHomeColumnViews extends RecyclerView.Adapter{
    private String LOG_TAG="AdapterHomeColumnViews";
    private ArrayList<HomeColumnBean> homeColumnBeenList;

    private Context mContxt;

    /**
     * Distinct view-type ids produced by getItemViewType; they only need to differ from each other
     * and from TYPE_FOOTER_VIEW. Adding a section type means adding a constant, a case in
     * onCreateViewHolder, a branch in onBindViewHolder and a match in getItemViewType.
     */
    private static final int TYPE_BANNER=0;              //轮播图
    private static final int TYPE_REC_TV=1;
    private static final int TYPE_REC_VOD=2;
    private static final int TYPE_REC_TVOD=3;
    private static final int TYPE_DYNAMIC=4;
    private static final int TYPE_AD=5;
    private static final int TYPE_SEUSCRIBE=6;

    private static final int TYPE_FOOTER_VIEW = -1;
    private static final int TYPE_ACROSS_AD=7;

    public AdapterHomeColumnViews(Context activity, ArrayList<HomeColumnBean> listVideoBean) {
        this.mContxt = activity;
        this.homeColumnBeenList = listVideoBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType){
            // Banner columns are inflated from the same one-line a3 layout that the card adapter
            // uses for its 1_1A3 rows.
            case TYPE_BANNER:{
                viewHolder = new HomeBannerColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_common_one_line_a3_view_layout, parent, false), mContxt);

                break;
            }
            case TYPE_REC_TV:{
                viewHolder = new HomeRecTVColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_reconmend_tv_gridview, parent, false), mContxt);
                break;
            }
            case TYPE_SEUSCRIBE:{
            	viewHolder = new HomeSubscribeColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_new_vod_subscribe_gridview, parent, false), mContxt);
            	break;
            }
            // Recommended VOD and TVOD columns share one grid layout and differ only in the holder
            // class that fills it.
            case TYPE_REC_VOD:{
                viewHolder = new HomeRecVodColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_recommend_vod_gridview, parent, false), mContxt);
                break;
            }
            case TYPE_REC_TVOD:{
                viewHolder = new HomeRecTvodColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_recommend_vod_gridview, parent, false), mContxt);
                break;
            }
            case TYPE_DYNAMIC:{
                viewHolder = new HomeDynamicColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_dynamic_view_layout, parent, false), mContxt);
                break;
            }
            case TYPE_ACROSS_AD:{
            	LogEx.b(LOG_TAG, "TYPE_ACROSS_AD 7");
                viewHolder = new HomeRecAcrossADColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_reconmend_across_ad_gridview, parent, false), mContxt);
                break;
            }
            case TYPE_AD:{
                viewHolder = new HomeAdvertisementColumnViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_advertisement_layout, parent, false), mContxt);
                break;
            }
            case TYPE_FOOTER_VIEW: {
                // The footer is inflated without a parent, so the layout parameters on the
                // layout's root are not applied against the RecyclerView.
                viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_buttom_no_content_layout, null));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer slot has no column bean behind it, so it is skipped; every other position
        // reads its bean by the same index and hands it to the holder's loadData.
        if(!isFooter(position)){
            if(holder instanceof HomeBannerColumnViewHolder){
                ((HomeBannerColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeRecTVColumnViewHolder){
                ((HomeRecTVColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeRecAcrossADColumnViewHolder){
            	((HomeRecAcrossADColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeRecVodColumnViewHolder){
                ((HomeRecVodColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeRecTvodColumnViewHolder){
                ((HomeRecTvodColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeDynamicColumnViewHolder){
                ((HomeDynamicColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeAdvertisementColumnViewHolder){
                ((HomeAdvertisementColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else if(holder instanceof HomeSubscribeColumnViewHolder){
                ((HomeSubscribeColumnViewHolder)holder).loadData(homeColumnBeenList.get(position));
            }else {
                // Holders of no known section class are hidden instead of being left showing stale
                // content.
                holder.itemView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With 5 columns getItemCount returns 6, so position 5 is the footer; with a null list,
     * position 0 is the only slot and is the footer.
     */
    public boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Checked first because the footer position equals homeColumnBeenList.size() and would be
        // out of range for get.
        if(isFooter(position))
            return TYPE_FOOTER_VIEW;
        HomeColumnBean columnBean = homeColumnBeenList.get(position);
        // Type strings are matched against the HomeColumnListDataManager constants in order; the
        // first match wins, so two constants with the same value would resolve to the earlier
        // branch.
        if(TextUtils.equals( HomeColumnListDataManager.columnBanner,columnBean.getType())){
            return TYPE_BANNER;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnRecTv,columnBean.getType())){
            return TYPE_REC_TV;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnAcrossAd,columnBean.getType())){
            return TYPE_ACROSS_AD;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnRecVod,columnBean.getType())){
            return TYPE_REC_VOD;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnRecTvod,columnBean.getType())){
            return TYPE_REC_TVOD;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnAd,columnBean.getType())){
            return TYPE_AD;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnSubscribe,columnBean.getType())){
            return TYPE_SEUSCRIBE;
        }else if(TextUtils.equals( HomeColumnListDataManager.columnDynamic,columnBean.getType())){
            return TYPE_DYNAMIC;
        }

        // Unknown or null types fall back to the dynamic layout, so an unrecognized column still
        // gets a holder instead of a null from onCreateViewHolder.
        return TYPE_DYNAMIC;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer; a null list still reports 1, so the footer is always
        // present.
        return homeColumnBeenList==null ? 1 : homeColumnBeenList.size() + 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;
        private View mitemView;

        /**
         * Both the footer root and its no-more container start GONE, and each child view that is
         * found is passed to ViewUtils3.trackView.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.mitemView = itemView;
            itemView.setVisibility(View.GONE);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
            txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);
            ViewUtils3.trackView(llNoMore);
            ViewUtils3.trackView(itemView.findViewById(com.tuya.ota.R.id.ll_content));
            ViewUtils3.trackView(imgLogo);
            ViewUtils3.trackView(txtNoMore);
            llNoMore.setVisibility(View.GONE);
        }

        public View getItemView() {
            return mitemView;
        }
    }
    private FooterViewHolder mFooterViewHolder;

}
