/*
 * Builds and fills the ordered list of home-page column beans: a fixed set of typed columns chosen
 * from login extras and config, followed by dynamic columns read from VideoColumnListStorage.
 * buildColumnBeanList lays out empty beans. loadColumnsByType then walks the list and starts one
 * loader per column type. Each loader fetches its data from login extras, an SDK manager or an
 * HTTP request, writes what it parsed into the first bean of that type through a matching apply
 * method, and reports the type to the single IColumnDataLoadListener. Dynamic columns are further
 * split into six-item pages by CachePagesTask on a cached thread pool, and every loader shares
 * mColumnBeanList.
 */
package com.talletia.iptvclient.android.common.javabean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.iptvclient.android.common.javabean.models.AcrossAD;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtil;
import unnamed.ServerConfig;
import unnamed.LinkItem;
import unnamed.OnlineVodBean;
import unnamed.OrderBean;
import unnamed.DynamicColumnBean;
import unnamed.HomeColumnBean;
import unnamed.BannerBean;
import unnamed.VideoBean;
import unnamed.ChannelCacheMgr;
import unnamed.DateFormatUtil;
import unnamed.LoginInfoHelper;

public class HomeColumnListDataManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static HomeColumnListDataManager instance = null;
    private final String TAG = "HomeColumnListDataManager";
    /**
     * Ordered column beans shared by every loader. buildColumnBeanList clears and refills this
     * same object, so a reference obtained earlier from getColumnBeanList or buildColumnBeanList
     * sees later rebuilds and data updates.
     */
    private ArrayList<HomeColumnBean> mColumnBeanList = new ArrayList<>();
    /**
     * Single listener, checked for null at callback time, so a listener set after a request starts
     * still receives that request's notification.
     */
    private IColumnDataLoadListener mLoadListener;
    /**
     * Created once in ensureInitialized; runs CachePagesTask pagination away from the SDK
     * callback.
     */
    private ExecutorService mExecutor;//添加线程池
    /**
     * Last list read from VideoColumnListStorage; only entries with a non-empty column code become
     * beans.
     */
    private ArrayList<DynamicColumnBean> mDynamicColumnList = null;
    /**
     * Counts empty reads of the dynamic column list. It is reset on each rebuild, and at 3
     * loadDynamicColumns stops asking storage to request the list again.
     */
    private int mRetryQueryTimes = 0;
    //动态栏目每页显示个数
    private final int mMaxVideoCount = 31;
    /**
     * Type tags stored in HomeColumnBean and matched with TextUtils.equals in loadColumnsByType
     * and in every apply method; they are also the values passed to onColumnDataLoaded.
     */
    public static String columnBanner = "banner";
    public static String columnRecTv = "rec_TV";
    public static String columnAcrossAd = "across_ad";
    public static String columnRecVod = "rec_vod";
    public static String columnRecTvod = "rec_tvod";
    public static String columnAd = "ad";
    public static String columnSubscribe = "subscribe";
    public static String columnDynamic = "dynamic";
    /**
     * Completion flags for the two subscribe requests. Each loader clears its own flag before
     * sending and sets it in every callback path, and the subscribe notification goes out only
     * once both are true.
     */
    private boolean mSubscribeReturned = false;
    private boolean mOnlineVodReturned = false;

    /**
     * onColumnsReady fires after dynamic beans are appended. onColumnDataLoaded fires when a
     * loader finishes, on failure too, with one of the column type tags, so a listener should
     * re-read the bean rather than assume new data arrived.
     */
    public interface IColumnDataLoadListener {
        void onColumnsReady();

        void onColumnDataLoaded(String type);
    }


    /**
     * Returns the shared manager, constructing it on the first call; construction builds the
     * column list at once, which also reads dynamic columns from storage.
     */
    public static HomeColumnListDataManager getInstance() {
        if (instance == null) {
            instance = new HomeColumnListDataManager();
            return instance;
        }
        return instance;
    }

    /**
     * Runs before any listener can be set, so construction only lays out beans and, if storage is
     * empty, starts the retry requests. A retry callback that arrives after setLoadListener will
     * then load all columns.
     */
    private HomeColumnListDataManager() {
        ensureInitialized();
        // The assignment keeps the same object, since buildColumnBeanList refills and returns
        // mColumnBeanList itself.
        mColumnBeanList = buildColumnBeanList();
    }

    private void ensureInitialized() {
        if (mColumnBeanList == null)
            mColumnBeanList = new ArrayList<>();
        if (mExecutor == null)
            mExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Rebuilds the same list object in place; whether data loading follows depends on the
     * listener, as in buildColumnBeanList.
     */
    public ArrayList<HomeColumnBean> reloadColumnBeanList() {
        return buildColumnBeanList();
    }

    public ArrayList<HomeColumnBean> getColumnBeanList() {
        return mColumnBeanList;
    }

    /**
     * Lays out one empty bean per column in display order: banner; then rec_TV, across_ad, rec_vod
     * and rec_tvod, each only when its login-extra title is non-empty; then ad; then subscribe;
     * then the dynamic columns. Synchronized on this manager, the monitor CachePagesTask takes
     * when writing pages, so a page update does not search the list while it is being rebuilt.
     */
    public synchronized ArrayList<HomeColumnBean> buildColumnBeanList() {
        // Resetting here gives each rebuild a fresh set of storage retries in loadDynamicColumns.
        mRetryQueryTimes = 0;
        if (mColumnBeanList == null) {
            mColumnBeanList = new ArrayList<>();
        } else {
            mColumnBeanList.clear();
        }
        HomeColumnBean homeColumnBean = new HomeColumnBean();
        homeColumnBean.setColumnType(columnBanner);
        mColumnBeanList.add(homeColumnBean);
        // Only the emptiness of these titles is checked; the strings themselves are not stored in
        // the beans.
        String strRecomTv = LoginInfoHelper.getLoginExtraStatic("Recommend_Channel_Title");
        if (!TextUtils.isEmpty(strRecomTv)) {
            homeColumnBean = new HomeColumnBean();
            homeColumnBean.setColumnType(columnRecTv);
            mColumnBeanList.add(homeColumnBean);
        } else {
            LogEx.warn(TAG, "getPortalProperty : Recommend_Channel_Title is null!");
        }
        strRecomTv = LoginInfoHelper.getLoginExtraStatic("Recommend_AcrossAD_Title");
        if (!TextUtils.isEmpty(strRecomTv)) {
            homeColumnBean = new HomeColumnBean();
            homeColumnBean.setColumnType(columnAcrossAd);
            mColumnBeanList.add(homeColumnBean);
        } else {
            LogEx.warn(TAG, "getPortalProperty : Recommend_AcrossAD_Title is null!");
        }
        String strRecomVod = LoginInfoHelper.getLoginExtraStatic("Recommend_Video_Title");
        if (!TextUtils.isEmpty(strRecomVod)) {
            homeColumnBean = new HomeColumnBean();
            homeColumnBean.setColumnType(columnRecVod);
            mColumnBeanList.add(homeColumnBean);
        } else {
            LogEx.warn(TAG, "getPortalProperty : Recommend_Video_Title is null!");
        }
        String strRecomTvod = LoginInfoHelper.getLoginExtraStatic("Recommend_Tvod_Title");
        if (!TextUtils.isEmpty(strRecomTvod)) {
            homeColumnBean = new HomeColumnBean();
            homeColumnBean.setColumnType(columnRecTvod);
            mColumnBeanList.add(homeColumnBean);
        } else {
            LogEx.warn(TAG, "getPortalProperty : Recommend_Tvod_Title is null!");
        }
        homeColumnBean = new HomeColumnBean();
        homeColumnBean.setColumnType(columnAd);
        mColumnBeanList.add(homeColumnBean);
        // Only the exact string "1" enables the subscribe column. Any other value, or null, leaves
        // it out, and the subscribe loaders then have no bean to write into.
        if ("1".equals(ConfigMgr.getConfigValue("IsSupportOnlineSubscribe"))) {
            homeColumnBean = new HomeColumnBean();
            homeColumnBean.setColumnType(columnSubscribe);
            mColumnBeanList.add(homeColumnBean);
        }
        // Appends dynamic beans and, when a listener is set, starts loading every column. It runs
        // inside this synchronized rebuild, and Java lets loadDynamicColumns take the same monitor
        // again.
        loadDynamicColumns();
        LogEx.debug(TAG, "mColumnBeanList=" + mColumnBeanList.size());
        return mColumnBeanList;
    }

    /**
     * Starts every loader for the current list. If a listener was already set during
     * buildColumnBeanList and dynamic columns were found, loading has already started, and calling
     * this as well sends each request again.
     */
    public void loadAllColumns() {
        loadColumnsByType(mColumnBeanList);
    }


    /**
     * When the cached dynamic list has entries, appends one bean per entry with a non-empty code,
     * copying code, name, display type, poster and id. Otherwise it asks storage to request the
     * list and re-enters itself from the callback. Counts 1 and 2 request again, and count 3 logs
     * an error and stops, so one rebuild makes at most two requests.
     */
    private synchronized void loadDynamicColumns() {
        mDynamicColumnList = VideoColumnListStorage.getInstance().getDynamicColumnList();
        if (mDynamicColumnList != null && mDynamicColumnList.size() > 0) {
            LogEx.debug(TAG, "mDynamicColumnList =" + mDynamicColumnList.size());
            for (int i = 0; i < mDynamicColumnList.size(); i++) {
                LogEx.debug(TAG, "mDynamicColumnList.getColumnname=" + mDynamicColumnList.get(i).getColumnName());
                if (!TextUtils.isEmpty(mDynamicColumnList.get(i).getColumnCode())) {
                    HomeColumnBean mHomeColumnBean = new HomeColumnBean();
                    mHomeColumnBean.setColumnType(columnDynamic);
                    mHomeColumnBean.setColumnCode(mDynamicColumnList.get(i).getColumnCode());
                    mHomeColumnBean.setColumnName(mDynamicColumnList.get(i).getColumnName());
                    mHomeColumnBean.setDisplayType(mDynamicColumnList.get(i).getDisplayType());
                    mHomeColumnBean.setPosterUrl(mDynamicColumnList.get(i).getPosterUrl());
                    mHomeColumnBean.setColumnId(mDynamicColumnList.get(i).getColumnId());
                    mColumnBeanList.add(mHomeColumnBean);
                }
            }
            // Without a listener nothing is loaded here, and loadAllColumns has to be called
            // instead.
            if (mLoadListener != null) {
                mLoadListener.onColumnsReady();
                loadColumnsByType(mColumnBeanList);
            }

        } else {
            mRetryQueryTimes++;
            if (mRetryQueryTimes < 3) {
                // The callback re-enters loadDynamicColumns, which re-reads storage and, on
                // success, appends to whatever mColumnBeanList holds at that moment.
                VideoColumnListStorage.getInstance().requestColumnList(new VideoColumnListStorage.IHomeVideoColumnListBack() {
                    @Override
                    public void onColumnListBack() {
                        LogEx.debug(TAG, "IHomeVideoColumnListBack!");
                        loadDynamicColumns();
                    }
                });
            } else {
                LogEx.error(TAG, "getHomeDynamicColumnList faild!!! mRetryQueryTimes=" + mRetryQueryTimes);
            }
        }
    }

    /**
     * Dispatches one loader per bean by its type tag; every caller here passes the shared list.
     * The ad and across-ad loaders finish and notify synchronously inside this loop, while the
     * others return at once and notify from their SDK or HTTP callbacks. Each dynamic bean gets
     * its own request with its own column code, and beans with an unknown type are skipped.
     */
    private void loadColumnsByType(ArrayList<HomeColumnBean> mColumnBeanList) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnBanner)) {
                loadBannerColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnRecTv)) {
                loadRecommendChannelColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnAcrossAd)) {
                loadAcrossAdColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnRecVod)) {
                loadRecommendVodColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnRecTvod)) {
                loadRecommendTvodColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnAd)) {
                loadAdColumn();
            } else if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnSubscribe)) {
                loadSubscribeColumn();
            } else if(TextUtils.equals(mColumnBeanList.get(i).getColumnType(), columnDynamic)){
                LogEx.debug(TAG, "getDynamicColumnData getColumnCode=" + mColumnBeanList.get(i).getColumnCode());
                loadDynamicColumn(mColumnBeanList.get(i).getColumnCode());
            }
        }
    }

    /**
     * Starts both subscribe requests. The listener hears columnSubscribe once, after the later of
     * the two callbacks.
     */
    private void loadSubscribeColumn() {
        loadSubscribeOrderList();
        loadOnlineVod();
    }

    /**
     * Requests up to ten VOD items for the column code in login extra Upcoming_Column, or an empty
     * code when that extra is unset. The items are filtered from the time given by
     * computeOnlineTimeFrom and dated today as yyyy.MM.dd. The reply is parsed with Gson into an
     * OnlineVodBean for the subscribe bean.
     */
    private void loadOnlineVod() {
        mOnlineVodReturned = false;
        // Stays 0 when the extra is empty. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException before any request is sent.
        int Validity_Period = 0;
        String strUpcomingColumValidity = LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period");
        if (!TextUtils.isEmpty(strUpcomingColumValidity)) {
            LogEx.debug(TAG, "Upcoming_Column_Validity_Period =" + LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"));
            Validity_Period = Integer.parseInt(LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"));
        } else {
            LogEx.warn(TAG, "getPortalProperty : Upcoming_Column_Validity_Period is null!");
        }

        String mStrColumnCode = LoginInfoHelper.getLoginExtraStatic("Upcoming_Column");
        if (TextUtils.isEmpty(mStrColumnCode)) {
            mStrColumnCode = "";
        }

        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        HashMap<String, String> params = new HashMap<>();
        params.put("columncode", mStrColumnCode);
        params.put("type", "0");
        params.put("sorttype", "5");
        params.put("vodtype", "-1");
        params.put("pageindex", "1");
        params.put("pagesize", "10");
        params.put("mediaservices", "0");
        params.put("onlinetimefrom", computeOnlineTimeFrom(Validity_Period));
        params.put("currentdate", DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyy.MM.dd"));
        sdkVodMgr.getVodList(params, new SDKVodMgr.OnVodListReturnListener() {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(TAG, "getOnLineVOD returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                // Set before parsing, so the pair check below counts this reply as returned.
                // Gson.fromJson returns null for null data, which skips the update.
                mOnlineVodReturned = true;
                Gson gson = new Gson();
                OnlineVodBean mOnlineVod = gson.fromJson(data, OnlineVodBean.class);
                if (mOnlineVod != null) {
                    applyOnlineVod(mOnlineVod);
                }
                // Whichever subscribe callback runs second sees both flags true and sends the
                // single notification.
                if (mLoadListener != null && mSubscribeReturned && mOnlineVodReturned) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnSubscribe);
                }

            }
        });
    }

    /**
     * Writes into the first subscribe bean only. When config leaves subscribe out, no such bean
     * exists and the result is dropped.
     */
    private void applyOnlineVod(OnlineVodBean Vod) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnSubscribe)) {
                mColumnBeanList.get(i).setOnlineVod(Vod);
                break;
            }
        }
    }

    /**
     * Formats the current date as yyyy.MM.dd and parses it back, which drops the time of day. It
     * then truncates to the day, shifts by validityPeriod through DateFormatUtil.shiftDate, and
     * renders the result as yyyy.MM.dd HH:mm:ss.
     */
    private String computeOnlineTimeFrom(int validityPeriod) {
        LogEx.debug(TAG, "validityPeriod=" + validityPeriod);
        String strnowTime = DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyy.MM.dd");
        Date dateStart = DateUtil.parseDate(strnowTime, "yyyy.MM.dd", 0);
        dateStart = DateFormatUtil.truncateToDay(dateStart);
        String strOnlineTimeFrom = DateFormatUtil.shiftDate(dateStart, validityPeriod, "yyyy.MM.dd HH:mm:ss", false);
        return strOnlineTimeFrom;
    }

    /**
     * Sends a GET to sdk_upcomingquery.jsp on the configured EPG host, port and frame, with user
     * token, user id, sorttype 1 and the server cookie. A reply with returncode "0" and a data
     * array yields the content codes of the parsed orders. Every path, including HTTP failure and
     * JSON errors, marks this request as returned.
     */
    private void loadSubscribeOrderList() {
        mSubscribeReturned = false;
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_upcomingquery.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getHost() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());

        LogEx.debug(TAG, "sdkQueryOrder url = " + url);
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        request.addParam("usertoken", usertoken);
        request.addParam("usercode", usercode);
        request.addParam("sorttype", "1");
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                mSubscribeReturned = true;
                LogEx.debug(TAG, "sdkQueryOrder onDataReturn = " + s);
                try {
                    ArrayList<String> mListSubscribe = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // A returncode other than "0", or a missing data array, leaves the bean's
                    // earlier subscribe list in place; an empty array stores an empty list.
                    if ("0".equals(jsonObject.optString("returncode"))) {
                        JSONArray orderArray = jsonObject.optJSONArray("data");
                        if (orderArray != null) {
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject dataItem = orderArray.getJSONObject(i);
                                // Entries that OrderBean.fromJson maps to null are skipped.
                                OrderBean orderBean = OrderBean.fromJson(dataItem);
                                if (orderBean != null) {
                                    mListSubscribe.add(orderBean.getContentCode());
                                }
                            }
                            applySubscribeOrders(mListSubscribe);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mLoadListener != null && mSubscribeReturned && mOnlineVodReturned) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnSubscribe);
                }
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.debug(TAG, "onFailReturn i = " + i + "  s = " + s);
                // A failed request still counts as returned, so the online VOD reply alone can
                // complete the subscribe notification.
                mSubscribeReturned = true;
                if (mLoadListener != null && mSubscribeReturned && mOnlineVodReturned) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnSubscribe);
                }
            }
        });
    }

    /**
     * Stores the content codes on the first subscribe bean; nothing is stored if the list has no
     * subscribe bean.
     */
    private void applySubscribeOrders(ArrayList<String> mListSubscribe) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnSubscribe)) {
                LogEx.debug(TAG, "updateAdColumnMoreInfo " + mListSubscribe.size());
                mColumnBeanList.get(i).setSubscribeList(mListSubscribe);
                break;
            }
        }
    }

    /**
     * Builds text links from two comma-separated login extras paired by position, so slogans
     * "A,B,C" with URLs "u1,u2" give (A,u1), (B,u2), (C,""). An empty slogan is skipped but still
     * uses its URL position, so "A,,C" with "u1,u2,u3" gives (A,u1), (C,u3). Runs and notifies
     * synchronously, and with no slogans it stores an empty list.
     */
    private void loadAdColumn() {
        String adText = LoginInfoHelper.getLoginExtraStatic("Hot_Operation_Ad_slogan");
        String adUrl = LoginInfoHelper.getLoginExtraStatic("Hot_Operation_Ad_Url");
        ArrayList<LinkItem> mListADBeans = new ArrayList<>();
        LogEx.debug(TAG, "adText = " + adText);
        LogEx.debug(TAG, "adUrl = " + adUrl);
        if (!TextUtils.isEmpty(adText)) {
            // String.split drops trailing empty entries, so "A,B," yields two slogans.
            String[] texts = adText.split(",");
            String[] urls = null;
            if (!TextUtils.isEmpty(adUrl)) {
                urls = adUrl.split(",");
            }
            for (int i = 0; i < texts.length; i++) {
                if (!TextUtils.isEmpty(texts[i])) {
                    if (urls != null && i < urls.length) {
                        mListADBeans.add(new LinkItem(texts[i], urls[i]));
                    } else {
                        mListADBeans.add(new LinkItem(texts[i], ""));
                    }
                }
            }
        }
        applyAdColumn(mListADBeans);
        if (mLoadListener != null) {
            mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnAd);
        }
    }

    private void applyAdColumn(ArrayList<LinkItem> mListADBeans) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnAd)) {
                LogEx.debug(TAG, "updateAdColumnMoreInfo " + mListADBeans.size());
                mColumnBeanList.get(i).setAdList(mListADBeans);
                break;
            }
        }
    }

    /**
     * Requests banners for position 0. On error code "0" it parses at most 15 entries from data,
     * orders them with sortBannersDesc and stores them. If parsing fails, nothing is stored, and
     * the listener is told columnBanner in every case.
     */
    private void loadBannerColumn() {
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        HashMap<String, String> paras = new HashMap<>();
        paras.put("bannerposition", "0");
        sdkHomePageMgr.getHomeBanner(paras, new SDKHomePageMgr.OnHomeBannerReturnListener() {
            @Override
            public void onHomeBannerReturn(String strErrorCode, String strErrorMsg, String rsp) {
                if (TextUtils.equals("0", strErrorCode)) {
                    ArrayList<BannerBean> mListBanner = new ArrayList<>();
                    try {
                        JSONArray bannerItem = new JSONObject(rsp).getJSONArray("data");
                        LogEx.debug(TAG, "sdkQueryBannerData bannerItem=" + bannerItem.toString());
                        mListBanner.clear();
                        for (int i = 0; i < bannerItem.length(); i++) {
                            JSONObject bannerObj = bannerItem.getJSONObject(i);
                            BannerBean banner = BannerBean.fromJson(bannerObj);
                            mListBanner.add(banner);
                            // With 20 entries in data, only the first 15 in reply order are kept
                            // and sorted, not the top 15 of all 20.
                            if (mListBanner.size() >= 15) {
                                break;
                            }
                        }
                        applyBannerColumn(sortBannersDesc(mListBanner));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogEx.warn(TAG, "getCOLUMN_TYPE_BANNER Back" + mListBanner.size());
                } else {
                    LogEx.error(TAG, "onHomeBannerReturn fiald errorcode=" + strErrorCode + " ErrorMsg=" + strErrorMsg);
                }
                if (mLoadListener != null) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnBanner);
                }
            }
        });
    }

    private void applyBannerColumn(ArrayList<BannerBean> banners) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnBanner)) {
                LogEx.debug(TAG, "updateBannerColumnBeanMoreInfo " + banners.size());
                mColumnBeanList.get(i).setBannerList(banners);
                break;
            }
        }
    }

    /**
     * On returncode "0", parses channels from data, the title from operationname and the channel
     * id from operationvalue. It stores all three even when the array is empty or missing, which
     * replaces an earlier channel list with an empty one.
     */
    private void loadRecommendChannelColumn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("recommendposition", "0");
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        sdkHomePageMgr.getRecommendChannelList(params, new SDKHomePageMgr.OnRecommendChannelListReturnListener() {
            @Override
            public void onRecommendChannelListReturn(String returncode, String errormsg, String data) {
                if (TextUtils.equals(returncode, "0")) {
                    ArrayList<Channel> mListTV = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(data);
                        try {
                            mListTV.clear();
                            JSONArray tvArrayItem = object.optJSONArray("data");
                            String mStrRecTitle = object.optString("operationname");
                            String mStrRecChannelId = object.optString("operationvalue");
                            if (tvArrayItem != null && tvArrayItem.length() > 0) {
                                for (int i = 0; i < tvArrayItem.length(); i++) {
                                    JSONObject objNr = tvArrayItem.getJSONObject(i);
                                    Channel vNewReleased = Channel.getChannelFromJSon(objNr);
                                    mListTV.add(vNewReleased);
                                }
                                // Started before applyRecommendChannels, and it edits the same
                                // Channel objects, so posters may appear after onColumnDataLoaded
                                // has already fired for rec_TV.
                                fillChannelPosters(mListTV);
                            } else {
                                LogEx.debug(TAG, "item is empty");
                            }
                            applyRecommendChannels(mListTV, mStrRecTitle, mStrRecChannelId);
                        } catch (Exception e) {
                            LogEx.error(TAG, e.getMessage());
                        }
                    } catch (Exception e) {
                        LogEx.error(TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(TAG, "onRecommendChannelListReturn fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                }
                if (mLoadListener != null) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnRecTv);
                }
            }
        });
    }

    /**
     * Writes the channel list, recommended channel id and title into the first rec_TV bean.
     */
    private void applyRecommendChannels(ArrayList<Channel> mListTV, String recName, String recChannelID) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnRecTv)) {
                mColumnBeanList.get(i).setChannelList(mListTV);
                mColumnBeanList.get(i).setRecChannelId(recChannelID);
                mColumnBeanList.get(i).setRecName(recName);
                break;
            }
        }
    }

    /**
     * Copies poster images from the full channel cache onto recommended channels with the same
     * channel code, on a new thread per call. For each cached channel, only the first recommended
     * channel with that code is updated, so a code listed twice gets its poster once.
     */
    private void fillChannelPosters(ArrayList<Channel> mListTV) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Channel> allList = ChannelCacheMgr.getInstance().getAllChannels();
                if (allList != null) {
                    for (int i = 0; i < allList.size(); i++) {
                        for (int j = 0; j < mListTV.size(); j++) {
                            if (mListTV.get(j).getChannelcode().equals(allList.get(i).getChannelcode())) {
                                mListTV.get(j).setPosterimage(allList.get(i).getPosterimage());
                                break;
                            }
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Parses across-ad items from the JSON array in login extra Recommend_AcrossAD_Content_Json,
     * then stores and notifies synchronously. The list fills as parsing goes, so a JSON error
     * keeps the items parsed before it. A missing or unparsable extra stores an empty list.
     */
    private void loadAcrossAdColumn() {
        String adStr = LoginInfoHelper.getLoginExtraStatic("Recommend_AcrossAD_Content_Json");
        ArrayList<AcrossAD> mListAcrossADBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(adStr)) {
            try {
                JSONArray jsonArray = new JSONArray(adStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objNr = jsonArray.getJSONObject(i);
                        AcrossAD acrossAD = AcrossAD.getAcrossADFromJSon(objNr);
                        mListAcrossADBeans.add(acrossAD);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        applyAcrossAdColumn(mListAcrossADBeans);
        if (mLoadListener != null) {
            mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnAcrossAd);
        }
    }

    private void applyAcrossAdColumn(ArrayList<AcrossAD> mListAcrossADBeans) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnAcrossAd)) {
                LogEx.debug(TAG, "updateAcrossAdColumnMoreInfo " + mListAcrossADBeans.size());
                mColumnBeanList.get(i).setAcrossAdList(mListAcrossADBeans);
                break;
            }
        }
    }

    /**
     * Requires both the callback returncode and the "returncode" field inside data to be "0", then
     * keeps at most six videos. An empty data array skips the update, so the rec_vod bean keeps
     * its earlier list, while the rec_tvod loader stores an empty one.
     */
    private void loadRecommendVodColumn() {
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        HashMap<String, String> params = new HashMap<>();
        params.put("recommendposition", "0");
        sdkHomePageMgr.getRecommendVodList(params, new SDKHomePageMgr.OnRecommendVodListReturnListener() {
            @Override
            public void onRecommendVodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(TAG, "getHomeRecVOData data : " + data);
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String recode = object.optString("returncode");
                        if (!TextUtils.isEmpty(recode) && recode.equals("0")) {
                            ArrayList<VideoBean> mVideos = new ArrayList<>();
                            // getJSONArray throws when data is missing. The catch below logs it,
                            // and the listener is still notified.
                            JSONArray tvArrayItem = object.getJSONArray("data");
                            if (tvArrayItem != null && tvArrayItem.length() > 0) {
                                for (int i = 0; i < tvArrayItem.length(); i++) {
                                    JSONObject objNr = tvArrayItem.getJSONObject(i);
                                    VideoBean videoBean = VideoBean.fromJson(objNr);
                                    mVideos.add(videoBean);
                                    if (mVideos.size() >= 6) {
                                        break;
                                    }
                                }
                                applyRecommendVodColumn(mVideos);
                            } else {
                                LogEx.debug(TAG, "item is empty");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogEx.error(TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(TAG, "onRecommendVodListReturn fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                }
                if (mLoadListener != null) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnRecVod);
                }
            }
        });
    }

    private void applyRecommendVodColumn(ArrayList<VideoBean> mVideos) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnRecVod)) {
                mColumnBeanList.get(i).setVideoList(mVideos);
                break;
            }
        }
    }

    /**
     * Keeps up to six non-null programme entries, rewriting each begin time with formatBeginTime,
     * and stores the list even when it is empty.
     */
    private void loadRecommendTvodColumn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("recommendposition", "0");
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        sdkHomePageMgr.getRecommendTvodList(params, new SDKHomePageMgr.OnRecommendTvodListReturnListener() {

            @Override
            public void onRecommendTvodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug("HomeFragment", "Recommend tvod Data:  onDataReturn,data= " + data);
                if (TextUtils.equals(returncode, "0")) {
                    ArrayList<PrevueBean> mListTVOD = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(data);
                        mListTVOD.clear();
                        JSONArray tvArrayItem = object.getJSONArray("data");
                        if (tvArrayItem != null && tvArrayItem.length() > 0) {
                            for (int i = 0; i < tvArrayItem.length(); i++) {
                                JSONObject objNr = tvArrayItem.getJSONObject(i);
                                PrevueBean prevueBean = PrevueBean.getPrevueBeanFromJSon(objNr);
                                if (prevueBean != null) {
                                    formatBeginTime(prevueBean);
                                    mListTVOD.add(prevueBean);
                                    // Null entries do not count toward the six, so later entries
                                    // can still fill the slots.
                                    if (mListTVOD.size() >= 6) {
                                        break;
                                    }
                                }
                            }

                        } else {
                            LogEx.debug(TAG, "item is empty");
                        }
                        applyRecommendTvodColumn(mListTVOD);
                    } catch (Exception e) {
                        LogEx.error(TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(TAG, "getRecommendTvodList fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                }
                if (mLoadListener != null) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnRecTvod);
                }
            }
        });
    }

    private void applyRecommendTvodColumn(ArrayList<PrevueBean> mListTVOD) {
        for (int i = 0; i < mColumnBeanList.size(); i++) {
            if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnRecTvod)) {
                mColumnBeanList.get(i).setTvodList(mListTVOD);
                break;
            }
        }
    }

    /**
     * Rewrites the begin time from yyyy.MM.dd HH:mm:ss to yyyyMMddHHmmss, the same fields without
     * separators. A value that does not parse in the first form stays unchanged. Each call builds
     * its own SimpleDateFormat, a class that is not thread-safe when shared.
     */
    private void formatBeginTime(PrevueBean prevueBean) {
        if (!TextUtils.isEmpty(prevueBean.getBegintime())) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                Date startDate = sdf.parse(prevueBean.getBegintime());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                String strDate = sdf1.format(startDate);//将"年月日"格式 的数据存入字符串中
                prevueBean.setBegintime(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page 1 of up to mMaxVideoCount videos for one dynamic column, caps the parsed list
     * at the same count and hands it to CachePagesTask on the executor. The listener gets
     * columnDynamic, without the column code, right after submission, so pagination may still be
     * running when it fires.
     */
    private void loadDynamicColumn(final String strColumncode) {
        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        HashMap<String, String> params = new HashMap<>();
        params.put("columncode", strColumncode);
        params.put("pageno", "1");
        params.put("numperpage", String.valueOf(mMaxVideoCount));
        params.put("ordertype", "0");
        LogEx.debug(TAG, " getCommendColumnData columncode: " + strColumncode);
        sdkVodMgr.getVodList(params, new SDKVodMgr.OnVodListReturnListener() {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(TAG, " getDynamicColumnData returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                if (TextUtils.equals(returncode, "0")) {
                    ArrayList<VideoBean> mVideos = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray arrayItem = jsonObject.getJSONArray("data");
                        LogEx.debug(TAG, "DynamicContent Data: " + arrayItem);
                        for (int j = 0; j < arrayItem.length(); ++j) {
                            JSONObject itemMovie = arrayItem.getJSONObject(j);
                            VideoBean videoBean = VideoBean.fromJson(itemMovie);
                            mVideos.add(videoBean);
                            if (mVideos.size() >= mMaxVideoCount) {
                                break;
                            }
                        }
                        // Submitted only after a successful parse; on failure the dynamic bean
                        // keeps its earlier first video and pages.
                        mExecutor.submit(new CachePagesTask(strColumncode, mVideos));//缓存卷动栏目
                    } catch (Exception e) {
                        LogEx.error(TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(TAG, "onVodListReturn fiald");
                }
                if (mLoadListener != null) {
                    mLoadListener.onColumnDataLoaded(HomeColumnListDataManager.columnDynamic);
                }
            }
        });
    }


    /**
     * Splits one dynamic column's videos into pages: index 0 is kept apart as the first video, and
     * indices 1 onward are cut into pages of six keyed "0", "1" and so on. The result goes to the
     * bean whose type is dynamic and whose code matches.
     */
    class CachePagesTask implements Runnable {
        private String columnCode;
        private ArrayList<VideoBean> videoList;
        private HashMap<String, ArrayList<VideoBean>> pageCache;
        /**
         * Set by paginate and read by updateDynamicColumnCache; buildPageCache receives it as a
         * parameter with the same name.
         */
        private int totalPageCount;

        public CachePagesTask(String columncode, ArrayList<VideoBean> videoList) {
            this.columnCode = columncode;
            this.videoList = videoList;
            pageCache = new HashMap<>();
            totalPageCount = 0;
        }

        //视频分页
        private void paginate(String columncode, ArrayList<VideoBean> dateList) {
            // Counts pages over size - 1 items, rounding up: 31 videos give 30 paged items and 5
            // pages, and 10 videos give 9 items and 2 pages. One video gives 0 items, forced to 1
            // page that stays empty. An empty list gives -1, so -1 % 6 is -1 and -1 / 6 is 0, and
            // no page is stored.
            int mPageVideoCountToShow = 6;
            int mListSize = dateList.size() - 1;
            if (mListSize % mPageVideoCountToShow > 0) {
                totalPageCount = (mListSize / mPageVideoCountToShow) + 1;
            } else {
                totalPageCount = (mListSize / mPageVideoCountToShow);
            }
            if (mListSize == 0) {
                totalPageCount = 1;
            }
            buildPageCache(columncode, totalPageCount, dateList);
        }


        /**
         * Page i covers indices from i*6+1 up to, but not including, i*6+7, clipped to the list
         * end. With 10 videos, page 0 holds indices 1 to 6, and page 1 starts at 7 with end 13
         * past the size, so it holds 7 to 9.
         */
        private void buildPageCache(String code, int totalPageCount, ArrayList<VideoBean> dateList) {
            int mPageVideoCountToShow = 6;
            LogEx.debug(TAG, "mTotalPageCounts=" + totalPageCount + " dateListsize=" + dateList.size());
            for (int i = 0; i < totalPageCount; i++) {
                ArrayList<VideoBean> subList = new ArrayList<>();
                int pageIndex = i * mPageVideoCountToShow + 1;
                int pageEnd = pageIndex + mPageVideoCountToShow;
                LogEx.debug(TAG, "pageIndex=" + pageIndex + "pageEnd=" + pageEnd);
                // A page whose nominal end reaches the size stops at the list end instead.
                if (pageEnd >= dateList.size()) {
                    for (int j = pageIndex; j < dateList.size(); j++) {
                        if (j > 0) {
                            subList.add(dateList.get(j));
                        }
                    }
                    LogEx.debug(TAG, "save page=" + i + "for  size=" + subList.size());
                    pageCache.put(String.valueOf(i), subList);
                } else {
                    for (int j = pageIndex; j < pageEnd; j++) {
                        if (j > 0) {
                            subList.add(dateList.get(j));
                        }
                    }
                    LogEx.debug(TAG, "save page=" + i + "for  size=" + subList.size());
                    pageCache.put(String.valueOf(i), subList);
                }
            }
            // The page map reaches the bean only after every page is built.
            updateDynamicColumnCache(code, dateList, pageCache);
        }

        //application动态Column
        private void updateDynamicColumnCache(String code, ArrayList<VideoBean> mVideos, HashMap<String, ArrayList<VideoBean>> cacheMap) {
            // Holds the manager's monitor, the same one buildColumnBeanList holds, so the search
            // does not run during a rebuild. If a rebuild removed the matching bean, these pages
            // are discarded.
            synchronized (HomeColumnListDataManager.this) {
            for (int i = 0; i < mColumnBeanList.size(); i++) {
                LogEx.debug(TAG, "updateDynamicColumnMoreInfo code=" + code + " >>> " + mColumnBeanList.get(i).getColumnCode() + " size=" + mVideos.size() + "cacheMap" + cacheMap.size());
                if (TextUtils.equals(mColumnBeanList.get(i).getColumnType(), HomeColumnListDataManager.columnDynamic)
                        && TextUtils.equals(mColumnBeanList.get(i).getColumnCode(), code)) {
                    // The first video is kept apart from the pages; an empty list sets it to null.
                    mColumnBeanList.get(i).setFirstVideo(mVideos.isEmpty() ? null : mVideos.get(0));
                    mColumnBeanList.get(i).setPageCache(cacheMap);
                    mColumnBeanList.get(i).setTotalPageCount(totalPageCount);
                    break;
                }
            }
            }
        }

        @Override
        public void run() {
            LogEx.debug(TAG, "run cache switch List columncode=" + columnCode);
            paginate(columnCode, videoList);
        }

    }

    /**
     * Sorts in place with the largest sequence first, swapping whenever a later entry compares
     * greater than the one at position i, and returns the same list. Sequences 1, 3, 2 become 3,
     * 1, 2 after i = 0, then 3, 2, 1. Order follows compareTo of whatever getSequence returns, and
     * a null sequence throws inside the banner loader's try, so then no banners are stored.
     */
    public ArrayList<BannerBean> sortBannersDesc(ArrayList<BannerBean> arraylist) {
        for (int i = 0; i < arraylist.size(); i++) {
            for (int j = i + 1; j < arraylist.size(); j++) {
                if (arraylist.get(i).getSequence().compareTo(arraylist.get(j).getSequence()) < 0) {//降序
                    BannerBean tempBanner = arraylist.get(i);
                    arraylist.set(i, arraylist.get(j));
                    arraylist.set(j, tempBanner);
                }
            }
        }
        return arraylist;
    }

    /**
     * Replaces any earlier listener. Set it before buildColumnBeanList or reloadColumnBeanList for
     * onColumnsReady and the automatic load to happen.
     */
    public void setLoadListener(IColumnDataLoadListener lis) {
        this.mLoadListener = lis;
    }
}
