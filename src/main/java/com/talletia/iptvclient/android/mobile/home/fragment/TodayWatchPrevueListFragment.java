/*
 * Shows today's programme guide for the user as a vertical timeline grouped by local hour, and
 * lets a tap open the matching replay or live channel. After the activity is created, a delayed
 * call posts a JSON query to the recommend server. The reply fills mListPrevueBean, and dealData
 * sorts it and buckets it into mMapPrevueBean by local start hour. initListView inflates one row
 * per programme and adds up the heights of rows that have already ended into mCurrentItemHeight,
 * so the scroll view can jump past them. Taps compare the programme times with a clock chosen by
 * the login flag isUTCTime, then post EventBus messages and pop the fragment.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.TodayWatchPrevueBean;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DateUtil;
import unnamed.TargetIdBean;
import unnamed.ChannelCodeBean;
import unnamed.PrevueHolder;
import unnamed.ServerClock;
import unnamed.ServerConfig;
import unnamed.FastClickChecker;
import unnamed.StatusBarUtil;
import unnamed.DateFormatUtil;
import unnamed.ToastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class TodayWatchPrevueListFragment extends SupportFragment {

  private static String TAG = TodayWatchPrevueListFragment.class.getSimpleName();

  /**
   * Container the timeline rows are appended to; it is also the view whose post delay starts the
   * first query.
   */
  private LinearLayout mLlProgramList;

  private ScrollView mScMainView;

  private Button mBtnBack;

  /**
   * Set once the view or fragment is destroyed, so a later query does not open the loading dialog
   * again.
   */
  private boolean mIsPoped = false;

  private View mLineView;

  /**
   * Login flag read in onActivityCreated; when it is empty or "0" the device clock is used for
   * time checks, and any other value selects ServerClock.
   */
  private String mIsUtcTime = "";

  private ArrayList<TodayWatchPrevueBean> mListPrevueBean;

  /**
   * Keys are the two-digit local hours "00" to "23"; each maps to that hour's programmes in
   * start-time order.
   */
  private Map<String, ArrayList<TodayWatchPrevueBean>> mMapPrevueBean;

  /**
   * Sum of the measured heights of rows whose end time has passed; it is reset per build and used
   * as the scroll target.
   */
  private int mCurrentItemHeight = 0;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.today_watch_list_fragment, null);
    bingView(view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The query starts 300 ms after the view exists, from the list's message queue, so it runs
    // after mIsUtcTime below has been set.
    mLlProgramList.postDelayed(new Runnable() {
      public void run() {
        sdkQueryTodayWatchPrevueList();
      }
    }, 300);
    mIsUtcTime = LoginInfoHelper.getLoginValueStatic("isUTCTime");
  }

  /**
   * Finds the header, list and scroll views, sizes the status-bar spacer and wires the back button
   * to pop the fragment.
   */
  private void bingView(View view) {
    TextView statusBar = (TextView) view.findViewById(com.tuya.api.R.id.top);
    int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
    // The spacer takes the real status-bar height when one is reported, and a fixed 60 px
    // otherwise.
    if (mStatusBarHeight > 0) {
      statusBar.setHeight(mStatusBarHeight);
    } else {
      statusBar.setHeight(60);
    }
    mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
    mBtnBack.setVisibility(View.VISIBLE);
    mBtnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop();
      }
    });
    mScMainView = (ScrollView) view.findViewById(R.id.sc_today_main);
    TextView tvTitle = (TextView) view.findViewById(R.id.title_txt);
    tvTitle.setText(R.string.today_prevue);
    mLineView = view.findViewById(R.id.line_empty);
    mLlProgramList = (LinearLayout) view.findViewById(R.id.ll_watchlist);

    ViewUtils3.adaptView(view.findViewById(R.id.sc_today_main));
    ViewUtils3.adaptView(view.findViewById(R.id.ll_watchlist));
    ViewUtils3.adaptView(view.findViewById(R.id.line_empty));
    ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
    ViewUtils3.adaptView(tvTitle);
    ViewUtils3.adaptView(view.findViewById(R.id.header_bottom_line));
    ViewUtils3.adaptView(mBtnBack);
    // The divider stays hidden until the first programme row is inflated, so an empty result shows
    // no line.
    mLineView.setVisibility(View.GONE);
  }

  /**
   * Runs after both success and failure of the request, so the loading dialog is always closed
   * here, even when nothing is shown.
   */
  private void dealData() {
    if (mListPrevueBean != null && mListPrevueBean.size() > 0) {
      // Sorting first means each hour bucket keeps start-time order, because beans are added in
      // list order.
      Collections.sort(mListPrevueBean, new StartTimeComparator());
      mMapPrevueBean = new HashMap<String, ArrayList<TodayWatchPrevueBean>>();
      // All 24 hour keys are always created, even empty ones, which is what lets initListView loop
      // from 0 to the map size.
      for (int i = 0; i < 24; i++) {
        String strClock = String.format("%1$02d", i);
        ArrayList<TodayWatchPrevueBean> listBean = new ArrayList<TodayWatchPrevueBean>();
        for (TodayWatchPrevueBean bean : mListPrevueBean) {
          // A start "20240101083000" in a UTC+8 zone gives "16:30" and lands in bucket "16"; an
          // unparseable time gives "" and matches no bucket, so it is dropped.
          if (convertTimeFormat(bean.getUtcStartTime()).startsWith(strClock)) {
            listBean.add(bean);
          }
        }
        mMapPrevueBean.put(strClock, listBean);
      }
      initListView();
    }
    _mActivity.closeDialog();
  }

  /**
   * Walks the hours in order, adds one row per programme, then scrolls by the height gathered from
   * rows that have already ended.
   */
  private void initListView() {
    mCurrentItemHeight = 0;
    for (int i = 0; i < mMapPrevueBean.size(); i++) {
      String strClock = String.format("%1$02d", i);
      ArrayList<TodayWatchPrevueBean> listBean = mMapPrevueBean.get(strClock);
      if (listBean != null && listBean.size() > 0) {
        for (int j = 0; j < listBean.size(); j++) {
          TodayWatchPrevueBean bean = listBean.get(j);
          if (bean != null) {
            initTodayWatchPrevueBeanView(strClock + ":00", bean, j);
          }
        }
      }
    }

    if (mScMainView != null) {
      // Posting the scroll lets the new rows be laid out before smoothScrollTo runs; scrolling
      // earlier would hit a list of zero height.
      mScMainView.post(new Runnable() {
        public void run() {
          mScMainView.smoothScrollTo(0, mCurrentItemHeight);
        }
      });
    }
  }

  /**
   * Builds one timeline row: hour label, channel name and logo, local play range and programme
   * name, plus the tap handler. j is the row's index within its hour.
   */
  private void initTodayWatchPrevueBeanView(String strClock, final TodayWatchPrevueBean bean,
      int j) {
    mLineView.setVisibility(View.VISIBLE);

    View programItem =
        LayoutInflater.from(_mActivity).inflate(R.layout.today_watch_prevue_item, null);

    TextView txtTime = (TextView) programItem.findViewById(R.id.txt_begin_time);
    txtTime.setText(strClock);

    TextView txtChannelName = (TextView) programItem.findViewById(R.id.txt_channel_name);
    txtChannelName.setText(bean.getChannelName());

    TextView txtPlaytime = (TextView) programItem.findViewById(R.id.txt_channel_playtime);
    txtPlaytime.setText(
        convertTimeFormat(bean.getUtcStartTime()) + " - " + convertTimeFormat(bean.getUtcEndTime()));

    TextView txtProgramName = (TextView) programItem.findViewById(R.id.txt_program_name);
    txtProgramName.setText(bean.getPrevueName());

    ImageView channelLogo = (ImageView) programItem.findViewById(R.id.img_channel_logo);
    // The logo is loaded only while the activity is still alive; otherwise the row keeps whatever
    // the layout shows.
    if (_mActivity != null
        && !_mActivity.isFinishing()
        && !_mActivity.getFragmentManager().isDestroyed()) {
      if (_mActivity != null && !_mActivity.isFinishing()) {
        ImageLoader.with(_mActivity)
            .load(ServerConfig.getImageBaseUrl()
                + "/images/markurl/"
                + bean.getFileName())
            .placeholder(R.drawable.default_video_thumb)
            .error(R.drawable.default_video_thumb)
            .size(300)
            .into(channelLogo);
      }
    }

    LinearLayout llPrevue = (LinearLayout) programItem.findViewById(R.id.ll_program_item);
    llPrevue.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The clock is chosen as in addViewHeight: the device date when the flag is empty or "0",
        // and server time otherwise.
        Date currentTime = DateUtil.getCurrentDate();
        if (!TextUtils.isEmpty(mIsUtcTime)) {
          if (mIsUtcTime.equals("0")) {
            currentTime = DateUtil.getCurrentDate();
          } else {
            currentTime = ServerClock.getServerTime();
          }
        }
        if (!TextUtils.isEmpty(bean.getUtcStartTime()) && !TextUtils.isEmpty(bean.getUtcEndTime())) {
          try {
            Date utcStartTime =
                DateFormatUtil.parseUtcDate(bean.getUtcStartTime(), "yyyyMMddHHmmss");
            Date utcEndTime =
                DateFormatUtil.parseUtcDate(bean.getUtcEndTime(), "yyyyMMddHHmmss");
            if (utcStartTime != null && utcEndTime != null) {
              // Three cases. Ended programmes open as replay, unstarted ones only show a toast,
              // and running ones switch to the live channel. With 10:00 to 11:00 and now 10:30,
              // the live channel opens.
              if (currentTime.getTime() > utcEndTime.getTime()) {
                // The fast-click check drops repeated taps, so one tap does not pop twice or post
                // duplicate events.
                if (!FastClickChecker.isFastClick()) {
                  pop();
                  // The PrevueHolder carries the prevue and channel codes plus the raw UTC times,
                  // built by convertTodayWatchProgramBeanToPrevueBean.
                  EventBus.getDefault().post(new PrevueHolder(convertTodayWatchProgramBeanToPrevueBean(bean)));
                  EventBus.getDefault().post(new TargetIdBean(2));
                }
              } else {
                if (utcStartTime.getTime() > currentTime.getTime()) {
                  if (!FastClickChecker.isFastClick()) {
                    ToastManager.getInstance().showToast(R.string.today_watch_menu_no_exists);
                  }
                } else {
                  if (!FastClickChecker.isFastClick()) {
                    pop();
                    EventBus.getDefault().post(new ChannelCodeBean(bean.getChannelCode()));
                    EventBus.getDefault().post(new TargetIdBean(2));
                  }
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    // Only the first row of each hour shows the time label and circle. Later rows keep the space
    // as INVISIBLE, so the columns stay aligned.
    if (j == 0) {
      programItem.findViewById(R.id.txt_begin_time).setVisibility(View.VISIBLE);
      programItem.findViewById(com.tuya.ota.R.id.img_circle).setVisibility(View.VISIBLE);
    } else {
      programItem.findViewById(R.id.txt_begin_time).setVisibility(View.INVISIBLE);
      programItem.findViewById(com.tuya.ota.R.id.img_circle).setVisibility(View.INVISIBLE);
    }

    ViewUtils3.adaptView(programItem);
    ViewUtils3.adaptView(programItem.findViewById(R.id.ll_begin_time));
    ViewUtils3.adaptView(programItem.findViewById(R.id.txt_begin_time));
    ViewUtils3.adaptView(programItem.findViewById(R.id.rl_middle));
    ViewUtils3.adaptView(programItem.findViewById(com.tuya.ota.R.id.img_circle));
    ViewUtils3.adaptView(programItem.findViewById(R.id.middle_line));
    ViewUtils3.adaptView(programItem.findViewById(R.id.ll_program_item));
    ViewUtils3.adaptView(programItem.findViewById(R.id.rl_img));
    ViewUtils3.adaptView(programItem.findViewById(R.id.img_channel_logo));
    ViewUtils3.adaptView(programItem.findViewById(R.id.ll_program_describ));
    ViewUtils3.adaptView(programItem.findViewById(R.id.txt_channel_name));
    ViewUtils3.adaptView(programItem.findViewById(R.id.txt_channel_playtime));
    ViewUtils3.adaptView(programItem.findViewById(R.id.txt_program_name));
    // The row is added before its height is measured, and addViewHeight then measures it with
    // unspecified specs.
    mLlProgramList.addView(programItem);

    addViewHeight(programItem, bean);
  }

  // Adds the height of items that have already ended, so the list can scroll past them.
  private void addViewHeight(View view, TodayWatchPrevueBean bean) {
    if (!TextUtils.isEmpty(bean.getUtcStartTime()) && !TextUtils.isEmpty(bean.getUtcEndTime())) {
      Date currentTime = DateUtil.getCurrentDate();
      if (!TextUtils.isEmpty(mIsUtcTime)) {
        if (mIsUtcTime.equals("0")) {
          currentTime = DateUtil.getCurrentDate();
        } else {
          currentTime = ServerClock.getServerTime();
        }
      }
      try {
        Date utcEndTime =
            DateFormatUtil.parseUtcDate(bean.getUtcEndTime(), "yyyyMMddHHmmss");
        // Both times are also cut to HH:mm in the default zone, but the full end time, date
        // included, is compared, so a programme ending on a later day does not count as ended.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date utcEndHHmm = df.parse(df.format(utcEndTime));
        Date currentHHmm = df.parse(df.format(currentTime));
        // Only rows whose end time is already past add to the scroll offset. A row ending in the
        // future leaves mCurrentItemHeight unchanged.
        if (currentTime.getTime() > utcEndTime.getTime()) {
          int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
          int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
          view.measure(width, height);
          mCurrentItemHeight += view.getMeasuredHeight();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Copies just the codes and the raw yyyyMMddHHmmss start and end strings; the other fields of
   * the prevue stay unset.
   */
  private PrevueBean convertTodayWatchProgramBeanToPrevueBean(TodayWatchPrevueBean programBean) {
    PrevueBean prevueBean = new PrevueBean();
    prevueBean.setPrevuecode(programBean.getPrevueCode());
    prevueBean.setChannelcode(programBean.getChannelCode());
    prevueBean.setBegintime(programBean.getUtcStartTime());
    prevueBean.setEndtime(programBean.getUtcEndTime());
    return prevueBean;
  }

  /**
   * Resets the list, then posts the query. It does nothing when no Recommend_Server is stored; in
   * that case dealData is not called and no dialog is opened.
   */
  private void sdkQueryTodayWatchPrevueList() {
    if (mListPrevueBean == null) {
      mListPrevueBean = new ArrayList<TodayWatchPrevueBean>();
    } else {
      mListPrevueBean.clear();
    }
    if (!TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Recommend_Server"))) {
      if (!mIsPoped) {
        _mActivity.showGifLoadingDialog();
      }
      String url = "http://{epgdomain}/udas/rest/recommend/userprevue";
      // The host placeholder is replaced by the stored server value, which may include a port.
      url = url.replace("{epgdomain}", LoginInfoHelper.getLoginExtraStatic("Recommend_Server"));

      SDKNetHTTPRequest request = new SDKNetHTTPRequest();
      request.addHeader("Cookie", ServerConfig.getCookie());
      request.setCharset("UTF-8");
      request.setBody(convertToQueryPrevueJson());
      request.startRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
        @Override
        public void onDataReturn(String result) {
          LogEx.debug(TAG, "onDataReturn  " + result);
          try {
            JSONObject object = new JSONObject(result);
            // Only code "0000" is read. Its "message" field is itself a JSON string that is parsed
            // again to reach the "result" array.
            if (object.getString("code").equals("0000")) {
              JSONArray arrayMessage = new JSONObject(object.getString("message")).getJSONArray("result");
              for (int i = 0; i < arrayMessage.length(); i++) {
                TodayWatchPrevueBean bean = new TodayWatchPrevueBean();
                JSONObject prevueBean = arrayMessage.getJSONObject(i);
                // optString turns missing fields into empty strings. Empty times then fail to
                // parse later and are skipped by dealData.
                bean.setCpCode(prevueBean.optString("cpcode"));
                bean.setCpName(prevueBean.optString("cpname"));
                bean.setLangType(prevueBean.optString("langtype"));
                bean.setMediaServices(prevueBean.optString("mediaservices"));
                bean.setColumnCode(prevueBean.optString("columncode"));
                bean.setColumnName(prevueBean.optString("columnname"));
                bean.setPrevueCode(prevueBean.optString("prevuecode"));
                bean.setPrevueName(prevueBean.optString("prevuename"));
                bean.setChannelCode(prevueBean.optString("channelcode"));
                bean.setChannelName(prevueBean.optString("channelname"));
                bean.setUtcStartTime(prevueBean.optString("utcstarttime"));
                bean.setUtcEndTime(prevueBean.optString("utcendtime"));
                bean.setFileName(prevueBean.optString("filename"));
                mListPrevueBean.add(bean);
              }
            }
          } catch (Exception e) {
            // A parse error part way through keeps the beans added so far, and dealData still
            // shows them.
            e.printStackTrace();
          }
          dealData();
        }

        @Override
        public void onFailReturn(int returncode, String errormsg) {
          LogEx.debug(TAG, "onFailReturn returncode : " + returncode + " , errormsg : " + errormsg);
          dealData();
        }
      });
    }
  }

  /**
   * Builds the query body with user code, fixed language, media service and sid values, and a
   * start time at midnight of "today". "Today" depends on the isUTCTime flag.
   */
  private String convertToQueryPrevueJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("usercode", LoginInfoHelper.getLoginValueStatic("UserID"));
      jsonObject.put("langtype", "zho");
      jsonObject.put("mediaservices", "34");
      String isUTCTime = LoginInfoHelper.getLoginValueStatic("isUTCTime");
      // No flag sends the device's local date with 000000 appended, with no zone conversion.
      if(TextUtils.isEmpty(isUTCTime)) {
        jsonObject.put("utcstarttime",
            DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyyMMdd") + "000000");
      } else if(isUTCTime.equals("0")) {
        // Flag "0" parses local midnight in the default zone and formats it in GMT. For a UTC+8
        // zone, local midnight becomes 160000 of the previous day.
        Calendar cal = Calendar.getInstance();
        String nowTimeString = DateUtil.formatDate(cal.getTime(), "yyyyMMdd");
        String zeroTimeString = nowTimeString + "000000";

        //store local time zone
        DateFormat currentDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        currentDateFormat.setTimeZone(TimeZone.getDefault());
        Date utcTime = currentDateFormat.parse(zeroTimeString);

        //change to utc time zone
        DateFormat utcDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        jsonObject.put("utcstarttime", utcDateFormat.format(utcTime));
      } else {
        // Any other flag value uses the server clock's date with 000000 appended.
        jsonObject.put("utcstarttime", DateUtil.formatDate(ServerClock.getServerTime(),
            "yyyyMMdd") + "000000");
      }
      jsonObject.put("sid", "2");
    } catch (Exception e) {
      e.printStackTrace();
    }
    LogEx.debug(TAG, "convertToQueryPrevueJson is " + jsonObject.toString());
    return jsonObject.toString();
  }

  /**
   * Reads a yyyyMMddHHmmss time as GMT and returns local HH:mm. For example, 083000 becomes
   * "16:30" in a UTC+8 zone. A ParseException yields "".
   */
  private String convertTimeFormat(String utcTime) {
    DateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
    d1.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
    DateFormat d2 = new SimpleDateFormat("HH:mm");
    d2.setTimeZone(TimeZone.getDefault());
    String time = "";
    try {
      time = d2.format(d1.parse(utcTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return time;
  }

  /**
   * Closes any dialog still open from a pending request and marks the fragment so later queries
   * stay silent.
   */
  @Override public void onDestroy() {
    _mActivity.closeDialog();
    mIsPoped = true;
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    mIsPoped = true;
    super.onDestroyView();
  }

  /**
   * Orders prevues by start time ascending.
   */
  class StartTimeComparator implements Comparator {

    @Override public int compare(Object o, Object o1) {
      return compareStartTime((TodayWatchPrevueBean) o, (TodayWatchPrevueBean) o1);
    }

    public int compareStartTime(TodayWatchPrevueBean t1, TodayWatchPrevueBean t2) {
      long time1 = parseStartTime(t1);
      long time2 = parseStartTime(t2);
      return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
    }

    /**
     * Parses in the default zone without a zone override. Since every bean goes through the same
     * parse, the order still follows the UTC strings. A failed parse returns Long.MAX_VALUE, which
     * sorts that bean last.
     */
    private long parseStartTime(TodayWatchPrevueBean t) {
      try {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.parse(t.getUtcStartTime()).getTime();
      } catch (Exception e) {
        LogEx.error(TAG, e.getMessage());
        return Long.MAX_VALUE;
      }
    }
  }
}
