/*
 * Shows the magazine home tab: a banner, a daily recommendation view, a grid of magazine tags and
 * a list of rows with up to three magazine posters each. The first loadData call and each
 * pull-down refresh run queryAllData, which clears the row lists, rebuilds the banner, refreshes
 * the recommendation view and POSTs for the magazine tags. A successful tag reply fills the grid,
 * then starts one magazine query for a recommended section, one for a newest section and one for
 * each tag. Each reply that has entries appends its magazines and its tag at the same index of two
 * parallel lists, which the inner adapter renders. A generation counter makes replies to an
 * earlier load get ignored; taps post a FragmentTarget on EventBus or open a magazine through
 * ToastManager.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.view.listview.ListViewForScrollView;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.ScrollGridView;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.scrollview.ScrollViewEx;
import com.talletia.iptvclient.android.common.javabean.MagazineTagInfoBean;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterWorkHall;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.HomeMagazineFrameBannerView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.MagazineFrameRecommendView;
import com.talletia.iptvclient.android.mobile.magazine.bean.MagazineBean;
import com.talletia.iptvclient.android.mobile.magazine.fragment.MagazineOrFrameFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

/**
 * Rows appear in the order magazine replies arrive, which need not match the order the requests
 * were sent.
 */
public class HomeMagazineFragment extends HomeTabBaseFragment {
	private static final String LOG_TAG = "HomeMagazineFragment";
	private SmartRefreshLayout mRefreshLayout;
	private RelativeLayout mrlBanner;
	private RelativeLayout mrlRecommendFrame;
	private LinearLayout mrlWorkHall;

	private ListViewForScrollView mListView;
	private ScrollGridView mgridView;
	private MagazineAdapter mmagazineAdapter;

	private AdapterWorkHall mAdapterWorkHall;
	private List<MagazineTagInfoBean> mlistMagzTags; // 已查到杂志的标签，与 mlistMagazine 一一对应
	private List<List<MagazineBean>> mlistMagazine; //杂志（专栏）
	/**
	 * The grid adapter is built on this same list instance, so it is cleared and refilled in place
	 * and never replaced.
	 */
	private ArrayList<MagazineTagInfoBean> mlistWorkHallTags;
	private ArrayList<MagazineTagInfoBean> mlistAllTags; //杂志标签

	private boolean mIsLoadData = false;	// 是否已加载过数据

	// Incremented on every full load; responses from an earlier load are ignored.
	private int mQueryGeneration = 0;

	/**
	 * Replaced by a new instance on every full load; see addBannerView.
	 */
	private HomeMagazineFrameBannerView mHomeMagazineFrameBannerView;

	/**
	 * Built once on the first load; later loads reuse it and only ask it to query again.
	 */
	MagazineFrameRecommendView recommendView = null;

	public HomeMagazineFragment() {
	}


	/**
	 * The lists are created here, before onCreateView, so the adapters built in setAdapter wrap
	 * these exact instances for the fragment's lifetime.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mlistAllTags = new ArrayList<>();
		mlistWorkHallTags = new ArrayList<>();
		mlistMagazine = new ArrayList<>(); //杂志（专栏）
		mlistMagzTags = new ArrayList<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.home_magazine_fragment_layout, container, false);
		// bindView must run first, because setListener and setAdapter use the views it finds.
		bindView(view);
		setListener();
		setAdapter();
		return view;
	}

	/**
	 * Both adapters read the fragment's lists directly, so any change to those lists must be
	 * followed by notifyDataSetChanged on the matching adapter.
	 */
	private void setAdapter() {
		mmagazineAdapter = new MagazineAdapter();
		mListView.setAdapter(mmagazineAdapter);
		mAdapterWorkHall = new AdapterWorkHall(_mActivity, mlistWorkHallTags);
		mgridView.setAdapter(mAdapterWorkHall);
	}

	private void bindView(View view) {
		ScrollViewEx svMagazine = view.findViewById(R.id.scrollview);
		// On every scroll change of the page, the static MainFragment.mBlurringView is invalidated
		// when it exists, so it is redrawn.
		svMagazine.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (MainFragment.mBlurringView != null) {
					MainFragment.mBlurringView.invalidate();
				}
			}
		});
		mRefreshLayout = view.findViewById(R.id.refreshLayout);
		mrlBanner      = view.findViewById(R.id.rl_banner);
		mrlRecommendFrame = view.findViewById(R.id.rl_frame_recommed);
		mListView      = view.findViewById(R.id.listview_magazine);
		mgridView      = view.findViewById(R.id.tag_grid_view);
		mrlWorkHall    = view.findViewById(R.id.ll_work_hall);

		// Each view is passed to ViewUtils3.adaptView once, right after inflation.
		ViewUtils3.adaptView(mgridView);
		ViewUtils3.adaptView(view.findViewById(R.id.line1));
		ViewUtils3.adaptView(view.findViewById(R.id.line2));
		ViewUtils3.adaptView(view.findViewById(R.id.txt_title));
		ViewUtils3.adaptView(view.findViewById(R.id.rl_gridview));
		ViewUtils3.adaptView(view.findViewById(R.id.ll_work_hall));
		ViewUtils3.adaptView(mRefreshLayout);
		ViewUtils3.adaptView(mrlBanner);
		ViewUtils3.adaptView(mListView);
		ViewUtils3.adaptView(mrlRecommendFrame);
		ViewUtils3.adaptView(view.findViewById(R.id.ll_container));


		mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
		mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
		mRefreshLayout.setFooterHeightPx(DensityUtil2.toPixels(_mActivity,
				_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
		// Load-more is marked finished up front, so the footer never asks for more; only pull-down
		// refresh reloads this page.
		mRefreshLayout.setLoadmoreFinished(true);
		mRefreshLayout.setEnableOverScrollBounce(false);
	}

	private void setListener() {
		//下拉刷新
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Pull-down refresh always reloads everything, whether or not loadData has already
				// run.
				queryAllData();
			}
		});
		//点击标签跳到标签杂志界面
		mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid adapter was built on mlistWorkHallTags, so the clicked position indexes
				// that list directly.
				MagazineTagInfoBean magazineTagInfoBean = mlistWorkHallTags.get(position);
				MagazineOrFrameFragment magazineOrFrameFragment = new MagazineOrFrameFragment();
				Bundle bundle = new Bundle();
				// The target page gets both the whole tag bean and its id; the isMagazine flag is
				// true, as in the row title click.
				bundle.putSerializable("MagazineTagInfoBean", magazineTagInfoBean);
				bundle.putBoolean("isMagazine", true);
				bundle.putString("tagId", magazineTagInfoBean.getTagid());
				magazineOrFrameFragment.setArguments(bundle);
				skipToTargetFragment(magazineOrFrameFragment);
			}
		});
	}

	@Override
	public void loadData() {
		// The flag is set only after the first call, so a later call does nothing; later reloads
		// come only from pull-down refresh.
		if (!mIsLoadData) {
			queryAllData();
			mIsLoadData = true;
		}
	}

	private void queryAllData() {
		// The counter goes up before anything is cleared, so callbacks from the previous load,
		// which hold the old value, are dropped on arrival.
		mQueryGeneration++;
		if (mlistMagzTags != null) {
			mlistMagzTags.clear();
		}
		if (mlistMagazine != null) {
			mlistMagazine.clear();
		}
		// The list view is told about the now empty list at once, so it shows no old rows while
		// new replies arrive.
		mmagazineAdapter.notifyDataSetChanged();
		// Banner and recommendation view do not depend on the tag reply, so they start before the
		// tag request.
		addBannerView();
		// 显示每日推荐
		addFrameRecommend();
		// 请求杂志标签
		sdkQueryTag();
	}

	// 根据标签查询杂志【用来显示结果：sdkQueryTag，recommend，new】
	private void sdkQueryMagazine(final MagazineTagInfoBean magazineTagInfoBean, boolean isRecommend, boolean isNew) {
		// The generation is captured when the request starts and compared when the reply comes
		// back.
		final int generation = mQueryGeneration;
		String url = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/magazine/query";
		LogEx.d(LOG_TAG, "url = " + url);
		SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
		JSONObject data = new JSONObject();
		try {
			data.put("pageno", "1"); // 只显示第一页，一页3条数据
			data.put("pagesize", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The three modes exclude each other and isRecommend wins over isNew; only the plain tag
		// query sends tagid. For example, the call with (okBean, true, false) sends pageno,
		// pagesize and isrecommend, but no tagid.
		if (isRecommend) { // 这里表示查找推荐的
			try {
				data.put("isrecommend", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (isNew) {	 // 最新上线的搜索方式
			try {
				data.put("sorttype", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				data.put("tagid", magazineTagInfoBean.getTagid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sdkNetHTTPRequest.setBody(data.toString());
		sdkNetHTTPRequest.setHeader("Cookie", ServerConfig.getCookie());
		sdkNetHTTPRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
		sdkNetHTTPRequest.startRequest(url, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
			@Override
			public void onDataReturn(String s) {
				LogEx.d(LOG_TAG, "sdkQueryMagazine s = " + s);
				// A reply from a superseded load is dropped before parsing, so it can never add a
				// row to the cleared lists.
				if (generation != mQueryGeneration) {
					return;
				}
				try {
					ArrayList<MagazineBean> list = new ArrayList<>();
					JSONObject jsonObject = new JSONObject(s);
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					for (int i = 0; i < jsonArray.length(); i++) {
						MagazineBean magazineBean = MagazineBean.parseJsonToBean(jsonArray.getJSONObject(i));
						list.add(magazineBean);
					}
					// Magazines and tag are appended together, keeping index i of mlistMagazine
					// paired with index i of mlistMagzTags. An empty result adds nothing, so a tag
					// with no magazines gets no row.
					if (list.size() > 0) {
						mlistMagazine.add(list);
						mlistMagzTags.add(magazineTagInfoBean);
						mmagazineAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A parse error discards any magazines parsed so far for this tag; nothing is
					// appended.
					e.printStackTrace();
					mmagazineAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailReturn(int i, String s) {
				LogEx.d(LOG_TAG, "sdkQueryMagazine i = " + i + "  s = " + s);
				mmagazineAdapter.notifyDataSetChanged();
			}
		});
	}

	private void sdkQueryTag() {
		// The grid lists are emptied before the request, but the grid adapter is only notified
		// once a reply parses in notifyWorkHall.
		final int generation = mQueryGeneration;
		if (mlistWorkHallTags != null) {
			mlistWorkHallTags.clear();
		}
		if (mlistAllTags != null) {
			mlistAllTags.clear();
		}
		String url = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/tag/query";
		LogEx.d(LOG_TAG, "url = " + url);
		SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
		JSONObject data = new JSONObject();
		try {
			data.put("tagtype", "2"); // tagtype为2表示杂志标签
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sdkNetHTTPRequest.setBody(data.toString());
		sdkNetHTTPRequest.setHeader("Cookie", ServerConfig.getCookie());
		sdkNetHTTPRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
		sdkNetHTTPRequest.startRequest(url, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
			@Override
			public void onDataReturn(String s) {
				LogEx.d(LOG_TAG, "sdkQueryTag s = " + s);
				// Dropping a stale tag reply also skips finishRefresh and every magazine query
				// that reply would have started.
				if (generation != mQueryGeneration) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					for (int i = 0; i < jsonArray.length(); i++) {
						MagazineTagInfoBean magazineTagInfoBean = MagazineTagInfoBean.parseJsonToBean(jsonArray.getJSONObject(i));
						mlistAllTags.add(magazineTagInfoBean);
					}
					// Every parsed tag becomes a grid cell, in reply order.
					mlistWorkHallTags.addAll(mlistAllTags);
					notifyWorkHall();
					//增加 精彩推荐、最新上线
					MagazineTagInfoBean okBean = new MagazineTagInfoBean();
					okBean.setTagname(_mActivity.getResources().getString(R.string.magz_wonderful_recommend));
					okBean.setTagid("-1");
					okBean.setTagtype("2");
					sdkQueryMagazine(okBean, true, false);
					MagazineTagInfoBean nBean = new MagazineTagInfoBean();
					nBean.setTagname(_mActivity.getResources().getString(R.string.magz_latest_online));
					nBean.setTagid("-2");
					nBean.setTagtype("2");
					sdkQueryMagazine(nBean, false, true);

					// One request per tag, in addition to the two section requests; with 5 tags, 7
					// magazine requests are started for this load.
					for (MagazineTagInfoBean magazineTagInfoBean : mlistWorkHallTags) {
						sdkQueryMagazine(magazineTagInfoBean, false, false);
					}
					// The refresh indicator stops once the requests have been started, not once
					// their replies have come back.
					mRefreshLayout.finishRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
					mRefreshLayout.finishRefresh();
				}
			}
			@Override
			public void onFailReturn(int i, String s) {
				LogEx.d(LOG_TAG, "sdkQueryTag s = " + s + " i = " + i);
				mRefreshLayout.finishRefresh();
			}
		});
	}

	/**
	 * An empty tag list hides the grid and a non-empty one shows it; the adapter is notified in
	 * both cases.
	 */
	public void notifyWorkHall() {
		if (mlistWorkHallTags == null || mlistWorkHallTags.size() <= 0) {
			mAdapterWorkHall.notifyDataSetChanged();
			mgridView.setVisibility(View.GONE);
		} else {
			mgridView.setVisibility(View.VISIBLE);
			mAdapterWorkHall.notifyDataSetChanged();
		}
	}

	/**
	 * Any earlier banner view is removed first, so the container holds just one banner after each
	 * load.
	 */
	private void addBannerView() {
		mrlBanner.removeAllViews();
		mHomeMagazineFrameBannerView = new HomeMagazineFrameBannerView(_mActivity);
		mrlBanner.addView(mHomeMagazineFrameBannerView);
	}

	// 增加每日推荐
	private void addFrameRecommend() {
		if (recommendView == null) {
			recommendView = new MagazineFrameRecommendView(_mActivity);
			mrlRecommendFrame.addView(recommendView);
		} else {
			recommendView.sdkQueryRecommendFrame();
		}
	}

	/**
	 * 跳转到目标fragment
	 */
	private void skipToTargetFragment(SupportFragment toFragment) {
		FragmentTarget fragmentTarget = new FragmentTarget();
		fragmentTarget.setToFragment(toFragment);
		EventBus.getDefault().post(fragmentTarget);
	}

	/**
	 * One row per entry of mlistMagazine. The row label comes from the tag at the same index of
	 * mlistMagzTags, so the two lists must stay the same length.
	 */
	class MagazineAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public MagazineAdapter() {
			this.inflater = (LayoutInflater) _mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mlistMagazine != null ? mlistMagazine.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Each item is the list of up to three magazines for one tag.
			return mlistMagazine != null ? mlistMagazine.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are looked up and passed to adaptView only when a row is first inflated;
			// recycled rows reuse the holder stored as the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.home_magazine_recommend_item, null);
				viewHolder.titleLayout = convertView.findViewById(R.id.title);
				viewHolder.tagName = convertView.findViewById(R.id.tag_name);
				viewHolder.moreButton = convertView.findViewById(R.id.more_btn);
				viewHolder.magazineImage1 = convertView.findViewById(R.id.magazine_image_1);
				viewHolder.magazineImage2 = convertView.findViewById(R.id.magazine_image_2);
				viewHolder.magazineImage3 = convertView.findViewById(R.id.magazine_image_3);
				viewHolder.magzName1 = convertView.findViewById(R.id.magz_name_1);
				viewHolder.magzName2 = convertView.findViewById(R.id.magz_name_2);
				viewHolder.magzName3 = convertView.findViewById(R.id.magz_name_3);
				viewHolder.userName1 = convertView.findViewById(R.id.user_name_1);
				viewHolder.userName2 = convertView.findViewById(R.id.user_name_2);
				viewHolder.userName3 = convertView.findViewById(R.id.user_name_3);

				ViewUtils3.adaptView(viewHolder.titleLayout);
				ViewUtils3.adaptView(viewHolder.tagName);
				ViewUtils3.adaptView(viewHolder.moreButton);
				ViewUtils3.adaptView(viewHolder.magazineImage1);
				ViewUtils3.adaptView(viewHolder.magazineImage2);
				ViewUtils3.adaptView(viewHolder.magazineImage3);
				ViewUtils3.adaptView(viewHolder.magzName1);
				ViewUtils3.adaptView(viewHolder.magzName2);
				ViewUtils3.adaptView(viewHolder.magzName3);
				ViewUtils3.adaptView(viewHolder.userName1);
				ViewUtils3.adaptView(viewHolder.userName2);
				ViewUtils3.adaptView(viewHolder.userName3);
				ViewUtils3.adaptView(convertView.findViewById(R.id.tag_img));
				ViewUtils3.adaptView(convertView.findViewById(R.id.more_text));
				ViewUtils3.adaptView(convertView.findViewById(R.id.more_icon));
				ViewUtils3.adaptView(convertView.findViewById(R.id.magazine_layout));
				ViewUtils3.adaptView(convertView.findViewById(R.id.commend_layout_1));
				ViewUtils3.adaptView(convertView.findViewById(R.id.commend_layout_2));
				ViewUtils3.adaptView(convertView.findViewById(R.id.commend_layout_3));
				ViewUtils3.adaptView(convertView.findViewById(R.id.line1));
				ViewUtils3.adaptView(convertView.findViewById(R.id.line2));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Relies on the pairing kept in sdkQueryMagazine: index position is valid in both
			// lists.
			final List<MagazineBean> magzList = mlistMagazine.get(position);
			String magzName = mlistMagzTags.get(position).getTagname();
			viewHolder.tagName.setText(magzName);

			if (magzList != null) {
				// Slot n is filled only when the list has more than n entries; e.g. a list of 2
				// fills slots 1 and 2 and clears slot 3.
				if (magzList.size() > 0) {
					final MagazineBean magazineBean1 = magzList.get(0);
					viewHolder.magzName1.setText(magazineBean1.getMagzname());
					viewHolder.userName1.setText(magazineBean1.getUsername());
					String posterUrl1 = "http://" + _mActivity.getString(R.string.iptv_pct_image_server) + magazineBean1.getPosterurl();
					// Poster loading is skipped while the activity is finishing; texts and the
					// click listener are still set.
					if (_mActivity != null && !_mActivity.isFinishing()) {
						ImageLoader.with(_mActivity).load(posterUrl1).placeholder(R.drawable.default_poster_thumb)
								.error(R.drawable.default_poster_thumb).crossFade(300).into(viewHolder.magazineImage1);
					}
					viewHolder.magazineImage1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastManager.getInstance().openMagazine(magazineBean1.getMagzid());
						}
					});
				}
				if (magzList.size() > 1) {
					final MagazineBean magazineBean2 = magzList.get(1);
					viewHolder.magzName2.setText(magazineBean2.getMagzname());
					viewHolder.userName2.setText(magazineBean2.getUsername());
					String posterUrl2 = "http://" + _mActivity.getString(R.string.iptv_pct_image_server) + magazineBean2.getPosterurl();
					if (_mActivity != null && !_mActivity.isFinishing()) {
						ImageLoader.with(_mActivity).load(posterUrl2).placeholder(R.drawable.default_poster_thumb)
								.error(R.drawable.default_poster_thumb).crossFade(300).into(viewHolder.magazineImage2);
					}
					viewHolder.magazineImage2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastManager.getInstance().openMagazine(magazineBean2.getMagzid());
						}
					});
				} else {
					viewHolder.magzName2.setText("");
					viewHolder.userName2.setText("");
					viewHolder.magazineImage2.setImageResource(R.drawable.default_poster_thumb);
					viewHolder.magazineImage2.setOnClickListener(null);
				}
				if (magzList.size() > 2) {
					final MagazineBean magazineBean3 = magzList.get(2);
					viewHolder.magzName3.setText(magazineBean3.getMagzname());
					viewHolder.userName3.setText(magazineBean3.getUsername());
					String posterUrl3 = "http://" + _mActivity.getString(R.string.iptv_pct_image_server) + magazineBean3.getPosterurl();
					if (_mActivity != null && !_mActivity.isFinishing()) {
						ImageLoader.with(_mActivity).load(posterUrl3).placeholder(R.drawable.default_poster_thumb)
								.error(R.drawable.default_poster_thumb).crossFade(300).into(viewHolder.magazineImage3);
					}
					viewHolder.magazineImage3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastManager.getInstance().openMagazine(magazineBean3.getMagzid());
						}
					});
				} else {
					viewHolder.magzName3.setText("");
					viewHolder.userName3.setText("");
					viewHolder.magazineImage3.setImageResource(R.drawable.default_poster_thumb);
					viewHolder.magazineImage3.setOnClickListener(null);
				}

				// A title tap opens the tag page for this row's tag id. For the two section rows
				// that id is "-1" or "-2".
				viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MagazineOrFrameFragment magazineOrFrameFragment = new MagazineOrFrameFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean("isMagazine", true);
						bundle.putString("tagId", mlistMagzTags.get(position).getTagid());
						magazineOrFrameFragment.setArguments(bundle);
						skipToTargetFragment(magazineOrFrameFragment);
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds the views of one row so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			private RelativeLayout titleLayout;
			private TextView tagName;
			private RelativeLayout moreButton;
			private ImageView magazineImage1;
			private ImageView magazineImage2;
			private ImageView magazineImage3;
			private TextView magzName1;
			private TextView magzName2;
			private TextView magzName3;
			private TextView userName1;
			private TextView userName2;
			private TextView userName3;
		}
	}
}
