/*
 * Lists a column's videos in a RecyclerView, followed by one trailing footer row. getItemCount
 * adds one to the list size, so the last position is always the footer and gets its own view type.
 * Every earlier position binds the list entry at the same index through BodyViewHolder. The
 * constructor flag selects a vertical or horizontal row layout, the poster URL variant and the
 * placeholder image. The most recently created footer holder is kept so setFooterViewVisible can
 * show or hide it later. Clicking a row posts a FragmentTarget on the default EventBus to open
 * movie or series detail.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.VideoBean;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 根据栏目编码查询的数据填充适配器
 */
public class AdapterRecycleColumnVideoMore extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/** Logcat输出界面标识 */
	private final String LOG_TAG = "AdapterRecycleColumnVideoMore";
	
	/**
	 * View type values returned by getItemViewType: every row is type 1 except the last, which is
	 * type 2.
	 */
	private final static int INT_ITEM_VIEW_TYPE_ITEM = 1;
	private final static int INT_ITEM_VIEW_TYPE_FOOTER = 2;
	/** 上下文 */
	private Context mContext;
	
	/** 是否是VIP栏目 */
	private boolean mIsVipColumn = false;
	/** 用于设置视图是否采用水平横向的样式的口标识,默认为false，竖向的item样式 */
	private boolean mIsHorizontalViewShow = false;
	
	/**
	 * Only the last footer holder built by onCreateViewHolder is kept, and setFooterViewVisible
	 * acts on it alone.
	 */
	private FooterViewHolder mFooterViewHolder;
	
	/** 适配器数据列表 */
	private ArrayList<VideoBean> mLstVideoList;
	
	/**
	 * 栏目下的视频采用默认的竖直视图样式，适配器构造函数
	 * 
	 * @param context
	 * @param lstSoloVideoList
	 */
	public AdapterRecycleColumnVideoMore(Context context,
			ArrayList<VideoBean> lstSoloVideoList)
	{
		// The list must be non-null because getItemCount and onBindViewHolder read it directly.
		mLstVideoList = lstSoloVideoList;
		mContext = context;
	}
	
	/**
	 * 
	 * 适配器构造函数
	 * 
	 * @param context
	 * @param lstSoloVideoList
	 * @param isShowHorizontalView
	 */
	public AdapterRecycleColumnVideoMore(Context context,
			ArrayList<VideoBean> lstSoloVideoList,boolean isShowHorizontalView)
	{
		mLstVideoList = lstSoloVideoList;
		mContext = context;
		mIsHorizontalViewShow = isShowHorizontalView;
	}

	/**
	 * 设置是否是VIP栏目
	 * 
	 * @param bIsVipColumn
	 */
	public void setIsVipColumn(boolean bIsVipColumn)
	{
		mIsVipColumn = bIsVipColumn;
	}
	
	/**
	 * 判断是否脚部
	 * 
	 * @param iPosition
	 * @return
	 */
	public boolean isFooter(int iPosition)
	{
		// With 4 videos getItemCount is 5, so position 4 is the footer.
		if (iPosition == (getItemCount() - 1))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 获取Item视图类型
	 * 
	 * @param iPosition
	 * @return
	 */
	@Override
	public int getItemViewType(int iPosition)
	{
		if (isFooter(iPosition))
		{
			return INT_ITEM_VIEW_TYPE_FOOTER;
		}
		return INT_ITEM_VIEW_TYPE_ITEM;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int iViewType)
	{
		RecyclerView.ViewHolder vh = null;
		if (iViewType == INT_ITEM_VIEW_TYPE_FOOTER)
		{
			// The footer view's constructor hides it, so nothing shows until
			// setFooterViewVisible(true) is called.
			mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_content_layout, null));
			vh = mFooterViewHolder;
		} else {
			if(mIsHorizontalViewShow){
				vh = new BodyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_horizontal_view_item_layout, null));
			}else{
				vh = new BodyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_more_item_view_layout, null));
			}
		}
		return vh;
	}
	
	/**
	 * 需要加载的数据在此方法中处理
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int iPosition)
	{
		// Because the footer is last, every earlier position maps straight onto the list index.
		if (!isFooter(iPosition))
		{
			BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
			bodyViewHolder.setVideoItemView(mLstVideoList.get(iPosition), mIsVipColumn);
		}
	}
	
	/**
	 * 数据总数 ：footer表示最后一项
	 */
	@Override
	public int getItemCount()
	{
		// An empty list still gives a count of 1, a lone footer row.
		return mLstVideoList.size() + 1;
	}
	
	/**
	 * Item视图
	 */
	public class BodyViewHolder extends RecyclerView.ViewHolder
	{

		/** 每个itemview */
		private ConstraintLayout rlayoutItem;
		
		/** 图片 */
		private ImageView imageView;
		/** 标题 */
		private TextView txtTitle;
		/** 副标题 */
		private TextView txtShortTitle;
		/** 更新信息,只有剧集的才显示 */
		private TextView txtUpdateInfo;
		/** 计费信息 */
		private ImageView imgPayOrFree;
		/** 是否显示区块包名 */
		private boolean mbIsShowBlockTitle = false;

		public BodyViewHolder(View itemView)
		{
			super(itemView);
			// Each holder reads the "IsShowBlockTitle" setting once, when it is built; only the
			// value "1" turns the blocked placeholder title on.
			mbIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
			rlayoutItem = (ConstraintLayout) itemView
					.findViewById(R.id.horizonal_item_view);
			imageView = (ImageView) itemView.findViewById(R.id.poster_img);
			txtTitle = (TextView) itemView.findViewById(R.id.title_txt);
			txtUpdateInfo = (TextView) itemView.findViewById(R.id.series_lastupdate_txt);
			imgPayOrFree = (ImageView) itemView.findViewById(R.id.img_pay_free);
			txtShortTitle = (TextView) itemView.findViewById(R.id.short_title);
			
			ViewUtils3.adapt(rlayoutItem);
			ViewUtils3.adapt(imageView);
			ViewUtils3.adapt(txtTitle);
			ViewUtils3.adapt(txtUpdateInfo);
			ViewUtils3.adapt(imgPayOrFree);
			ViewUtils3.adapt(txtShortTitle);
		}
		
		/**
		 * 填充ItemView数据
		 * 
		 * @param video
		 * @param bIsVipColumn
		 */
		public void setVideoItemView(final VideoBean video, boolean bIsVipColumn)
		{
			// A null video leaves the row showing whatever it was last bound to.
			if (video != null)
			{
				//加载海报
				if(!mIsHorizontalViewShow){
					loadVerticalImage(DensityUtil2.buildImageUrl(3, video.getPosterUrl()), imageView);
				}else{
					loadHorizontalImage(DensityUtil2.buildImageUrl(5, video.getPosterUrl()), imageView);
				}
				//标题
				if (mbIsShowBlockTitle
						&& mContext != null
						&& BlockChecker.isBlocked(video.getBlockCode(),
								mContext))
				{
					txtTitle.setText(R.string.common_blocktitle);
				}
				else
				{
					txtTitle.setText(video.getTitle());
				}
				//副标题
				txtShortTitle.setVisibility(View.GONE);
				//剧集更新信息
				if (!TextUtils.isEmpty(video.getProgramType())
						&& video.getProgramType().equals("14")
						&& !TextUtils.isEmpty(video.getUpdateInfo()))
				{
					txtUpdateInfo.setVisibility(View.VISIBLE);
					if (mContext != null
							&& video.getUpdateInfo().equals(video.getTotalUpdate()))
					{
						txtUpdateInfo.setText(String
								.format(mContext.getResources().getString(
										R.string.series_updated_all_hint),
										video.getUpdateInfo()));
					}
					else if (mContext != null)
					{
						txtUpdateInfo.setText(String
								.format(mContext.getResources().getString(
										R.string.series_update_hint),
										video.getUpdateInfo()));
					}
				}
				else
				{
					// INVISIBLE keeps the line's space, so rows with and without update info stay
					// the same height.
					txtUpdateInfo.setVisibility(View.INVISIBLE);
				}
				
				//计费：1为免费，2为付费
				int iType = DensityUtil2.parseChargeType(video
						.getChargeType());
				if (iType == 1)
				{
					imgPayOrFree.setVisibility(View.VISIBLE);
					imgPayOrFree.setImageResource(R.drawable.free);
				}
				else if (iType == 2)
				{
					imgPayOrFree.setVisibility(View.VISIBLE);
					if (bIsVipColumn)
					{
						imgPayOrFree.setImageResource(R.drawable.vip_pay);
					}
					else
					{
						imgPayOrFree.setImageResource(R.drawable.pay);
					}
				}
				else
				{
					imgPayOrFree.setVisibility(View.GONE);
				}
				// 跳转到详情页
				rlayoutItem.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 防止快速双击数据重复加载
						if (FastClickChecker.isFastClick())
						{
							return;
						}
						
						String strProgramType = video.getProgramType();
						if (!TextUtils.isEmpty(strProgramType))
						{
							if (strProgramType.equals("1"))
							{
								skiptoMovieDetilFragment(video.getProgramCode(),video.getColumnCode());
							}
							else if (strProgramType.equals("14"))
							{
								skiptoDetailSeriesFragment(video.getProgramCode(), video.getColumnCode());
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * 自定义paddingbottom的组件,没有数据了的标记
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder
	{
		private View mitemView;
		private LinearLayout llayNoMore;
		private ImageView imgLogo;
		private TextView txtNoMore;
		public FooterViewHolder(View itemView)
		{
			super(itemView);
			mitemView = itemView;
			// Both the footer root and its no-more block start GONE.
			mitemView.setVisibility(View.GONE);
			llayNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
			imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
			txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);
			
			ViewUtils3.adapt(llayNoMore);
			ViewUtils3.adapt(imgLogo);
			ViewUtils3.adapt(txtNoMore);
			
			llayNoMore.setVisibility(View.GONE);
		}
		
		/**
		 * 获取视图
		 * 
		 * @return
		 */
		public View getItemView()
		{
			return mitemView;
		}
		
	}
	
	/**
	 * 显示或者隐藏
	 * 
	 * @param bIsVisible
	 *            true 显示
	 */
	public void setFooterViewVisible(boolean bIsVisible)
	{
		// Does nothing until a footer holder exists, and it changes only the footer root's
		// visibility, not llayNoMore.
		if (mFooterViewHolder != null)
		{
			LogEx.debug(LOG_TAG, "setFooterViewVisible =" + bIsVisible);
			mFooterViewHolder.getItemView().setVisibility(bIsVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Series detail receives its codes through arguments under "programcode" and "columncode",
	 * while movie detail is built by DetailMovieFragment.newInstance.
	 */
	private void skiptoDetailSeriesFragment(String programCode, String columnCode)
	{
		DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("programcode", programCode);
		bundle.putString("columncode", columnCode);
		detailSeriesFragment.setArguments(bundle);
		
		FragmentTarget event = new FragmentTarget();
		event.setToFragment(detailSeriesFragment);
		EventBus.getDefault().post(event);
	}
	
	private void skiptoMovieDetilFragment(String programCode, String columnCode)
	{
		FragmentTarget event = new FragmentTarget();
		event.setToFragment(DetailMovieFragment.newInstance(programCode,columnCode));
		EventBus.getDefault().post(event);
	}
	
	/***
	 * 加载海报
	 * @param strUrl
	 * @param imageView
	 */
	private void loadVerticalImage(String strUrl, ImageView imageView){
		// A context that is not an Activity, or an Activity that is finishing, loads nothing and
		// leaves the image view unchanged.
		if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing())
		{
			return;
		}
		// The part from the first "/image" after index 0, or from index 0 when there is none,
		// is kept and placed behind ServerConfig.getImageBaseUrl().
		if (!TextUtils.isEmpty(strUrl) && strUrl.contains("/image"))
		{
			int iOffset = Math.max(0, strUrl.indexOf("/image", 1));

			strUrl = ServerConfig.getImageBaseUrl()
					+ strUrl.substring(iOffset);
		}
		if (null != mContext && !((Activity)mContext).isFinishing())
		{
			ImageLoader.with(mContext).load(strUrl)
					.placeholder(R.drawable.default_poster_thumb)
					.error(R.drawable.default_poster_thumb)
					.size(300).into(imageView);
		}
	}
	
	/**
	 * Rewrites the URL the same way as loadVerticalImage, but uses the video thumbnail as its
	 * placeholder and error image.
	 */
	private void loadHorizontalImage(String strUrl, ImageView imageView){
		if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing())
		{
			return;
		}
		if (!TextUtils.isEmpty(strUrl) && strUrl.contains("/image"))
		{
			int iOffset = Math.max(0, strUrl.indexOf("/image", 1));

			strUrl = ServerConfig.getImageBaseUrl()
					+ strUrl.substring(iOffset);
		}
		if (null != mContext && !((Activity)mContext).isFinishing())
		{
			ImageLoader.with(mContext).load(strUrl)
					.placeholder(R.drawable.default_video_thumb)
					.error(R.drawable.default_video_thumb)
					.size(300).into(imageView);
		}
	}
}
