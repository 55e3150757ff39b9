/*
 * Shows a horizontal row of preview items in a home screen column and fills it from a
 * recommendation server. The full constructor inflates the layout and wires the title click and
 * item clicks to the caller's listener. getCommendColumnData posts a JSON request built by
 * getJsonParameters, and its reply goes to bindData. bindData rebuilds the shared list, hides the
 * column when nothing was parsed, sorts the items by start time and refreshes the adapter. It then
 * scrolls to the item airing now, or else to the first one starting later today.
 */
package com.talletia.iptvclient.android.mobile.home.ui.columnview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.javabean.TodayWatchPrevueBean;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterHomePrevue;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.GeneralColumnView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DateFormatUtil;
import unnamed.DateUtil;
import unnamed.LoginInfoHelper;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

/**
 * 
 * @Description: 预览栏目
 */
public class TodayPrevueColumnView extends GeneralColumnView
{
    private final static String LOG_TAG = "TodayPrevueColumnView";
    private ArrayList<TodayWatchPrevueBean> mPrevuesLsit = new ArrayList<TodayWatchPrevueBean>();
    private TodayPrevueColumnLayoutListener mListener;
    private String mColumnName;
    private ImageView mColumnImg;
    private AdapterHomePrevue mAdapter;
    private Context mContext;
    private HListView mHlistview;
    /**
     * Default server host, taken from a string resource; getCommendColumnData replaces it with the
     * "Recommend_Server" login extra when that value is non-empty.
     */
    private String strRecommendService = BaseApp.getInstance().getString(R.string.iptv_recommend_server);
    /**
     * Read once at construction; a value of "0" makes checkStartTimeIsNextHour use the local
     * clock, and any other value, including empty, makes it use UTC.
     */
    private String isUtcTime = "";

    /**
     * Unlike the four-argument constructor, this one neither inflates the layout nor sets the
     * context, listener or adapter.
     */
    public TodayPrevueColumnView(Context context) {
        super(context);
    }

    public TodayPrevueColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayPrevueColumnView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that builds the view: it stores the context, listener and title before
     * initView, because initView reads mColumnName and mContext.
     */
    public TodayPrevueColumnView(Context context, String colunmName, TodayPrevueColumnLayoutListener clickListener) {
        super(context);
        mContext = context;
        mListener = clickListener;
        mColumnName = colunmName;
        isUtcTime = LoginInfoHelper.getLoginValueStatic("isUTCTime");
        initView(context);
    }

    /**
     * Inflates the layout into this view, so the child lookups below search this column's own
     * children.
     */
    private void initView(Context context)
    {
        View view = inflate(context, R.layout.home_today_prevue_column, this);
        TextView tvColumnName = (TextView) view.findViewById(R.id.column_name);
        tvColumnName.setText(mColumnName);
        mColumnImg = (ImageView) view.findViewById(R.id.column_img);
        mColumnImg.setImageResource(R.drawable.icon_titledot);
        // The whole title row is the "more" target, so a tap anywhere on it reaches onMoreClick.
        RelativeLayout moreBtn = (RelativeLayout) view.findViewById(butterknife.R.id.title);
        moreBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onMoreClick();
                }
            }
        });
        mHlistview = (HListView) view.findViewById(R.id.prevue_hlistview);
        // The adapter is given mPrevuesLsit, and click positions are looked up in that same list,
        // so the list must stay in the order the adapter displays.
        mAdapter = new AdapterHomePrevue(mContext, mPrevuesLsit);
        mHlistview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mHlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id)
            {
                // The position check stops an out-of-range get() if a click arrives after the list
                // was cleared or shortened.
                if (mListener != null && position < mPrevuesLsit.size())
                {
                    mListener.onPrevueClick(mPrevuesLsit
                            .get(position));
                }
            }
        });
        // Each header and list child is passed through ViewUtils3.adaptView one by one after
        // inflation.
        ViewUtils3.adaptView(view.findViewById(butterknife.R.id.title));
        ViewUtils3.adaptView(view.findViewById(R.id.column_img));
        ViewUtils3.adaptView(view.findViewById(R.id.column_name));
        ViewUtils3.adaptView(view.findViewById(R.id.more_btn));
        ViewUtils3.adaptView(view.findViewById(R.id.more_text));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));

        ViewUtils3.adaptView(view.findViewById(R.id.llayout_prevue_hlistview));
        ViewUtils3.adaptView(view.findViewById(R.id.prevue_hlistview));
    }
    
    /**
     * Callbacks for the host: onMoreClick for the title row, and onPrevueClick with the bean at
     * the tapped position.
     */
    public interface TodayPrevueColumnLayoutListener
    {
        void onMoreClick();
        void onPrevueClick(TodayWatchPrevueBean prevuesBean);
    }
    
    /**
     * Orders beans by their fourteen-digit start time, with items whose start time cannot be
     * parsed placed last.
     */
    class PrevueStartTimeComparator implements Comparator<TodayWatchPrevueBean>
    {

        @Override
        public int compare(TodayWatchPrevueBean lhs, TodayWatchPrevueBean rhs)
        {
            return compareStartTime(lhs, rhs);
        }

        public int compareStartTime(TodayWatchPrevueBean lhs, TodayWatchPrevueBean rhs)
        {
            int iCompResult = 0;
            try
            {
                String strStartTimeA = lhs.getUtcStartTime();
                String strStartTimeB = rhs.getUtcStartTime();
                // A new formatter is made for each comparison rather than shared, since
                // SimpleDateFormat keeps mutable state.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date dateTimeA = parseStartTime(dateFormat, strStartTimeA);
                Date dateTimeB = parseStartTime(dateFormat, strStartTimeB);
                if(dateTimeA == null || dateTimeB == null)
                {
                    // Sorts unparseable times last: A null and B valid gives 1 - 0 = 1, so A goes
                    // after B; both null gives 0, so they count as equal.
                    iCompResult = (dateTimeA == null ? 1 : 0) - (dateTimeB == null ? 1 : 0);
                }
                else
                {
                    iCompResult = dateTimeA.compareTo(dateTimeB);
                }
            }
            catch (Exception e)
            {
                LogEx.error(LOG_TAG,e.getMessage());
            }
            // Stays 0 if anything throws, so a failing pair is treated as equal and not reordered.
            return iCompResult;
        }

        /**
         * Returns null instead of throwing, so compareStartTime can place bad values last.
         */
        private Date parseStartTime(SimpleDateFormat dateFormat, String strStartTime)
        {
            try
            {
                return dateFormat.parse(strStartTime);
            }
            catch (Exception e)
            {
                LogEx.error(LOG_TAG,e.getMessage());
                return null;
            }
        }
    }


    @Override
    public void getCommendColumnData() {
        SDKNetHTTPRequest httpRequest = new SDKNetHTTPRequest();
        String strTmpURL = "http://{epgdomain}/udas/rest/recommend/userprevue";
        if (!TextUtils.isEmpty(LoginInfoHelper
                .getLoginExtraStatic("Recommend_Server"))) {
            strRecommendService = LoginInfoHelper
                    .getLoginExtraStatic("Recommend_Server");
            LogEx.debug(LOG_TAG, "strRecommendService="
                    + LoginInfoHelper
                            .getLoginExtraStatic("Recommend_Server"));
        }
        strTmpURL = strTmpURL.replace("{epgdomain}", strRecommendService);
        LogEx.debug(LOG_TAG, "sdkQueryRecommend Prevue PATH_GET_RECOMMEND_Prevue URL="
                + strTmpURL);
        httpRequest.setBody(getJsonParameters().toString());
        httpRequest.addHeader("Cookie", ServerConfig.getCookie());
        httpRequest.startRequest(strTmpURL,
                "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

                    @Override
                    public void onDataReturn(String arg0) {
                        LogEx.debug(LOG_TAG, "Recommend Prevue Data:  onDataReturn,arg0= " + arg0);

                        try {
                            JSONObject obj = new JSONObject(arg0);
                            bindData(obj);
                        } catch (Exception exc) {
                            // A reply that is not valid JSON hides the column the same way a
                            // failed request does.
                            setVisibility(GONE);
                            LogEx.error(LOG_TAG, exc.getMessage());
                        }
                    }

                    @Override
                    public void onFailReturn(int arg0, String arg1) {
                        LogEx.warn(LOG_TAG, "errorcode:" + arg0 + " ,errormessage:" + arg1);
                        setVisibility(GONE);
                    }
                });

    }

    /**
     * Called from the HTTP success callback with the parsed reply. It rebuilds the list in place,
     * so a second load replaces the earlier items.
     */
    private void bindData(JSONObject objParrent) {
        //清空列表数据
        mPrevuesLsit.clear();
        try {
            // getString throws if "code" is missing; the catch below then leaves the list empty,
            // and the column is hidden.
            String returncode = objParrent.getString("code");
            if (!TextUtils.isEmpty(returncode) && returncode.equals("0000")) {
                JSONObject messagejs = objParrent.optJSONObject("message");
                if (messagejs != null) {
                    // getJSONArray throws when "result" is absent, which is handled the same way
                    // as a missing code.
                    JSONArray tvArrayItem = messagejs.getJSONArray("result");
                    if (tvArrayItem != null && tvArrayItem.length() > 0) {
                        for (int i = 0; i < tvArrayItem.length(); i++) {
                            JSONObject objNr = tvArrayItem
                                    .getJSONObject(i);
                            TodayWatchPrevueBean vNewReleased = new TodayWatchPrevueBean();
                            
                            vNewReleased.setCpName(objNr.optString("cpname"));//栏目cp提供商
                            vNewReleased.setCpCode(objNr.optString("cpcode"));//cp编号
                            vNewReleased.setLangType(objNr.optString("langtype"));//语言类型
                            vNewReleased.setMediaServices(objNr.optString("mediaservices"));
                            vNewReleased.setColumnName(objNr.optString("columnname"));//栏目名称
                            vNewReleased.setColumnCode(objNr.optString("columncode"));//栏目编号
                            vNewReleased.setPrevueCode(objNr.optString("prevuecode"));//预览片编号
                            vNewReleased.setPrevueName(objNr.optString("prevuename"));//预览片名称
                            vNewReleased.setChannelCode(objNr.optString("channelcode"));//频道编号
                            vNewReleased.setChannelName(objNr.optString("channelname"));//频道名称
                            vNewReleased.setUtcStartTime(objNr.optString("utcstarttime"));//预览开始时间
                            vNewReleased.setUtcEndTime(objNr.optString("utcendtime"));//预览结束时间
                            vNewReleased.setFileName(objNr.optString("filename"));//预览图标名称
                            
                            // Items are added one at a time, so if a later element throws, the
                            // items already parsed are kept and still shown.
                            mPrevuesLsit.add(vNewReleased);
                        }
                    } else {
                        LogEx.debug(LOG_TAG, "item is empty");
                    }
                }
            } else {
                LogEx.debug(LOG_TAG, objParrent.getString("errormsg"));
            }
        } catch (Exception e) {
            LogEx.error(LOG_TAG, e.getMessage());
        }
        // Visibility is decided after the try block, so any failure that leaves no items hides the
        // column, and any items at all show it.
        if(mPrevuesLsit.size() == 0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }
        //根据开始时间排序
        Collections.sort(mPrevuesLsit,new PrevueStartTimeComparator());
        mAdapter.notifyDataSetChanged();
        setSelectCurrentPrevueView(mPrevuesLsit);
    }

    /**
     * Picks the first item whose time span contains the current time. If none does, it picks the
     * first item whose start time of day is later than now. If neither exists, the selection is
     * left as it was. Because the list is sorted, the first match is the earliest one.
     */
    private void setSelectCurrentPrevueView(ArrayList<TodayWatchPrevueBean> prevuesList) {
        boolean isFindCurrentPlay = false;
        for (int i = 0; i < prevuesList.size(); i++) {
            if(checkTimeIsCurrent(prevuesList.get(i).getUtcStartTime(),prevuesList.get(i).getUtcEndTime())){
                isFindCurrentPlay = true;
                mHlistview.setSelection(i);
                break;
            }
        }

        if(!isFindCurrentPlay){
            for (int i = 0; i < prevuesList.size(); i++) {
                if(checkStartTimeIsNextHour(prevuesList.get(i).getUtcStartTime())){
                    mHlistview.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Only hour and minute are compared, so the calendar day plays no part. With a start at 21:30
     * and the clock at 20:45, 21:30 is after 20:45 and the result is true; a start at 20:45 with
     * the clock at 21:30 gives false.
     */
    private boolean checkStartTimeIsNextHour(String utcStartTime) {
        boolean isNextHour = false;
        try {
            Date prevueStartTime = DateFormatUtil.parseUtcDate(utcStartTime, "yyyyMMddHHmmss");
            SimpleDateFormat 	dateFormatLocal = new SimpleDateFormat("HH:mm");
            // Formatting to "HH:mm" and parsing it back drops the date, so both sides become times
            // on the same base day and after() compares only the time of day.
            Date prevueStartTimeHHmm =  dateFormatLocal.parse(dateFormatLocal.format(prevueStartTime));
            DateUtil.getCurrentLocalDate();
            Date currentTimeHHmm = null;
            if(TextUtils.equals(isUtcTime,"0")) {
                currentTimeHHmm = dateFormatLocal.parse(dateFormatLocal.format(DateUtil.getCurrentLocalDate()));
            }else{
                currentTimeHHmm = dateFormatLocal.parse(dateFormatLocal.format(DateUtil.getCurrentUtcDate()));
            }
            if (prevueStartTimeHHmm.after(currentTimeHHmm)) {
                isNextHour = true;
            }
        }catch (Exception exc){
            LogEx.error(LOG_TAG,exc.getMessage());
        }
        // Returns false on any parse or format error, so a bad start time is never picked as the
        // next item.
        return isNextHour;
    }

    /**
     * Builds the request body. Any exception is only printed, and the object is returned with
     * whatever fields were set before the failure.
     */
    private JSONObject getJsonParameters() {
        JSONObject mparameters = new JSONObject();
        try {
            String struser = LoginInfoHelper.getLoginValueStatic("UserID");
            // With no logged-in UserID, the request is sent with the fixed user code "guestphone".
            if(TextUtils.isEmpty(struser)){
               mparameters.put("usercode", "guestphone");
            }else{
               mparameters.put("usercode",struser);
            }
            LogEx.debug(LOG_TAG, "usercode="+struser);
            
            String lauguageType = "";
            lauguageType = LoginInfoHelper.getLoginExtraStatic("Recomend_LangType");
            // The language comes from the "Recomend_LangType" login extra when it is set, and
            // otherwise from the search_language_type string resource.
            if(!TextUtils.isEmpty(lauguageType)){
               LogEx.debug(LOG_TAG, "lauguageType="+lauguageType);
               mparameters.put("langtype", lauguageType);
            }else{
               LogEx.debug(LOG_TAG, "lauguageType="+mContext.getResources().getString(R.string.search_language_type));
               mparameters.put("langtype", mContext.getResources().getString(R.string.search_language_type));
            }
            String mediaServices = "2";
            LogEx.debug(LOG_TAG, "MediaServices="+mediaServices);
            mparameters.put("mediaservices",  "34");
            mparameters.put("sid", "2");
            // Takes the current UTC date as yyyyMMdd and runs it through
            // DateFormatUtil.formatTimeFromUtc to get the fourteen-digit yyyyMMddHHmmss value sent
            // as utcstarttime.
            String time = DateFormatUtil.formatTimeFromUtc(DateUtil.formatDate(DateUtil.getCurrentUtcDate(),"yyyyMMdd"),"yyyyMMdd","yyyyMMddHHmmss");
            mparameters.put("utcstarttime", time);
            LogEx.debug(LOG_TAG, "utcstarttime="+time);

            LogEx.debug(LOG_TAG, "getJsonParameters no exception!");
            LogEx.debug(LOG_TAG, "getJsonParameters "+mparameters.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mparameters;

    }

    /**
     * Start, end and the current time all use the fixed-width pattern yyyyMMddHHmmss, so plain
     * string comparison gives chronological order. Both ends are inclusive: with a start of 10:00,
     * an end of 10:30 and the clock at 10:15 on the same day, the start compares ≤ 0 and the end ≥
     * 0, so the result is true.
     */
    private boolean checkTimeIsCurrent(String utcStartTime, String utcEndTime) {
        boolean isCurrent = false;
        String prevueStartTime = DateFormatUtil.formatTime(utcStartTime, "yyyyMMddHHmmss",
                "yyyyMMddHHmmss");
        String prevueEndTime = DateFormatUtil.formatTime(utcEndTime, "yyyyMMddHHmmss", "yyyyMMddHHmmss");
        int nCurStartSec = prevueStartTime.compareTo(getCurrentTimeString());
        LogEx.debug(LOG_TAG,"utcStartTime=" + prevueStartTime + "CurrentTime=" + getCurrentTimeString() + "utcEndTime=" + prevueEndTime);
        int nCurEndSec = prevueEndTime.compareTo(getCurrentTimeString());
        if (nCurStartSec <= 0 && nCurEndSec >= 0) {
            isCurrent = true;
        }
        return isCurrent;
    }

    /**
     * Current UTC time in the same fourteen-digit pattern, so checkTimeIsCurrent can compare it to
     * the item times as strings.
     */
    private String getCurrentTimeString() {
        String currentTime = DateUtil.formatDate(DateUtil.getCurrentUtcDate(), "yyyyMMddHHmmss");
        return currentTime;
    }
}
