/*
 * Binds a fragment's list of VoD items to poster rows that the user picks from to build a
 * magazine. getView reuses each row through a holder stored as its tag, then fills in the title
 * (masked for blocked ratings when configured), a charge-type badge, a poster resolved against the
 * image server, the star rating and a selection badge. The selection state lives in the owning
 * fragment: each bind asks it through isSelected, and a poster tap hands the bean to its
 * addMagazine. For this reason the fragment must be a MagazineFavoriteAddFragment.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineFavoriteAddFragment;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class AdapterMagazineFavoriteAdd extends BaseAdapter
{

    /**
     * Owning fragment. It supplies resources, scopes image loading and is cast to
     * MagazineFavoriteAddFragment both for selection queries and for clicks.
     */
    Fragment mFragment;

    LayoutInflater mInflater;

    /**
     * Rows to show, held as given. Every other member reads from this reference.
     */
    ArrayList<VoDBean> mLstListVideos;

    ArrayList<VoDBean> mLstListVideoDelSelected;

    /**
     * Rewritten from config whenever a FavoriteViewHolder is created, so it is set before the
     * first row binds. When true, titles of blocked items are replaced by a placeholder.
     */
    private boolean mIsShowBlockTitle = false;

    public AdapterMagazineFavoriteAdd(Fragment fragment, ArrayList<VoDBean> lstListVideo)
    {
        mFragment = fragment;
        mLstListVideos = lstListVideo;
        mLstListVideoDelSelected = new ArrayList<VoDBean>();
        // getView inflates new rows with mInflater, so the fragment must already be attached to an
        // activity when the adapter is built.
        if (fragment.getActivity() != null)
        {
            mInflater =
                (LayoutInflater)fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Only swaps the reference. Nothing here calls notifyDataSetChanged, so the caller must do
     * that for visible rows to update.
     */
    public void setListItem(ArrayList<VoDBean> lstListVideo)
    {
        mLstListVideos = lstListVideo;
    }

    @Override
    public int getCount()
    {
        // Both branches yield the list size, so an empty list gives 0 and getView is never asked
        // for a row.
        return (mLstListVideos.size() == 0) ? 0 : mLstListVideos.size();

    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the VoDBean. Callers that need the bean must read it
        // from the list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int iPosition, View vConvertView, ViewGroup vgParent)
    {
        View view = vConvertView;
        FavoriteViewHolder viewHolderPoster = null;
        // A fresh row is inflated, its child views are cached in a holder kept as the tag, and
        // each one is scaled by ViewUtils3 once. Recycled rows skip all of this.
        if (vConvertView == null)
        {
            viewHolderPoster = new FavoriteViewHolder();
            view = mInflater.inflate(R.layout.vod_favorite_item, null);
            viewHolderPoster.posterImg = (ImageView)view.findViewById(R.id.poster_img);
            viewHolderPoster.titleTxt = (TextView)view.findViewById(R.id.title_txt);
            viewHolderPoster.ratingTxt = (TextView)view.findViewById(R.id.rating_txt);
            viewHolderPoster.delSelectedLayout =
                (RelativeLayout)view.findViewById(R.id.rl_del_selected);
            viewHolderPoster.delSelectedImg =
                (ImageView)view.findViewById(R.id.img_del_selected1);
            viewHolderPoster.cornerImg =
                (ImageView)view.findViewById(R.id.img_corner);
            
            ViewUtils3.adaptView(view.findViewById(R.id.ll_video_item));
            ViewUtils3.adaptView(view.findViewById(R.id.rl_img));
            ViewUtils3.adaptView(view.findViewById(R.id.poster_img));
            ViewUtils3.adaptView(view.findViewById(R.id.img_corner));
            ViewUtils3.adaptView(view.findViewById(R.id.rating_rl));
            ViewUtils3.adaptView(view.findViewById(R.id.rating_txt));
            ViewUtils3.adaptView(view.findViewById(R.id.rl_del_selected));
            ViewUtils3.adaptView(view.findViewById(R.id.img_del_selected1));
            ViewUtils3.adaptView(view.findViewById(R.id.title_txt));
            view.setTag(viewHolderPoster);
        }
        else
        {
            viewHolderPoster = (FavoriteViewHolder)view.getTag();
        }

        // A null entry returns the row untouched, so a recycled view keeps whatever it showed
        // before.
        VoDBean voDBean = mLstListVideos.get(iPosition);
        if (null == voDBean)
        {
            return view;
        }
        
        
        // Blocking only matters when the config flag is on. The check uses the item's rating id
        // and the fragment's context.
        if(mIsShowBlockTitle)
        {
            if (BlockChecker.isBlocked(voDBean.getRatingid(), mFragment.getContext()))
            {
                viewHolderPoster.titleTxt.setText(R.string.common_blocktitle);
            }
            else
            {
                viewHolderPoster.titleTxt.setText(voDBean.getProgramname());
            }
        }
        else
        {
            viewHolderPoster.titleTxt.setText(voDBean.getProgramname());
        }
        
        // A result of 1 shows the free badge and 2 shows the pay badge; anything else hides it.
        // Visibility is reset on every bind because rows are recycled.
        int iResult = DensityUtil2.getChargeType(mLstListVideos.get(iPosition).getWgkeywords());

        if( iResult == 1)
        {
            viewHolderPoster.cornerImg.setVisibility(View.VISIBLE);
            viewHolderPoster.cornerImg.setImageResource(R.drawable.free);
        }
        else if(iResult == 2)
        {
            viewHolderPoster.cornerImg.setVisibility(View.VISIBLE);
            viewHolderPoster.cornerImg.setImageResource(R.drawable.pay);
        }
        else
            viewHolderPoster.cornerImg.setVisibility(View.GONE);
        //计费方式角标

        String strUrl = voDBean.getPosterfilelist();
        // With more than three ';'-separated parts, the fourth becomes the poster path. For
        // example "a;b;c;d.jpg" turns into server + "/images/poster/d.jpg". Otherwise the raw
        // string is passed to the loader.
        String[] strUils = strUrl.split(";");
        if (!TextUtils.isEmpty(strUrl))
        {
            String imageUrl = ServerConfig.getImageServerUrl();
            if (strUils.length > 3)
            {
                strUrl = imageUrl + "/images/poster/" + strUils[3];
                LogEx.d("USee", "AdapterFavorite image url = " + strUrl);
            }
        }

        // The image is loaded only while the fragment's activity exists and is not finishing.
        if (null != mFragment && null != mFragment.getActivity() && !mFragment.getActivity().isFinishing())
        {
            ImageLoader.withFragment(mFragment).load(strUrl).error(R.drawable.default_video_thumb)
                    .crossFade(300).into(viewHolderPoster.posterImg);
        }

        // Star level is parsed as an integer: "7" shows "7.0". Zero hides the rating view. A
        // non-integer such as "4.5" throws, is logged, and also hides it.
        String strRating = voDBean.getStarlevel();
        if (strRating != null)
        {
            try
            {
                viewHolderPoster.ratingTxt.setVisibility(View.INVISIBLE);
                int iRating = Integer.valueOf(strRating);
                float fRating = (float)iRating * 1;
                if (Math.abs(fRating) > 0.0f)
                {
                    String strvalue = String.valueOf(fRating);
                    if (strvalue != null)
                    {
                        viewHolderPoster.ratingTxt.setVisibility(View.VISIBLE);
                        viewHolderPoster.ratingTxt.setText(strvalue);
                    }
                    else
                    {
                        viewHolderPoster.ratingTxt.setVisibility(View.INVISIBLE);
                    }
                }
            }
            catch (Exception e)
            {
                LogEx.d("UseeTv", e.getMessage());
            }
        }
        // The selection badge is always shown. Its icon is the red close mark when the fragment
        // reports the bean as selected, and the add icon otherwise, so the fragment must refresh
        // the list after changing its selection.
        viewHolderPoster.delSelectedLayout.setVisibility(View.VISIBLE);
        if (mFragment != null)
        {
            viewHolderPoster.delSelectedLayout.setBackgroundColor(mFragment
                    .getResources().getColor(R.color.search_vod_select_bg));
            if (((MagazineFavoriteAddFragment)mFragment).isSelected(voDBean))
            {
                viewHolderPoster.delSelectedImg.setImageDrawable(mFragment.getResources()
                        .getDrawable(R.drawable.multiscreen_close_red));
            }
            else
            {
                viewHolderPoster.delSelectedImg.setImageDrawable(mFragment.getResources()
                        .getDrawable(R.drawable.morescreen_icon_add_vod));
            }
        }

        // A new listener is bound to this row's bean on every bind, so a recycled row never
        // reports the item it showed earlier.
        viewHolderPoster.posterImg.setOnClickListener(new FavoriteClickListener(voDBean,
                viewHolderPoster.delSelectedLayout));

        return view;
    }

    /**
     * Forwards a poster tap on one row's bean to the owning fragment's addMagazine.
     */
    class FavoriteClickListener implements View.OnClickListener
    {

        private VoDBean video;

        private View delSelectedView;

        public FavoriteClickListener(VoDBean video, View vDelSelected)
        {
            this.video = video;
            delSelectedView = vDelSelected;
        }

        @Override
        public void onClick(View v)
        {
            ((MagazineFavoriteAddFragment)mFragment).addMagazine(video);
        }

    }

    class FavoriteViewHolder
    {
        ImageView posterImg;

        TextView titleTxt;

        TextView ratingTxt;

        RelativeLayout delSelectedLayout;

        ImageView delSelectedImg;
        
        ImageView cornerImg;

        /**
         * Re-reads the IsShowBlockTitle property into the outer adapter's flag; only the value "1"
         * enables masking.
         */
        public FavoriteViewHolder()
        {
            mIsShowBlockTitle = "1".equals(ConfigMgr.getProperty("IsShowBlockTitle"));
        }
    }
}
