/*
 * A home-page row that shows upcoming VOD items in a horizontal list, with a "more" button and
 * taps that open a detail page. getCommendColumnData fetches up to DUAUTIFUL_NUM items for the
 * column code read in init, parses them into mOnlineVod and passes them to the adapter. It then
 * shows the whole view if any items came back and hides it otherwise. sdkQuerySubscribe refills
 * mListSubscribe with the program codes the user has already subscribed to; the click handler
 * reads that list to set the isSubscribe flag. Navigation happens by posting FragmentTarget events
 * on the default EventBus. Both requests end by calling the optional
 * IHomeSubscribeRequertListener.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.relativelayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.iptvclient.android.common.javabean.models.MovieDetailBundleBean;
import com.talletia.iptvclient.android.mobile.order.adapter.AdapterVodSubscribe;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.NewVodSubscribeFragment;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DateUtil;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.OnlineVodBean;
import unnamed.OrderBean;
import unnamed.DateFormatUtil;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 首页VOD即将上线
 */
public class HomeNewVodSubscribeView extends RelativeLayout
{
    private static final String LOG_TAG = "HomeNewVodSubscribeView";
    private Context mContext;
    private HListView mHListview;
    private RelativeLayout mRlMore;
    private AdapterVodSubscribe mAdapter;
    private IHomeSubscribeRequertListener mOnSubscribeClickListener;
    /**
     * Sent as pagesize with pageindex 1, so one call asks for at most 10 items.
     */
    private final int DUAUTIFUL_NUM = 10;
    /**
     * The same list instance is handed to the adapter in initData, so it is cleared and refilled
     * in place rather than replaced, and the adapter keeps a valid reference.
     */
    private ArrayList<String> mListSubscribe;
    private ImageView mImgTitle;
    /**
     * Null until the first getVodList response arrives; the click handler checks for null before
     * using it.
     */
    private OnlineVodBean mOnlineVod;

    /**
     * Filled in init from the login extra "Upcoming_Column" and sent as the columncode request
     * parameter.
     */
    private String mStrColumnCode = "";

    public HomeNewVodSubscribeView(Context context)
    {
        super(context);
        mContext = context;
        init(context);
    }

    public HomeNewVodSubscribeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public HomeNewVodSubscribeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    /**
     * The listener is stored before init, so it is in place before any request can complete.
     */
    public HomeNewVodSubscribeView(Context context, IHomeSubscribeRequertListener clickListener)
    {
        super(context);
        mContext = context;
        mOnSubscribeClickListener = clickListener;
        init(context);
    }

    private void init(Context context)
    {
        initView(context);
        initData();
        setListener();
        // Read only after the views and listeners are set up; it is used only once
        // getCommendColumnData runs.
        mStrColumnCode = LoginInfoHelper.getLoginExtraStatic("Upcoming_Column");
        LogEx.debug(LOG_TAG, "columnCode = " + mStrColumnCode);
    }

    private void initView(Context context)
    {
        View view = View.inflate(context, R.layout.home_new_vod_subscribe_gridview, this);

        mImgTitle = (ImageView) view.findViewById(R.id.column_img);

        mHListview = (HListView) view.findViewById(R.id.hlv_subscribe);

        mRlMore = (RelativeLayout) view.findViewById(R.id.more_btn);

        ViewUtils3.adaptView(mImgTitle);
        ViewUtils3.adaptView(mHListview);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_subscribe_container));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_subscribe_header));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_subscribe));
        ViewUtils3.adaptView(view.findViewById(R.id.more_btn));
        ViewUtils3.adaptView(view.findViewById(R.id.more_text));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_subscribe_list));
    }

    private void initData()
    {
        mListSubscribe = new ArrayList<>();
        // mOnlineVod is still null here; the adapter receives the real data later through
        // setOnlineData.
        mAdapter = new AdapterVodSubscribe(mContext, mOnlineVod, mListSubscribe);
        mHListview.setAdapter(mAdapter);
    }

    private void setListener()
    {
        mRlMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NewVodSubscribeFragment newVodSubscribeFragment = new NewVodSubscribeFragment();
                FragmentTarget event = new FragmentTarget();
                event.setToFragment(newVodSubscribeFragment);
                EventBus.getDefault().post(event);
            }
        });

        mHListview.setOnItemClickListener(new HListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A click that lands before any data has arrived, or whose position is outside the
                // current item list, does nothing.
                if (mOnlineVod != null && mOnlineVod.getVodItems().size() > position)
                {
                    //是否已预约
                    boolean isSubscribe = false;
                    // This is only true once sdkQuerySubscribe has filled the list; before that,
                    // every item is reported as not subscribed.
                    if (mListSubscribe.contains(mOnlineVod.getVodItems().get(position).getProgramCode()))
                    {
                        isSubscribe = true;
                    }

                    if (mOnlineVod.getVodItems().get(position) != null)
                    {
                        String pmtype = mOnlineVod.getVodItems().get(position).getPmType();
                        LogEx.error(pmtype, "pmtype=" + pmtype);
                        if (pmtype != null)
                        {
                            // A pmType of "1" opens the movie detail page, using keys from
                            // MovieDetailBundleBean. Any other non-null type opens the series
                            // detail page, using the literal keys "programcode" and "columncode".
                            // A null pmType opens nothing.
                            if (pmtype.equals("1"))
                            {
                                FragmentTarget event = new FragmentTarget();
                                android.os.Bundle args = new android.os.Bundle();
                                args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE, mOnlineVod.getVodItems().get(position).getProgramCode());
                                args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE, mOnlineVod.getVodItems().get(position).getColumnCode());
                                args.putBoolean("isOnLine", true);
                                args.putBoolean("isSubscribe", isSubscribe);
                                DetailMovieFragment fragment = new DetailMovieFragment();
                                fragment.setArguments(args);
                                event.setToFragment(fragment);
                                EventBus.getDefault().post(event);
                            }
                            else
                            {
                                String pmcode = mOnlineVod.getVodItems().get(position).getProgramCode();
                                String colcode = mOnlineVod.getVodItems().get(position).getColumnCode();
                                DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
                                Bundle args = new Bundle();
                                args.putString("programcode", pmcode);
                                args.putString("columncode", colcode);
                                args.putBoolean("isOnLine", true);
                                args.putBoolean("isSubscribe", isSubscribe);
                                detilSeriesFragment.setArguments(args);

                                FragmentTarget event = new FragmentTarget();
                                event.setToFragment(detilSeriesFragment);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }
            }
        });
    }


    public void getCommendColumnData()
    {
        // Defaults to 0 when the login extra is empty. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        int Validity_Period = 0;
        if (!TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period")))
        {
            LogEx.debug(LOG_TAG, "Upcoming_Column_Validity_Period =" + LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"));
            Validity_Period = Integer.parseInt(LoginInfoHelper
                    .getLoginExtraStatic("Upcoming_Column_Validity_Period"));
        }
        else
        {
            LogEx.info(LOG_TAG, "getPortalProperty : Upcoming_Column_Validity_Period is null!");
        }

        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        HashMap<String, String> params = new HashMap<>();
        // Requests page 1 of the column with fixed type, sort and media settings. onlinetimefrom
        // is derived from Validity_Period, and currentdate is today in yyyy.MM.dd form.
        params.put("columncode", mStrColumnCode);
        params.put("type", "0");
        params.put("sorttype", "5");
        params.put("vodtype", "-1");
        params.put("pageindex", "1");
        params.put("pagesize", DUAUTIFUL_NUM+ "");
        params.put("mediaservices", "0");
        params.put("onlinetimefrom", getStrOnlineTimeFrom(Validity_Period));//开始上线时间
        params.put("currentdate", DateUtil.format(DateUtil.now(),"yyyy.MM.dd"));


        sdkVodMgr.getVodList(params, new SDKVodMgr.OnVodListReturnListener()
        {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data)
            {
                LogEx.debug(LOG_TAG, " returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                Gson gson = new Gson();
                // Gson returns null for null or empty data, and that case falls through to hiding
                // the view below.
                mOnlineVod = gson.fromJson(data, OnlineVodBean.class);
                // The adapter is updated before the visibility decision, so it never holds stale
                // items while the view is visible.
                mAdapter.setOnlineData(mOnlineVod);
                mAdapter.notifyDataSetChanged();

                // The whole row collapses (GONE) when the response has no items, so the home page
                // shows no empty section.
                if (mOnlineVod != null && mOnlineVod.getVodItems() != null && mOnlineVod.getVodItems().size() > 0)
                {
                    setVisibility(VISIBLE);
                }
                else
                {
                    setVisibility(GONE);
                }

                // The listener fires on every response, whether or not any items were returned.
                if (mOnSubscribeClickListener != null)
                {
                    mOnSubscribeClickListener.onSubscribeClick();
                }
            }
        });
    }

    /**
     * Formats today as yyyy.MM.dd, parses it back and truncates it to the start of the day. It
     * then passes that date and Validity_Period to DateFormatUtil.shiftDate, which returns a
     * yyyy.MM.dd HH:mm:ss string.
     */
    private String getStrOnlineTimeFrom(int Validity_Period){
        LogEx.debug(LOG_TAG, "validityPeriod="+Validity_Period);
        String sysTime = DateUtil.format(DateUtil.now(),"yyyy.MM.dd");
        Date dateStart = DateFormatUtil.parseDotDate(sysTime);
        dateStart = DateFormatUtil.truncateToDay(dateStart);
        String strOnlineTimeFrom = DateFormatUtil.shiftDate(dateStart, Validity_Period, "yyyy.MM.dd HH:mm:ss",Boolean.valueOf(false));
        return strOnlineTimeFrom;
    }

    public void sdkQuerySubscribe()
     {
         // Cleared in place before the request, so until the response arrives every item counts as
         // not subscribed.
         if(mListSubscribe != null)
         {
             mListSubscribe.clear();
         }

         // The host, port and frame placeholders are filled from ServerConfig before the request
         // is sent.
         String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_upcomingquery.jsp";
                 url = url.replace("{ipadd:port}",ServerConfig.getIp() + ":" + ServerConfig.getPort());
                 url = url.replace("{frame}",ServerConfig.getFrame());

          LogEx.debug(LOG_TAG, "sdkQueryOrder url = " + url);

          SDKNetHTTPRequest request = new SDKNetHTTPRequest();
                 // The user is identified by the login token and user ID; the session cookie from
                 // ServerConfig goes in the Cookie header.
                 String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
                 String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
                 request.addParam("usertoken",usertoken);
                 request.addParam("usercode",usercode);
                 request.addParam("sorttype", "1");

                 request.addHeader("Cookie", ServerConfig.getCookie());
          request.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
           {
               @Override
               public void onDataReturn(String s)
               {
                   LogEx.debug(LOG_TAG, "sdkQueryOrder onDataReturn = " + s);
                   try
                   {
                       JSONObject jsonObject = new JSONObject(s);
                       // Entries are added only when returncode is "0"; any other code leaves the
                       // list empty and skips the adapter refresh.
                       if("0".equals(jsonObject.optString("returncode")))
                       {
                           JSONArray orderArray = jsonObject.optJSONArray("data");
                           if(orderArray != null)
                           {
                               OrderBean orderBean;
                               JSONObject dataItem;

                               for(int i = 0 ;i < orderArray.length();i++)
                               {
                                   dataItem = orderArray.getJSONObject(i);
                                   orderBean = OrderBean.fromJson(dataItem);

                                   // Array entries that OrderBean.fromJson turns into null are
                                   // skipped, so the list holds only program codes from parsed
                                   // orders.
                                   if(orderBean != null)
                                   mListSubscribe.add(orderBean.getProgramCode());
                               }

                               mAdapter.notifyDataSetChanged();
                           }
                       }
                   }
                   catch (JSONException e)
                   {
                       // Codes added before the JSON error stay in the list; the adapter is still
                       // refreshed so it shows that partial state.
                       e.printStackTrace();
                       mAdapter.notifyDataSetChanged();
                   }


                   // Reached after a successful parse and after a JSON error alike.
                   if (mOnSubscribeClickListener != null)
                   {
                       mOnSubscribeClickListener.onSubscribeClick();
                   }
               }

               @Override
               public void onFailReturn(int i, String s)
               {
                   // On HTTP failure the list stays cleared, so no item is marked as subscribed.
                   LogEx.debug(LOG_TAG, "onFailReturn i = " + i + "  s = " + s);
                   mAdapter.notifyDataSetChanged();

                   if (mOnSubscribeClickListener != null)
                   {
                       mOnSubscribeClickListener.onSubscribeClick();
                   }
               }
           });
     }


    /** 释放内存**/
    public void releaseReasouce()
    {
        // The callbacks in getCommendColumnData and sdkQuerySubscribe use mAdapter, and the second
        // also uses mListSubscribe, so release should come only once no more responses can arrive.
        if(mListSubscribe != null)
        {
            mListSubscribe.clear();
        }
        mListSubscribe = null;
        mAdapter = null;
        mOnSubscribeClickListener = null;
        mContext = null;
    }

    /**
     * Called when either request completes, whether it succeeds or fails, not when an item is
     * clicked.
     */
    public interface IHomeSubscribeRequertListener
    {
        public void onSubscribeClick();
    }
}
