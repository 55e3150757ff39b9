/*
 * Shows a vertical list of banner images and turns a tap on one into a navigation request. The
 * fragment hands over its own banner list, and this adapter keeps that same object, so the
 * caller's clear and add calls show up after notifyDataSetChanged. Each bind points the image
 * address at the configured image server and loads it. It also attaches a click handler that packs
 * the banner's link and name into arguments for a new MineAccountPackageFlowFragment, which is
 * posted on EventBus.
 */
package com.talletia.iptvclient.android.mobile.entertainment.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.MineAccountPackageFlowFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.BannerBean;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class AdapterEnterTainmentNew extends RecyclerView.Adapter<AdapterEnterTainmentNew.ViewHolder> {
    private Activity mActivity;
    /**
     * Same list object the caller passed in, not a copy, so its contents change under the adapter
     * whenever the caller refreshes it.
     */
    private List<BannerBean> mEntertainmentlist;
    private LayoutInflater mInflater;

    public AdapterEnterTainmentNew(Activity activity, List<BannerBean> mlist) {
        mActivity = activity;
        mEntertainmentlist = mlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.enter_tainment_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mEntertainmentlist != null) {
            String url = mEntertainmentlist.get(position).getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Replace the host part of the image url with the configured image server
                int len = url.indexOf("/image", 1);
                String ip = ServerConfig.getImageServerAddress();
                if (len >= 0) {
                    url = ip + url.substring(len);
                }
                LogEx.b("USee", "AdapterMovie image url = " + url);
            }
            // Loading is skipped once the activity is finishing; disk caching is turned off and
            // the image size is overridden to 300.
            if (mActivity != null && !mActivity.isFinishing()) {
                ImageLoader.with(mActivity)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(300)
                        .into(holder.mImgTainments);
            }
        }

        holder.mImgTainments.setOnClickListener(new View.OnClickListener() {
            MineAccountPackageFlowFragment flowFragment;

            @Override
            public void onClick(View v) {
                flowFragment = new MineAccountPackageFlowFragment();
                Bundle abundle = new Bundle();
                abundle.putString("From", "EntertainmentFragment");
                abundle.putString("urls", mEntertainmentlist.get(position).getLinkUrl());
                abundle.putString("bannername", mEntertainmentlist.get(position).getBannerName());
                abundle.putString("title", mEntertainmentlist.get(position).getBannerName());
                flowFragment.setArguments(abundle);
                skipToTargetFragment(flowFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntertainmentlist.size();
    }

    //点击跳转
    private void skipToTargetFragment(SupportFragment targetFragment) {

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(targetFragment);
        EventBus.getDefault().post(event);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgTainments;

        public ViewHolder(View itemView) {
            super(itemView);


            mImgTainments = (ImageView) itemView.findViewById(R.id.img_tainment);
            ViewUtils3.adaptView(mImgTainments);
        }

    }
}
