/*
 * Feeds poster images into a draggable grid of magazine movies. It keeps its own reference to the
 * movie list, which getView reads from, alongside the list handed to BaseDynamicGridAdapter. Each
 * bind resolves a stored image string into a full URL on the image server and loads it into a
 * recycled cell.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview.BaseDynamicGridAdapter;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class AdapterMagazineSortMovies extends BaseDynamicGridAdapter {
    /**
     * List that getView reads image strings from. It is replaced through setMagazineUrls.
     */
    private ArrayList<CustomMagazineMovie> mLstMagazineUrls;

    private String LOG_TAG = "AdapterMagazineSortMovies";

    public AdapterMagazineSortMovies(Context context, ArrayList<CustomMagazineMovie> items, int columnCount) {
        super(context, items, columnCount);
        mLstMagazineUrls = items;
    }

    public ArrayList<CustomMagazineMovie> getMagazineUrls() {
        return mLstMagazineUrls;
    }

    /**
     * Changes only the list that getView reads from.
     */
    public void setMagazineUrls(ArrayList<CustomMagazineMovie> mMagazineUrls) {
        this.mLstMagazineUrls = mMagazineUrls;
    }

    @Override
    public View getView(int iPosition, View vConvertView, ViewGroup vgParent) {
        ImageServiceViewHolder holder = null;
        if (vConvertView == null) {
            holder = new ImageServiceViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vConvertView = inflater.inflate(R.layout.home_magazine_sort_movies_item, null);
            holder.posterImg = (ImageView) vConvertView.findViewById(R.id.ivew_sort_movies_poster);
            ViewUtils3.adaptView(holder.posterImg);
            vConvertView.setTag(holder);
        } else {
            holder = (ImageServiceViewHolder) vConvertView.getTag();
        }

        // On an empty or null list the cell is returned without loading anything.
        if (mLstMagazineUrls == null || mLstMagazineUrls.size() == 0) {
            return vConvertView;
        }

        String strFileUrl = mLstMagazineUrls.get(iPosition).getImgURL();
        if (!TextUtils.isEmpty(strFileUrl)) {
            LogEx.d(LOG_TAG, "AdapterMagazineChooseMovies image url = " + strFileUrl);
            // A value without the poster path is a ';'-separated list. Its fourth part is used
            // when there are more than three parts, otherwise its first. For example "x.jpg"
            // becomes server + "/images/poster/x.jpg".
            if (!strFileUrl.contains("/images/poster/")) {
                String[] strFileUrls = (strFileUrl.split(";"));
                LogEx.d(LOG_TAG, "image url = " + strFileUrl);
                String imageUrl = ServerConfig.getImageServerUrl();
                if (strFileUrls != null && strFileUrls.length > 0) {
                    if (strFileUrls.length > 3) {
                        strFileUrl = imageUrl + "/images/poster/" + strFileUrls[3];
                    } else {
                        strFileUrl = imageUrl + "/images/poster/" + strFileUrls[0];
                    }
                }
            } else {
                // Drops the first two characters before prefixing the server URL, so
                // "../images/poster/x.jpg" becomes server + "/images/poster/x.jpg".
                strFileUrl=strFileUrl.substring(2);
                String imageUrl = ServerConfig.getImageServerUrl();
                strFileUrl = imageUrl + strFileUrl;
            }
        }

        LogEx.d(LOG_TAG, "url last = " + strFileUrl);


        // Casts the inherited mContext to Activity, so this adapter must be built with an
        // Activity. Loading is skipped once that activity is finishing.
        if (null != mContext && !((Activity) mContext).isFinishing()) {
            ImageLoader.withContext(mContext).load(strFileUrl)
                    .placeholder(R.drawable.default_poster_thumb)
                    .error(R.drawable.default_poster_thumb).crossFade(300).into(holder.posterImg);
        }

        return vConvertView;
    }

    static class ImageServiceViewHolder {
        ImageView posterImg;
    }

}
