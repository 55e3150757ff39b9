/*
 * Shows one video-on-demand column as a titled block of up to seven poster slots, each with a
 * title, a short name, a charge badge and, for type "14" items, an update line. Data arrives
 * either as a VideoColumnBean through the constructor or setDataView, or from
 * getCommendColumnData, which queries SDKVodMgr by column code and hands the JSON to
 * bindVodDataToView. That method fills mListVideo, and refreshView copies item i of mListVideo
 * into slot i, hides unused slots and loads posters through loadImage or loadVerticalImage.
 * refreshView only hides views, so when the view is reused resertViewVisibile has to run first, as
 * setDataView does. Taps on a poster or on the title area go to the IVideoViewListener.
 */
package com.talletia.iptvclient.android.mobile.vod.ui.columnview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.VideoColumnBean;
import unnamed.VideoBean;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class CommenVideoColumnView extends LinearLayout {

	private static final String LOG_TAG = "CommenVideoColumnView";
	/**
	 * Caps how many items bindVodDataToView keeps. It matches the seven slots, numbered 0 to 6,
	 * that refreshView fills.
	 */
	private final int DUAUTIFUL_NUM = 7;

	private Context mContext;

	/**
	 * Content0 to Content2 are the containers that refreshView hides as whole groups (GONE).
	 * Layout1 to Layout6 are per-slot containers that it makes INVISIBLE, so an empty slot keeps
	 * its space.
	 */
	private LinearLayout mCommendVODContent0;
	private LinearLayout mCommendVODContent1;
	private LinearLayout mCommendVODContent2;
	private LinearLayout mCommendVODLayout1;
	private LinearLayout mCommendVODLayout2;
	private LinearLayout mCommendVODLayout3;
	private LinearLayout mCommendVODLayout4;
	private LinearLayout mCommendVODLayout5;
	private LinearLayout mCommendVODLayout6;

	private View mViewLine;
	/**
	 * The five groups below are parallel arrays of views, one entry per slot 0 to 6: poster,
	 * charge badge, title, short name and update text. The suffix is the index into mListVideo.
	 */
	private ImageView mCommendVODImage0;
	private ImageView mCommendVODImage1;
	private ImageView mCommendVODImage2;
	private ImageView mCommendVODImage3;
	private ImageView mCommendVODImage4;
	private ImageView mCommendVODImage5;
	private ImageView mCommendVODImage6;

	private ImageView mCommendFreeImage0;
	private ImageView mCommendFreeImage1;
	private ImageView mCommendFreeImage2;
	private ImageView mCommendFreeImage3;
	private ImageView mCommendFreeImage4;
	private ImageView mCommendFreeImage5;
	private ImageView mCommendFreeImage6;

	private TextView mCommendVODName0;
	private TextView mCommendVODName1;
	private TextView mCommendVODName2;
	private TextView mCommendVODName3;
	private TextView mCommendVODName4;
	private TextView mCommendVODName5;
	private TextView mCommendVODName6;

	private TextView mCommendVODShortName0;
	private TextView mCommendVODShortName1;
	private TextView mCommendVODShortName2;
	private TextView mCommendVODShortName3;
	private TextView mCommendVODShortName4;
	private TextView mCommendVODShortName5;
	private TextView mCommendVODShortName6;

	private TextView mCommendUpdataTxt0;
	private TextView mCommendUpdataTxt1;
	private TextView mCommendUpdataTxt2;
	private TextView mCommendUpdataTxt3;
	private TextView mCommendUpdataTxt4;
	private TextView mCommendUpdataTxt5;
	private TextView mCommendUpdataTxt6;

	/**
	 * Drives every slot. setDataView and the bean constructor replace the list, while
	 * bindVodDataToView appends to it without clearing it.
	 */
	private ArrayList<VideoBean> mListVideo = new ArrayList<VideoBean>();
	/**
	 * May be null. Each click handler checks it when the click happens, so a listener supplied
	 * later through setDataView still receives clicks on views set up earlier.
	 */
	private IVideoViewListener mClickListener;
	private String mColumnName;
	/**
	 * Sent as the columncode query parameter and passed back through onColumnClicked.
	 * getCommendColumnData skips binding when it is empty.
	 */
	private String mColumnCode;
	private TextView tvColumnName;
	private long lLastClickTime = 0;
	private Boolean isShowShortTitle = false;
	private VideoColumnBean videoThirdColumnBean;
	/**
	 * Created anew on every refreshView and passed to BlockChecker.getBlockTitle for each slot
	 * title.
	 */
	private UserPreference preference;

	/**
	 * Unlike the other constructors, this one leaves mContext unassigned, so the later steps in
	 * refreshView that use mContext depend on setDataView supplying it.
	 */
	public CommenVideoColumnView(Context context) {
		super(context);
		initView(context);
	}

	public CommenVideoColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(context);
	}

	public CommenVideoColumnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(context);
	}

	/**
	 * Assigns the column fields before initView so that initView can set the title text. It does
	 * not call refreshView, so the slots stay empty until setDataView or bindVodDataToView runs.
	 */
	public CommenVideoColumnView(Context context, VideoColumnBean mvideoThirdColumnBean, IVideoViewListener listener) {
		super(context);
		this.mContext = context;
		videoThirdColumnBean = mvideoThirdColumnBean;
		mColumnName = videoThirdColumnBean.getColumnName();
		mColumnCode = videoThirdColumnBean.getColumnCode();
		mClickListener = listener;
		mListVideo = videoThirdColumnBean.getVideos();
		initView(context);
	}

	/**
	 * Stores the name, code and listener, then looks up the child views through initView.
	 */
	public CommenVideoColumnView(Context context, String colunmName, String strCode, IVideoViewListener listener) {
		super(context);
		this.mContext = context;
		mColumnName = colunmName;
		mColumnCode = strCode;
		mClickListener = listener;
		initView(context);
	}

	/**
	 * mContext and the bean field are assigned even when the bean is null. In that case the views
	 * are left untouched. Visibility is reset before the list is swapped and refreshView runs, so
	 * slots hidden for a shorter earlier list reappear.
	 */
	public void setDataView(Context context, VideoColumnBean mvideoThirdColumnBean, IVideoViewListener listener) {
		this.mContext = context;
		videoThirdColumnBean = mvideoThirdColumnBean;
		if (videoThirdColumnBean != null) {
			resertViewVisibile();
			mColumnName = videoThirdColumnBean.getColumnName();
			LogEx.b(LOG_TAG, "getColumnname=" + mColumnName);
			mColumnCode = videoThirdColumnBean.getColumnCode();
			mClickListener = listener;
			mListVideo = videoThirdColumnBean.getVideos();
			refreshView();
		}
	}

	private void initView(Context context) {

		// Because this view is passed as root, the layout is attached to it and the returned view
		// is this view. All the lookups below therefore search the inflated tree.
		View view = View.inflate(context, R.layout.commen_video_column_view, this);
		tvColumnName = (TextView) view.findViewById(R.id.column_name);
		// For the one-, two- and three-argument constructors mColumnName is still null here.
		// refreshView later sets the title, but only when the name is non-empty.
		tvColumnName.setText(mColumnName);
		mCommendVODContent0 = (LinearLayout) view.findViewById(R.id.commend_content_zero_layout);
		mCommendVODContent1 = (LinearLayout) view.findViewById(R.id.commend_content_one_layout);
		mCommendVODContent2 = (LinearLayout) view.findViewById(R.id.commend_content_two_layout);
		mCommendVODLayout1 = (LinearLayout) view.findViewById(R.id.commend_content_one);
		mCommendVODLayout2 = (LinearLayout) view.findViewById(R.id.commend_content_2);
		mCommendVODLayout3 = (LinearLayout) view.findViewById(R.id.commend_content_3);
		mCommendVODLayout4 = (LinearLayout) view.findViewById(R.id.commend_content_4);
		mCommendVODLayout5 = (LinearLayout) view.findViewById(R.id.commend_content_5);
		mCommendVODLayout6 = (LinearLayout) view.findViewById(R.id.commend_content_6);

		mCommendVODImage0 = (ImageView) view.findViewById(R.id.commend_image_0);
		mCommendVODImage1 = (ImageView) view.findViewById(R.id.commend_image_1);
		mCommendVODImage2 = (ImageView) view.findViewById(R.id.commend_image_2);
		mCommendVODImage3 = (ImageView) view.findViewById(R.id.commend_image_3);
		mCommendVODImage4 = (ImageView) view.findViewById(R.id.commend_image_4);
		mCommendVODImage5 = (ImageView) view.findViewById(R.id.commend_image_5);
		mCommendVODImage6 = (ImageView) view.findViewById(R.id.commend_image_6);

		mCommendFreeImage0 = (ImageView) view.findViewById(R.id.img_pay_free_0);
		mCommendFreeImage1 = (ImageView) view.findViewById(R.id.img_pay_free_1);
		mCommendFreeImage2 = (ImageView) view.findViewById(R.id.img_pay_free_2);
		mCommendFreeImage3 = (ImageView) view.findViewById(R.id.img_pay_free_3);
		mCommendFreeImage4 = (ImageView) view.findViewById(R.id.img_pay_free_4);
		mCommendFreeImage5 = (ImageView) view.findViewById(R.id.img_pay_free_5);
		mCommendFreeImage6 = (ImageView) view.findViewById(R.id.img_pay_free_6);

		mCommendVODName0 = (TextView) view.findViewById(R.id.commend_name_0);
		mCommendVODName1 = (TextView) view.findViewById(R.id.commend_name_1);
		mCommendVODName2 = (TextView) view.findViewById(R.id.commend_name_2);
		mCommendVODName3 = (TextView) view.findViewById(R.id.commend_name_3);
		mCommendVODName4 = (TextView) view.findViewById(R.id.commend_name_4);
		mCommendVODName5 = (TextView) view.findViewById(R.id.commend_name_5);
		mCommendVODName6 = (TextView) view.findViewById(R.id.commend_name_6);

		mCommendVODShortName0 = (TextView) view.findViewById(R.id.commend_short_name_0);
		mCommendVODShortName1 = (TextView) view.findViewById(R.id.commend_short_name_1);
		mCommendVODShortName2 = (TextView) view.findViewById(R.id.commend_short_name_2);
		mCommendVODShortName3 = (TextView) view.findViewById(R.id.commend_short_name_3);
		mCommendVODShortName4 = (TextView) view.findViewById(R.id.commend_short_name_4);
		mCommendVODShortName5 = (TextView) view.findViewById(R.id.commend_short_name_5);
		mCommendVODShortName6 = (TextView) view.findViewById(R.id.commend_short_name_6);

		mCommendUpdataTxt0 = (TextView) view.findViewById(R.id.series_lastupdate_txt_0);
		mCommendUpdataTxt1 = (TextView) view.findViewById(R.id.series_lastupdate_txt_1);
		mCommendUpdataTxt2 = (TextView) view.findViewById(R.id.series_lastupdate_txt_2);
		mCommendUpdataTxt3 = (TextView) view.findViewById(R.id.series_lastupdate_txt_3);
		mCommendUpdataTxt4 = (TextView) view.findViewById(R.id.series_lastupdate_txt_4);
		mCommendUpdataTxt5 = (TextView) view.findViewById(R.id.series_lastupdate_txt_5);
		mCommendUpdataTxt6 = (TextView) view.findViewById(R.id.series_lastupdate_txt_6);

		// The title area acts as the column's "more" target and reports the current name and code,
		// read at click time.
		RelativeLayout moreBtn = (RelativeLayout) view.findViewById(butterknife.R.id.title);

		moreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onColumnClicked(mColumnName, mColumnCode);
				}
			}
		});
		// Each listed view goes through ViewUtils3.adjustView once, here at construction.
		// setDataView and refreshView do not repeat it.
		ViewUtils3.adjustView(view.findViewById(R.id.commend_columns_view));
		ViewUtils3.adjustView(view.findViewById(R.id.ll_all_content));

		ViewUtils3.adjustView(mCommendVODContent0);
		ViewUtils3.adjustView(mCommendVODContent1);
		ViewUtils3.adjustView(mCommendVODContent2);

		ViewUtils3.adjustView(mCommendVODLayout1);
		ViewUtils3.adjustView(mCommendVODLayout2);
		ViewUtils3.adjustView(mCommendVODLayout3);
		ViewUtils3.adjustView(mCommendVODLayout4);
		ViewUtils3.adjustView(mCommendVODLayout5);
		ViewUtils3.adjustView(mCommendVODLayout6);

		ViewUtils3.adjustView(mCommendVODShortName0);
		ViewUtils3.adjustView(mCommendVODShortName1);
		ViewUtils3.adjustView(mCommendVODShortName2);
		ViewUtils3.adjustView(mCommendVODShortName3);
		ViewUtils3.adjustView(mCommendVODShortName4);
		ViewUtils3.adjustView(mCommendVODShortName5);
		ViewUtils3.adjustView(mCommendVODShortName6);

		ViewUtils3.adjustView(mCommendFreeImage0);
		ViewUtils3.adjustView(mCommendFreeImage1);
		ViewUtils3.adjustView(mCommendFreeImage2);
		ViewUtils3.adjustView(mCommendFreeImage3);
		ViewUtils3.adjustView(mCommendFreeImage4);
		ViewUtils3.adjustView(mCommendFreeImage5);
		ViewUtils3.adjustView(mCommendFreeImage6);

		ViewUtils3.adjustView(mCommendUpdataTxt0);
		ViewUtils3.adjustView(mCommendUpdataTxt1);
		ViewUtils3.adjustView(mCommendUpdataTxt2);
		ViewUtils3.adjustView(mCommendUpdataTxt3);
		ViewUtils3.adjustView(mCommendUpdataTxt4);
		ViewUtils3.adjustView(mCommendUpdataTxt5);
		ViewUtils3.adjustView(mCommendUpdataTxt6);

		ViewUtils3.adjustView(view.findViewById(butterknife.R.id.title));
		ViewUtils3.adjustView(view.findViewById(R.id.column_img));
		ViewUtils3.adjustView(view.findViewById(R.id.column_name));
		ViewUtils3.adjustView(view.findViewById(R.id.more_btn));
		ViewUtils3.adjustView(view.findViewById(R.id.more_text));
		ViewUtils3.adjustView(view.findViewById(R.id.more_icon));
		

		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_0));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_0));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_1));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_1));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_1));
		ViewUtils3.adjustView(view.findViewById(butterknife.R.id.line1));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_2));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_2));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_2));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_3));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_3));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_3));
		ViewUtils3.adjustView(view.findViewById(R.id.line2));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_4));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_4));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_4));
		ViewUtils3.adjustView(view.findViewById(butterknife.R.id.line3));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_5));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_5));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_5));
		ViewUtils3.adjustView(view.findViewById(R.id.line4));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_layout_6));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_name_6));
		ViewUtils3.adjustView(view.findViewById(R.id.commend_image_6));
	}

	/**
	 * Requests the first page of ten results with ordertype 0 for mColumnCode. bindVodDataToView
	 * keeps at most seven of them. A new SDKVodMgr is built on every call.
	 */
	public void getCommendColumnData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageno", "1");
		params.put("numberpage", "10");
		params.put("ordertype", "0");
		params.put("columncode", mColumnCode);
		SDKVodMgr sdkVodMgr = new SDKVodMgr();
		sdkVodMgr.getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {

			@Override
			public void onVodSearchListReturn(String returncode, String errormsg, String data) {
				// Only a return code of "0" is handled. Any other code leaves the view as it was,
				// with no hiding and no refresh.
				if (TextUtils.equals(returncode, "0")) {
					JSONObject object;
					try {
						object = new JSONObject(data);
						if (!TextUtils.isEmpty(mColumnCode)) {
							LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode onDataReturn : object " + object.toString());
							bindVodDataToView(object);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setVisibility(View.GONE);
					}
				}

			}
		});
	}

	/**
	 * Reads the "data" array into VideoBeans, appending until mListVideo reaches DUAUTIFUL_NUM.
	 * For example, with an empty list and ten items in the array, items 0 to 6 are added and the
	 * loop stops. The size check comes after each add, so a list already holding seven or more
	 * still gains one item. If "data" is missing or an item throws, the items added before the
	 * failure stay, and visibility and refresh still run.
	 */
	protected void bindVodDataToView(JSONObject object) {
		try {
			JSONArray vodArray = object.getJSONArray("data");
			for (int i = 0; i < vodArray.length(); i++) {
				JSONObject itemJson = vodArray.getJSONObject(i);
				VideoBean videoBean = VideoBean.fromJson(itemJson);

				mListVideo.add(videoBean);
				if (mListVideo.size() >= DUAUTIFUL_NUM) {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogEx.d(LOG_TAG, "sdkQueryVideoByColumnCode exception" + e.getMessage());
		}
		// The column is shown or hidden from the list size alone, before refreshView fills the
		// slots.
		if (mListVideo.size() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		refreshView();
	}

	/**
	 * Fills each slot whose index is below mListVideo.size() and hides the rest. It never makes
	 * anything visible again, so reuse depends on resertViewVisibile. For example, with four items
	 * slots 0 to 3 are filled, Content2 goes GONE and Layout4 to Layout6 become INVISIBLE. With
	 * six items only Layout6 becomes INVISIBLE.
	 */
	private void refreshView() {
		preference = new UserPreference(mContext);
		if (!TextUtils.isEmpty(mColumnName)) {
			tvColumnName.setText(mColumnName);
		}
		LogEx.b(LOG_TAG, "refreshView=" + mListVideo.size());
		if (mListVideo.size() > 0) {
			// Declared final so the click listener below captures this bean. Each tap then reports
			// the item that sat at this index when refreshView ran.
			final VideoBean videoBean = mListVideo.get(0);
			mCommendVODName0.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName0.setText(videoBean.getShortName());
			// Only video type "14" shows the update line. Every other type keeps it hidden.
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt0.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt0, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt0.setVisibility(View.GONE);
			}

			setFreeView(mCommendFreeImage0, videoBean.getKeywords());
			// Slot 0 always asks DensityUtil2 for variant 5 and loads it through loadImage with
			// the video placeholder. The other slots prefer variant 3.
			loadImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage0);
			mCommendVODImage0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			// With no items the entire column is hidden.
			setVisibility(View.GONE);
		}
		if (mListVideo.size() > 1) {
			final VideoBean videoBean = mListVideo.get(1);
			mCommendVODName1.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName1.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt1.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt1, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt1.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage1, videoBean.getKeywords());
			// Uses variant 3 of the image URL when DensityUtil2 reports it available for this URL,
			// and falls back to variant 5 otherwise. Slots 2 to 6 repeat this rule.
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage1);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage1);
			}
			mCommendVODImage1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			// With fewer than two items both lower groups disappear, not just this slot.
			mCommendVODLayout1.setVisibility(View.INVISIBLE);
			mCommendVODContent1.setVisibility(View.GONE);
			mCommendVODContent2.setVisibility(View.GONE);
		}
		if (mListVideo.size() > 2) {
			final VideoBean videoBean = mListVideo.get(2);
			mCommendVODName2.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName2.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt2.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt2, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt2.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage2, videoBean.getKeywords());
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage2);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage2);
			}
			mCommendVODImage2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			// Fewer than three items also hides Content2. The same happens below for fewer than
			// four and fewer than five items.
			mCommendVODLayout2.setVisibility(View.INVISIBLE);
			mCommendVODContent2.setVisibility(View.GONE);
		}
		if (mListVideo.size() > 3) {
			final VideoBean videoBean = mListVideo.get(3);
			mCommendVODName3.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName3.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt3.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt3, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt3.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage3, videoBean.getKeywords());
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage3);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage3);
			}
			mCommendVODImage3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			mCommendVODLayout3.setVisibility(View.INVISIBLE);
			mCommendVODContent2.setVisibility(View.GONE);
		}
		if (mListVideo.size() > 4) {
			final VideoBean videoBean = mListVideo.get(4);
			mCommendVODName4.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName4.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt4.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt4, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt4.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage4, videoBean.getKeywords());
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage4);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage4);
			}
			mCommendVODImage4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			// From here on only a missing slot is hidden. Content2 stays visible when five or six
			// items exist.
			mCommendVODContent2.setVisibility(View.GONE);
			mCommendVODLayout4.setVisibility(View.INVISIBLE);
		}
		if (mListVideo.size() > 5) {
			final VideoBean videoBean = mListVideo.get(5);
			mCommendVODName5.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName5.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt5.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt5, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt5.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage5, videoBean.getKeywords());
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage5);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage5);
			}
			mCommendVODImage5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			// With exactly five items this slot and slot 6 both become INVISIBLE, so the remaining
			// posters keep their positions.
			mCommendVODLayout5.setVisibility(View.INVISIBLE);
		}
		if (mListVideo.size() > 6) {
			final VideoBean videoBean = mListVideo.get(6);
			mCommendVODName6.setText(BlockChecker.getBlockTitle(videoBean.getName(), videoBean.getSubName(),
					getResources().getString(R.string.common_blocktitle), preference));
			mCommendVODShortName6.setText(videoBean.getShortName());
			if (TextUtils.equals(videoBean.getVideoType(), "14")) {
				mCommendUpdataTxt6.setVisibility(View.VISIBLE);
				setUpdateSeriesTxt(mCommendUpdataTxt6, videoBean.getUpdateText(), videoBean.getSeriesNum());
			} else {
				mCommendUpdataTxt6.setVisibility(View.GONE);
			}
			setFreeView(mCommendFreeImage6, videoBean.getKeywords());
			if (DensityUtil2.isSizeAvailable(3, videoBean.getImageUrl())) {
				loadVerticalImage(DensityUtil2.convertImageUrl(3, videoBean.getImageUrl()), mCommendVODImage6);
			} else {
				loadVerticalImage(DensityUtil2.convertImageUrl(5, videoBean.getImageUrl()), mCommendVODImage6);
			}
			mCommendVODImage6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onVideoClicked(videoBean.getVideoType(), videoBean.getCode(), videoBean.getParentCode());
					}
				}
			});
		} else {
			mCommendVODLayout6.setVisibility(View.INVISIBLE);
		}
	}

	private void loadVerticalImage(String url, ImageView imageView) {
		// Images load only when mContext is a live Activity. The one-argument constructor never
		// assigns mContext, so nothing loads until setDataView sets it.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			// 将图片地址中 "/image" 之前的部分替换为图片服务器地址
			if (!TextUtils.isEmpty(url) && (url.contains("/image"))) {
				// The search starts at index 1, so the "/image" found is the first one after
				// position 0. For a URL of the form host-part + "/image/p.jpg" the host part is
				// replaced by ServerConfig.getImageBaseUrl(). For "/image/p.jpg", indexOf returns
				// -1, Math.max turns it into 0, and the whole URL is appended to the base.
				int index = Math.max(0, url.indexOf("/image", 1));
				url = ServerConfig.getImageBaseUrl() + url.substring(index);
			}

			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}
			// Uses the poster drawable both as the placeholder and for errors, and passes 300 to
			// resize.
			ImageLoader.with(mContext).load(url).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).resize(300).into(imageView);
		}
	}

	/**
	 * Same Activity check and URL rewrite as loadVerticalImage. It is used only for slot 0 and
	 * shows the video thumbnail drawable as the placeholder and on error.
	 */
	private void loadImage(String url, ImageView imageView) {
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			// 将图片地址中 "/image" 之前的部分替换为图片服务器地址
			if (!TextUtils.isEmpty(url) && (url.contains("/image"))) {
				// Rewrites the URL exactly as loadVerticalImage does, including the fallback to
				// index 0 when "/image" only occurs at the start.
				int index = Math.max(0, url.indexOf("/image", 1));
				url = ServerConfig.getImageBaseUrl() + url.substring(index);
			}

			if (mContext == null || ((Activity) mContext).isFinishing()) {
				return;
			}

			ImageLoader.with(mContext).load(url).placeholder(R.drawable.default_video_thumb).error(R.drawable.default_video_thumb).resize(300).into(imageView);
		}
	}

	/**
	 * The host receives two callbacks. Poster taps in refreshView report the item's type, code and
	 * parent code. Taps on the title area in initView report the column's name and code.
	 */
	public interface IVideoViewListener {
		/**
		 * 影片点击回调
		 */
		void onVideoClicked(String videoType, String videoCode, String ParentCode);

		/**
		 * 更多按钮点击回调
		 */
		void onColumnClicked(String videoColumnName, String videoColumnCode);

	}

	/**
	 * Makes the column, all three groups and all six slot containers visible again, and hides
	 * every update line and badge. refreshView then shows update lines and badges only for filled
	 * slots, so none linger from a longer earlier list. The title text and poster images are not
	 * cleared here.
	 */
	private void resertViewVisibile() {
		setVisibility(View.VISIBLE);
		mCommendVODContent0.setVisibility(View.VISIBLE);
		mCommendVODContent1.setVisibility(View.VISIBLE);
		mCommendVODContent2.setVisibility(View.VISIBLE);

		mCommendVODLayout1.setVisibility(View.VISIBLE);
		mCommendVODLayout2.setVisibility(View.VISIBLE);
		mCommendVODLayout3.setVisibility(View.VISIBLE);
		mCommendVODLayout4.setVisibility(View.VISIBLE);
		mCommendVODLayout5.setVisibility(View.VISIBLE);
		mCommendVODLayout6.setVisibility(View.VISIBLE);

		mCommendUpdataTxt0.setVisibility(View.GONE);
		mCommendUpdataTxt1.setVisibility(View.GONE);
		mCommendUpdataTxt2.setVisibility(View.GONE);
		mCommendUpdataTxt3.setVisibility(View.GONE);
		mCommendUpdataTxt4.setVisibility(View.GONE);
		mCommendUpdataTxt5.setVisibility(View.GONE);
		mCommendUpdataTxt6.setVisibility(View.GONE);

		mCommendFreeImage0.setVisibility(View.GONE);
		mCommendFreeImage1.setVisibility(View.GONE);
		mCommendFreeImage2.setVisibility(View.GONE);
		mCommendFreeImage3.setVisibility(View.GONE);
		mCommendFreeImage4.setVisibility(View.GONE);
		mCommendFreeImage5.setVisibility(View.GONE);
		mCommendFreeImage6.setVisibility(View.GONE);
	}

	/**
	 * Chooses the all-updated hint when seriesNum equals strUpdate and the update hint otherwise.
	 * Both hints are formatted with strUpdate. For example, seriesNum "30" and strUpdate "30"
	 * gives the all-updated hint, while strUpdate "12" gives the update hint with 12.
	 */
	private void setUpdateSeriesTxt(TextView mtext, String strUpdate, String seriesNum) {
		if (seriesNum.equals(strUpdate)) {

			mtext.setText(String.format(mContext.getResources().getString(R.string.series_updated_all_hint), strUpdate));
		} else {
			mtext.setText(String.format(mContext.getResources().getString(R.string.series_update_hint), strUpdate));
		}
		return;
	}

	/**
	 * DensityUtil2.getChargeType maps the keywords to a type. Type 1 shows the free drawable, type
	 * 2 shows the pay drawable, and any other value hides the badge.
	 */
	private void setFreeView(ImageView mImage, String wgkeywords) {
		int type = DensityUtil2.getChargeType(wgkeywords);
		if (type == 1) {
			mImage.setVisibility(View.VISIBLE);
			mImage.setImageResource(R.drawable.free);
		} else if (type == 2) {
			mImage.setVisibility(View.VISIBLE);
			mImage.setImageResource(R.drawable.pay);
		} else {
			mImage.setVisibility(View.GONE);
		}
		return;
	}
	
}
