/*
 * Shows up to ten VOD entries from an OnlineVodBean as poster cards, each with a title, release
 * date and booked/booking badge. The badge depends on whether the entry's VOD id is in
 * mListSubscribe. getView recycles item views through VodViewHolder and binds only positions 0 to
 * 9. Release times are read as yyyyMMdd and reformatted by switchReleaseTime, with an empty result
 * falling back to the waite_release text. Whether blocked titles are masked comes from the config
 * property IsShowBlockTitle, read each time a holder is built.
 */
package com.talletia.iptvclient.android.mobile.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.DateUtil;
import unnamed.OnlineVodBean;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterVodSubscribe extends BaseAdapter {
	private String TAG_LOG = "AdapterVodSubscribe";

	/** View容器 */
	private Context mContext;

	/** LayoutInflater **/
	private LayoutInflater mInflater;

	/** 影片信息数据 */
	private OnlineVodBean mOnlineVod;

	/** 预约好的影片ID集合 */
	private ArrayList<String> mListSubscribe;
	/** SimpleDateFormat **/
	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Positions at or above this count are returned from getView without being bound.
	 */
	private final int DUAUTIFUL_NUM = 10;
	/**
	 * Set by the VodViewHolder constructor, so it is read from config before the first bind that
	 * needs it, and re-read on every new holder.
	 */
	private boolean mIsShowBlockTitle = false;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            : Context container
	 * @param onlineVod
	 *            : vod info
	 * @param listSubscribe
	 *            : Subscribe List
	 */
	public AdapterVodSubscribe(final Context context, final OnlineVodBean onlineVod,
			final ArrayList<String> listSubscribe) {
		this.mContext = context;
		this.mListSubscribe = listSubscribe;
		this.mOnlineVod = onlineVod;
		this.mInflater = LayoutInflater.from(this.mContext);
		// Input pattern for release times; switchReleaseTime parses with it before reformatting to
		// MM.dd.
		mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * SET Online Data
	 * 
	 * @param onlineVod
	 *            : OnlineVod
	 */
	public void setOnlineData(final OnlineVodBean onlineVod) {
		this.mOnlineVod = onlineVod;
	}

	@Override
	public int getCount() {
		// Count follows the full VOD list size even though only the first ten rows get data.
		return (mOnlineVod != null && mOnlineVod.getVodList() != null) ? mOnlineVod.getVodList().size() : 0;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VodViewHolder holder;
		if (null == convertView) {
			holder = new VodViewHolder();
			convertView = mInflater.inflate(R.layout.home_subscribe_video_item, null);
			holder.posterImage = (ImageView) convertView.findViewById(R.id.poster_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_txt);
			holder.subscribeText = (TextView) convertView.findViewById(R.id.txt_subscribe);
			holder.releaseTimeText = (TextView) convertView.findViewById(R.id.txt_time);
			ViewUtils3.adaptView(convertView.findViewById(R.id.home_video_item_fl));
			ViewUtils3.adaptView(convertView.findViewById(R.id.img_rlayout));
			ViewUtils3.adaptView(convertView.findViewById(R.id.rl_time));
			ViewUtils3.adaptView(holder.titleText);
			ViewUtils3.adaptView(holder.subscribeText);
			ViewUtils3.adaptView(holder.posterImage);
			ViewUtils3.adaptView(holder.releaseTimeText);
			convertView.setTag(holder);
		} else {
			holder = (VodViewHolder) convertView.getTag();
		}

		// Rows at position ten or later keep whatever the inflated or recycled view already
		// showed.
		if (position < DUAUTIFUL_NUM && null != this.mOnlineVod) {
			if (null != this.mOnlineVod.getVodList().get(position)) {
				OnlineVodBean.VodItem video = this.mOnlineVod.getVodList().get(position);
				String url = video.getPosterUrl();
				String sqlitUrl = DensityUtil2.splitUrl(3, url);
				LogEx.i(TAG_LOG,
						"AdapterVideo getPosterImgList url = " + url);

				// The context is cast to Activity here, so the adapter must be built with an
				// Activity. Image loading is skipped once that Activity is finishing.
				if (null != mContext && !((Activity) mContext).isFinishing()) {
					ImageLoader.with(mContext).load(sqlitUrl)
							.placeholder(R.drawable.default_poster_thumb)
							.error(R.drawable.default_poster_thumb)
							.override(300).into(holder.posterImage);
				}
				if (!TextUtils.isEmpty(video.getReleaseTime())) {
					// switchReleaseTime returns "" on a parse failure, which routes the row to the
					// waite_release text, just like a missing release time.
					if (!TextUtils.isEmpty(switchReleaseTime(video.getReleaseTime()))) {
						holder.releaseTimeText.setText(switchReleaseTime(video.getReleaseTime()));
					} else {
						if (null != mContext) {
							holder.releaseTimeText.setText(mContext.getResources().getString(R.string.waite_release));
						}
					}

				} else {
					if (null != mContext) {
						holder.releaseTimeText.setText(mContext.getResources().getString(R.string.waite_release));
					}
				}
				// The title is replaced by common_blocktitle only when masking is enabled and
				// BlockChecker reports the rating id as blocked for this context.
				if (null != mContext && mIsShowBlockTitle
						&& BlockChecker.isBlocked(video.getRatingId(), mContext)) {
					holder.titleText.setText(R.string.common_blocktitle);
				} else {
					holder.titleText.setText(video.getName());
				}
				// Membership of the VOD id in the booked list picks both the badge text and its
				// background.
				if (this.mListSubscribe.contains(video.getVodId())) {
					if (mContext != null) {
						holder.subscribeText.setText(mContext.getString(R.string.tv_reminder_booked));
					}
					holder.subscribeText.setBackgroundResource(R.drawable.online_has_order_bg);
				} else {
					if (mContext != null) {
						holder.subscribeText.setText(mContext.getString(R.string.tv_reminder_booking));
					}
					holder.subscribeText.setBackgroundResource(R.drawable.online_order_bg);
				}

			}
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no data is set, but assumes a non-null VOD list once mOnlineVod
		// exists.
		return null == this.mOnlineVod ? null : this.mOnlineVod.getVodList().get(
				position);
	}

	/**
	 * Parses strDate with mSimpleDateFormat and formats the result as MM.dd through DateUtil. Any
	 * exception is logged and yields an empty string.
	 */
	private String switchReleaseTime(String strDate) {
		String strTime = "";
		try {
			LogEx.i(TAG_LOG, "releaseTime=" + strDate);
			strTime = DateUtil.formatDate(mSimpleDateFormat.parse(strDate),
					"MM.dd");
			LogEx.i(TAG_LOG, "switchReleaseTime=" + strTime);
		} catch (Exception e) {
			LogEx.d(TAG_LOG,
					"switchReleaseTime getException =" + e.getMessage());
		}
		return strTime;
	}

	/**
	 * The Class VodViewHolder.
	 */
	class VodViewHolder {

		TextView titleText;
		TextView subscribeText;
		TextView releaseTimeText;
		/** Image view. */
		ImageView posterImage;

		public VodViewHolder() {
			// IsShowBlockTitle must equal "1" exactly to enable masking, and a missing property
			// leaves it off.
			mIsShowBlockTitle = "1".equals(ConfigMgr.getProperty("IsShowBlockTitle"));
		}
	}
}
