/*
 * Drives a grid of movies that can be picked for a magazine, keeping the full movie list and a
 * separate selected list. Taps change the selection only while edit state is on, toggling a movie
 * within a per-magazine limit read from the login extras; selectAll and disSelectAll change it at
 * any time. Each getView paints the row, showing the selection overlay only for selected movies in
 * edit state, and installs a fresh tap handler bound to that row. getSelectedList hands back the
 * adapter's own list, not a copy.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ToastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterMagazineChooseMovies extends BaseAdapter
{
    /**
     * Gates both tap toggling and the overlay; setEditState does not repaint, so callers refresh
     * the widget after changing it.
     */
    private boolean      mIsEditState       = false;
    private String       LOG_TAG            = "AdapterMagazineChooseMovies";
    private Context      mContext           = null;
    private List<CustomMagazineMovie> mLstListAllMovies   = null;
    /**
     * Holds objects taken from the full list, so membership checks match the rows being shown.
     */
    private List<CustomMagazineMovie> mLstListVoDSelected = null;
    public AdapterMagazineChooseMovies(Context context, List<CustomMagazineMovie> alstListMovies)
    {
        super();
        mContext = context;
         mLstListVoDSelected = new ArrayList<CustomMagazineMovie>();
        this.mLstListAllMovies = alstListMovies;
    }

    public void selectAll()
    {
        // Replaces the selection with every movie in the full list, without the limit that tapping
        // enforces, then repaints.
        mLstListVoDSelected.clear();
        mLstListVoDSelected.addAll(mLstListAllMovies);
        notifyDataSetChanged();
    }

    public List<CustomMagazineMovie> getSelectedList()
    {
        return mLstListVoDSelected;
    }

    public void setSelectedList(List<CustomMagazineMovie> lstMoviesSelected)
    {
        // The selection list is created in the constructor and never reassigned, so these guards
        // only skip clearing a list that is already empty.
        if (null != mLstListVoDSelected)
        {
            if (0 != mLstListVoDSelected.size())
            {
                mLstListVoDSelected.clear();
            }
        }
        // Each incoming movie is matched by program code against the full list and the first match
        // is added, so the stored entries are the grid's own objects. Codes absent from the full
        // list are dropped, and a code repeated in the input is added once per repeat. Every
        // incoming movie needs a non-null program code, and no repaint is requested here.
        for (int i = 0; i < lstMoviesSelected.size(); i++)
        {
            for (int j = 0; j < mLstListAllMovies.size(); j++)
            {
                if (null != mLstListVoDSelected && lstMoviesSelected.get(i).getProgramCode().equals(mLstListAllMovies.get(j).getProgramCode()))
                {
                    mLstListVoDSelected.add(mLstListAllMovies.get(j));
                    break;
                }
            }
        }
    }

    public void setListAllMovies(List<CustomMagazineMovie> lstMoviesSelected)
    {
        // Only swaps the reference: the current selection is kept as it is and no repaint is
        // requested.
        mLstListAllMovies = lstMoviesSelected;
    }

    public void setEditState(boolean bIsEditState)
    {
        mIsEditState = bIsEditState;
    }

    public void disSelectAll()
    {
        // Clears the selection and repaints, so every overlay is hidden.
        mLstListVoDSelected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mLstListAllMovies.size();
    }

    @Override
    public Object getItem(int iPosition)
    {
        return mLstListAllMovies.get(iPosition);
    }

    @Override
    public long getItemId(int iPosition)
    {
        return iPosition;
    }

    @Override
    public View getView(final int iPosition, View view, ViewGroup viewGroup)
    {

        AdapterMagazineChooseMoviesViewHolder adapterChooseMoviesViewHolder;
        if (null == view)
        {
            adapterChooseMoviesViewHolder = new AdapterMagazineChooseMoviesViewHolder();
            view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_magazine_choose_movies_item, null);
            adapterChooseMoviesViewHolder.chooseMoviesLayout = (FrameLayout)view.findViewById(R.id.flayout_choose_movies);
            adapterChooseMoviesViewHolder.moviesLayout = (RelativeLayout)view.findViewById(R.id.rlayout_choose_movies);
            adapterChooseMoviesViewHolder.selectLayout = (RelativeLayout)view.findViewById(R.id.rl_choose_movie_select);
            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.chooseMoviesLayout);
            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.moviesLayout);
            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.selectLayout);
            adapterChooseMoviesViewHolder.poster = (ImageView)view.findViewById(R.id.ivew_choose_movie_poster);
            adapterChooseMoviesViewHolder.selectIcon = (ImageView)view.findViewById(R.id.ivew_choose_movie_select);
            adapterChooseMoviesViewHolder.title = (TextView)view.findViewById(R.id.txtvew_choose_movie_title);

            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.poster);
            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.selectIcon);
            ViewUtils3.adaptView(adapterChooseMoviesViewHolder.title);
            view.setTag(adapterChooseMoviesViewHolder);
        }
        else
        {
            adapterChooseMoviesViewHolder = (AdapterMagazineChooseMoviesViewHolder)view.getTag();
        }

        final AdapterMagazineChooseMoviesViewHolder finalViewHolder = adapterChooseMoviesViewHolder;
        // A new handler is set on every bind because the row may be recycled. It captures this
        // call's position and holder, so a tap acts on the movie currently shown in that row.
        adapterChooseMoviesViewHolder.moviesLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mIsEditState)
                {
                    int iMaxMoviesPerMagazine;
                    // A non-empty, digit-only value such as 5 is used as the limit; anything else,
                    // whether missing, empty or 5a, falls back to 10.
                    String strPortalMaxMoviesPerMagazine = LoginInfoHelper.getLoginExtraStatic("Family_Magazine_Single_Max_Num");
                    if ((!TextUtils.isEmpty(strPortalMaxMoviesPerMagazine)) && TextUtils.isDigitsOnly(strPortalMaxMoviesPerMagazine))
                    {
                        iMaxMoviesPerMagazine = Integer.parseInt(strPortalMaxMoviesPerMagazine);
                    }
                    else
                    {
                        iMaxMoviesPerMagazine = 10;
                    }
                    // A selected movie can always be removed. A new one is added only while fewer
                    // than the limit are selected, so with a limit of 10 the eleventh tap shows
                    // the restriction toast with 10 in the message.
                    if (mLstListVoDSelected.contains(mLstListAllMovies.get(iPosition)))
                    {
                        mLstListVoDSelected.remove(mLstListAllMovies.get(iPosition));
                        // The overlay is toggled directly on this row instead of repainting the
                        // whole grid.
                        finalViewHolder.selectLayout.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        if (mLstListVoDSelected.size() < iMaxMoviesPerMagazine)
                        {
                            mLstListVoDSelected.add(mLstListAllMovies.get(iPosition));
                            finalViewHolder.selectLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ToastManager.getInstance().show(String.format(mContext.getResources().getString(R.string.per_magazine_videos_restriction), iMaxMoviesPerMagazine));
                        }

                    }
                }
            }
        });

        // The poster URL is used exactly as stored on the movie, with no base prefix.
        String strUrl = mLstListAllMovies.get(iPosition).getImgURL();
        // Requires an Activity context; no load is started once it is finishing.
        if (null != mContext && ((Activity)mContext).isFinishing() == false)
        {

            ImageLoader.with(mContext).load(strUrl).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).crossFade(300)
                    .into(adapterChooseMoviesViewHolder.poster);
        }
        // The overlay is reset on every bind, since a recycled row keeps the visibility left from
        // the movie it showed before.
        if (mIsEditState)
        {
            if (mLstListVoDSelected.contains(mLstListAllMovies.get(iPosition)))
            {
                finalViewHolder.selectLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                finalViewHolder.selectLayout.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            finalViewHolder.selectLayout.setVisibility(View.INVISIBLE);
        }
        adapterChooseMoviesViewHolder.title.setText(mLstListAllMovies.get(iPosition).getProgramName());

        return view;
    }

    /**
     * Caches the row's views; moviesLayout receives taps and selectLayout is the overlay shown for
     * selected movies.
     */
    static class AdapterMagazineChooseMoviesViewHolder
    {
        FrameLayout    chooseMoviesLayout;
        RelativeLayout moviesLayout;
        RelativeLayout selectLayout;

        ImageView poster;
        ImageView selectIcon;
        TextView  title;
    }
}
