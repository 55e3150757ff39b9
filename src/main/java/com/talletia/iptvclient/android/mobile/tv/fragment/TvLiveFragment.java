/*
 * Shows the programme schedule of one channel for a row of dates, plays the channel and books
 * reminders for programmes that are not on air. The date strip picks a day;
 * sdkQueryTvTodaySchedule then loads that day page by page into mListTvShows, which
 * AdapterTvSchedule also holds, so every reload clears and refills that list in place and then
 * notifies the adapter. Tapping the programme now on air, or the watch area, goes through
 * startPlay and play to PlayHelper. Tapping any other programme books or cancels a reminder,
 * locally by broadcast or on the EPG server, as the bit mask in mReminderType selects. setChannel
 * must run before onActivityCreated, because the first query and every play read channel.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.androidsdk.service.prevue.SDKPrevueMgr;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm.CommonConfirmDialog;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.reminder.TvReminderManager;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.tv.adapter.AdapterTvDate;
import com.talletia.iptvclient.android.mobile.tv.adapter.AdapterTvDateLeftOfFour;
import com.talletia.iptvclient.android.mobile.tv.adapter.AdapterTvSchedule;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerClock;
import unnamed.StringUtils2;
import unnamed.DateUtil;
import unnamed.ServerConfig;
import unnamed.PlayHelper;
import unnamed.TvAdRequest;
import unnamed.ChannelBean;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.DashUrlUtil;
import unnamed.DateFormatUtil;
import unnamed.DlnaUriBuilder;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

public class TvLiveFragment extends Fragment
{
    private static final String LOG_TAG = "TvLiveFragment";
    
    /**
     * Days after today that the date strip shows when Schedule_Future_Query_Days is missing or not
     * a number; 7 gives eight date cards, today included.
     */
    private static final int DEFAULT_AFTERDAY = 7;
    
    /**标示表头的日期卡片*/
    private HListView mHListView;
    
    /**日期卡片布局显示*/
    private ArrayList<String> mListDate;
    
    /**启播的帧布局*/
    private FrameLayout mFlWatch;
    
    /**启播帮助类*/
    PlayHelper mPlayHelper = null;
    
    private long mCurrentTime = 0L;
    
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate and onCreateView, so
     * onCreate and bindViews can already use it.
     */
    private Activity mActivity;
    
    /**日期列表卡片初始化适配器*/
    private AdapterTvDate mAdapterDate;
    
    /**日期不超过四天时的日期适配器*/
    private AdapterTvDateLeftOfFour mAdapterTvDateLeftOfFour;
    
    /**显示节目列表的适配器*/
    private AdapterTvSchedule mAdapter;
    
    /**节目列表*/
    private ListView mListView;
    
    /**节目单数据集*/
    private ArrayList<PrevueBean> mListTvShows;
    
    /**空节目显示数据*/
    private RelativeLayout mRlEmptyView;
    
    /**每页多个**/
    private final int pageSize = 16;
    
    /**当前页面**/
    private int mPageIndex = 0;
    
    /**当前页面滚动状态**/
    private boolean mBusy = false;
    
    /**判断是否加载中**/
    private boolean mIsLoading = false;
    
    /**当前节目单查询批次**/
    private int mQueryGeneration = 0;
    
    /**是否滚动到最后一行**/
    private boolean mIsLastRow = false;
    
    /**刷新布局**/
    private SmartRefreshLayout mRefreshLayout;
    
    /**当前选中天日期*/
    private String mStrDate;

    /**预约提醒类型**/
    private int mReminderType = 0;
    /**获取服务器预约的数据集合**/
    private ArrayList<ChannelBean> mListTvReminders;
    
    /**
     * Reminder icon of the row tapped last. The server reminder callback changes it when its
     * response arrives, so it is whatever row was tapped most recently at that time.
     */
    private ImageView mImgPlay;
    
    /**
     * Channel whose schedule is shown and played; it is read without a null check by startPlay,
     * play and sdkQueryTvTodaySchedule.
     */
    private Channel channel = null;
    
    /**
     * Login state for the local reminder path and for startPlay; the server reminder path checks
     * LoginState instead.
     */
    protected UserPreference mPreference;
    
    /**
     * Must be called before the fragment reaches onActivityCreated, because queryData runs there
     * and builds its request from the channel code.
     */
    public void setChannel(Channel channel)
    {
        this.channel = channel;
    }
    
    /**
     * Reads SupportOrderReminderType as a bit mask: bit 1 selects local reminders and bit 4
     * selects server reminders. With no value set, the mask stays 0, so tapping a future programme
     * only shows a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogEx.debug(LOG_TAG, "onCreate");
        // The lists are created once and handed to the adapters in setAdapter. Later code only
        // clears and refills them, so the adapters keep seeing the same objects.
        mListTvShows = new ArrayList<PrevueBean>();
        mListDate = new ArrayList<String>();
        mPreference = new UserPreference(mActivity);
        mListTvReminders = new ArrayList<ChannelBean>();
        String strOrderType = ConfigMgr.readConfig("SupportOrderReminderType");
        
        if (!TextUtils.isEmpty(strOrderType))
        {
            // The value must be a decimal integer; for example "5" sets bits 1 and 4, and the
            // click handler then takes the local path, because it tests bit 1 first.
            mReminderType = Integer.valueOf(strOrderType);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root view's layout parameters come from the view the
        // fragment is added to.
        View view = inflater.inflate(R.layout.tv_one_channel_live_fragment, null);
        bindViews(view);
        return view;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }
    
    /**
     * Finds the schedule list, watch area, date strip, refresh layout and empty view, scales each
     * with ViewUtils3.adjustView and sets up the refresh header and footer.
     */
    private void bindViews(View view)
    {
        // 节目单列表
        mListView = (ListView)view.findViewById(R.id.list);
        // 启播的帧布局
        mFlWatch = (FrameLayout)view.findViewById(R.id.fl_watch);
        // 水平日期列表
        mHListView = (HListView)view.findViewById(R.id.hlv_days);
        // The 15 dp gap between date cards is turned into pixels before it is set, because
        // HListView takes a pixel width.
        mHListView.setDividerWidth(ViewUtils3.dpToPx(15));
        
        ViewUtils3.adjustView(mListView);
        ViewUtils3.adjustView(mFlWatch);
        ViewUtils3.adjustView(mHListView);
        
        ViewUtils3.adjustView(view.findViewById(R.id.img_watch));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_watch));
        ViewUtils3.adjustView(view.findViewById(R.id.bottom_line));

        // 节目单刷新菊花
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        // 节目单无节目空白布局
        mRlEmptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));

        // Stays hidden until setListViews runs after a load and finds mListTvShows empty.
        mRlEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(mActivity));
        // The footer height is read from a dimension resource and passed through DensityUtil2.toPx
        // before it is set in pixels.
        mRefreshLayout.setFooterHeightPx(DensityUtil2.toPx(mActivity, mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Turns off the refresh layout's own load-more; further pages are requested by the
        // schedule list's scroll listener instead.
        mRefreshLayout.setLoadmoreFinished(true);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The order matters: initDays fills mListDate and mStrDate, setAdapter creates mAdapter,
        // and setListener uses both before the first query runs.
        super.onActivityCreated(savedInstanceState);
        initDays();
        setAdapter();
        setListener();

        // With server reminders (bit 4), the user's bookings are fetched so the adapter can mark
        // booked programmes.
        if ((mReminderType & 4) > 0)
        {
            sdkQueryEPGServerTvReminderList();
        }
        // 查找节目信息
        queryData();
    }

    /**
     * 初始化日期信息
     */
    private void initDays()
    {
        //EPG 获取直播节目单节目查询范围 0表示查询今天 1表示查询明天
        String strAfter = LoginInfoHelper.getLoginExtraStatic("Schedule_Future_Query_Days");
        // Integer.parseInt also throws NumberFormatException for a null string, so a missing login
        // extra keeps the default of 7.
        int iAfter = DEFAULT_AFTERDAY;
        try
        {
            iAfter = Integer.parseInt(strAfter);
        }
        catch (NumberFormatException e)
        {
            
        }
        
        // A negative count is made positive, so "-3" gives the same four dates as "3".
        if (iAfter < 0)
        {
            iAfter = iAfter * (-1);
        }
        
        // Dates are counted from the server clock, not the device clock, so the strip matches the
        // day the EPG server considers today.
        Date date = ServerClock.getServerTime();
        
        // The bound is inclusive: iAfter 7 gives eight strings in yyyy-MM-dd form, from today to
        // seven days ahead. A date that fails to format is logged and left out, so the strip
        // becomes one card shorter.
        for (int i = 0; i <= iAfter; i++)
        {
            try
            {
                String m = DateUtil.formatDate(DateUtil.shiftDate(date, Calendar.DATE, i), "yyyy-MM-dd");
                mListDate.add(m);
            }
            catch (Exception e)
            {
                LogEx.debug("DetilTvActivity", "translate time Failed.......");
            }
        }
        
        // More than four dates use AdapterTvDate; otherwise AdapterTvDateLeftOfFour is used. Only
        // one of the two is ever created, and the scroll listener and queryRefreshData find the
        // active one by checking which is null.
        if (mListDate != null && mListDate.size() > 4)
        {
            mAdapterDate = new AdapterTvDate(getActivity(), mListDate);
            mHListView.setAdapter(mAdapterDate);
            // Rounds half the adapter count down to a multiple of the date count, so the first
            // visible card lines up with the first date. For example, 8 items and 8 dates give 4 -
            // 4 = 0; 1000 items and 8 dates give 500 - 4 = 496.
            mHListView.setSelection(mAdapterDate.getCount() / 2 - (mAdapterDate.getCount() / 2) % mListDate.size());
            // Today, at index 0, starts out selected and becomes mStrDate, the date that the
            // paging chain in sdkQueryTvTodaySchedule reloads.
            mAdapterDate.setSelectPos(0);
            mStrDate = mListDate.get(mAdapterDate.getSelectPos());
        }
        else
        {
            mAdapterTvDateLeftOfFour = new AdapterTvDateLeftOfFour(getActivity(), mListDate);
            mHListView.setAdapter(mAdapterTvDateLeftOfFour);
            mHListView.setSelection(0);
            mAdapterTvDateLeftOfFour.setSelectPos(0);
            
            if (mListDate != null)
            {
                mStrDate = mListDate.get(mAdapterTvDateLeftOfFour.getSelectPos());
            }
        }
    }
    
    /**
     * Both constructors receive mListTvShows, and with bit 4 also mListTvReminders, so
     * notifyDataSetChanged after changing those lists refreshes the rows and their reminder state.
     */
    private void setAdapter()
    {
        if ((mReminderType & 4) > 0)
        {
            mAdapter = new AdapterTvSchedule(mActivity, mListTvShows, mListTvReminders, this);
        }
        else
        {
            mAdapter = new AdapterTvSchedule(mActivity, mListTvShows, this);
        }
        
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * Wires date selection, programme taps, scroll-based paging, pull to refresh and the watch
     * area.
     */
    private void setListener()
    {
        // 注册一个时间轴的单击事件
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            // Takes the tapped position as the new selection on whichever date adapter is active
            // and stores the date it maps to in mStrDate.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // 这里根据时间的多少切换不同的Adapter
                if (mListDate != null && mListDate.size() > 4)
                {
                    mAdapterDate.setSelectPos(i);
                    mStrDate = mListDate.get(mAdapterDate.getSelectPos());
                }
                else
                {
                    mAdapterTvDateLeftOfFour.setSelectPos(i);
                    if (mListDate != null)
                    {
                        mStrDate = mListDate.get(mAdapterTvDateLeftOfFour.getSelectPos());
                    }
                }
                
                // Clearing and notifying first removes the previous day's rows at once, instead of
                // after the new response. The page-1 query below also raises mQueryGeneration, so
                // replies still pending for the old date are dropped.
                mListTvShows.clear();
                mAdapter.notifyDataSetChanged();
                mPageIndex = 1;
                // 再次查询数据
                sdkQueryTvTodaySchedule(mStrDate, mPageIndex, pageSize);
            }
        });
        
        // listview item点击监听
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
            {
                // The row id is used as the index into mListTvShows, which relies on the schedule
                // adapter giving each item its list position as its id.
                int pos = (int)id;
                PrevueBean prevue = mListTvShows.get(pos);
                Date beginTime = DateFormatUtil.parseDotDate(prevue.getBegintime());
                Date endTime = DateFormatUtil.parseDotDate(prevue.getEndtime());
                // Server time is compared with exclusive bounds: a programme from 20:00 to 21:00
                // plays for a tap at 20:30, but a tap at exactly 20:00 goes to the reminder
                // branch.
                Date currentDate = ServerClock.getServerTime();
                // 正好是当前节目时进行播放
                if (currentDate.after(beginTime) && currentDate.before(endTime))
                {
                    startPlay();
                }
                // 这里判断是否是未来节目
                else
                {
                    // 判断是否预约
                    if ((mReminderType & 1) > 0)
                    {
                        localTvReminderClickEvent(view, pos);
                    }
                    else if ((mReminderType & 4) > 0)
                    {
                        serverTvReminderClickEvent(view, pos);
                    }
                    else
                    {
                        ToastManager.getInstance().show(R.string.tv_the_program_is_about_to_play);
                    }
                }
            }
        });
        
        //监听listview 滚动 底部滑动时加载
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            // Sets mBusy only from the scroll state; the next page is requested only when
            // scrolling has stopped, the last row has been reached and no load is running.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {
                switch (scrollState)
                {
                    case SCROLL_STATE_FLING:
                        mBusy = true;
                        break;
                    // 用户手指触摸滚动中
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mBusy = true;
                        break;
                    // 停止滚动
                    case SCROLL_STATE_IDLE:
                        mBusy = false;
                        break;
                    default:
                        break;
                }
                if (!mBusy)
                {
                    if (mIsLastRow && !mIsLoading)
                    {
                        // 不是最后一页时继续加载下一页
                        if (mPageIndex != -1 && mListDate != null)
                        {
                            LogEx.debug("query", "at" + mPageIndex + "query");
                            // The date is taken from the active adapter's selected position, which
                            // the date click handler keeps equal to mStrDate.
                            if (mAdapterDate == null)
                            {
                                // 再次查询数据
                                sdkQueryTvTodaySchedule(mListDate.get(mAdapterTvDateLeftOfFour.getSelectPos()),
                                    mPageIndex,
                                    pageSize);
                            }
                            else if (mAdapterTvDateLeftOfFour == null)
                            {
                                // 再次查询数据
                                sdkQueryTvTodaySchedule(mListDate.get(mAdapterDate.getSelectPos()),
                                    mPageIndex,
                                    pageSize);
                            }
                        }
                        // Cleared so that one stop at the bottom sends at most one request;
                        // onScroll must see the last row again before the next one.
                        mIsLastRow = false;
                    }
                }
                
            }
            
            // Marks the bottom as reached when the visible window ends at the last item; for
            // example, first 10, visible 6 and total 16 give 16 == 16. An empty list never sets
            // the flag.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
                {
                    mIsLastRow = true;
                }
            }
        });
        
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // Goes through refreshPage, so a pull made during a load starts nothing new; the
                // spinner is still closed by setListViews when the running load ends.
                refreshPage();
            }
        });
        
        mFlWatch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The watch area follows the same authorisation and login checks as tapping the
                // programme on air.
                startPlay();
            }
        });
    }
    
    /**
     * Server reminder tap: requires LoginState, then looks up the programme by channel code and
     * content code in mListTvReminders. It offers to cancel an existing booking or to add a new
     * one; confirming either sends the change to the server.
     */
    private void serverTvReminderClickEvent(View view, int clickPosition)
    {
        if (!LoginState.isLoggedIn())
        {
            ShowDialog.showLoginDialog(mActivity, false);
        }
        else
        {
            // Only the two codes that isTvReminderListContains compares are filled in, so this
            // bean serves only as a lookup key.
            final PrevueBean item = mListTvShows.get(clickPosition);
            ChannelBean reminders = new ChannelBean();
            reminders.setChannelCode(item.getChannelcode());
            reminders.setContentCode(item.getPrevuecode());
            
            // Saved so that the server response can switch this row's icon between pressed and
            // normal.
            mImgPlay = (ImageView)view.findViewById(R.id.img_play);
            
            if (isTvReminderListContains(reminders))
            {
                LogEx.debug(LOG_TAG, "TvReminderManager has reminder,channel_id is" + item.getPrevuecode());
                final CommonConfirmDialog dialog = new CommonConfirmDialog(mActivity,
                    R.style.FullScreenDialog,
                    R.layout.common_custome_dialog,
                    0,
                    R.id.common_confirm_dlg_title,
                    R.id.common_confirm_dlg_content,
                    R.id.more_logout_dialog_ok,
                    R.id.more_logout_dialog_cancel,
                    new CommonConfirmDialog.IConfirmDialog()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Cancel request; the row and lists change only after the server
                            // answers with returncode "0".
                            sdkDoEPGServerTvReminder(item, false);
                        }
                        
                        @Override
                        public void onConfirmWithText(String tvCode)
                        {
                        
                        }
                        
                        @Override
                        public void onCancel2()
                        {
                            
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams()
                        {
                            return null;
                        }
                    });
                dialog.setTitleText(null);
                dialog.setContentText(mActivity.getString(R.string.reminder_live_dialog_message_delete));
                dialog.setOkText(mActivity.getString(R.string.common_ok));
                dialog.setCancelText(mActivity.getString(R.string.common_cancel));
            }
            else
            {
                final CommonConfirmDialog dialog = new CommonConfirmDialog(mActivity,
                    R.style.FullScreenDialog,
                    R.layout.common_custome_dialog,
                    0,
                    R.id.common_confirm_dlg_title,
                    R.id.common_confirm_dlg_content,
                    R.id.more_logout_dialog_ok,
                    R.id.more_logout_dialog_cancel,
                    new CommonConfirmDialog.IConfirmDialog()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Add request; as with cancel, nothing changes locally until the
                            // server confirms.
                            sdkDoEPGServerTvReminder(item, true);
                        }
                        
                        @Override
                        public void onCancel2()
                        {
                            
                        }
                        
                        @Override
                        public void onConfirmWithText(String tvCode)
                        {
                        
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams()
                        {
                            return null;
                        }
                    });
                dialog.setTitleText(null);
                dialog.setContentText(mActivity.getString(R.string.reminder_live_dialog_message_add));
                dialog.setOkText(mActivity.getString(R.string.common_ok));
                dialog.setCancelText(mActivity.getString(R.string.common_cancel));
            }
        }
    }
    
    /**
     * Sends one booking change to the EPG server's reminderset service. On success it updates the
     * row icon, repeats the change locally through localDoTvReminder and reloads the booking list.
     */
    private void sdkDoEPGServerTvReminder(final PrevueBean item, final boolean isAdd)
    {
        String url = "http://{epgdomain}/iptvepg/serviceapi?servicetype=reminderset";
        // The host and port from ServerConfig, joined by a colon, replace the {epgdomain}
        // placeholder in the service URL.
        url = url.replace("{epgdomain}", ServerConfig.getServerHost() + ":" + ServerConfig.getServerPort());
       
        LogEx.debug(LOG_TAG, "sdkDoEPGServerTvReminder url is : " + url);
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        // This request sends the login session id as a JSESSIONID cookie, while the booking query
        // sends ServerConfig.getCookie().
        request.setHeader("Cookie", "JSESSIONID=" + SDKLoginMgr.getInstance().getSessionId());
        request.setHeader("Content-Type", "application/json; charset=GBK");
        request.setBody(convertToSubcribeJsonParameters(item, isAdd));
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {
            @Override
            public void onDataReturn(String data)
            {
                LogEx.debug(LOG_TAG, "sdkDoEPGServerTvReminder data return : " + data);
                try
                {
                    JSONObject object = new JSONObject(data);

                    // Only returncode "0" counts as success; any other code leaves the icon and
                    // lists unchanged. A missing key or a body that is not JSON is caught and only
                    // printed.
                    if (object.getString("returncode").equals("0"))
                    {
                        if (isAdd)
                        {
                            if (mImgPlay != null)
                            {
                                LogEx.debug(LOG_TAG, "img is not null");
                                mImgPlay.setImageResource(R.drawable.reminder_press);
                            }
                        }
                        else
                        {
                            if (mImgPlay != null)
                            {
                                LogEx.debug(LOG_TAG, "img is not null");
                                mImgPlay.setImageResource(R.drawable.reminder_normal);
                            }
                        }
                        // After a confirmed change, the local broadcast and the reload keep the
                        // local reminder handler and mListTvReminders in step with the server, so
                        // the next tap opens the right dialog.
                        localDoTvReminder(isAdd, item);
                        sdkQueryEPGServerTvReminderList();
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            
            @Override
            public void onFailReturn(int returnCode, String errorMsg)
            {
                // A failed request is only logged; the row keeps its icon and the booking list is
                // not reloaded.
                LogEx.debug(LOG_TAG, "returncode is " + returnCode + " , errormsg is " + errorMsg);
            }
        });
    }
    
    /**
     * Broadcasts the action com.tv.remindReceive with reminder_operation_type 1 to add or -1 to
     * remove, and the whole PrevueBean as the serializable extra tv_reminder. It also sets the
     * saved row icon to pressed or normal to match.
     */
    private void localDoTvReminder(boolean isAdd, PrevueBean item)
    {
        
        if (isAdd)
        {
            Intent intent = new Intent("com.tv.remindReceive");
            if (mImgPlay != null)
            {
                LogEx.debug(LOG_TAG, "img is not null");
                mImgPlay.setImageResource(R.drawable.reminder_press);
            }
            
            intent.putExtra("reminder_operation_type", 1);
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("tv_reminder", item);
            intent.putExtras(bundle);
            
            // The broadcast goes through mActivity, so any receiver registered for this action
            // string gets it.
            mActivity.sendBroadcast(intent);
        }
        else
        {
            Intent intent = new Intent("com.tv.remindReceive");
            if (mImgPlay != null)
            {
                LogEx.debug(LOG_TAG, "img is not null");
                mImgPlay.setImageResource(R.drawable.reminder_normal);
            }
            
            intent.putExtra("reminder_operation_type", -1);
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("tv_reminder", item);
            intent.putExtras(bundle);
            
            mActivity.sendBroadcast(intent);
        }
    }
    
    /**
     * Local reminder tap: requires login via mPreference and then asks TvReminderManager. An
     * existing booking offers removal; a bookable programme offers adding; otherwise the tap does
     * nothing.
     */
    private void localTvReminderClickEvent(View view, int clickPosition)
    {
        if (!mPreference.isLoggedIn())
        {
            ShowDialog.showLoginDialog(mActivity, false);
        }
        else
        {
            final PrevueBean item = mListTvShows.get(clickPosition);
            
            mImgPlay = (ImageView)view.findViewById(R.id.img_play);
            
            // Local bookings are keyed by programme code only, unlike the server path, which also
            // matches the channel code.
            if (TvReminderManager.hasReminder(item.getPrevuecode()))
            {
                LogEx.debug(LOG_TAG, "TvReminderManager has reminder,channel_id is" + item.getPrevuecode());
                final CommonConfirmDialog dialog = new CommonConfirmDialog(mActivity,
                    R.style.FullScreenDialog,
                    R.layout.common_custome_dialog,
                    0,
                    R.id.common_confirm_dlg_title,
                    R.id.common_confirm_dlg_content,
                    R.id.more_logout_dialog_ok,
                    R.id.more_logout_dialog_cancel,
                    new CommonConfirmDialog.IConfirmDialog()
                    {
                        @Override
                        public void onConfirm()
                        {
                            localDoTvReminder(false, item);
                        }
                        
                        @Override
                        public void onConfirmWithText(String tvCode)
                        {
                        
                        }
                        
                        @Override
                        public void onCancel2()
                        {
                            
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams()
                        {
                            return null;
                        }
                    });
                dialog.setTitleText(null);
                dialog.setContentText(mActivity.getString(R.string.reminder_live_dialog_message_delete));
                dialog.setOkText(mActivity.getString(R.string.common_ok));
                dialog.setCancelText(mActivity.getString(R.string.common_cancel));
            }
            else if (TvReminderManager.isAddReminderAble(item))
            {
                LogEx.debug(LOG_TAG, "TvReminderManager has reminder,channel_id is" + item.getPrevuecode());
                final CommonConfirmDialog dialog = new CommonConfirmDialog(mActivity,
                    R.style.FullScreenDialog,
                    R.layout.common_custome_dialog,
                    0,
                    R.id.common_confirm_dlg_title,
                    R.id.common_confirm_dlg_content,
                    R.id.more_logout_dialog_ok,
                    R.id.more_logout_dialog_cancel,
                    new CommonConfirmDialog.IConfirmDialog()
                    {
                        @Override
                        public void onConfirm()
                        {
                            localDoTvReminder(true, item);
                        }
                        
                        @Override
                        public void onCancel2()
                        {
                            
                        }
                        
                        @Override
                        public void onConfirmWithText(String tvCode)
                        {
                        
                        }

                        @Override
                        public ViewGroup.LayoutParams getLayoutParams()
                        {
                            return null;
                        }
                    });
                dialog.setTitleText(null);
                dialog.setContentText(mActivity.getString(R.string.reminder_live_dialog_message_add));
                dialog.setOkText(mActivity.getString(R.string.common_ok));
                dialog.setCancelText(mActivity.getString(R.string.common_cancel));
            }
        }
        
    }
    
    /**
     * An authid of "0" plays at once. Any other authid requires login only when
     * TV_Preview_Duration is empty or "0"; a non-zero preview duration plays without a login
     * check.
     */
    private void startPlay()
    {
        if ("0".equals(channel.getAuthid()))
        {
            play();
        }
        else
        {
            String strPreDuration = LoginInfoHelper.getLoginExtraStatic("TV_Preview_Duration");
            if (TextUtils.isEmpty(strPreDuration) || "0".equals(strPreDuration))
            {
                if (!mPreference.isLoggedIn())
                {
                    ShowDialog.showLoginDialog(getActivity(), false);
                }
                else
                {
                    play();
                }
            }
            else
            {
                play();
            }
            
        }
    }
    
    /**
     * 启播
     */
    private void play()
    {
        // A new PlayHelper is made for each start and kept in mPlayHelper, so onActivityResult can
        // pass results to the current playback.
        mPlayHelper = new PlayHelper();
        
        Bundle bundle = new Bundle();
        bundle.putString("programname", channel.getTvName());
        bundle.putString("isprotection", channel.getIsprotection());
        bundle.putString("contentcode", channel.getChannelcode());
        bundle.putString("ratingid", channel.getRatingid());
        bundle.putString("poster_image", channel.getSmallLogo1());
        // Whether HLS-to-DASH is on is passed to the player in the bundle under Is_Dash_URL.
        bundle.putBoolean("Is_Dash_URL", DashUrlUtil.isHlsToDashEnabled());
        
        // 回看支持的情况下,支持直播时移
        if ("1".equals(channel.getTimeshiftenable()) && (Integer.parseInt(channel.getTsavailable()) > 0))
        {
            // Time shift is "1" only when timeshiftenable is "1" and tsavailable parses to a
            // positive number; "1" with "0" gives "0". Because of the && short circuit,
            // tsavailable is parsed only when timeshiftenable is "1".
            bundle.putString("supportTimeShift", "1");
        }
        else
        {
            bundle.putString("supportTimeShift", "0");
        }
        bundle.putString("tsavailable", channel.getTsavailable());
        String pushUrl = DlnaUriBuilder.buildUri(channel.getMixno(),
            channel.getTelecomcode(),
            channel.getChannelcode());
        bundle.putString("playuri4dlna", pushUrl);
        bundle.putString("telecomcode", channel.getTelecomcode());
        // -1 marks a channel with no authid; otherwise the string is parsed to an int.
        int iAuthid = -1;
        if (!TextUtils.isEmpty(channel.getAuthid()))
        {
            iAuthid = Integer.valueOf(channel.getAuthid());
        }
        bundle.putInt("authid", iAuthid);
        // Definition codes and stream URLs are parallel comma lists matched by index. When the
        // channel has no definition list, both stay empty and no URL key is put in the bundle.
        String[] definition = new String[0];
        String[] playURL = new String[0];
        if (channel.getDefinition() != null)
        {
            definition = channel.getDefinition().split(",");
            playURL = channel.getLiveStreamUrl().split(",");
        }
        // 先取一个不为空的地址做为主地址
        int i;
        // The first non-empty URL becomes the main URL; for the list ",u2,u3" that is u2. If every
        // entry is empty, "URL" is not set.
        for (i = 0; i < playURL.length; i++)
        {
            if (!StringUtils2.isEmptyString(playURL[i]))
            {
                bundle.putString("URL", playURL[i]);
                break;
            }
        }
        
        // Code 1 maps to url_sd, 2 to url_sd_h and 4 to url_hd, and other codes are ignored.
        // String.split drops trailing empty entries, so definitions "1,4" with URLs "a," give
        // url_sd "a" and url_hd "".
        for (i = 0; i < definition.length; i++)
        {
            // 清晰度与播放地址按下标一一对应,对应的播放地址可能不存在
            if (definition[i].equals("1"))
            {
                if (i < playURL.length)
                {
                    bundle.putString("url_sd", playURL[i]);
                }
                else
                {
                    bundle.putString("url_sd", "");
                }
            }
            else if (definition[i].equals("2"))
            {
                if (i < playURL.length)
                {
                    bundle.putString("url_sd_h", playURL[i]);
                }
                else
                {
                    bundle.putString("url_sd_h", "");
                }
            }
            else if (definition[i].equals("4"))
            {
                if (i < playURL.length)
                {
                    bundle.putString("url_hd", playURL[i]);
                }
                else
                {
                    bundle.putString("url_hd", "");
                }
            }
        }
        
        TvAdRequest tvAdRequest = new TvAdRequest();
        tvAdRequest.setTvCode(channel.getTvCode());
        tvAdRequest.setColumnCode(channel.getColumncode());
        
        // An adContent above 0 turns ads on, while 0, a negative value or unparsable text turns
        // them off. An empty value leaves the PlayHelper setting untouched.
        if (!TextUtils.isEmpty(channel.getAdContent()))
        {
            try
            {
                int adContent = Integer.valueOf(channel.getAdContent());
                if (adContent > 0)
                {
                    mPlayHelper.setAdEnabled(true);
                }
                else
                {
                    mPlayHelper.setAdEnabled(false);
                }
            }
            catch (Exception e)
            {
                mPlayHelper.setAdEnabled(false);
            }
        }
        
        // The fragment is attached before playback starts, so PlayHelper already has its host
        // fragment when startPlayback runs.
        mPlayHelper.attachFragment(this);
        mPlayHelper.startPlayback(tvAdRequest, bundle, getActivity());
        
    }

    /**
     * 查询第一页数据
     */
    private void queryData()
    {
        // Loads page 1 for the first date. initDays must have added at least one date, and it also
        // set mStrDate to that date, which the paging chain reuses.
        mPageIndex = 1;
        mListTvShows.clear();
        sdkQueryTvTodaySchedule(mListDate.get(0), mPageIndex, pageSize);
    }
    
    /**
     * 查询刷新数据，恢复到第一页
     */
    private void queryRefreshData()
    {
        // Reloads page 1 for the selected date of whichever date adapter exists. The list is not
        // cleared here because sdkQueryTvTodaySchedule clears it for page 1.
        if (mAdapterDate == null)
        {
            String strDate = mListDate.get(mAdapterTvDateLeftOfFour.getSelectPos());
            mPageIndex = 1;
            sdkQueryTvTodaySchedule(strDate, mPageIndex, pageSize);
        }
        else if (mAdapterTvDateLeftOfFour == null)
        {
            String strDate = mListDate.get(mAdapterDate.getSelectPos());
            mPageIndex = 1;
            sdkQueryTvTodaySchedule(strDate, mPageIndex, pageSize);
        }
        
        // With server reminders on, a refresh also reloads the bookings, so booked marks follow
        // changes made elsewhere.
        if ((mReminderType & 4) > 0)
        {
            sdkQueryEPGServerTvReminderList();
        }
        
    }
    
    /**
     * Builds the reminderset body from the stored user id and token, the programme and channel
     * codes and the programme name. The begin time is reparsed from the bean's dotted format into
     * yyyyMMddHHmmss.
     */
    private String convertToSubcribeJsonParameters(PrevueBean item, boolean isAdd)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
            String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
            
            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            
            if (isAdd)
            {
                // The server reads action 1 as subscribe and 0 as unsubscribe.
                jsonObject.put("action", 1); // 0：退订 1：订阅
            }
            else
            {
                jsonObject.put("action", 0); // 0：退订 1：订阅
            }
            
            jsonObject.put("source", 1);
            jsonObject.put("contentcode", item.getPrevuecode());
            jsonObject.put("channelcode", item.getChannelcode());
            jsonObject.put("contentmediacode", item.getTelecomcode());
            jsonObject.put("channelmediacode", item.getChannelTelcomcode());
            jsonObject.put("contentname", item.getPrevuename());
            String beginTime = DateUtil.formatDate(DateFormatUtil.parseDotDate(item.getBegintime()), "yyyyMMddHHmmss");
            jsonObject.put("begintime", beginTime);
            jsonObject.put("authinfo", DensityUtil2.getAuthInfo());
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
    /**
     * Builds the reminderquery body: the stored user token and id, sorttype 1 and the auth info
     * from DensityUtil2.
     */
    private String convertToQueryJsonParams()
    {
        JSONObject jsonObject = new JSONObject();
        
        try
        {
            String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
            jsonObject.put("usertoken", usertoken);
            String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
            
            jsonObject.put("usercode", usercode);
            jsonObject.put("sorttype", 1);
            jsonObject.put("authinfo", DensityUtil2.getAuthInfo());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
    /**
     * Fetches the user's server bookings into mListTvReminders, which the schedule adapter shares.
     * Each entry keeps only its content code and channel code, the two fields that
     * isTvReminderListContains compares.
     */
    private void sdkQueryEPGServerTvReminderList()
    {
        String url = "http://{epgdomain}/iptvepg/serviceapi?servicetype=reminderquery";
        url = url.replace("{epgdomain}", ServerConfig.getServerHost() + ":" + ServerConfig.getServerPort());
        LogEx.debug(LOG_TAG, "sdkQueryEPGServerTvReminderList url is : " + url);
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setHeader("Cookie", ServerConfig.getCookie());
        request.setHeader("Content-Type", "application/json; charset=GBK");
        request.setBody(convertToQueryJsonParams());
        
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {
            @Override
            public void onDataReturn(String data)
            {
                LogEx.debug(LOG_TAG, "sdkQueryEPGServerTvReminderList data return : " + data);
                try
                {
                    JSONObject object = new JSONObject(data);
                    // The list is emptied as soon as the body parses as JSON, before the return
                    // code is checked. A reply with any other code therefore leaves it empty, and
                    // the adapter is not notified in that case.
                    if (mListTvReminders != null)
                    {
                        mListTvReminders.clear();
                    }
                    
                    if (object.getString("returncode").equals("0"))
                    {
                        JSONArray arrayTvReminders = object.getJSONArray("reminders");
                        
                        for (int i = 0; i < arrayTvReminders.length(); i++)
                        {
                            ChannelBean reminder = new ChannelBean();
                            reminder.setContentCode(arrayTvReminders.getJSONObject(i).getString("contentcode"));
                            reminder.setChannelCode(arrayTvReminders.getJSONObject(i).getString("channelcode"));
                            if (null != mListTvReminders)
                            {
                                mListTvReminders.add(reminder);
                            }
                        }
                        
                        mAdapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e1)
                {
                    // A parse error or a failed request empties the bookings and refreshes the
                    // adapter, so every row shows as not booked.
                    e1.printStackTrace();
                    if (mListTvReminders != null)
                    {
                        mListTvReminders.clear();
                    }
                    
                    mAdapter.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void onFailReturn(int returnCode, String errorMsg)
            {
                if (mListTvReminders != null)
                {
                    mListTvReminders.clear();
                }
                
                mAdapter.notifyDataSetChanged();
                
                LogEx.debug(LOG_TAG,
                    "sdkQueryEPGServerTvReminderList onFailReturn ,returncode : " + returnCode + " , errormsg : "
                        + errorMsg);
            }
        });
    }
    
    /**
     * Requests one page of the day's schedule. For page 1 it clears the list and starts a new
     * generation, and each reply from that generation chains the next page until a short page ends
     * the load.
     */
    private void sdkQueryTvTodaySchedule(String dateString, int ipageIndex, int pageNumber)
    {
        // Stays true across the whole chain of pages; it is cleared only where the chain stops,
        // which blocks scroll paging and pull refresh meanwhile.
        mIsLoading = true;
        if (mListTvShows != null && ipageIndex == 1)
        {
            mListTvShows.clear();
        }
        if (ipageIndex == 1)
        {
            // Raised only by page-1 requests, so all pages of one load share a generation, and a
            // reply from an earlier date or refresh is dropped in the callback.
            mQueryGeneration++;
        }
        final int generation = mQueryGeneration;
        LogEx.debug(LOG_TAG, "SerVer Time === " + ServerClock.getServerTime());
        LogEx.debug(LOG_TAG, "Common Time === " + DateFormatUtil.getTodayString());
        LogEx.debug(LOG_TAG, "dateString Time === " + dateString);
        // The yyyy-MM-dd card date is changed to the dotted yyyy.MM.dd form that the query times
        // use.
        String s1 = dateString.replace("-", ".");
        Date curdate = DateUtil.getCurrentDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String strStartTime = sdf.format(curdate);
        // If the current time string does not contain the selected date, the day is not today, so
        // the query starts at 00:00:00; for today it starts at the current time. In both cases it
        // ends at 23:59:59 on the selected date.
        if (strStartTime.indexOf(s1) < 0)
        {
            strStartTime = s1 + " " + "00:00:00";
        }
        LogEx.debug("BaseDAO", "start time " + strStartTime);
        String strEndTime = s1 + " " + "23:59:59";
        LogEx.debug("BaseDAO", "startTime is " + strStartTime + "   endTime is " + strEndTime);
        SDKPrevueMgr sdkPrevueMgr = new SDKPrevueMgr();
        HashMap<String, String> map = new HashMap<>();
        map.put("channelcode", channel.getChannelcode());
        map.put("begintime", strStartTime);
        map.put("endtime", strEndTime);
        map.put("pageno", String.valueOf(ipageIndex));
        map.put("numperpage", String.valueOf(pageNumber));
        
        sdkPrevueMgr.queryPrevueList(map, new SDKPrevueMgr.OnPrevueListReturnListener()
        {
            @Override
            public void onPrevueListReturn(String nReturnCode, String errmsg, String jsp)
            {
                LogEx.debug("BaseDAO", "returncode= " + nReturnCode + "  errmsg " + errmsg + "  jsp " + jsp);
                // A reply from an older generation returns before touching the list, mPageIndex or
                // mIsLoading.
                if (generation != mQueryGeneration)
                {
                    return;
                }
                if (TextUtils.equals(nReturnCode, "0"))
                {
                    try
                    {
                        JSONObject root = new JSONObject(jsp);
                        JSONArray arrayShows = root.getJSONArray("data");
                        // count is the raw number of returned items, including those skipped
                        // below, so a page of 16 items that have all ended still counts as full
                        // and paging continues.
                        int count = arrayShows.length();
                        Date nowDate = ServerClock.getServerTime();
                        for (int i = 0; i < arrayShows.length(); i++)
                        {
                            JSONObject item = arrayShows.getJSONObject(i);
                            PrevueBean prevue = PrevueBean.getPrevueBeanFromJSon(item);
                            if (prevue != null && !TextUtils.isEmpty(prevue.getEndtime()))
                            {
                                Date beginDate = DateFormatUtil.parseDotDate(prevue.getBegintime());
                                Date endDate = DateFormatUtil.parseDotDate(prevue.getEndtime());
                                // Begin and end are shown as clock times, for example "19:30 -
                                // 20:15".
                                String strProgramDuration = DateUtil.formatDate(beginDate, "HH:mm") + " - " + DateUtil.formatDate(endDate, "HH:mm");
                                prevue.setDuration(strProgramDuration);
                                prevue.setChannelname(channel.getChannelname());
                                prevue.setChannelTelcomcode(channel.getTelecomcode());
                                // Programmes whose end time is before server now are skipped, so
                                // the day shown as today starts at what is on air. A bean without
                                // an end time gets no duration and is always kept.
                                if (endDate.before(nowDate))
                                {
                                    continue;
                                }
                            }
                            if (prevue != null)
                            {
                                mListTvShows.add(prevue);
                            }
                        }
                        
                        mAdapter.notifyDataSetChanged();
                        
                        // Fewer than pageSize (16) items means this was the last page, marked by
                        // -1. A full page moves to the next one; for example, 40 programmes load
                        // as 16, 16 and 8.
                        if (count < pageSize)
                        {
                            mPageIndex = -1;
                        }
                        else
                        {
                            mPageIndex++;
                        }
                        
                        // Pages are chained right away, so a successful load always ends with
                        // mPageIndex at -1: an empty page also counts as below pageSize.
                        if (count > 0 && mPageIndex > 0)
                        {
                            sdkQueryTvTodaySchedule(mStrDate, mPageIndex, pageSize);
                        }
                        else
                        {
                            mIsLoading = false;
                            setListViews();
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        // A parse error ends the chain with the rows loaded so far and still shows
                        // them or the empty view.
                        mIsLoading = false;
                        setListViews();
                    }
                }
                else
                {
                    mIsLoading = false;
                    setListViews();
                }
            }
        });
    }
    
    /**
     * Public entry for pull to refresh; it does nothing while a load runs, because that load calls
     * setListViews when it ends.
     */
    public void refreshPage()
    {
        if (!mIsLoading)
        {
            queryRefreshData();
        }
    }
    
    /**
     * 展示数据
     */
    private void setListViews()
    {
        // Closes the pull-to-refresh spinner on every end of a load, then shows the empty view
        // instead of the list when no programme is left.
        mRefreshLayout.finishRefresh();
        if (mListTvShows.size() == 0)
        {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mRlEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            
        }
    }
    
    /**
     * Matches a booking only when both the channel code and the content code are equal. The stored
     * values come from JSONObject.getString, so the equals calls are made on non-null strings.
     */
    private boolean isTvReminderListContains(ChannelBean reminders)
    {
        if (null == mListTvReminders || mListTvReminders.size() == 0)
        {
            return false;
        }
        
        for (int i = 0; i < mListTvReminders.size(); i++)
        {
            if (mListTvReminders.get(i).getChannelCode().equals(reminders.getChannelCode())
                && mListTvReminders.get(i).getContentCode().equals(reminders.getContentCode()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 200: // 人象操作返回
                // Only result code 300 for request 200 carries the face capture; data must then be
                // present, as its extras are read directly.
                if (resultCode == 300)
                {
                    String picPath = data.getStringExtra("facepath");
                    String username = data.getStringExtra("username");
                    // The helper exists only after play has run at least once; before that, the
                    // result is ignored.
                    PlayHelper helper = getPlayerHelper();
                    if (helper != null)
                    {
                        try
                        {
                            helper.handleFaceResult(picPath, username);
                        }
                        catch (Exception e)
                        {
                            LogEx.error("TvLiveFragment", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the PlayHelper of the latest play call, or null if nothing has been played yet.
     */
    public PlayHelper getPlayerHelper()
    {
        return mPlayHelper;
    }

}
