/*
 * Shows a grid of tiles in one of two modes fixed at construction: magazines, titled with the
 * magazine name and user name, or frames, titled with the frame name only. The constructor stores
 * the untyped list in whichever field matches the mode. getCount, getItem and getView all branch
 * on the same flag to read it, and each tile's poster is loaded from a URL stored in the bean.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;
import com.talletia.iptvclient.android.mobile.magazine.bean.MagazineBean;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ViewUtils3;

public class AdapterMagazineTag extends BaseAdapter {

    private static final String LOG_TAG = "AdapterMagazineTag";

    /**
     * Chosen once in the constructor. Only the list matching this flag is ever set; the other
     * stays null.
     */
    private boolean bisMagazine = false;

    private ArrayList<MagazineBean> mlistMagazines;

    private ArrayList<MagazineFrameInfoBean> mlistFrames;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The raw list is assigned unchecked. Its elements must be MagazineBean when isMagazine is
     * true and MagazineFrameInfoBean otherwise, or getView fails on the cast when it reads them.
     */
    public AdapterMagazineTag(Context context, boolean isMagazine, ArrayList list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        bisMagazine = isMagazine;
        if (isMagazine) {
            mlistMagazines = list;
        } else {
            mlistFrames = list;
        }
    }

    @Override
    public int getCount() {
        // A null list for the active mode yields 0, so getView is not called.
        if (bisMagazine) {
            if (mlistMagazines != null) {
                return mlistMagazines.size();
            }
        } else {
            if (mlistFrames != null) {
                return mlistFrames.size();
            }
        }
        return 0;

    }

    @Override
    public Object getItem(int i) {
        // Returns the bean for the active mode, or null when that mode's list is null.
        if (bisMagazine) {
            if (mlistMagazines != null) {
                return mlistMagazines.get(i);
            }
        } else {
            if (mlistFrames != null) {
                return mlistFrames.get(i);
            }
        }
        return null;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int iPosition, View vConvertView, ViewGroup vgParent) {

        TagViewHolder viewHolder = null;
        // New tiles cache their views in a TagViewHolder and are scaled by ViewUtils3 once.
        // Recycled tiles reuse the tag.
        if (vConvertView == null) {
            viewHolder = new TagViewHolder();
            vConvertView = mInflater.inflate(R.layout.magazine_tag_view_item, null);
            viewHolder.posterImg = (ImageView) vConvertView.findViewById(R.id.poster_img);
            viewHolder.titleTxt = (TextView) vConvertView.findViewById(R.id.title_txt);
            viewHolder.imgRlayout = (RelativeLayout) vConvertView.findViewById(R.id.img_rlayout);
            viewHolder.titleTxtFu = (TextView) vConvertView.findViewById(R.id.title_txt_fu);
            ViewUtils3.adaptView(viewHolder.imgRlayout);
            ViewUtils3.adaptView(viewHolder.posterImg);
            ViewUtils3.adaptView(viewHolder.titleTxt);
            ViewUtils3.adaptView(viewHolder.titleTxtFu);
            ViewUtils3.adaptView(vConvertView.findViewById(R.id.home_video_item_fl));

            vConvertView.setTag(viewHolder);

        } else {
            viewHolder = (TagViewHolder) vConvertView.getTag();
        }

        // Magazine mode shows both text lines. Both are made visible again because a recycled tile
        // may come from a different state.
        if (bisMagazine) {
            MagazineBean magazineInfo = mlistMagazines.get(iPosition);
            if (magazineInfo == null) {
                return vConvertView;
            }
            viewHolder.titleTxt.setText(magazineInfo.getMagzname());
            viewHolder.titleTxtFu.setText(magazineInfo.getUsername());
            viewHolder.titleTxt.setVisibility(View.VISIBLE);
            viewHolder.titleTxtFu.setVisibility(View.VISIBLE);
            String strFileUrl = magazineInfo.getPosterurl();
            // mContext is cast to Activity, so the adapter needs an Activity context. Loading
            // stops once that activity is finishing.
            if (null != mContext && !((Activity) mContext).isFinishing()) {
                ImageLoader.withContext(mContext).load(strFileUrl)
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb).crossFade(300).into(viewHolder.posterImg);
            }

            viewHolder.imgRlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Frame mode hides the second line and uses the frame's image file as the poster.
            MagazineFrameInfoBean frameInfo = mlistFrames.get(iPosition);
            if (frameInfo == null) {
                return vConvertView;
            }
            viewHolder.titleTxt.setText(frameInfo.getFramename());
            viewHolder.titleTxt.setVisibility(View.VISIBLE);
            viewHolder.titleTxtFu.setVisibility(View.GONE);
            String strFileUrl = frameInfo.getFileimage();
            if (null != mContext && !((Activity) mContext).isFinishing()) {
                ImageLoader.withContext(mContext).load(strFileUrl)
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb).crossFade(300)
                        .into(viewHolder.posterImg);
            }

            viewHolder.imgRlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return vConvertView;
    }

    class TagViewHolder {
        ImageView posterImg;

        TextView titleTxt;
        TextView titleTxtFu;

        RelativeLayout imgRlayout;

    }
}
