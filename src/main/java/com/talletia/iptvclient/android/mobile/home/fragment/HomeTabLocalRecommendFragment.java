/*
 * Shows a three-column grid of recommended videos fetched from a recommendation server, and opens
 * a movie or series detail screen when one is tapped. The host calls loadData, which starts the
 * loading animation and runs refreshview. Pull-to-refresh also runs refreshview, which clears the
 * list and calls queryData. queryData builds the request parameters and sends them through
 * SDKRecommendMgr; its callback appends parsed VideoBean items to the shared list mListVideoAll,
 * and refreshComplete then stops the animation and chooses between the grid and the empty view.
 * Detail screens are opened by posting a FragmentTarget on the default EventBus rather than by a
 * fragment transaction here.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.recommend.SDKRecommendMgr;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.GridViewItemSpacingDecoration;
import com.talletia.iptvclient.android.mobile.vod.adapter.RecomVideoRecycleAdapter;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.VideoBean;
import unnamed.DensityUtil2;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class HomeTabLocalRecommendFragment extends HomeTabBaseFragment
{
  private static final String LOG_TAG = "HomeTabLocalRecommendFragment";

  /**
   * Number of recommendations requested, sent as the re_num parameter.
   */
  private final String DEFAULT_NUM = "64";

  private SmartRefreshLayout refreshLayout;

  private RecyclerView mGridView;

  private RecomVideoRecycleAdapter mAdapter;

  private RelativeLayout mRlEmptyView;

  /**
   * bindWidget replaces this list and hands that same object to the adapter, and the query
   * callback appends to it, so clearing or filling it changes what the adapter shows once
   * notifyDataSetChanged runs.
   */
  private ArrayList<VideoBean> mListVideoAll = new ArrayList<VideoBean>();

  /**
   * True from queryData until refreshComplete; refreshview returns early while it is set, so a
   * pull during a running query neither clears the list nor starts a second request.
   */
  private boolean mIsLoading = false;

  private ImageView mImgLoading;

  AnimationDrawable mAnimationDrawable;

  /**
   * Set when a query completes and cleared in onDestroyView, so loadData fetches at most once per
   * created view.
   */
  private boolean mIsLoadData = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState)
  {
    // bindWidget must run before setAction, because setAction attaches listeners to refreshLayout
    // and mAdapter, which bindWidget creates.
    View inflate = inflater.inflate(R.layout.home_tab_recomend_layout, container, false);
    bindWidget(inflate);
    setAction();
    return inflate;
  }

  private void setAction()
  {
    refreshLayout.setOnRefreshListener(new OnRefreshListener()
    {
      @Override
      public void onRefresh(RefreshLayout refreshLayout)
      {
        refreshview();
      }
    });
    // A programType of "1" opens the movie detail, any other non-empty type opens the series
    // detail, and an empty type or a null item does nothing.
    mAdapter.setOnItemClickListener(new RecomVideoRecycleAdapter.OnItemClickListener()
    {

      @Override
      public void onItemClick(VideoBean vedio)
      {
        if (null != vedio)
        {
          String programtype = vedio.getProgramType();
          if (!TextUtils.isEmpty(programtype))
          {
            if (programtype.equals("1"))
            {
              skiptoMovieDetilFragment(vedio.getProgramCode(), vedio.getColumnCode());
            }
            else
            {
              skiptoDetailSeriesFragment(vedio.getProgramCode(), vedio.getColumnCode());
            }
          }

        }
      }

    });
  }

  private void skiptoDetailSeriesFragment(String programcode, String columncode)
  {
    DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("programcode", programcode);
    bundle.putString("columncode", columncode);
    detailSeriesFragment.setArguments(bundle);
    // The detail fragment is handed to whichever subscriber receives FragmentTarget on the default
    // EventBus; this fragment does not show it itself.
    FragmentTarget event = new FragmentTarget();
    event.setToFragment(detailSeriesFragment);
    EventBus.getDefault().post(event);
  }

  private void skiptoMovieDetilFragment(String linkSource, String columncode)
  {
    FragmentTarget event = new FragmentTarget();
    event.setToFragment(DetailMovieFragment.newInstance(linkSource,columncode));
    EventBus.getDefault().post(event);
  }

  private void refreshview()
  {
    if (mIsLoading)
    {
      return;
    }
    // The list is cleared before the query, so a failed request leaves it empty and
    // refreshComplete then shows the empty view.
    mListVideoAll.clear();
    if (mAdapter != null)
    {
      mAdapter.setFooterViewVisible(!TextUtils.isEmpty(""));
      mAdapter.notifyDataSetChanged();
    }
    // Load-more is re-enabled before the query, and refreshComplete marks it finished again, so
    // the grid only ever holds the single fetched page.
    refreshLayout.setLoadmoreFinished(false);
    queryData();
  }

  private void bindWidget(View inflate)
  {
    mImgLoading = (ImageView) inflate.findViewById(R.id.img_animation_loading);
    ViewUtils3.adaptView(mImgLoading);
    // The loading image's drawable must be an AnimationDrawable, or this cast throws.
    mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
    refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
    refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
    refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
    refreshLayout.setFooterHeightPx(DensityUtil2.dip2px(_mActivity,
        _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
    refreshLayout.setEnableOverScrollBounce(false);
    // Load-more starts out finished because the grid shows one fetched page.
    refreshLayout.setLoadmoreFinished(true);
    mGridView = (RecyclerView) inflate.findViewById(R.id.rv_video);
    mRlEmptyView = (RelativeLayout) inflate.findViewById(R.id.rl_empty);

    ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
    ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
    ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
    ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));

    mRlEmptyView.setVisibility(View.GONE);
    mListVideoAll = new ArrayList<VideoBean>();
    mAdapter = new RecomVideoRecycleAdapter(_mActivity, mListVideoAll);
    mAdapter.setFooterViewVisible(false);
    GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
    // Footer positions take the full row and every video cell takes one span. With 3 spans and 7
    // videos, the rows hold 3, 3 and 1 videos, and the footer sits alone on the next row.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
    {
      @Override
      public int getSpanSize(int position)
      {
        return mAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
      }
    });
    mGridView.setLayoutManager(layoutManager);
    // Uses 3 columns to match the layout manager, with 6dp spacing converted to pixels.
    mGridView.addItemDecoration(new GridViewItemSpacingDecoration(3, DensityUtil2.dip2px(_mActivity, 6.0F), true));
    mGridView.setHasFixedSize(true);
    mGridView.setAdapter(mAdapter);
    ViewUtils3.adaptView(mGridView);
  }

  private void queryData()
  {
    mIsLoading = true;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("re_num", DEFAULT_NUM);
    // A cp code from the login extras overrides the built-in default when present. The language
    // type below follows the same pattern, falling back to a string resource.
    String cpcode = LoginInfoHelper.getLoginExtraStatic("Recommend_Server_CpCode");
    if (!TextUtils.isEmpty(cpcode))
    {
      params.put("cpcode", cpcode);
    }
    else
    {
      params.put("cpcode", "120000000020");
    }
    params.put("bocode", "001");
    params.put("mediaservices", "34");
    params.put("columncode", "");
    params.put("contentcode", "");
    params.put("programcode", "");
    params.put("contenttype", "1,14");

    String strRecomendLangType = LoginInfoHelper.getLoginExtraStatic("Recommend_LangType");
    if (!TextUtils.isEmpty(strRecomendLangType))
    {
      params.put("langtype", strRecomendLangType);
    }
    else
    {
      params.put("langtype", _mActivity.getResources().getString(R.string.search_language_type));
    }
    // A missing limit level is sent as an empty userlevel value rather than left out.
    String strUserLevel = LoginInfoHelper.getLoginValueStatic("LimitLevel");
    if (TextUtils.isEmpty(strUserLevel))
    {
      strUserLevel = "";
    }
    params.put("userlevel", strUserLevel);
    params.put("sid", "2");
    params.put("columnlock", "");
    params.put("algorithm", "4");
    SDKRecommendMgr sdkRecommendMgr = new SDKRecommendMgr();
    sdkRecommendMgr
        .setServerUrl("http://" + LoginInfoHelper.getLoginExtraStatic("Recommend_Server"));
    sdkRecommendMgr.queryCollaborateRankList(params,
        new SDKRecommendMgr.OnCollaborateRankListReturnListener()
        {

          @Override
          public void onCollaborateRankListReturn(String returncode, String errormsg,
              String data)
          {
            LogEx.debug(LOG_TAG, "returncode : " + returncode + ", errormsg : " + errormsg + ", data : " + data);
            // The callback can arrive after onDestroy has nulled the adapter and the list, in
            // which case the result is dropped.
            if (null == mAdapter || null == mListVideoAll)
            {
              return;
            }
            // Only returncode "0" is parsed, and items are appended in server order. A parse error
            // stops at the failing item, keeps the items already added and still updates the
            // adapter.
            if (TextUtils.equals(returncode, "0"))
            {
              try
              {
                JSONArray vodArray = new JSONObject(data).getJSONArray("programinfo");
                for (int i = 0; i < vodArray.length(); i++)
                {
                  JSONObject vodItem = vodArray.getJSONObject(i);
                  VideoBean videoBean = VideoBean.fromJson(vodItem);
                  mListVideoAll.add(videoBean);
                }
              }
              catch (Exception e)
              {
                LogEx.error(LOG_TAG, e.getMessage());
              }
              mAdapter.setListVideo(mListVideoAll);
              mAdapter.notifyDataSetChanged();
            }
            // Runs on failure too, so the animation stops and refresh is re-enabled whatever the
            // result.
            refreshComplete();
          }
        });
  }

  private void refreshComplete()
  {
    mIsLoading = false;
    mIsLoadData = true;
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableLoadmore(true);
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
    refreshLayout.setLoadmoreFinished(true);
    // The drawable is nulled after stopping, so the next loadData fetches it again from the
    // ImageView.
    if (null != mAnimationDrawable && mAnimationDrawable.isRunning())
    {
      mAnimationDrawable.stop();
      mAnimationDrawable = null;
    }
    mImgLoading.setVisibility(View.GONE);
    // An empty list, from a failed request or an empty programinfo array, shows the
    // pull-to-refresh empty view in place of the grid.
    if (mListVideoAll.size() == 0)
    {
      mRlEmptyView.setVisibility(View.VISIBLE);
      mGridView.setVisibility(View.GONE);
    }
    else
    {
      mRlEmptyView.setVisibility(View.GONE);
      mGridView.setVisibility(View.VISIBLE);
    }
    mAdapter.setFooterViewVisible(true);
  }

  @Override
  public void loadData()
  {
    if (mIsLoadData)
    {
      return;
    }
    // Re-reads the drawable that refreshComplete nulled, so the animation can run again after the
    // view is recreated.
    if (null == mAnimationDrawable)
    {
      mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
    }
    // Refresh and load-more gestures stay disabled while this first load runs; refreshComplete
    // re-enables them.
    if (null != mAnimationDrawable && null != refreshLayout)
    {
      refreshview();
      mImgLoading.setVisibility(View.VISIBLE);
      mAnimationDrawable.start();
      refreshLayout.setEnableRefresh(false);
      refreshLayout.setEnableLoadmore(false);
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Lets loadData fetch again when the view is recreated, since bindWidget rebuilds the grid
    // with an empty list.
    mIsLoadData = false;
  }

  @Override
  public void onDestroy()
  {
    if (null != mListVideoAll)
    {
      mListVideoAll.clear();
    }
    mListVideoAll = null;
    mAddFragmentListener = null;
    mAdapter = null;
    mAnimationDrawable = null;
    super.onDestroy();

  }
}
