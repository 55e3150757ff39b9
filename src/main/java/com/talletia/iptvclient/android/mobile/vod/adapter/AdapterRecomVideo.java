/*
 * Supplies up to six recommended video tiles to a GridView. On the first getView call it measures
 * one tile and caches a height for each grid row, then gives every tile the cached height of its
 * row, found as position divided by the column count. Each tile binds a poster through
 * ImageLoader, a title or a blocked placeholder, an optional short title and a rating. A click
 * posts a FragmentTarget on the default EventBus that opens movie or series detail according to
 * the program type. The show-block-title flag is read from configuration each time a row holder is
 * created.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.VideoBean;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterRecomVideo extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<VideoBean> mLstListVideo;
	private GridView mGridView;
	/**
	 * Upper bound on the tiles getCount reports: a list of ten videos shows only the first six.
	 */
	private int INT_DEAUTIFUL_NUMBER = 6;
	private String TAG_LOG = "HomeFragment AdapterRecomVideo";
	/** 是否显示区块增加名称 */
	private boolean mIsShowBlockTitle = false;
	private Boolean mIsCustomMarWidth = false;
	
	/** 保存每一行的高度值 */
	List<Integer> mLstHeights = new ArrayList<Integer>(0);
	
	/**
	 * 推荐列表适配器构造函数
	 * 
	 * @param context
	 * @param alstListVideo
	 * @param gradView
	 */
	public AdapterRecomVideo(Context context,
			ArrayList<VideoBean> alstListVideo, GridView gradView)
	{
		mGridView = gradView;
		mContext = context;
		mLstListVideo = alstListVideo;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setItemMarthCustomMode(Boolean bIsCustom){
		mIsCustomMarWidth = bIsCustom;
	}
	
	@Override
	public int getCount()
	{
		if (mLstListVideo == null)
		{
			return 0;
		}
		else if (mLstListVideo.size() > INT_DEAUTIFUL_NUMBER)
		{
			return INT_DEAUTIFUL_NUMBER;
		}
		else
		{
			return mLstListVideo.size();
		}
	}
	
	@Override
	public long getItemId(int iPosition)
	{
		return iPosition;
	}
	
	@Override
	public View getView(final int iPosition, View convertView, ViewGroup parent)
	{
		View convertView_old = convertView;
		RecomVideoHolder videoViewHolder;
		if (convertView_old == null)
		{
			//为新实例后的GridView设置高度之后，重复利用不再测量设置
			videoViewHolder = new RecomVideoHolder();
			convertView = mInflater.inflate(R.layout.home_recom_video_item, null);
			videoViewHolder.imgPoster = (ImageView) convertView
					.findViewById(R.id.poster_img);
			videoViewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.title_txt);
			videoViewHolder.txtShortTitle = (TextView) convertView.findViewById(R.id.short_title);
			videoViewHolder.txtRating = (TextView) convertView.findViewById(R.id.rating_txt);
			videoViewHolder.layoutItem = (LinearLayout) convertView.findViewById(R.id.home_video_item_fl);
			
			ViewUtils3.adapt(convertView.findViewById(R.id.home_video_item_fl));
			ViewUtils3.adapt(convertView.findViewById(R.id.img_rlayout));
			ViewUtils3.adapt(convertView.findViewById(R.id.rating_rl));
			ViewUtils3.adapt(videoViewHolder.txtRating);
			ViewUtils3.adapt(videoViewHolder.imgPoster);
			ViewUtils3.adapt(videoViewHolder.txtTitle);
			ViewUtils3.adapt(videoViewHolder.txtShortTitle);
			
			convertView.setTag(videoViewHolder);
		}
		else{
			videoViewHolder = (RecomVideoHolder) convertView.getTag();
		}
		
		
		// 首次加载时测量Item并缓存每一行的高度
		if (mLstHeights.size() == 0)
		{
			LinearLayout llayItem = videoViewHolder.layoutItem;
			// The row count rounds up: 5 tiles in a 3-column grid give ceil(5 / 3.0) = 2 rows.
			int iLine = (int) Math.ceil((1.0f * getCount() / mGridView.getNumColumns()));
			for (int i = 0; i < iLine; i++)
			{
				int iTmpHeight = 0;
				int iW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int iH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				// Each pass measures the same tile with unspecified width and height, so every row
				// receives that one tile's natural height.
				llayItem.measure(iW, iH);
				int iHeightxx = llayItem.getMeasuredHeight();
				if (iHeightxx > iTmpHeight)
				{
					iTmpHeight = iHeightxx;
				}
				if (mLstHeights.size() <= i)
				{
					mLstHeights.add(iTmpHeight);
				}
				else
				{
					mLstHeights.set(i, iTmpHeight);
				}
			}
		}
		
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) videoViewHolder.layoutItem
				.getLayoutParams();
		
		// A view inflated with a null parent has no layout params, so new ones are built with the
		// cached row height. Otherwise the existing params get that height in place. Position 4 in
		// a 3-column grid uses row 4 / 3 = 1.
		if (layoutParams == null)
		{
			videoViewHolder.layoutItem.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, mLstHeights.get(iPosition
							/ mGridView.getNumColumns())));
		}
		else
		{
			// 每一个Item的高度值取该item所在行缓存的行高
			layoutParams.height = mLstHeights.get(iPosition
					/ mGridView.getNumColumns());
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 为每一个solo item设置新的高度
			videoViewHolder.layoutItem.setLayoutParams(layoutParams);
		}
		//填充数据、点击事件
		final VideoBean video = (VideoBean) getItem(iPosition);
		if (video != null)
		{
			String strPosterFileList = video.getPosterUrl();
			// When buildImageUrl returns an empty string, no load is started and the recycled
			// poster stays as it was.
			String strSqlitUrl = DensityUtil2.buildImageUrl(3, strPosterFileList);
			if(!TextUtils.isEmpty(strSqlitUrl)){
				LogEx.debug(TAG_LOG,
						"AdapterVideo show url = " + strSqlitUrl);
				
				if (null != mContext && !((Activity)mContext).isFinishing()) {
					ImageLoader.with(mContext)
					.load(strSqlitUrl)
					.placeholder(R.drawable.default_poster_thumb)
					.error(R.drawable.default_poster_thumb)
					.size(300)
					.into(videoViewHolder.imgPoster);
				}
			}
			// The listener is replaced on every bind so it captures the video now shown at this
			// position.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 防止快速双击数据重复加载
					if (FastClickChecker.isFastClick())
					{
						return;
					}

					// Type "1" opens movie detail through newInstance. Type "14" opens series
					// detail with the codes passed in a Bundle under "programcode" and
					// "columncode". Any other type does nothing.
					if (TextUtils.equals(video.getProgramType(), "1"))
					{
						FragmentTarget event = new FragmentTarget();
						event.setToFragment(DetailMovieFragment.newInstance(video.getProgramCode(), video.getColumnCode()));
						EventBus.getDefault().post(event);
					}
					else if (TextUtils.equals(video.getProgramType(), "14"))
					{
						FragmentTarget event = new FragmentTarget();
						// 剧集详情
						DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
						Bundle bundle = new Bundle();
						bundle.putString("programcode", video.getProgramCode());
						bundle.putString("columncode", video.getColumnCode());
						detailSeriesFragment.setArguments(bundle);
						event.setToFragment(detailSeriesFragment);
						EventBus.getDefault().post(event);
					}
				}
			});
			
			// The placeholder title needs the config flag, a context, and BlockChecker reporting
			// the video's block code as blocked.
			if (mIsShowBlockTitle && mContext != null
					&& BlockChecker.isBlocked(video.getBlockCode(), mContext))
			{
				videoViewHolder.txtTitle.setText(R.string.common_blocktitle);
			}
			else
			{
				videoViewHolder.txtTitle.setText(video.getTitle());
			}

			// GONE removes the short title from the layout instead of leaving a blank gap.
			if (TextUtils.isEmpty(video.getShortTitle()))
			{
				videoViewHolder.txtShortTitle.setVisibility(View.GONE);
			}
			else
			{
				videoViewHolder.txtShortTitle.setText(video.getShortTitle());
				videoViewHolder.txtShortTitle.setVisibility(View.VISIBLE);
			}
			
			// 评分信息
			String strRating = video.getRating();
			// A null rating leaves txtRating showing whatever the recycled row last held.
			if(null != strRating)
			{
				try {
					// The rating must be an integer string: "7" shows as "7.0", while "7.5"
					// throws and hides txtRating. A zero rating leaves txtRating as it was.
					float fRating = Integer.parseInt(strRating) * 1.0f;
					if(fRating > 0 || fRating < 0)
					{
						String strUpdate = String.valueOf(fRating);
						if(null != strUpdate)
						{
							videoViewHolder.txtRating.setText(strUpdate);
							videoViewHolder.txtRating.setVisibility(View.VISIBLE);
						}
						else
						{
							videoViewHolder.txtRating.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					LogEx.debug(TAG_LOG, e.getMessage());
					videoViewHolder.txtRating.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
	
	@Override
	public Object getItem(int iPosition)
	{
		// A position past the list gives null, and getView then skips all data binding for that
		// row.
		if(mLstListVideo != null && mLstListVideo.size() > iPosition){
			return mLstListVideo.get(iPosition);
		}
		return null;
	}
	
	class RecomVideoHolder
	{
		ImageView imgPoster;
		TextView txtTitle;
		LinearLayout layoutItem;
		TextView txtShortTitle;
		TextView txtRating;
		
		public RecomVideoHolder(){
			// Sets the adapter-wide flag, not a holder field, so the flag is current before the
			// first tile is bound.
			mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
		}
	}
	
	/**
	 * 获取文本按指定字号显示时的宽度
	 * 
	 * @param context
	 * @param strText
	 * @param iTextSize
	 * @return
	 */
	public float getTextWidth(Context context, String strText, int iTextSize)
	{
		// The text size is multiplied by scaledDensity to turn sp into pixels; size 14 at a
		// scaledDensity of 2 is measured at 28 px. The result is a width in pixels.
		TextPaint paint = new TextPaint();
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(iTextSize * scaledDensity);
		return paint.measureText(strText);
	}
}
