/*
 * Feeds a RecyclerView the same magazine tiles as the list-based home adapter: a cover image from
 * the EPG server and the magazine name for each CustomMyMagazine entry. onCreateViewHolder
 * inflates a tile and wraps it in MagzViewHolder, which looks up the child views and attaches
 * click and long-click handlers. onBindViewHolder then fills those views for a position. Taps are
 * forwarded to the listener given to setClickListener, which must be set before the first tap
 * because the handlers call it without a null check.
 */
package com.talletia.iptvclient.android.mobile.magazine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterHomeMagz extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Receives taps and long presses on a tile, together with the adapter position they came from.
	 */
	public interface IonClickListener{
	
		public void onItemClick(View itemView, int position);
		public void onItemLongClick(View itemView, int position);
	}
	
	private Context mContext;
	private List<CustomMyMagazine> mLstMagz;
	private IonClickListener mClickListener;
	
	public AdapterHomeMagz(Context context, List<CustomMyMagazine> list)
	{
		
		this.mLstMagz = list;
		this.mContext = context;
		
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_magazine_magazine_item, null);
        MagzViewHolder holder = new MagzViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int iPosition) {
        
		// A null entry leaves the reused holder showing its previous cover and name.
		CustomMyMagazine myMagazine = mLstMagz.get(iPosition);
        if (null != myMagazine)
        {
            String strUrl = "http://{ipadd:port}/iptvepg/magzframe/{framepath}/magazine.png";
            strUrl = strUrl.replace("{ipadd:port}", ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort());
            strUrl = strUrl.replace("{framepath}", "frame" + myMagazine.getFramecode());

            // Requires the context to be an Activity; no image request is made once it is
            // finishing.
            if (null != mContext && ((Activity)mContext).isFinishing() == false)
            {

                ImageLoader.with(mContext).load(strUrl).error(R.drawable.default_poster_thumb).crossFade(300).into(((MagzViewHolder)holder).imgvewTemplatePoster);

            }
            ((MagzViewHolder)holder).txtvewMagazineName.setText(myMagazine.getMagzname());
        }

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items, so no binding is attempted for it.
        return mLstMagz == null? 0 : mLstMagz.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The default type is returned for every position, so only one kind of holder is ever
        // created.
        return super.getItemViewType(position);
    }
    
	class MagzViewHolder extends RecyclerView.ViewHolder
	{
		ImageView imgvewTemplatePoster;
		TextView txtvewMagazineName;
		public MagzViewHolder(View itemView) 
		{
			
			super(itemView);
			imgvewTemplatePoster = (ImageView)itemView.findViewById(R.id.ivew_magazine_template);
            txtvewMagazineName = (TextView)itemView.findViewById(R.id.txtvew_magazine_name);
			ViewUtils3.adaptView(imgvewTemplatePoster);
			ViewUtils3.adaptView(txtvewMagazineName);
			// The handlers are attached once per holder and read the holder's current position at
			// tap time, so they stay correct after the holder is rebound to another item.
			itemView.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					
					mClickListener.onItemClick(v, getPosition());
				}
			});
			
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					mClickListener.onItemLongClick(v, getPosition());
					// Returning true consumes the long press, so the click handler does not also
					// fire for it.
					return true;
				}
			});
		}
		
	}
	
	public void setClickListener(IonClickListener listener)
	{
		this.mClickListener = listener;
	}
}
