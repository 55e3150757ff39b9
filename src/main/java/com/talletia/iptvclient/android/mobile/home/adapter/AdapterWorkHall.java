/*
 * Lists work hall tags in a ListView. Each row shows the tag name and an image loaded from the
 * image server set in string resources. Rows are inflated and skinned once, then reused through
 * the tag holder.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.MagazineTagInfoBean;
import com.talletia.iptvclient.android.mobile.MainActivity;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ViewUtils3;

/**
 * 工作大厅frag左侧ListView的Adapter
 */
public class AdapterWorkHall extends BaseAdapter {

    private ArrayList<MagazineTagInfoBean> mlistFrameTags;
    private LayoutInflater mInflater = null;
    private Context mContext;

    public AdapterWorkHall(Context context, ArrayList<MagazineTagInfoBean> listFrameTags) {
        mContext = context;
        mlistFrameTags = listFrameTags;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null tag list gives an empty list instead of failing.
        return mlistFrameTags != null ? mlistFrameTags.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mlistFrameTags != null ? mlistFrameTags.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WorkHallViewHolder holder;
        if(null == view){
            holder = new WorkHallViewHolder();
            view = mInflater.inflate(R.layout.magazine_work_hall_item, null);
            holder.tagLayout = (LinearLayout)view.findViewById(R.id.ll_tag);
            holder.tagImage = (ImageView)view.findViewById(R.id.img_tag);
            holder.tagName = (TextView)view.findViewById(R.id.txt_tag_name);
            ViewUtils3.applySkin(holder.tagLayout);
            ViewUtils3.applySkin(holder.tagImage);
            ViewUtils3.applySkin(holder.tagName);
            view.setTag(holder);
        } else {
            holder = (WorkHallViewHolder)view.getTag();
        }
        // A null entry leaves the reused row showing whatever it was last bound to.
        MagazineTagInfoBean tagInfoBean = mlistFrameTags.get(i);
        if(null != tagInfoBean) {
            holder.tagName.setText(tagInfoBean.getTagname());
            // The tag image path is appended to the image server's host and port, so it must carry
            // its own leading slash.
            String strUrl = "http://" + mContext.getString(R.string.iptv_pct_image_server) + tagInfoBean.getTagimg();
            // The context is cast to MainActivity, so this adapter expects to be used inside that
            // activity. No image is loaded once the activity is finishing.
            if ((mContext != null) && ! ((MainActivity)mContext).isFinishing()) {
                ImageLoader.with(mContext).load(strUrl).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).override(300)
                        .into(holder.tagImage);
            }
        }
        return view;
    }

    class WorkHallViewHolder {
        private LinearLayout tagLayout;
        private ImageView tagImage;
        private TextView tagName;
    }

}
