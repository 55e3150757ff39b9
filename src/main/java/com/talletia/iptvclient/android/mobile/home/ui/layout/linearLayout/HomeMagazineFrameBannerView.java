/*
 * Shows a horizontally scrolling banner carousel on the home page, fed by a home-banner query made
 * when the view is built. The query callback parses up to ten banners and sorts them by sort
 * index, highest first. It hands the list to an adapter whose item count is effectively endless,
 * so the gallery can keep stepping right. A handler-posted runnable advances the gallery one item
 * every few seconds. Touch handling pauses it while a finger is down, turns long horizontal swipes
 * into single steps and re-arms it afterward, while hosts pause or resume it through
 * upGalleryState and receive taps through the click listener.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.iptvclient.android.common.customview.headview.ShapeImageView;
import com.talletia.iptvclient.common.uiframe.GalleryEx;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.BannerBean;
import unnamed.FastClickChecker;
import unnamed.ViewUtils3;
import unnamed.ResourceProvider;
import unnamed.ImageLoader;

public class HomeMagazineFrameBannerView extends LinearLayout implements View.OnTouchListener {
	private static final String LOG_TAG = "HomeMagazineFrameBannerView";
	private Context mContenxt;
	private GalleryEx pagerCarrosel;
	private CarouselAdapter carroselAdapter;
	private LinearLayout mLinLayoutBigPosterGuidePoint = null;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while true, autoFling neither steps
	 * nor re-posts itself.
	 */
	private Boolean isSelect = false;
	private boolean isRefreash = false;
	/**
	 * Number of real banners, written both by bindBanner and by the adapter; every endless-list
	 * position is reduced modulo this value to find its banner.
	 */
	private int miRecommendListCount = 0;
	/**
	 * Same list object the adapter is given, so the query callback refills it in place.
	 */
	private ArrayList<BannerBean> listBanner;
	private HomeHorizontalBigBannerView.HorizonBannerViewListener mlistener;
	/**
	 * Created on the constructing thread, so autoFling runs on that thread's looper, normally the
	 * UI thread.
	 */
	private Handler mHandlerPosterAutoScroll = new Handler();
	private int miBigPosterLastIndex = 0;
	private float onTouchDoxnX = 0;
	private float onTouchUpX = 0;
	private TextView txtBannerTitle;
	private RelativeLayout rlayoutBannerTitle;

	public HomeMagazineFrameBannerView(Context context) {
		super(context);
		init(context);
	}

	public HomeMagazineFrameBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeMagazineFrameBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Order matters: the layout must be inflated before setAction attaches listeners to the
	 * gallery, and the query comes last because its callback binds data into those views.
	 */
	private void init(Context context) {
		this.mContenxt = context;
		listBanner = new ArrayList<BannerBean>();
		initView(context);
		setAction();
		sdkQueryBannerData();
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.home_magazine_frame_banner, this);
		pagerCarrosel = (GalleryEx) view.findViewById(R.id.pager);
		pagerCarrosel.setSoundEffectsEnabled(false);
		// Kept hidden until bindBanner has at least one banner to show.
		pagerCarrosel.setVisibility(View.GONE);
		txtBannerTitle = (TextView) view.findViewById(R.id.gallery_title);
		ViewUtils3.adaptView(view.findViewById(R.id.gallery_rlayout));
		ViewUtils3.adaptView(pagerCarrosel);
		ViewUtils3.adaptView(txtBannerTitle);
	}

	private void sdkQueryBannerData() {
		SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("bannerposition", "0");
		sdkHomePageMgr.queryHomeBanner(paras, new SDKHomePageMgr.OnHomeBannerReturnListener() {

			@Override
			public void onHomeBannerReturn(String strErrorCode, String strErrorMsg, String rsp) {
				// Only the error code "0" counts as success; any other code leaves the carousel as
				// it was, which is hidden on first load.
				if (TextUtils.equals("0", strErrorCode)) {

					try {
						JSONObject obj = new JSONObject(rsp);
						JSONArray bannerItem = obj.getJSONArray("data");
						LogEx.debug(LOG_TAG, "sdkQueryBannerData bannerItem=" + bannerItem.toString());
						// Cleared rather than replaced, so the adapter, which holds this same
						// list, sees the new contents.
						if (listBanner != null) {
							listBanner.clear();
						}

						for (int i = 0; i < bannerItem.length(); i++) {
							JSONObject bannerObj = null;
							bannerObj = bannerItem.getJSONObject(i);
							BannerBean banner = BannerBean.fromJson(bannerObj);
							if (listBanner != null) {
								listBanner.add(banner);
								// Caps the carousel at ten banners; the check runs after adding,
								// so the tenth one is kept.
								if (listBanner.size() >= 10) {
									break;
								}
							}
						}

						bindBanner(listBanner);

					} catch (Exception e) {
						e.printStackTrace();
						setListBanViews(false);
					}
				}
			}
		});
	}

	/**
	 * Only ever shows the gallery; a false argument leaves its visibility untouched.
	 */
	private void setListBanViews(boolean isSuccess) {
		if (isSuccess) {
			pagerCarrosel.setVisibility(View.VISIBLE);
		}
	}

	private void bindBanner(ArrayList<BannerBean> listBanner) {
		if ((listBanner == null) || (listBanner.size() == 0)) {
			return;
		}
		// Sorted before counting and binding, so any position that is 0 modulo the count shows the
		// highest sort index.
		sortIndex(listBanner);
		miRecommendListCount = listBanner.size();
		creatPointGuide(miRecommendListCount);
		// A lone banner gives a one-item adapter at position 0, which BannerSelectedListener
		// skips, so its title is set here.
		if(miRecommendListCount == 1){
			if(listBanner.get(0) != null){
				txtBannerTitle.setText(listBanner.get(0).getTitle());
				LogEx.debug(LOG_TAG,"txtBannerTitle" + listBanner.get(0).getTitle());
			}
		}
		setBannerAdapter(listBanner);
		setListBanViews(true);
		if (isRefreash) {
			// For any positive count, count % Integer.MAX_VALUE is the count itself, so this is
			// half the count; for example, 5 banners gives 2.
			miBigPosterLastIndex = (miRecommendListCount % Integer.MAX_VALUE) / 2;
			mHandlerPosterAutoScroll.postDelayed(autoFling, 5000);
		}
	}

	private void setBannerAdapter(ArrayList<BannerBean> listBanner) {
		if (listBanner == null || listBanner.size() == 0) {
			return;
		}

		// The first bind creates the adapter and positions the gallery; later binds only swap
		// data, so the current position survives.
		if (carroselAdapter == null) {
			carroselAdapter = new CarouselAdapter(mContenxt, listBanner);
			// Start in the middle of the endless list, aligned to the first banner
			int iCurSelItem = Integer.MAX_VALUE / 2;

			if (miRecommendListCount < 0) {
				iCurSelItem = 0;
			} else if (miRecommendListCount == 1) {
				iCurSelItem = 0;
			} else if (1 < miRecommendListCount) {
				// Example: with 4 banners, MAX_VALUE / 2 is 1073741823 with remainder 3, so
				// selection starts at 1073741820, which maps to banner 0 and leaves about a
				// billion steps in each direction.
				int iCurTemp = iCurSelItem % miRecommendListCount;

				if (0 != iCurTemp)
					iCurSelItem -= iCurTemp;
			}
			pagerCarrosel.setAdapter(carroselAdapter);
			pagerCarrosel.setSelection(iCurSelItem);
			// The first automatic step is queued 3 seconds after the initial bind.
			mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
		} else {
			carroselAdapter.setBanners(listBanner);
			if (carroselAdapter.getCount() > 0) {
				carroselAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sorts the banners in descending order of their sort index.
	 */
	public static ArrayList<BannerBean> sortIndex(ArrayList<BannerBean> arraylist) {
		// Nested swap pass: after outer step i, position i holds the largest remaining sort index,
		// and equal indexes are never swapped. The list is sorted in place and the same instance
		// is returned.
		BannerBean tempBanner = null;
		for (int i = 0; i < arraylist.size(); i++) {
			for (int j = i + 1; j < arraylist.size(); j++) {
				if ((arraylist.get(i).getSortIndex().compareTo(arraylist.get(j).getSortIndex()) < 0)) {
					tempBanner = arraylist.get(i);
					arraylist.set(i, arraylist.get(j));
					arraylist.set(j, tempBanner);
				}
			}
		}
		return arraylist;
	}

	/**
	 * Builds one indicator dot per banner, 7 by 7 scaled units, with the focused drawable on the
	 * first dot; nothing is built while the guide-point layout is null.
	 */
	private void creatPointGuide(int iPointNum) {
		LinearLayout layoutPointGuide = mLinLayoutBigPosterGuidePoint;

		if (null != layoutPointGuide) {
			layoutPointGuide.removeAllViews();
			int i = 0;
			for (i = 0; i < iPointNum; i++) {
				ImageView imageView = new ImageView(mContenxt);

				LinearLayout.LayoutParams layouParam = new LinearLayout.LayoutParams(ViewUtils3.scaleWidth(7),
						ViewUtils3.scaleHeight(7));
				layouParam.setMargins(ViewUtils3.scaleWidth(1), 0, ViewUtils3.scaleHeight(1), 0);
				imageView.setLayoutParams(layouParam);

				if (i == 0) {
					imageView.setImageDrawable(ResourceProvider.getDrawable(R.drawable.guide_point_foc));
				} else {
					imageView.setImageDrawable(ResourceProvider.getDrawable(R.drawable.guide_point));
				}

				layoutPointGuide.addView(imageView);
			}
		}
	}

	private void setAction() {
		pagerCarrosel.setOnItemClickListener(new BannerClickListener());
		pagerCarrosel.setAnimationDuration(1200);
		pagerCarrosel.setNoFling(true);
		setPosterStyle(pagerCarrosel);
		pagerCarrosel.setOnItemSelectedListener(new BannerSelectedListener());
		pagerCarrosel.setOnTouchListener(this);
	}

	private void setPosterStyle(Gallery gallery) {
		gallery.dispatchSetSelected(false);
		// Makes selection callbacks fire while items pass during an animated step, not only at the
		// end, so the title follows the motion.
		gallery.setCallbackDuringFling(true);
	}

	class BannerClickListener implements AdapterView.OnItemClickListener {
		private BannerClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Rapid repeat taps are dropped, and the zero-count guard keeps the modulo below from
			// dividing by zero.
			if (FastClickChecker.isFastClick() || miRecommendListCount <= 0) {
				return;
			}
			// Adapter positions run up to Integer.MAX_VALUE, so the modulo maps back to a real
			// banner; for example, position 1073741822 with 4 banners gives index 2.
			BannerBean vodInfo = listBanner.get(arg2 % miRecommendListCount);
			if (mlistener != null) {
				mlistener.onBannerClick(vodInfo);
			}
		}
	}

	class BannerSelectedListener implements AdapterView.OnItemSelectedListener {
		private BannerSelectedListener() {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int iposition, long arg3) {
			try {
				// Position 0 is skipped; in the endless case selection starts far from 0, and
				// bindBanner sets the single-banner title itself.
				if (iposition > 0 && miRecommendListCount > 0) {
					int position = iposition % miRecommendListCount;
					txtBannerTitle.setText(listBanner.get(position).getTitle());
					LogEx.debug("txtBannerTitle", listBanner.get(position).getTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class CarouselAdapter extends BaseAdapter {

		private ArrayList<BannerBean> banners;
		private LayoutInflater inflater;

		public CarouselAdapter(Context context, ArrayList<BannerBean> listBanner) {
			banners = listBanner;
			inflater = LayoutInflater.from(context);
			// Building the adapter also updates the outer count that every modulo depends on.
			miRecommendListCount = (listBanner == null) ? 0 : listBanner.size();
		}

		public void setBanners(ArrayList<BannerBean> listBanner) {
			banners = listBanner;
			miRecommendListCount = (listBanner == null) ? 0 : listBanner.size();
			notifyDataSetChanged();
		}

		// More than one banner gives an endless carousel
		@Override
		public int getCount() {
			// 0 banners gives 0 items, 1 gives 1 with no wrapping, and 2 or more give
			// Integer.MAX_VALUE.
			return ((banners == null) || (banners.size() == 0)) ? 0 : (banners.size() == 1 ? 1 : Integer.MAX_VALUE);
		}

		@Override
		public Object getItem(int position) {
			return banners == null ? null : banners.get(position % miRecommendListCount);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views keep their holder in the tag, which avoids repeating the lookups and
			// adaptView scaling.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_magazine_frame_banner_item, null);

				holder = new ViewHolder();
				holder.image = (ShapeImageView) convertView.findViewById(R.id.img_magazine_framge);
				holder.title = (TextView) convertView.findViewById(R.id.txt_frame_banner);
				ViewUtils3.adaptView(holder.image);
				ViewUtils3.adaptView(holder.title);

				convertView.setTag(holder);
			} else {
				LogEx.debug("test", "===convetView==222=");
				holder = (ViewHolder) convertView.getTag();
			}

			BannerBean baner = (BannerBean) getItem(position);
			if ((baner == null) || (TextUtils.isEmpty(baner.getTitle()))) {
				holder.title.setText("");
			} else {
				holder.title.setText(baner.getTitle());
			}
			// The per-item title is always hidden; the visible title is gallery_title, updated on
			// selection.
			holder.title.setVisibility(View.GONE);
			if (baner != null) {
				String url = baner.getImageUrl();
				if (!TextUtils.isEmpty(url)) {
					// Searching from index 1 ignores a "/image" at the very start. When found,
					// everything before it is replaced by the configured image server address,
					// keeping the path from "/image" onward.
					int offset = url.indexOf("/image", 1);
					if (offset > -1) {
						url = ServerConfig.getImageServerAddress() + url.substring(offset);
						LogEx.debug("USee", "AdapterMovie image url = " + url);
					}
					// Loading is skipped when the context is not an Activity, or the Activity is
					// finishing or its fragment manager is destroyed; a recycled view then still
					// shows its previous image.
					if (!(mContenxt instanceof Activity)
							|| (((Activity) mContenxt).isFinishing())
							|| ((Activity) mContenxt).getFragmentManager().isDestroyed()) {
						return convertView;
					}
					ImageLoader
							.with(mContenxt)
							.load(url)
							.placeholder(R.drawable.default_video_thumb)
							.error(R.drawable.default_video_thumb).crossFade(300).into(holder.image);
				} else {
					holder.image.setImageResource(R.drawable.default_video_thumb);
				}
			}
			return convertView;
		}

		class ViewHolder {
			ShapeImageView image;
			TextView title;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN records the start X and, through isSelect, holds back autoFling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isSelect = true;
			onTouchDoxnX = event.getX();
		}

		// A cancelled gesture has no reliable end point, so it only releases the pause and re-arms
		// auto scrolling.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			isSelect = false;
			mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			isSelect = false;
			onTouchUpX = event.getX();
			float moveroad = onTouchUpX - onTouchDoxnX;
			int intScreenWidth = getScreenWidth(mContenxt);
			// A zero width falls back to 480 pixels.
			intScreenWidth = intScreenWidth == 0 ? 480 : intScreenWidth;

			// A swipe counts only beyond one fifth of the screen width in integer division, for
			// example more than 216 pixels on a 1080-pixel screen.
			if (Math.abs(moveroad) > (intScreenWidth / 5)) {
				if (moveroad < 0) {
					if (listBanner.size() > 1) {
						// Key code 22 is KEYCODE_DPAD_RIGHT, so a leftward swipe advances one item
						// just as autoFling does; 21, KEYCODE_DPAD_LEFT, steps back.
						pagerCarrosel.onKeyDown(22, null);
					}
				} else {
					if (listBanner.size() > 1) {
						pagerCarrosel.onKeyDown(21, null);
					}
				}
			}
			mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);

		}
		// Returning false lets the gallery handle the event as well, including item clicks.
		return false;
	}

	private Runnable autoFling = new Runnable() {
		@Override
		public void run() {
			// While a finger is down the runnable ends without re-posting; the later UP or CANCEL
			// posts it again.
			if (!isSelect) {
				if (pagerCarrosel == null) {
					pagerCarrosel = new GalleryEx(mContenxt);
				}
				if (listBanner.size() > 1) {
					pagerCarrosel.onKeyDown(22, null);
				}
				// Dropping any pending copies of itself before posting leaves exactly one queued
				// run after each step.
				mHandlerPosterAutoScroll.removeCallbacks(autoFling);
				mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
			}
		}
	};

	/**
	 * Pausing removes all pending autoFling posts; resuming queues one run in 3 seconds without
	 * removing any already queued.
	 */
	public void upGalleryState(boolean isPasue) {
		if (mHandlerPosterAutoScroll != null) {
			if (isPasue) {
				LogEx.debug(LOG_TAG, "upGalleryState pause");
				mHandlerPosterAutoScroll.removeCallbacks(autoFling);
			} else {
				LogEx.debug(LOG_TAG, "upGalleryState resume");
				mHandlerPosterAutoScroll.postDelayed(autoFling, 3000);
			}
		}
	}

	public static int getScreenWidth(Context context) {
		// Returns the default display's width in pixels; onTouch uses it to scale the swipe
		// threshold.
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}
}
