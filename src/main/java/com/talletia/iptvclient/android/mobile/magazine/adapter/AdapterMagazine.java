/*
 * Shows poster previews from an array of image references, one image per entry. Before loading,
 * each reference is turned into a full URL under ServerConfig's image base. Plain references are
 * split on semicolons, while references that already contain the poster path are trimmed and then
 * prefixed. Rows are inflated once and recycled through a holder stored as the view tag.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talletia.androidsdk.log.LogEx;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterMagazine extends BaseAdapter
{
    private Context mContext;
    private String[] mStrListImageUrls;
    private String LOG_TAG = AdapterMagazine.class.getSimpleName();

    public AdapterMagazine(Context context, String[] alstImageUrls)
    {
        this.mContext = context;
        this.mStrListImageUrls = alstImageUrls;
    }

    @Override
    public int getCount()
    {
        // The array must be non-null; its length is the row count.
        return mStrListImageUrls.length;
    }

    @Override
    public Object getItem(int iPosition)
    {
        return mStrListImageUrls[iPosition];
    }

    @Override
    public long getItemId(int iPosition)
    {
        return iPosition;
    }

    @Override
    public View getView(int iPosition, View view, ViewGroup viewGroup)
    {

        AdapterMagazineViewHolder adapterMagazineViewHolder;
        if (null == view)
        {
            adapterMagazineViewHolder = new AdapterMagazineViewHolder();
            view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_magazine_magazine_preview_item, null);
            adapterMagazineViewHolder.poster = (ImageView)view.findViewById(R.id.ivew_magazine_preview);
            ViewUtils3.adaptView(adapterMagazineViewHolder.poster);
            view.setTag(adapterMagazineViewHolder);
        }
        else
        {
            adapterMagazineViewHolder = (AdapterMagazineViewHolder)view.getTag();
        }
        String strUrl = mStrListImageUrls[iPosition];
        // An empty or null reference skips the rewriting and is passed to the loader unchanged.
        if (!TextUtils.isEmpty(strUrl))
        {
            LogEx.d(LOG_TAG, "AdapterMagazine image url = " + strUrl);
            // Without the poster path, the reference is treated as a semicolon-separated list.
            // With four or more fields the fourth field is the file name, otherwise the first is,
            // so a;b;c;d.jpg becomes base/images/poster/d.jpg and x.jpg becomes
            // base/images/poster/x.jpg.
            if (!strUrl.contains("/images/poster/"))
            {
                String[] strUils = strUrl.split(";");
                LogEx.d(LOG_TAG, "image url = " + strUrl);
                String strImageUrl = ServerConfig.getImageBaseUrl();
                if (strUils.length > 3)
                {
                    strUrl = strImageUrl + "/images/poster/" + strUils[3];
                }
                else
                {
                    strUrl = strImageUrl + "/images/poster/" + strUils[0];
                }
            }
            else
            {
                // The first two characters are dropped and the rest is appended to the base, so
                // ../images/poster/x.jpg becomes base/images/poster/x.jpg.
                strUrl = strUrl.substring(2);
                String strImageUrl = ServerConfig.getImageBaseUrl();
                strUrl = strImageUrl + strUrl;
            }
        }
        // Needs an Activity context; the load is skipped while it is finishing, leaving the
        // recycled image in place.
        if (null != mContext && ((Activity)mContext).isFinishing() == false)
        {

            ImageLoader.with(mContext).load(strUrl).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).crossFade(300)
                    .into(adapterMagazineViewHolder.poster);
        }
        return view;
    }

    static class AdapterMagazineViewHolder
    {
        ImageView poster;
    }
}
