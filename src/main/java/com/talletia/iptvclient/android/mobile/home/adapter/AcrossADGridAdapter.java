/*
 * Feeds a grid with one cell per AcrossAD entry, showing its title and an image loaded from its
 * image URL. The list can be swapped with setmTvList, which triggers a redraw. Each cell keeps an
 * ItemHolder in its view tag, so the child views are looked up only when a new cell is inflated.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.AcrossAD;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AcrossADGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private ArrayList<AcrossAD> mTvList;
	private Context mContext;
	
	public AcrossADGridAdapter(ArrayList<AcrossAD> tvList, Context context) {
		mTvList = tvList;
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setmTvList(ArrayList<AcrossAD> mTvList){
		this.mTvList=mTvList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid stays empty instead of failing; the size
		// is also logged on every call.
		int count = 0;
		if (mTvList != null) {
			LogEx.b("AcrossADGridAdapter", "" + mTvList.size());
			count = mTvList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mTvList != null ? mTvList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Only fresh cells are inflated and searched for their child views; recycled cells get
		// their holder back from the tag set below.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = mInflater.inflate(R.layout.across_ad_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.tv_img);
			holder.title = (TextView) convertView.findViewById(com.tuya.ota.R.id.tv_name);
			ViewUtils3.trackView(holder.image);
			ViewUtils3.trackView(holder.title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		AcrossAD tvBean = mTvList.get(position);
		LogEx.b("AcrossADGridAdapter", "" + tvBean.getTitle());
		holder.title.setText(tvBean.getTitle());
		String videoImgUrl = tvBean.getImgUrl();
		// A missing or empty URL first shows the default thumbnail; the loader call below still
		// runs and uses the same drawable as its placeholder and error image.
		if(videoImgUrl == null || TextUtils.isEmpty(videoImgUrl)){
			holder.image.setImageResource(R.drawable.default_video_thumb);
		}
		// mContext is cast to Activity here, so the adapter expects an Activity context; image
		// loading is skipped once that activity is finishing.
		if(mContext != null && !((Activity)mContext).isFinishing()){
			ImageLoader.with(mContext).load(videoImgUrl)
			.placeholder(R.drawable.default_video_thumb)
			.error(R.drawable.default_video_thumb)
			.override(300)
			.into(holder.image);
		}
				
		return convertView;
	}

	class ItemHolder {
		ImageView image;
		TextView title;
	}
}
