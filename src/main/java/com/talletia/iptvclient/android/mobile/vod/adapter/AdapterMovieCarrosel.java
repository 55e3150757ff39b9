/*
 * Feeds banner images to an adapter-backed carousel and repeats the banner list without end when
 * it holds more than one entry. getCount reports a huge count, getItem maps any position back into
 * the list by remainder, and getView fills a reused row with that banner's image. Before loading,
 * the image URL is rebased onto the configured EPG host and port. setListBan swaps in a new list
 * and triggers a redraw.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.BannerBean;

public class AdapterMovieCarrosel extends BaseAdapter
{
	/**
	 * Held by reference; setListBan replaces it and refreshes the view.
	 */
	private ArrayList<BannerBean> mLstListBanner;
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * 轮播适配器构造函数
	 * 
	 * @param context
	 * @param alstListBanner
	 */
	public AdapterMovieCarrosel(Context context,
			ArrayList<BannerBean> alstListBanner)
	{
		mLstListBanner = alstListBanner;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置广告轮播数据
	 * 
	 * @param alstListBanner
	 */
	public void setListBan(ArrayList<BannerBean> alstListBanner)
	{
		mLstListBanner = alstListBanner;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		// A null or empty list gives zero rows and a single banner gives one, so it never repeats.
		// Two or more give Integer.MAX_VALUE, so the carousel can keep scrolling.
		if (null == mLstListBanner || 0 == mLstListBanner.size())
		{
			count = 0;
		}
		else
		{
			int max = Integer.MAX_VALUE;
			count = mLstListBanner.size() == 1 ? 1 : max;
		}
		return count;
	}
	
	@Override
	public long getItemId(int iPosition)
	{
		return iPosition;
	}
	
	@Override
	public View getView(int iPosition, View convertView, ViewGroup parent)
	{
		View convertView_old = convertView;
		CarouselHolder carouselHolder;
		if (convertView_old == null)
		{
			convertView = mInflater.inflate(R.layout.inf_img_carrosel, null);
			carouselHolder = new CarouselHolder();
			carouselHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imgSlideCarrosel);
			convertView.setTag(carouselHolder);
		}
		else
		{
			carouselHolder = (CarouselHolder) convertView_old.getTag();
		}
		//填充数据
		BannerBean baner = (BannerBean) getItem(iPosition);
		if (baner != null)
		{
			String strUrl = baner.getImageUrl();
			if (!TextUtils.isEmpty(strUrl) && strUrl.indexOf("/image", 1) >= 0)
			{
				int iOffset = strUrl.indexOf("/image", 1);

				String strEpgDomain = ServerConfig.getEpgDomain();

				// 替换地址并组合海报URL
				strUrl = "http://" + strEpgDomain + ":"
						+ ServerConfig.getEpgPort() + strUrl.substring(iOffset);
				LogEx.debug("USee","AdapterMovie image url = "
						+ strUrl);
			}
			// The context is cast to Activity, and no image is requested once that activity is
			// finishing.
			if (null != mContext && !((Activity)mContext).isFinishing())
			{
				ImageLoader.with(mContext)
						.load(strUrl)
						.placeholder(R.drawable.default_poster_thumb)
						.error(R.drawable.default_poster_thumb)
						.size(300)
						.into(carouselHolder.imageView);
			}
		}
		return convertView;
	}
	
	@Override
	public Object getItem(int iPosition)
	{
		if(this.mLstListBanner == null){
			return null;
		}
		
		// The remainder wraps the huge positions from getCount into the list: with 3 banners,
		// position 7 gives 7 % 3 = 1, the second banner.
		return this.mLstListBanner.get(iPosition % mLstListBanner.size());
	}
	
	class CarouselHolder
	{
		ImageView imageView;
	}
	
}
