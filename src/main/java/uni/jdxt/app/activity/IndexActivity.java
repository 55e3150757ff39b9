/*
 * The home screen: it loads the signed-in user's phone, balance, data usage, promotions and entry
 * buttons from a remote service, and lets the user pull down to reload them. onCreate binds views,
 * reads the stored login fields, and starts three worker threads. After sleeps of 0, 300 and 800
 * ms these threads post codes 12, 10 and 11 to `handler`. On the main thread `handler` turns those
 * codes into the index-page, flow/fare and update/ad requests. Each request puts its values into a
 * TreeMap, signs them with SignUtil using `md5`, and sends the same values plus `signstr`. The
 * responses fill shared fields (`signUrl`, `myflowUrl`, `moneryNum`, the `r_*` order data,
 * `flow`), which the click handlers later read. A java.util.Timer animates the usage ring up to
 * `flow`.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.GridViewAdapter;
import uni.jdxt.app.Adapter.IndexAdapter;
import uni.jdxt.app.Adapter.IndexListViewGVAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.AppInfo;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.model.IndexInfo;
import uni.jdxt.app.model.SType;
import uni.jdxt.app.service.DownAppService;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.HttpUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ImageCycleView;
import uni.jdxt.app.view.IndexAdWindow;
import uni.jdxt.app.view.InsideViewPager;
import uni.jdxt.app.view.MyGridView;
import uni.jdxt.app.view.MyListView;
import uni.jdxt.app.view.RefreshView;
import uni.jdxt.app.view.RefreshView.OnHeaderRefreshListener;
import uni.jdxt.app.view.RoundProgressBar;

/**
 * Acts as the click listener for the panel views registered in initView and as the pull-down
 * listener of `refreshView`, so both kinds of events come back through methods on this class.
 */
public class IndexActivity extends Activity implements OnClickListener, OnHeaderRefreshListener {

    /**
     * These values match the `what` codes that `handler` switches on. The switch uses the literal
     * numbers, so a change here must be repeated there and in the worker threads.
     */
    private static final int GRID_VIEW = 12;
    private static final int LIST_VIEW = 10;
    private static final int OTHER_INFO = 11;
    private static final String TAG = IndexActivity.class.getSimpleName();

    private RelativeLayout head_juhuaPanel, flowLinear1, flowLinear2, FlowButton; // 加载动画布局，流量布局，流量充值按钮
    private LinearLayout QDButton, ZHButton, DHButton, CXButton, PSButton; //签到，赚话费，兑换，查询，赠送按钮
    private LinearLayout refreshTopLayout;
    private LinearLayout taocanLayoutPanel,accountLayoutPanel; //套餐布局，账户布局
    private MyListView index_gvlist, index_list;

    private GridViewAdapter adapter, adapter2;

    private IndexAdapter indexorderapter;
    private RefreshView refreshView; // 自定义刷新控件
    private MyApp app;
    private LinearLayout list;
    private LinearLayout YEButton, HFButton, LSButton, CZButton, TCButton, DGButton, GJButton, ZZButton;
    private MyGridView myGridView1, myGridView2;

    private ImageCycleView viewFlow; // 自定义轮播图
    private ArrayList<Exercise> advList; // 轮播图集合
    private List<AppInfo> list1;
    private List<IndexInfo> indexinfolist;
    private List<AppInfo> list2;
    private List<SType> info_list;
    private Map<String, Object> map;
    private Button myXYBut; // 我的协议
    private InsideViewPager pager; // 自定义ViewPager
    private IndexListViewGVAdapter iAdapter;
	private ScrollView scrollview; // 主要的布局视图

    /**
     * Holds the stored "userInfo" preferences. When it is null or empty, the login fields below
     * stay at "" and every request is signed and sent with empty values.
     */
    private Map<String, ?> infoMap = null; // 读取存储数据的集合
    /**
     * `md5` is the key passed to SignUtil.getParamsStr in every request. `mid` is sent as a plain
     * parameter, but no request puts it into the signed map.
     */
    private String userPhone = "", md5 = "", mid = "", custid = "", tcname = "";
    String phoneNum = "";
    private String channelid = "", userid = "";
    private String flowS = "";
    /**
     * Built while the activity object is constructed, with the activity as its argument; it is
     * first read in onCreate.
     */
    private SharedPreferencesUtil sp = new SharedPreferencesUtil(this); // 读取数据的对象

    private ScheduledExecutorService scheduledExecutorService;
    private AtomicInteger what = new AtomicInteger(0);

    private ViewPager viewPager;
    private List<View> advPics;

    private ImageView[] imageViews = null;
    private ImageView[] points;
    private LinearLayout pointpanel;
    private boolean isContinue = false;
    private TextView phonenum; // 当前登录号码
    /**
     * `svalue` is the prefix of every request URL and of relative activity icon paths; `appver` is
     * sent and signed as "appversion".
     */
    private String appver, svalue; // 当前版本，服务器地址
    private Map<String, ?> pushmap;
    private String type = "";
    private IndexAdWindow window; // 广告框

    private int currentItem = 0;
    private int viewState = 1;
    private List<Exercise> xList = null;
	
    /**
     * Both URLs stay empty until getNewInfo receives a 200 response, so a tap before then passes
     * "" to the next screen.
     */
    private String signUrl = ""; // 签到的跳转链接
    private String myflowUrl = ""; // 我的流量的跳转链接

    private final int REQUEST_CODE = 1;

    private TextView moneryText,allflowtext, flowUsed, flowRest, title1, title2;
    private String moneryNum = ""; // 赚钱余额数字

    private RoundProgressBar mRoundProgressBar; // 圆形进度条
    private int progress = 0; // 进度的值
    private Timer timer; // 定时器
    private TimerTask task = null; // 定时任务
    /**
     * Used percentage from 0 to 100, computed as usedretatio × 100; the timer task raises
     * `progress` one step per tick until it reaches this value.
     */
    private int flow = 0; // 流量的值

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. It hides the top loading strip when the one-second thread in onCreate fires.
     */
    private Handler onrefreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshTopLayout.setVisibility(View.GONE);

        }

    };

    private TextView flowaddTv; // 流量增加
    private ImageView flowaddimg, indexdhimg; // 流量加号

    /**
     * Filled from the "orderflow" object of the flow refresh response. They are read only when the
     * flow add button is tapped, where `r_type` decides which order screen opens.
     */
    private String r_type = "", r_url = "", r_title = "", // 类型，url，名字
            r_sharecontent = "", r_sharetitle = "", r_shareurl = "", // 分享内容，标题，连接
            r_shareicon = "", r_isshare = ""; // 分享图片，是否分享

    /**
     * Order matters here: views must exist before the animation cast and the text updates, and the
     * login fields must be read before the worker threads post the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call has to stay above
        // it.
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setContentView(R.layout.activity_index);
        initView();
        svalue = "http://app.example/service";
        app = (MyApp) getApplication();
        myXYBut = (Button) findViewById(R.id.myxyBut);
        // Loads the login data written elsewhere under "userInfo"; the signing key and the user
        // identifiers all come from here.
        infoMap = sp.getData("userInfo", MODE_PRIVATE);
        map = new HashMap<String, Object>();
        // Restores the application-wide user fields under the same keys that onSaveInstanceState
        // writes, with "mid" mapped back to setUuid.
        if (savedInstanceState != null) {
            app.setAppver(savedInstanceState.getString("appver"));
            app.setId(savedInstanceState.getString("id"));
            app.setPhone(savedInstanceState.getString("phone"));
            app.setReturnstr(savedInstanceState.getString("returnstr"));
            app.setUuid(savedInstanceState.getString("mid"));
            app.setNickname(savedInstanceState.getString("nickname"));
            app.setPhoto(savedInstanceState.getString("photo"));
        }
        appver = "2.8";
        // `uflag` comes from the stored "userflag". When the value "4" is found here, the flow add
        // controls are hidden and the exchange button is refused in onClick.
        if (infoMap != null && infoMap.size() > 0) {
            uflag = (String) infoMap.get("userflag");
            userPhone = (String) infoMap.get("phoneNum");
            md5 = (String) infoMap.get("md5");
            mid = (String) infoMap.get("mid");
            custid = (String) infoMap.get("custid");

        }
        // initView set the background from R.drawable.index_anim, and that is why this cast to
        // AnimationDrawable holds; the loading animation starts right away.
        AnimationDrawable ani = (AnimationDrawable) head_juhuaPanel.getBackground();
        ani.start();

        // Sleeps one second off the main thread and then asks `onrefreshHandler` to hide the
        // loading strip, so the strip shows for about a second whatever the network does.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemClock.sleep(1000);
                onrefreshHandler.sendEmptyMessage(1);
            }
        }).start();

        if (!TextUtils.isEmpty(userPhone)) {
            phonenum.setText("当前登录：" + userPhone);
        }
        myXYBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(IndexActivity.this, XYMainActivity.class);
                startActivity(it);
            }
        });
        // Only the exact value "4" matches. For that user the exchange icon becomes the closed
        // variant and the flow add image and label are removed from the layout.
        if (uflag != null && !uflag.equals("") && uflag.equals("4")) {
            indexdhimg.setImageResource(R.drawable.index_dhclose);
            flowaddimg.setVisibility(View.GONE);
            flowaddTv.setVisibility(View.GONE);
        }

        // Runs on the Timer's background thread. Each tick that finds `progress` below `flow` adds
        // one and posts `what` 1, so `handler` redraws the ring on the main thread. For example,
        // with flow 37 and a 10 ms period the ring fills in about 370 ms.
        task = new TimerTask() {

            @Override
            public void run() {
                if (progress < flow) {
                    progress++;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    // Cancels whatever Timer the `timer` field holds at that moment, which stops
                    // the animation once the target is reached.
                    timer.cancel();
                }
            }
        };

        // 启动线程加载
        new GridThread().start();

        // 启动线程加载
        new MyThread().start();

        // 启动线程加载
        new OtherThread().start();
    }

    /**
     * Built during construction on the main thread, so every case below runs on the UI thread even
     * though the messages come from worker and Timer threads.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新进度条
                case 1:
                    // Pushes the counter that the timer task last advanced into the round progress
                    // bar.
                    mRoundProgressBar.setProgress(progress);
                    break;
                // 刷新
                case 10:
                    // Code 10 comes from MyThread after 300 ms and starts the usage request and
                    // the phone fare request in parallel.
                    getPhoneFlowOnRefresh();
                    getPhoneMoney();
                    break;
                // Code 11 comes from OtherThread after 800 ms; it starts the update check and the
                // pop-up ad request.
                case 11:
                    inspectionVersion();
                    getIndexAdInfo();
                    break;
                // Code 12 comes from GridThread with no delay and loads the index page content.
                case 12:
                    getNewInfo();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Binds views and registers this activity as the click listener for the flow panels and the
     * five balance buttons; onClick then dispatches by view id.
     */
    private void initView() {
        phonenum = (TextView) this.findViewById(R.id.phonenum);
        refreshTopLayout = (LinearLayout) this.findViewById(R.id.refreshTopLayout);
        head_juhuaPanel = (RelativeLayout) this.findViewById(R.id.head_juhua1);
        // Setting an animation-list background here is what lets onCreate cast it to
        // AnimationDrawable.
        head_juhuaPanel.setBackgroundResource(R.drawable.index_anim);

        flowUsed = (TextView) this.findViewById(R.id.index_flow_used_text);
        flowRest = (TextView) this.findViewById(R.id.index_flow_rest_text);
        allflowtext = (TextView) this.findViewById(R.id.allflowtext);
        moneryText = (TextView) this.findViewById(R.id.monery_text);
        FlowButton = (RelativeLayout) this.findViewById(R.id.flowAdd);
        flowaddTv = (TextView) this.findViewById(R.id.flowaddTv);
        flowaddimg = (ImageView) this.findViewById(R.id.flowaddimg);
        indexdhimg = (ImageView) this.findViewById(R.id.indexdhimg);
        list = (LinearLayout) this.findViewById(R.id.index_dblistView);

        QDButton = (LinearLayout) this.findViewById(R.id.moneryQD);
        ZHButton = (LinearLayout) this.findViewById(R.id.moneryZH);
        DHButton = (LinearLayout) this.findViewById(R.id.moneryDH);
        CXButton = (LinearLayout) this.findViewById(R.id.moneryCX);
        PSButton = (LinearLayout) this.findViewById(R.id.moneryPS);


        flowLinear1 = (RelativeLayout) this.findViewById(R.id.indexFlow1);
        flowLinear2 = (RelativeLayout) this.findViewById(R.id.indexFlow2);
        flowLinear1.setOnClickListener(this);
        flowLinear2.setOnClickListener(this);
        FlowButton.setOnClickListener(this);
        QDButton.setOnClickListener(this);
        ZHButton.setOnClickListener(this);
        DHButton.setOnClickListener(this);
        CXButton.setOnClickListener(this);
        PSButton.setOnClickListener(this);

        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgress);
        refreshView = (RefreshView) findViewById(R.id.indexRefresh);
        refreshView.setOnHeaderRefreshListener(this);

        viewFlow = (ImageCycleView) findViewById(R.id.viewflow);
        scrollview = (ScrollView) findViewById(R.id.index_scrollview);

        // Hands the outer ScrollView to the carousel so the custom view can work with its
        // scrolling parent.
        viewFlow.setParentScrollView(scrollview);

        // Made visible by a 200 response in getNewInfo and hidden if that response cannot be
        // processed.
        accountLayoutPanel = (LinearLayout) findViewById(R.id.accountLayoutPanel);

        index_gvlist = (MyListView) findViewById(R.id.index_gridview_list);
    }

    /**
     * Each branch opens a screen by view id. The branches that use startActivityForResult with
     * REQUEST_CODE are the ones that can change the balance, so onActivityResult can reload it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the flow URL from the last index-page response, or "" if that response has
            // not arrived yet.
            case R.id.indexFlow1:
                Intent it15 = new Intent(IndexActivity.this, MyLLNewActivity.class);
                it15.putExtra("myflowUrl", myflowUrl);
                startActivity(it15);

                break;
            // 充值
            case R.id.flowAdd:
                // For user flag "4" the tap opens nothing and only hides the add controls again.
                if (uflag.equals("4")) {
                    flowaddimg.setVisibility(View.GONE);
                    flowaddTv.setVisibility(View.GONE);
                } else {
                    // `r_type` is "" until a flow refresh succeeds, so early taps fall to the else
                    // branch and open FlowOrderNewActivity with flow "0". After the response, "1"
                    // opens the order page with the URL and share data.
                    if (r_type.equals("1")) {
                        Intent i = new Intent(IndexActivity.this,
                                FlowOrderLLActivity.class);
                        i.putExtra("title", r_title);
                        i.putExtra("url", r_url);
                        i.putExtra("isshare", r_isshare);
                        i.putExtra("sharecontext", r_sharecontent);
                        i.putExtra("sharetitle", r_sharetitle);
                        i.putExtra("shareurl", r_shareurl);
                        i.putExtra("shareicon", r_shareicon);
                        startActivity(i);
                    } else {
                        Intent it14 = new Intent(IndexActivity.this, FlowOrderNewActivity.class);
                        it14.putExtra("flow", "0");
                        startActivity(it14);
                    }
                }
                break;

            case R.id.indexFlow2:
                Intent it16 = new Intent(IndexActivity.this, MyAccountActivity.class);
                it16.putExtra("chargeS", "");
                it16.putExtra("remainS", "");
                startActivity(it16);
                break;
            case R.id.moneryQD:
                Intent it9 = new Intent(IndexActivity.this, MoneryIndexNewActivity.class);
                it9.putExtra("signUrl", signUrl);
                startActivity(it9);
                break;
            // Opens the same screen as the sign-in button, but for a result, so a return with
            // result code 5 refreshes the balance.
            case R.id.moneryZH:
                Intent it10 = new Intent(IndexActivity.this, MoneryIndexNewActivity.class);
                it10.putExtra("signUrl", signUrl);
                startActivityForResult(it10, REQUEST_CODE);
                break;
            case R.id.moneryCX:
                Intent it12 = new Intent(IndexActivity.this, MoneryHisListActivity.class);
                startActivity(it12);
                break;
            case R.id.moneryDH:
                // User flag "4" gets a toast instead of the exchange screen.
                if (uflag.equals("4")) {
                    LToast.show(IndexActivity.this, "4G用户流量兑换暂未开放");
                } else {
                    Intent it11 = new Intent(IndexActivity.this, MoneryDHActivity.class);
                    startActivityForResult(it11, REQUEST_CODE);
                }

                break;
            case R.id.moneryPS:
                Intent it13 = new Intent(IndexActivity.this, MoneryPSActivity.class);
                // Passes the balance text last shown, taken from getNewInfo or getRiches.
                it13.putExtra("creValue", moneryNum);
                startActivityForResult(it13, REQUEST_CODE);
                break;


            // The ids from here down are not registered in initView; these branches run only if
            // other code routes those views' clicks to this listener.
            case R.id.indexYE:
                Intent it1 = new Intent(IndexActivity.this, MyAccountActivity.class);
                it1.putExtra("chargeS", "");
                it1.putExtra("remainS", "");
                startActivity(it1);
                break;
            case R.id.indexHF:
                Intent it2 = new Intent(IndexActivity.this, HFInfoActivity.class);

                startActivity(it2);
                break;
            case R.id.indexLS:
                Intent it3 = new Intent(IndexActivity.this, HistoryHFActivity.class);
                startActivity(it3);
                break;
            case R.id.indexCZ:
                Intent it4 = new Intent(IndexActivity.this, RechargeActivity.class);
                startActivity(it4);
                break;
            case R.id.indexTC:
                Intent it5 = new Intent(IndexActivity.this, MyTCActivity.class);
                startActivity(it5);
                break;
            case R.id.indexDG:
                Intent it6 = new Intent(IndexActivity.this, MapActivity.class);
                startActivity(it6);
                break;
            case R.id.indexGJ:
                Intent it7 = new Intent(IndexActivity.this, GJIndexActivity.class);
                startActivity(it7);
                break;
            case R.id.indexZZ:
                Intent it8 = new Intent(IndexActivity.this, ZZActivity.class);
                startActivity(it8);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the carousel, balance, button groups and activity rows from one response. It is
     * called from `handler` code 12 and from each pull-down refresh.
     */
    @SuppressWarnings("deprecation")
    private void getNewInfo() {
        advList = new ArrayList<Exercise>();
        indexinfolist = new ArrayList<IndexInfo>();
        String url = svalue + "/interface/indexPage";
        // The TreeMap gives SignUtil its keys in String order: adType, adarea, apptype,
        // appversion, custid, phonenum, postion. Uppercase 'T' sorts before 'a', and 't' sorts
        // before 'v'. Each signed value must also be sent below with the same text.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("appversion", appver);
        map.put("adarea", "");
        map.put("postion", "0");
        map.put("adType", "0");
        // The request carries the signature plus the same seven plain values, so server and client
        // can sign matching data.
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("adarea", "");
        params.put("appversion", appver);
        params.put("postion", "0");
        params.put("adType", "0");
        AsyncHttpClient client = new AsyncHttpClient();
        // This response is parsed as plain JSON, unlike the flow and riches responses, which are
        // decrypted first.
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject data = JSONObject.parseObject(content);
                    Log.i("wwwwww", "------->" + content);
                    String intcode = data.getString("intcode");
                    // Only code "200" fills the page. Any other code leaves the page as it was,
                    // and the refresh header is not completed on that path.
                    if (intcode.equals("200")) {
                        accountLayoutPanel.setVisibility(View.VISIBLE);
                        JSONObject obj = data.getJSONObject("content");
                        // Each carousel entry becomes an Exercise holding the picture, target URL
                        // and share fields, which the carousel listener later reads on a tap.
                        JSONArray lb = obj.getJSONArray("carouselad");
                        for (int index = 0; index < lb.size(); index++) {
                            JSONObject json = lb.getJSONObject(index);
                            Exercise adv = new Exercise();
                            adv.setPriceUrl(json.getString("adpic"));
                            adv.setEid(json.getString("id"));
                            adv.setOutUrl(json.getString("adurl"));
                            adv.setTitle(json.getString("name"));
                            adv.setLogoIcon("");
                            adv.setCountext(json.getString("remark"));
                            adv.setShareicon(json.getString("shareicon"));
                            adv.setShareTitle(json.getString("globaltitle"));
                            adv.setShareUrl(json.getString("shareurl"));
                            adv.setSharecontext(json.getString("sharecontext"));
                            adv.setSharedState(json.getString("isshare"));
                            advList.add(adv);
                        }
                        // Replaces the carousel images; mAdCycleViewListener loads each picture
                        // with Picasso and handles taps.
                        viewFlow.setImageResources(advList, mAdCycleViewListener);
                        JSONObject jd = obj.getJSONObject("myriches");
                        // The same balance field that getRiches updates; it is shown only when
                        // non-empty and is passed on by the PS button.
                        moneryNum = jd.getString("crevalue");

                        if (moneryNum != null && moneryNum.length() > 0) {
                            moneryText.setText(moneryNum);
                        }
                        // Both URLs are saved for the click handlers; `myflowUrl` is also copied
                        // into every AppInfo built below.
                        myflowUrl = obj.getString("myflowurl");
                        signUrl = obj.getString("signurl");
                        // 功能按钮
                        JSONArray myInfo = obj.getJSONArray("buttonlist");
                        // Each group has a name and a nested "list" of buttons. Each button
                        // becomes an AppInfo, and IndexListViewGVAdapter renders the groups.
                        for (int index = 0; index < myInfo.size(); index++) {
                            JSONObject ob = myInfo.getJSONObject(index);
                            IndexInfo indexinfo = new IndexInfo();
                            indexinfo.setName(ob.getString("name"));
                            JSONArray ary1 = ob.getJSONArray("list");
                            List<AppInfo> l = new ArrayList<AppInfo>();
                            for (int j = 0; j < ary1.size(); j++) {
                                JSONObject obj2 = ary1.getJSONObject(j);
                                AppInfo appinfo = new AppInfo();
                                appinfo.setName(obj2.getString("title"));
                                appinfo.setIconurl(obj2.getString("icon"));
                                appinfo.setType(obj2.getString("type"));
                                appinfo.setOuturl(obj2.getString("url"));
                                appinfo.setId(obj2.getString("id"));
                                appinfo.setRedflag(obj2.getString("redflag"));
                                appinfo.setRedenddate(obj2.getString("redenddate"));
                                appinfo.setSharetitle(obj2.getString("globaltitle"));
                                appinfo.setShareicon(obj2.getString("shareicon"));
                                appinfo.setShareurl(obj2.getString("shareurl"));
                                appinfo.setSharecontext(obj2
                                        .getString("sharecontext"));
                                appinfo.setMyflowUrl(myflowUrl);
                                l.add(appinfo);
                            }
                            indexinfo.setList(l);
                            indexinfolist.add(indexinfo);
                        }
                        iAdapter = new IndexListViewGVAdapter(indexinfolist,
                                IndexActivity.this);
//					适配器进行功能展示，
                        index_gvlist.setAdapter(iAdapter);


                        // 活动列表
                        JSONArray jList = obj.getJSONArray("activitys");
                        // Each activity becomes one inflated row appended to `list`.
                        // onHeaderRefresh empties `list` before calling this method again, so rows
                        // do not pile up across refreshes.
                        for (int index = 0; index < jList.size(); index++) {
                            JSONObject obj1 = jList.getJSONObject(index);
                            final Exercise e = new Exercise();
                            e.setEid(obj1.getString("id"));
                            e.setTitle(obj1.getString("title").trim());
                            e.setCountext(obj1.getString("context").trim());
                            String logoiconurl = obj1.getString("logoicon")
                                    .trim();
                            // An icon path without an "http" prefix is taken as relative to the
                            // service. For example, "img/a.png" becomes svalue + "/img/a.png".
                            if (logoiconurl.startsWith("http")) {
                                e.setLogoIcon(logoiconurl);
                            } else {
                                e.setLogoIcon(svalue + "/" + logoiconurl);
                            }
                            e.setOutUrl(obj1.getString("outurl").trim());
                            e.setShareUrl(obj1.getString("shareurl").trim());
                            e.setShareTitle(obj1.getString("globaltitle"));
                            e.setSharecontext(obj1.getString("sharecontext"));
                            e.setShareicon(obj1.getString("shareicon"));
                            e.setSharedState(obj1.getString("isshare"));
//						item布局
                            View convertView = View.inflate(IndexActivity.this,
                                    R.layout.exercise_list_item, null);
//						标题
                            TextView exTitle = (TextView) convertView
                                    .findViewById(R.id.exercise_title);
                            exTitle.setText(e.getTitle());
//						内容
                            TextView exContent = (TextView) convertView
                                    .findViewById(R.id.exe_cont);
                            exContent.setText(e.getGlobatitle());
//						图标
                            ImageView exImg = (ImageView) convertView
                                    .findViewById(R.id.exercise_img);
                            Picasso.with(IndexActivity.this)
                                    .load(e.getLogoIcon())
                                    .into(exImg);
                            // Replaces the text set a few lines above, so the row ends up showing
                            // the activity's context field.
                            exContent.setText(e.getCountext());
//						点击事件
                            convertView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A URL with "inweb" routes to a native screen by the code
                                    // after "inweb=". For example, "…?inweb=10002" gives index of
                                    // "inweb=" plus 6, substring "10002", and opens
                                    // FlowOrderNewActivity. A code other than 10000–10004,
                                    // including one followed by more parameters, opens nothing.
                                    if (e.getOutUrl().contains("inweb")) {
                                        // If the URL contains "inweb" but not "inweb=", indexOf
                                        // returns -1 and the substring starts at index 5.
                                        int i = e.getOutUrl().indexOf("inweb=");
                                        i += 6;
                                        String inweb = e.getOutUrl().substring(i);
                                        if (inweb.equals("10000")) {
                                            Intent it = new Intent(IndexActivity.this,
                                                    RechargeActivity.class);
                                            startActivity(it);
                                        } else if (inweb.equals("10001")) {
                                            Intent it = new Intent(IndexActivity.this,
                                                    ZZActivity.class);
                                            it.putExtra("sType", "");
                                            startActivity(it);
                                        } else if (inweb.equals("10002")) {
                                            Intent it = new Intent(IndexActivity.this, FlowOrderNewActivity.class);
                                            it.putExtra("sType", "");
                                            it.putExtra("flow", "0");
                                            startActivity(it);
                                        } else if (inweb.equals("10003")) {
                                            Intent it = new Intent(IndexActivity.this,
                                                    GJIndexActivity.class);
                                            it.putExtra("sType", "");
                                            it.putExtra("sType1", "");
                                            startActivity(it);
                                        } else if (inweb.equals("10004")) {
                                            Intent it = new Intent(IndexActivity.this,
                                                    MoneryIndexActivity.class);
                                            it.putExtra("creValue", "");
                                            it.putExtra("amount", "");
                                            it.putExtra("nextCreValue", "");
                                            startActivity(it);
                                        }

                                    } else {
                                        // A URL without "inweb" opens the web detail screen with
                                        // the activity's share fields and state "2".
                                        Intent it = new Intent(IndexActivity.this,
                                                ExerciseInfoActivity.class);
                                        it.putExtra("outUrl", e.getOutUrl());
                                        it.putExtra("eid", e.getEid());
                                        it.putExtra("state", "2");
                                        it.putExtra("title", e.getTitle());
                                        it.putExtra("content", e.getCountext());
                                        it.putExtra("sharestate", e.getSharedState());
                                        it.putExtra("sharetitle", e.getShareTitle());
                                        it.putExtra("shareurl", e.getShareUrl());
                                        it.putExtra("shareicon", e.getShareicon());
                                        it.putExtra("sharecontext", e.getSharecontext());
                                        startActivity(it);
                                    }
                                }
                            });
//						添加一个视图
                            list.addView(convertView);
                        }
//					视图取消刷新
                        refreshView.onHeaderRefreshComplete();
                    }
                } catch (Exception e) {
                    // Any parse failure ends up here, such as a missing array, a null field or
                    // non-JSON text. It hides the account panel and still ends the refresh
                    // animation. Rows already added stay in `list`.
                    accountLayoutPanel.setVisibility(View.GONE);
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clears the flag that onRestart sets back to true.
        super.onStop();
        isContinue = false;
    }

    /**
     * Stores the application-wide user fields so onCreate can put them back after the process is
     * recreated. The key names must stay the same on both sides.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", app.getId());
        outState.putString("phone", app.getPhone());
        outState.putString("appver", appver);
        outState.putString("returnstr", app.getReturnstr());
        outState.putString("mid", app.getUuid());
        outState.putString("nickname", app.getNickname());
        outState.putString("photo", app.getPhoto());
    }

    // 界面返回刷新重新获取余额
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from screens started with REQUEST_CODE are handled. Result code 5 means the
        // balance may have changed, so it is fetched again.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == 5) {
                    getRiches();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Coming back to this activity reloads the balance and redraws the phone label; the flow ring
     * and page content wait for a pull-down refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getRiches();
        isContinue = true;
        if (!TextUtils.isEmpty(userPhone)) {
            phonenum.setText("当前登录：" + userPhone);
        }
    }

    /**
     * Requests used/total data and the order-button data. On success it restarts the ring
     * animation from zero, and on failure it still ends the pull-down animation.
     */
    @SuppressWarnings("deprecation")
    private void getPhoneFlowOnRefresh() {
        // 请求地址
        String url = svalue + "/interface/remainflow";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("pcode", pcode);
        map.put("appversion", appver);
        // The extra "o"="refresh" value is both signed and sent, which keeps this request
        // different from getphoneflow's otherwise identical parameters.
        map.put("o", "refresh");
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("mid", mid);
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("pcode", pcode);
        params.put("appversion", appver);
        params.put("o", "refresh");
        AsyncHttpClient client = new AsyncHttpClient();
        // Thirty-second timeout; getphoneflow and getIndexAdInfo use three seconds.
        client.setTimeout(30000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Ends the pull-down animation on network failure so the header does not stay
                // stuck.
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Spaces are removed from the body before DES decryption, and the decrypted
                    // text is then parsed as JSON.
                    JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response.replaceAll(" ", ""),
                            "YOUR_DES_KEY"));
                    String intcode = data.getString("intcode");
                    if (intcode.equals("200")) {
                        JSONObject obj1 = data.getJSONObject("content");
                        flowUsed.setText(obj1.getString("totalusedflow"));
                        String totalUsedFlow = obj1.getString("totalusedflow");
                        // Uses the last two characters of the used-flow text as the unit label.
                        // For example, "1.25MB" gives "MB" and the label "已用(MB)". A value shorter
                        // than two characters throws and is caught below.
                        String unit = totalUsedFlow.substring(totalUsedFlow.length() - 2, totalUsedFlow.length());

                        TextView text = (TextView) findViewById(R.id.index_flowdw);
                        text.setText("已用(" + unit + ")");
                        String weight = obj1.getString("usedretatio");
                        // usedretatio is a fraction. For example, "0.37" × 100 gives 37 after
                        // truncation toward zero, and 0.999 gives 99.
                        flow = (int) (Float.parseFloat(weight) * 100);

                        // With nothing used, the ring is set to 0 at once and no timer starts.
                        if (flow == 0) {
                            mRoundProgressBar.setProgress(0);
                        } else {
                            // Stops a previous animation before `progress` is reset, so two timers
                            // do not step the same counter.
                            if (timer != null) {
                                timer.cancel();
                            }
                            progress = 0;
                            // A daemon Timer does not keep the process alive. Storing it in
                            // `timer` lets the shared task cancel this Timer when the target is
                            // reached.
                            timer = new Timer(true);
                            // 每次刷新用新的定时任务（同一任务不能再次调度）
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Delegates to the shared task body, whose timer.cancel() now
                                    // stops the Timer created just above.
                                    task.run();
                                }
                            }, 10, 10);
                        }

                        // A missing "orderflow" object throws here. The catch below still ends the
                        // refresh, but the `r_*` fields keep their old values.
                        JSONObject orderflow = obj1.getJSONObject("orderflow");
                        r_type = orderflow.getString("type");
                        r_title = orderflow.getString("title");
                        r_url = orderflow.getString("url");
                        r_isshare = orderflow.getString("isshare");
                        r_sharecontent = orderflow.getString("sharecontext");
                        r_shareicon = orderflow.getString("shareicon");
                        r_sharetitle = orderflow.getString("globaltitle");
                        r_shareurl = orderflow.getString("shareurl");
                        refreshView.onHeaderRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                        if (intcode.equals("999999")) {
                        }
                    }
                } catch (Exception e) {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
    }

    // 检查版本更新
    private void inspectionVersion() {
//		下载的服务
        Intent intent = new Intent(IndexActivity.this,
                DownAppService.class);
        // Starts the download service before the check, so DownAppService.downNewFile can be used
        // from the dialog buttons.
        startService(intent);

        // Signs the same five values as the riches request, including `pcode`, and also sends
        // `mid`.
        String url_vison = svalue + "/interface/appversionupdate";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("pcode", pcode);
        map.put("appversion", appver);
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("mid", mid);
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("pcode", pcode);
        params.put("appversion", appver);
        AsyncHttpClient client_vison = new AsyncHttpClient();
        client_vison.get(url_vison, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = JSONObject.parseObject(response);
                    String intcode_vison = data.getString("intcode");
                    // No dialog is shown unless the code is "200" and "isupdate" is "1".
                    if (intcode_vison.equals("200")) {
                        final JSONObject obj = data.getJSONObject("content");
                        String isupdate = obj.getString("isupdate");
                        if (isupdate.equals("1")) {
//						版本更新
                            final SharedPreferences sp = getSharedPreferences("update", Context.MODE_PRIVATE);
                            final Editor editor = sp.edit();
                            String time = sp.getString("time", "");
                            System.out.println(time + " --time");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date now = new Date();
                            final String nowstr = sdf.format(now);

                            // On a first prompt the time is saved right away, so even if the
                            // dialog is dismissed without a button, the next check counts from
                            // now.
                            if (TextUtils.isEmpty(time)) {
                                editor.putString("time", nowstr);
                                editor.commit();
                                new AlertDialog.Builder(IndexActivity.this)
                                        .setTitle("版本升级")
                                        .setMessage(obj.getString("message") + "")
                                        .setPositiveButton("下载升级", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Hands the server's download address to the
                                                // service; both buttons then save the current time
                                                // as the new reference.
                                                DownAppService.downNewFile(obj.getString("appaddress"), 1,"示例营业厅");
                                                editor.putString("time", nowstr);
                                                editor.commit();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                editor.putString("time", nowstr);
                                                editor.commit();
                                            }
                                        }).show();
                            } else {
                                // getDistanceTime compares now with the last prompt time. Its
                                // result is parsed as an int, and text that is not numeric throws
                                // into the catch.
                                String timeCha = HttpUtils.getDistanceTime(nowstr, time);
                                if (Integer.parseInt(timeCha) != 0) {
                                    // With a difference of 1 or 2 no dialog appears. From 3 upward
                                    // the first test alone passes. For example, 3 and 4 both
                                    // prompt.
                                    if (Integer.parseInt(timeCha) >= 3 || Integer.parseInt(timeCha) % 3 == 0) {
                                        new AlertDialog.Builder(IndexActivity.this)
                                                .setTitle("版本升级")
                                                .setMessage(obj.getString("message") + "")
                                                .setPositiveButton("下载升级", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        DownAppService.downNewFile(obj.getString("appaddress"), 1,"示例营业厅");
                                                        editor.putString("time", nowstr);
                                                        editor.commit();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        editor.putString("time", nowstr);
                                                        editor.commit();
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    // When the difference is 0, the dialog appears only if "flag"
                                    // is already true, with false as the default. The buttons of
                                    // this dialog write true again.
                                    if (sp.getBoolean("flag", false)) {
                                        new AlertDialog.Builder(IndexActivity.this)
                                                .setTitle("版本升级")
                                                .setMessage(obj.getString("message") + "")
                                                .setPositiveButton("下载升级", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        DownAppService.downNewFile(obj.getString("appaddress"), 1,"示例营业厅");
                                                        editor.putString("time", nowstr);
                                                        editor.putBoolean("flag", true);
                                                        editor.commit();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        editor.putString("time", nowstr);
                                                        editor.putBoolean("flag", true);
                                                        editor.commit();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors from parsing or from a missing field are only logged; the update
                    // prompt is skipped.
                    Log.e(TAG, "inspectionVersion try catch--> " + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // Network failures are only logged; nothing is shown to the user.
                Log.e(TAG, "inspectionVersion onFailure--> " + content);
            }
        });
    }

    /**
     * Reloads everything except the update check and the pop-up ad. Both getPhoneFlowOnRefresh and
     * getNewInfo call onHeaderRefreshComplete when they finish.
     */
    @Override
    public void onHeaderRefresh(RefreshView view) {
        if (!TextUtils.isEmpty(userPhone)) {
            phonenum.setText("当前登录：" + userPhone);
        }
        // Removes the old activity rows before getNewInfo appends fresh ones.
        list.removeAllViews();
        getRiches();
        getPhoneFlowOnRefresh();
        getPhoneMoney();
        getNewInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is paired with MobclickAgent.onPause in onPause so the analytics library can
        // time the session.
        MobclickAgent.onResume(IndexActivity.this);
        // Restarts the carousel rotation that onPause stopped.
        viewFlow.startImageCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(IndexActivity.this);
        viewFlow.pushImageCycle();
    }

    /**
     * Stops the carousel rotation again in case the activity is destroyed without passing through
     * onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewFlow.pushImageCycle();
    }

    /**
     * Reloads only the balance figure. It is used after returning from balance-changing screens,
     * on restart and on pull-down.
     */
    @SuppressWarnings("deprecation")
    private void getRiches() {
        FinalHttp fh = new FinalHttp();
        String url = svalue + "/interface/myinfo/myriches";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("pcode", pcode);
        map.put("appversion", appver);
        AjaxParams params = new AjaxParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("mid", mid);
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("pcode", pcode);
        params.put("appversion", appver);
        // Thirty-second timeout for this FinalHttp client, set before the request is sent.
        fh.configTimeout(30000);
        fh.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e(TAG, "myinfo/myriches fail--> " + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // Same space-stripping and DES decryption as the flow response before the JSON
                    // is read.
                    JSONObject data = JSONObject.parseObject(DesUtils.decrypt(t.replaceAll(" ", ""), "YOUR_DES_KEY"));
                    String intcode = data.getString("intcode");
                    if (intcode.equals("200")) {
                        JSONObject content = data.getJSONObject("content");
                        // Updates the shared balance that the PS button passes on; an empty value
                        // leaves the old text shown.
                        moneryNum = content.getString("crevalue");
                        if (moneryNum != null && moneryNum.length() > 0) {
                            moneryText.setText(moneryNum);
                        }
                    } else if (intcode.equals("999999")) {
                    }
                } catch (Exception e) {
                    Log.e(TAG, "myinfo/myriches try catch--> " + e);
                }
            }
        });
    }

    /**
     * Waits 300 ms off the main thread and posts code 10; the network calls themselves start later
     * on the handler.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage(10);
            handler.sendMessage(msg);
        }
    }

    /**
     * Waits 800 ms and posts code 11, so the update check and pop-up ad start after the first data
     * requests.
     */
    public class OtherThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage(11);
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts code 12 at once, so the index page request is normally the first one started.
     */
    private class GridThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = handler.obtainMessage(12);
            handler.sendMessage(msg);
        }
    }

    /**
     * Fetches phone charge and account remainder and writes them into the two flow-panel labels.
     * Failures and bad responses are ignored without any message.
     */
    private void getPhoneMoney() {
        String url = svalue + "/interface/actualphonefare";
        // Signs "adType"=3 and "operationtype"=1 with no `pcode`, and sends no `mid`.
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("appversion", appver);
        map.put("adType", "3");
        map.put("operationtype", "1");
        RequestParams params = new RequestParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("appversion", appver);
        params.put("adType", "3");
        params.put("operationtype", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // The body is decrypted after its spaces are removed, and only then parsed as
                    // JSON.
                    String decrypted = DesUtils.decrypt(content.replaceAll(" ", ""), "");
                    JSONObject data = JSONObject.parseObject(decrypted);
                    String intcode = data.getString("intcode");
                    if (intcode.equals("200")) {
                        JSONObject obj = data.getJSONObject("content");
                        // "charge" goes to the label next to used flow; "remain" goes into the
                        // account-balance sentence.
                        flowRest.setText(obj.getString("charge"));
                        allflowtext.setText("账户余额：" + obj.getString("remain") + "元");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * `pcode` is signed and sent by the flow, riches and update requests. `uflag` starts as "" so
     * the equals checks in onClick work before any login data is read.
     */
    private String pcode = "1001", uflag = "";

    /**
     * Loads the usage ratio with a three-second timeout. Unlike getPhoneFlowOnRefresh, it
     * schedules the shared `task` itself and neither resets `progress` nor cancels an earlier
     * timer.
     */
    private void getphoneflow() {
        String url = svalue + "/interface/remainflow";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        map.put("apptype", "2");
        map.put("custid", custid);
        map.put("pcode", pcode);
        map.put("appversion", appver);
        AjaxParams params = new AjaxParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("mid", mid);
        params.put("phonenum", userPhone);
        params.put("apptype", "2");
        params.put("custid", custid);
        params.put("pcode", pcode);
        params.put("appversion", appver);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(3000);
        fh.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e(TAG, "remainflow fail --> " + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject data = JSONObject.parseObject(DesUtils.decrypt(t.replaceAll(" ",
                            ""), "YOUR_DES_KEY"));
                    String intcode = data.getString("intcode");
                    if (intcode.equals("200")) {
                        JSONObject obj1 = data.getJSONObject("content");
                        obj1.getFloatValue("totalflow");
                        // getFloatValue yields a float directly. For example, 0.5 gives 50 as the
                        // ring target.
                        flow = (int) (obj1.getFloatValue("usedretatio") * 100);

                        if (flow == 0) {
                            mRoundProgressBar.setProgress(0);
                        } else {
                            // Schedules the one shared TimerTask instance on a new daemon Timer.
                            timer = new Timer(true);
                            timer.schedule(task, 10, 10);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "remainflow --> " + e);
                }
            }
        });
    }

    /**
     * Connects the carousel to Picasso for image loading and to the same inweb routing that the
     * activity rows use.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Picasso downloads the image and sets it into the carousel's ImageView
            // asynchronously.
            Picasso.with(IndexActivity.this).load(imageURL).into(imageView);
        }

        @Override
        public void onImageClick(final Exercise e, int postion, View imageView) {
            // Codes 10000–10004 after "inweb=" open native screens. Other URLs open
            // ExerciseInfoActivity with the ad's share fields and state "2".
            if (e.getOutUrl().contains("inweb")) {
                int i = e.getOutUrl().indexOf("inweb=");
                i += 6;
                String inweb = e.getOutUrl().substring(i);
                if (inweb.equals("10000")) {
                    Intent it = new Intent(IndexActivity.this, RechargeActivity.class);
                    startActivity(it);
                } else if (inweb.equals("10001")) {
                    Intent it = new Intent(IndexActivity.this, ZZActivity.class);
                    it.putExtra("sType", "");
                    startActivity(it);
                } else if (inweb.equals("10002")) {
                    Intent it = new Intent(IndexActivity.this, FlowOrderNewActivity.class);
                    it.putExtra("sType", "");
                    it.putExtra("flow", "0");
                    startActivity(it);
                } else if (inweb.equals("10003")) {
                    Intent it = new Intent(IndexActivity.this, GJIndexActivity.class);
                    it.putExtra("sType", "");
                    it.putExtra("sType1", "");
                    startActivity(it);
                } else if (inweb.equals("10004")) {
                    Intent it = new Intent(IndexActivity.this, MoneryIndexActivity.class);
                    it.putExtra("creValue", "");
                    it.putExtra("amount", "");
                    it.putExtra("nextCreValue", "");
                    startActivity(it);
                }

            } else {
                Intent it = new Intent(IndexActivity.this, ExerciseInfoActivity.class);
                it.putExtra("outUrl", e.getOutUrl());
                it.putExtra("eid", e.getEid());
                it.putExtra("state", "2");
                it.putExtra("title", e.getTitle());
                it.putExtra("content", e.getCountext());
                it.putExtra("sharestate", e.getSharedState());
                it.putExtra("sharetitle", e.getShareTitle());
                it.putExtra("shareurl", e.getShareUrl());
                it.putExtra("shareicon", e.getShareicon());
                it.putExtra("sharecontext", e.getSharecontext());
                startActivity(it);
            }

        }
    };

    /**
     * Builds the pop-up ad window. The first listener only closes it; the second closes it and
     * then opens the ad's target.
     */
    private void initDialogWindow(String adpic, final String outurl, final String id, final String name, final String isbusi, final String shareurl,
                                  final String shareicon, final String sharecontext, final String gloabaltitle) {
        // The visible frame's top edge is passed to IndexAdWindow together with a height of 0.
        Rect frame = new Rect();
        IndexActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = 0;
        window = new IndexAdWindow(IndexActivity.this, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        }, frame.top, height, adpic, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                // An empty `isbusi` makes the tap only close the window.
                if (!TextUtils.isEmpty(isbusi)) {
                    // "0" opens the in-app web screen with the ad's share data. Any other value
                    // sends the URL to whatever app handles ACTION_VIEW.
                    if (isbusi.equals("0")) {
                        Intent it = new Intent(IndexActivity.this, ExerciseInfoActivity.class);
                        it.putExtra("state", "");
                        it.putExtra("outUrl", outurl);
                        it.putExtra("eid", id);
                        it.putExtra("title", gloabaltitle);
                        it.putExtra("content", sharecontext);
                        it.putExtra("sharestate", "");
                        it.putExtra("shareurl", shareurl);
                        it.putExtra("sharecontext", sharecontext);
                        it.putExtra("shareicon", shareicon);
                        it.putExtra("sharetitle", gloabaltitle);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(outurl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            }
        });
        // Shows the window centred over the root page view, which must already be laid out;
        // getIndexAdInfo delays this call for that reason.
        window.showAtLocation((View) IndexActivity.this.findViewById(R.id.indexpage), Gravity.CENTER, 0, 0);
    }

    /**
     * Requests the pop-up ad list and shows only its first entry, two seconds later.
     */
    private void getIndexAdInfo() {
        String url = svalue + "/interface/unicomappadlist";
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("phonenum", userPhone);
        // This request spells the key "appType" both in the signed map and in the sent parameters;
        // the two must stay identical or the signature will not match.
        map.put("appType", "2");
        map.put("custid", custid);
        map.put("appversion", appver);
        map.put("adType", "2");
        AjaxParams params = new AjaxParams();
        params.put("signstr", SignUtil.getParamsStr(map, md5));
        params.put("mid", mid);
        params.put("phonenum", userPhone);
        params.put("appType", "2");
        params.put("custid", custid);
        params.put("appversion", appver);
        params.put("adType", "2");
        FinalHttp fh = new FinalHttp();
        // Three-second timeout; a slow answer only logs and shows no ad.
        fh.configTimeout(3000);
        fh.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e(TAG, "unicomappadlist getIndexAdInfo fail --> " + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = JSONObject.parseObject(t);
                    String intcodeStr = obj.getString("intcode");
                    if (intcodeStr.equals("200")) {
                        // An empty array shows nothing; only element 0 is used even when more ads
                        // are returned.
                        JSONArray ary1 = obj.getJSONArray("content");
                        if (ary1.size() > 0) {
                            JSONObject obj2 = ary1.getJSONObject(0);
                            final String adpic = obj2.getString("adpic");
                            final String adurl = obj2.getString("adurl");
                            final String isbusi = obj2.getString("isbusi");
                            obj2.getString("adarea");
                            final String name = obj2.getString("name");
                            final String id = obj2.getString("id");
                            final String shareurl = obj2.getString("shareurl");
                            final String shareicon = obj2.getString("shareicon");
                            final String sharecontext = obj2.getString("sharecontext");
                            final String gloabaltitle = obj2.getString("globaltitle");
                            // A separate local Timer and task, independent of the usage
                            // animation's `timer` and `task` fields.
                            Timer timer = new Timer();
                            // 延迟两秒显示广告框
                            TimerTask task = new TimerTask() {

                                @Override
                                public void run() {

                                    // The TimerTask runs on the Timer's thread, so the window is
                                    // built and shown through runOnUiThread.
                                    IndexActivity.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            initDialogWindow(adpic, adurl, id, name, isbusi, shareurl, shareicon, sharecontext, gloabaltitle);
                                        }
                                    });

                                }
                            };
                            // Runs once after 2000 ms.
                            timer.schedule(task, 2000);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "unicomappadlist getIndexAdInfo Exception --> " + e);
                }
            }
        });
    }
}
