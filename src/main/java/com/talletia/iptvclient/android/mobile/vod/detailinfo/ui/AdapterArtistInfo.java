/*
 * Shows a list of Video items as poster cards in a RecyclerView, each with a title, an optional
 * rating and a poster image. onCreateViewHolder inflates one card layout and the holder scales its
 * views with ViewUtils3. onBindViewHolder then fills the title, the rating from getRating and the
 * poster from getPosterUrl. How getPosterUrl rewrites the poster URL depends on the flag set
 * through setRecommendFromEPG. That flag should be set before rows are bound, because changing it
 * later only affects rows bound after the change.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.Video;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.StringUtils2;
import unnamed.ViewUtils3;

public class AdapterArtistInfo extends RecyclerView.Adapter{

    private static final String LOG_TAG = "AdapterArtistInfo";
    private List<Video> mLstVideos;
    private Activity mAcitity;
    /**
     * Chooses the poster URL rule in getPosterUrl. It defaults to false, which selects the
     * split-list rule.
     */
    private boolean mIsRecommendFromEPG;

    public void setRecommendFromEPG(boolean bRecommendFromEPG) {
        this.mIsRecommendFromEPG = bRecommendFromEPG;
    }

    public AdapterArtistInfo(Activity activity, List<Video> lstVideos){
        this.mAcitity = activity;
        this.mLstVideos = lstVideos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int iViewType) {
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.home_video_item, parent, false);

        ArtistWorksViewHolder artistHolder = new ArtistWorksViewHolder (view);

        return artistHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int iPosition) {
        //设置影片名称
        ((ArtistWorksViewHolder)holder).mtxtvewTitle.setText(mLstVideos.get(iPosition).getTitle());
        //设置评分
        String strRating = getRating(mLstVideos.get(iPosition));
        // Both branches set the visibility, so a recycled holder never keeps the previous row's
        // rating state. INVISIBLE keeps the rating's space in the card.
        if(TextUtils.isEmpty(strRating)){
            ((ArtistWorksViewHolder)holder).mtxtvewRating.setVisibility(View.INVISIBLE);
        }else{
            ((ArtistWorksViewHolder)holder).mtxtvewRating.setText(strRating);
            ((ArtistWorksViewHolder)holder).mtxtvewRating.setVisibility(View.VISIBLE);
        }
        //设置图片
        String strPosterUrl = getPosterUrl(this.mIsRecommendFromEPG, mLstVideos.get(iPosition));

        // The poster load is skipped when the activity is absent or finishing. Nothing else in
        // this method touches the poster view, so it then keeps whatever it already showed.
        if(null != mAcitity && !mAcitity.isFinishing()){

            ImageLoader.with (mAcitity)
                    .load (strPosterUrl)
                    .placeholder (R.drawable.default_poster_thumb)
                    .error (R.drawable.default_poster_thumb)
                    .override (300)
                    .into (((ArtistWorksViewHolder)holder).mimgvewPoster);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        return null == mLstVideos? 0 : mLstVideos.size();
    }

    /**
     * Only the title, rating and poster views are stored. The three container ids are looked up
     * only so ViewUtils3 can scale them along with the stored views.
     */
    public static class ArtistWorksViewHolder extends RecyclerView.ViewHolder{

        private TextView mtxtvewTitle;
        private TextView mtxtvewRating;
        private ImageView mimgvewPoster;

        public ArtistWorksViewHolder(View itemView) {
            super(itemView);

            mimgvewPoster = (ImageView)itemView.findViewById(R.id.poster_img);
            mtxtvewTitle = (TextView)itemView.findViewById (R.id.title_txt);
            mtxtvewRating = (TextView)itemView.findViewById (R.id.rating_txt);

            ViewUtils3.adaptView(mimgvewPoster);
            ViewUtils3.adaptView(mtxtvewTitle);
            ViewUtils3.adaptView(mtxtvewRating);
            ViewUtils3.adaptView(itemView.findViewById(R.id.home_video_item_fl));
            ViewUtils3.adaptView(itemView.findViewById(R.id.img_rlayout));
            ViewUtils3.adaptView(itemView.findViewById(R.id.rating_rl));
        }
    }

    /**
     * In EPG mode the poster string is used as is, unless "/image" occurs at index 1 or later. In
     * that case everything from that point is appended to the image server URL, so "x/image/p.jpg"
     * becomes server + "/image/p.jpg". Otherwise the third split item (by StringUtils2's indexing)
     * is prefixed with "../images/poster/". That prefix always contains "/image" at index 2, so
     * the result is always server + "/images/poster/" + item.
     */
    private String getPosterUrl(boolean bIsRecommendFromEPG, Video video){
        String strUrl;
        if(bIsRecommendFromEPG){
            strUrl = video.getPosterImg ();
            if(!TextUtils.isEmpty (strUrl) && strUrl.indexOf ("/image", 1) >= 0){
                int iOffset = strUrl.indexOf ("/image", 1);
                String strImageUrl = ServerConfig.getImageServerUrl ();
                strUrl = strImageUrl + strUrl.substring (iOffset);
            }
        }else{
            String strPoster = StringUtils2.getSplitItem (video.getPosterImg (), ";", 3);
            strUrl = "../images/poster/" + strPoster;
            if(!TextUtils.isEmpty (strUrl) && strUrl.contains ("/image")){
                int iOffset = strUrl.indexOf ("/image", 1);
                String strImageUrl = ServerConfig.getImageServerUrl ();
                strUrl = strImageUrl + strUrl.substring (iOffset);
            }
        }

        LogEx.b (LOG_TAG, "Recommond image url = " + strUrl);

        return strUrl;
    }

    /**
     * Only a non-empty, digits-only star level is shown, as a float string: "8" gives "8.0".
     * Anything else, such as "" or "7.5", returns an empty string, which makes onBindViewHolder
     * hide the rating.
     */
    private String getRating(Video video){
        String strRating = video.getStarLevel ();
        String strRatingDisp = "";
        float fFrating = 0;
        if(!TextUtils.isEmpty (strRating) && TextUtils.isDigitsOnly (strRating)){
            int iRating = Integer.parseInt (strRating);
            fFrating = iRating * 1.0f;
            strRatingDisp = String.valueOf (fFrating);
        }

        return strRatingDisp;
    }
}
