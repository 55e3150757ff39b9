/*
 * Shows a user's favorite videos as a grid of three per row, where tapping a poster toggles that
 * video in or out of the selection held by the parent CustomChooseMoviesFragment. getCount turns
 * the video count into rows, and getView maps each row slot back to a video. It fills in the
 * title, poster and rating, and sets the selected overlay from the parent's current state. Each
 * Video is converted by parseToCustomMagazineMovie before the parent is asked about it, both when
 * binding and in VideoClickListener, so both paths hand the parent the same kind of record. The
 * hosting fragment must be a child of CustomChooseMoviesFragment, since every selection call casts
 * getParentFragment to that type.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.content.Context;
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
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.common.javabean.models.Video;
import com.talletia.iptvclient.android.mobile.customization.fragment.CustomChooseMoviesFragment;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.ServerConfig;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterMagazineChooseMoviesFromFavorite extends BaseAdapter
{

    /**
     * Hosting fragment: supplies the context and the image loader scope, and through its parent
     * the selection store.
     */
    Fragment mFragment;
    
    /**
     * Obtained only when the fragment is attached to an activity at construction; getView inflates
     * every new row through it.
     */
    LayoutInflater mInflater;
    
    ArrayList<Video> mLstListVideos;
    
    /**
     * Videos marked by selectAll; setEditMode(true) and disSelectAll empty it.
     */
    ArrayList<Video> mLstListVideoDelSelected;
    

    private boolean mbIsEditMode = false;
    
    /**
     * Set from the IsShowBlockTitle config value each time an ItemHolder is built; when true,
     * videos whose rating is blocked show a placeholder title instead of their own.
     */
    private boolean mIsShowBlockTitle = false;
    
    public AdapterMagazineChooseMoviesFromFavorite(Fragment fragment, ArrayList<Video> alstListVideo)
    {
        this.mLstListVideos = alstListVideo;
        this.mLstListVideoDelSelected = new ArrayList<Video>();
        
        // Without an attached activity the inflater stays null, so the fragment must be attached
        // before this adapter is built.
        if (fragment.getActivity() != null)
        {
            mInflater =
                (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.mFragment = fragment;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards so rows
     * are recounted and redrawn.
     */
    public void setListItem(ArrayList<Video> alstListVideo)
    {
        this.mLstListVideos = alstListVideo;
    }

    public void selectAll()
    {
        // Copies the current videos into a new list, so later changes to mLstListVideos do not
        // change which videos are selected.
        this.mLstListVideoDelSelected = new ArrayList<Video>(this.mLstListVideos);
        notifyDataSetChanged();
    }

    public void disSelectAll()
    {
        this.mLstListVideoDelSelected.clear();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean bIsEdit)
    {
        if (bIsEdit)
        {
            mbIsEditMode = true;
            // Entering edit mode always starts with an empty selection; leaving it keeps the
            // selection as it is.
            mLstListVideoDelSelected.clear();
        }
        else
        {
            mbIsEditMode = false;
        }
    }

    // each row holds three videos
    @Override
    public int getCount()
    {
        // Rounds up to whole rows: 7 videos give (7-1)/3+1 = 3 rows, 6 give 2, and an empty list
        // gives 0 rather than 1.
        return mLstListVideos.size() == 0 ? 0 : (mLstListVideos.size() - 1) / 3 + 1;
    }

    @Override
    public Object getItem(int arg0)
    {
        // Returns the row position itself, not a Video; rows map to videos as 3*position+slot.
        return arg0;
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int iPosition, View arg1, ViewGroup arg2)
    {
        View currentView = arg1;
        ItemHolder holder;
        if (currentView == null)
        {
            // A new row looks up its three slots' views once and stores them in slot order, so
            // index i in every holder list refers to the same slot.
            holder = new ItemHolder();
            currentView = mInflater.inflate(R.layout.inf_video_favorite_item, null);
            holder.itemFrames.add((FrameLayout)currentView.findViewById(R.id.video_item_fl1));
            holder.itemFrames.add((FrameLayout)currentView.findViewById(R.id.video_item_fl2));
            holder.itemFrames.add((FrameLayout)currentView.findViewById(R.id.video_item_fl3));
            holder.ratings.add((TextView)currentView.findViewById(R.id.rating_txt1));
            holder.ratings.add((TextView)currentView.findViewById(R.id.rating_txt2));
            holder.ratings.add((TextView)currentView.findViewById(R.id.rating_txt3));
            holder.posters.add((ImageView)currentView.findViewById(R.id.poster_img1));
            holder.posters.add((ImageView)currentView.findViewById(R.id.poster_img2));
            holder.posters.add((ImageView)currentView.findViewById(R.id.poster_img3));
            holder.titles.add((TextView)currentView.findViewById(R.id.title_txt1));
            holder.titles.add((TextView)currentView.findViewById(R.id.title_txt2));
            holder.titles.add((TextView)currentView.findViewById(R.id.title_txt3));
            holder.delSelectedLayouts.add((RelativeLayout)currentView.findViewById(R.id.rl_del_selected1));
            holder.delSelectedLayouts.add((RelativeLayout)currentView.findViewById(R.id.rl_del_selected2));
            holder.delSelectedLayouts.add((RelativeLayout)currentView.findViewById(R.id.rl_del_selected3));

            // Scales each slot's views with ViewUtils3, then the per-slot containers that the
            // holder does not keep.
            for (int i = 0; i < holder.ratings.size(); i++) {
                ViewUtils3.adaptView(holder.itemFrames.get(i));
                ViewUtils3.adaptView(holder.ratings.get(i));
                ViewUtils3.adaptView(holder.titles.get(i));
                ViewUtils3.adaptView(holder.posters.get(i));
                ViewUtils3.adaptView(holder.delSelectedLayouts.get(i));
            }
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_rlayout1));
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_rlayout2));
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_rlayout3));
            ViewUtils3.adaptView(currentView.findViewById(R.id.rating_rl1));
            ViewUtils3.adaptView(currentView.findViewById(R.id.rating_rl2));
            ViewUtils3.adaptView(currentView.findViewById(R.id.rating_rl3));
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_del_selected1));
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_del_selected2));
            ViewUtils3.adaptView(currentView.findViewById(R.id.img_del_selected3));

            currentView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder)currentView.getTag();
        }
        for (int i = 0; i < holder.itemFrames.size(); i++)
        {
            // Slot i of row p shows video 3*p+i; for row 2, slot 0 is video 6. With 7 videos,
            // slots 1 and 2 of the last row fall past the end and are hidden.
            int iRealPosition = holder.itemFrames.size() * iPosition + i;
            if (iRealPosition < mLstListVideos.size())
            {
                // title
                if (mIsShowBlockTitle && BlockChecker.isRatingBlocked(mLstListVideos.get(iRealPosition).getRatingID(), mFragment.getContext()))
                {
                    holder.titles.get(i).setText(R.string.common_blocktitle);
                }
                else
                {
                    holder.titles.get(i).setText(mLstListVideos.get(iRealPosition).getTitle());
                }
                // icon
                String strUrl = mLstListVideos.get(iRealPosition).getPosterImg();
                String[] strUils = strUrl.split(";");
                // When the poster string has more than three ;-separated parts, only the fourth is
                // used, under the image server's /images/poster/ path: "a;b;c;d.jpg" becomes
                // <server>/images/poster/d.jpg. Otherwise the raw string is loaded as it is.
                if (!TextUtils.isEmpty(strUrl))
                {
                    String strImageUrl = ServerConfig.getImageServerUrl();
                    if (strUils.length > 3)
                    {
                        strUrl = strImageUrl + "/images/poster/" + strUils[3];
                    }
                }

                // Loads only while the fragment's activity is alive; the placeholder and error
                // drawable cover slow or failed loads.
                if (mFragment != null && mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                    ImageLoader.fromFragment(mFragment).load(strUrl)
                            .placeholder(R.drawable.default_poster_thumb)
                            .error(R.drawable.default_poster_thumb)
                            .animate(300)
                            .into(holder.posters.get(i));
                }
                // rating
                String strRating = mLstListVideos.get(iRealPosition).getStarLevel();
                // Hidden first so a recycled row never shows the previous video's rating.
                holder.ratings.get(i).setVisibility(View.INVISIBLE);
                if (strRating != null){
                    try{
                        // The star level must be an integer string: "8" displays as 8.0, while 0
                        // keeps the label hidden, and a non-numeric value is logged and also
                        // leaves it hidden.
                        float fSum = Integer.valueOf(strRating) * 1.0f;
                        if(Math.abs(fSum) > 0.0f){
                            String strRatingDisplay = String.valueOf(fSum);
                            if(strRatingDisplay != null){
                                holder.ratings.get(i).setVisibility(View.VISIBLE);
                                holder.ratings.get(i).setText(strRatingDisplay);
                            }else{        
                                holder.ratings.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                    }catch(Exception ex){
                        LogEx.b("UseeTv", ex.getMessage());
                    }   
                }
                
                // A new listener is bound on each pass so the click acts on the video now in this
                // slot, not on one from before the row was recycled.
                holder.posters.get(i).setOnClickListener(new VideoClickListener(mLstListVideos.get(iRealPosition), holder.delSelectedLayouts.get(i)));
                CustomMagazineMovie selectedMovie = this.parseToCustomMagazineMovie(mLstListVideos.get(iRealPosition));
                // The overlay mirrors the parent's selection: it becomes visible when the parent
                // already holds the movie and addOneMovie also returns true, and is hidden when
                // the parent does not hold it.
                if (((CustomChooseMoviesFragment)mFragment.getParentFragment()).containsCertainMovie(selectedMovie))
                {
                    if (((CustomChooseMoviesFragment)mFragment.getParentFragment()).addOneMovie(selectedMovie))
                    {
                        holder.delSelectedLayouts.get(i).setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    holder.delSelectedLayouts.get(i).setVisibility(View.INVISIBLE);
                }
                holder.itemFrames.get(i).setVisibility(View.VISIBLE);
            }
            else
            {
                // Trailing empty slots are INVISIBLE rather than GONE, so they keep their space in
                // the row layout.
                holder.itemFrames.get(i).setVisibility(View.INVISIBLE);
            }
        }
        return currentView;
    }

    /**
     * Caches one row's views; each list has three entries, indexed by slot.
     */
    class ItemHolder
    {
        ArrayList<ImageView> posters = new ArrayList<ImageView>();
        
        ArrayList<TextView> titles = new ArrayList<TextView>();
        
        ArrayList<TextView> ratings = new ArrayList<TextView>();
        
        ArrayList<RelativeLayout> delSelectedLayouts = new ArrayList<RelativeLayout>();
        
        ArrayList<FrameLayout> itemFrames = new ArrayList<FrameLayout>();

        // 屏蔽点播视频的片名
        public ItemHolder(){
            // The flag is on only when the config value is exactly the string "1".
            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }
    }

    /**
     * Toggles one video's membership in the parent's selection when its poster is tapped.
     */
    class VideoClickListener implements View.OnClickListener
    {

        private Video video;
        private RelativeLayout delSelectedLayout;
        
        public VideoClickListener(Video video, RelativeLayout rlayDelSelected)
        {
            this.video = video;
            this.delSelectedLayout = rlayDelSelected;
        }
        
        @Override
        public void onClick(View v)
        {
            CustomMagazineMovie selectedMovie = AdapterMagazineChooseMoviesFromFavorite.this.parseToCustomMagazineMovie(this.video);
            // Already chosen: remove it and hide the overlay with GONE. Not chosen: add it, and
            // show the overlay only if the parent accepted it, so a refused add leaves the slot
            // unmarked.
            if (((CustomChooseMoviesFragment)mFragment.getParentFragment()).containsCertainMovie(selectedMovie))
            {
                ((CustomChooseMoviesFragment)mFragment.getParentFragment()).removeOneMovie(selectedMovie);
                delSelectedLayout.setVisibility(View.GONE);
            }
            else
            {
                if (((CustomChooseMoviesFragment)mFragment.getParentFragment()).addOneMovie(selectedMovie))
                {
                    delSelectedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Converts a Video into the CustomMagazineMovie record passed to the parent fragment, with
     * fallbacks for blank fields.
     */
    private CustomMagazineMovie parseToCustomMagazineMovie(Video video)
    {
        CustomMagazineMovie copiedMovie = new CustomMagazineMovie();
        copiedMovie.setColumncode(video.getColumncode());
        copiedMovie.setProgramCode(video.getId());
        String strProgramType = "";
        // Program type falls back to the content type when blank; likewise the rating below uses
        // the star level when the rating ID is blank.
        if (TextUtils.isEmpty(video.getProgramtype()))
        {
            strProgramType = video.getConntentType();
        }
        else
        {
            strProgramType = video.getProgramtype();
        }
        copiedMovie.setProgramType(strProgramType);
        copiedMovie.setProgramName(video.getTitle());
        // The account is the current user's ID, and it is left unset when there is no fragment.
        if (mFragment != null)
        {
            copiedMovie.setAccount(ContextUserIdHelper.getUserId(this.mFragment.getContext()));
        }

        copiedMovie.setImgURL(video.getPosterImg());
        copiedMovie.setProgramRating(TextUtils.isEmpty(video.getRatingID()) ? video.getStarLevel() : video.getRatingID());
        
        return copiedMovie;
    }
}
