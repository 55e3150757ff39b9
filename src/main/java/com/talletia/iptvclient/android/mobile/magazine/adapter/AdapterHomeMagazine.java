/*
 * Supplies an AdapterView with one row per CustomMyMagazine entry, each row showing a cover image
 * fetched from the EPG server and the magazine name. getView inflates a row once, caches its two
 * child views in a holder stored as the view tag, and rebinds recycled rows on later calls. The
 * cover URL is built from the server address in ServerConfig and the magazine's frame code.
 * setListMagazines swaps the list without sending a change notification, so the owner has to
 * refresh the widget itself.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterHomeMagazine extends BaseAdapter
{
    private List<CustomMyMagazine> mLstMagazines = null;
    private Context                mContext;
    private String                 LOG_TAG = "AdapterHomeMagazine";

    public AdapterHomeMagazine(Context context, List<CustomMyMagazine> lstMagazines)
    {
        this.mContext = context;
        this.mLstMagazines = lstMagazines;
    }

    public List<CustomMyMagazine> getListMagazines()
    {
        return mLstMagazines;
    }

    public void setListMagazines(List<CustomMyMagazine> lstMagazines)
    {
        // The previous list object is emptied in place before the reference is replaced, so any
        // other code still holding that same list sees it empty.
        if (null != mLstMagazines)
        {
            if (0 != mLstMagazines.size())
            {
                mLstMagazines.clear();
            }
        }
        mLstMagazines = lstMagazines;
    }

    @Override
    public int getCount()
    {
        // Assumes a non-null list; a null list passed to the constructor or setter throws here.
        return mLstMagazines.size();
    }

    @Override
    public Object getItem(int iPosition)
    {
        return mLstMagazines.get(iPosition);
    }

    @Override
    public long getItemId(int iPosition)
    {
        // Row positions double as ids, so an id follows the position and not the magazine when the
        // list changes.
        return iPosition;
    }

    @Override
    public View getView(int iPosition, View view, ViewGroup viewGroup)
    {

        AdapterHomeMagazineViewHolder adapterHomeMagazineViewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its holder
        // is attached as the tag; a recycled row reuses that tag instead of looking its views up
        // again.
        if (null == view)
        {
            adapterHomeMagazineViewHolder = new AdapterHomeMagazineViewHolder();
            view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_magazine_magazine_item, null);
            adapterHomeMagazineViewHolder.poster = (ImageView)view.findViewById(R.id.ivew_magazine_template);
            ViewUtils3.adaptView(adapterHomeMagazineViewHolder.poster);
            adapterHomeMagazineViewHolder.title = (TextView)view.findViewById(R.id.txtvew_magazine_name);
            ViewUtils3.adaptView(adapterHomeMagazineViewHolder.title);

			view.setTag(adapterHomeMagazineViewHolder);
        }
        else
        {
            adapterHomeMagazineViewHolder = (AdapterHomeMagazineViewHolder)view.getTag();
        }
        CustomMyMagazine myMagazine = mLstMagazines.get(iPosition);
        // A null entry leaves a recycled row showing the cover and title it was last bound to.
        if (null != myMagazine)
        {
            String url = "http://{ipadd:port}/iptvepg/magzframe/{framepath}/magazine.png";
            url = url.replace("{ipadd:port}", ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort());
            url = url.replace("{framepath}", "frame" + myMagazine.getFramecode());
            LogEx.d(LOG_TAG, "url = " + url);
            // The context must be an Activity or the cast throws; once that activity is finishing,
            // no load is started and the poster keeps its previous image.
            if (null != mContext && ((Activity)mContext).isFinishing() == false)
            {

                ImageLoader.with(mContext).load(url).error(R.drawable.default_poster_thumb).crossFade(300).into(adapterHomeMagazineViewHolder.poster);

            }
            adapterHomeMagazineViewHolder.title.setText(myMagazine.getMagzname());
        }
        return view;
    }

    /**
     * Holds the row's child views so that rebinding a recycled row needs no findViewById calls.
     */
    static class AdapterHomeMagazineViewHolder
    {
        ImageView poster;
        TextView  title;
    }

}
