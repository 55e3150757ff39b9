/*
 * Hosts the app's four-tab bottom navigation and drives two server lookups from it: the red badges
 * on three of the tab icons, and the screen to open when a push message arrives. onCreate restores
 * the user fields kept in MyApp, binds the icons (which also starts the badge request), builds the
 * tabs, then registers a local receiver and replays any push content saved in preferences. The
 * receiver hands the push id to parse, whose async response fills the shared
 * location/type/url/share fields and then posts pushTask, which switches tab, opens the target
 * screen and clears those fields. Tapping a badged icon stores the server's date in MyUserDao, so
 * getBtnRed hides that badge next time.
 */
package uni.jdxt.app.activity;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.database.MyUserDao;
import uni.jdxt.app.model.IndexRedFlag;
import uni.jdxt.app.model.NotificationInfo;
import uni.jdxt.app.model.RedFlagId;
import uni.jdxt.app.util.ComparisonTime;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

@SuppressWarnings("unused")
public class MainActivity extends TabActivity implements View.OnClickListener{
	private LinearLayout home_mian,found_mian,service_main,my_main;
	private ImageView index,service,found,my,serviceImage,foundImage,myImage;
	private RadioGroup radioGroup;
	private TabHost mth;
	private MyApp app;
	/**
	 * Set true in onCreate and false in onDestroy, so it reflects whether an instance of this
	 * activity is currently alive.
	 */
	public static Boolean active = false;
	private SharedPreferencesUtil spu;
	/**
	 * Saved user profile read from the "userInfo" preferences; the phoneNum, custid and md5
	 * entries are read back when building signed requests.
	 */
	private Map<String, ?> infoMap = null;
	private String loginType;
	private String userPhone="";
	private int errorCode=1;
	private String channelid="",userid="";
	/**
	 * Target of the current push message, filled by parse's response handler and read and then
	 * reset by pushTask; empty strings mean no push is pending.
	 */
	private String location="",url="",type="",title="",sharetitle="",
			sharecontext="", shareurl="",shareicon = "",sharestate="";
	private NotificationInfo info;
	private Map<String, ?> map = null;
	private String svalue;
	private String appver,uid;
	private Map<String, Object> insertMap=null;
	private List<IndexRedFlag> redFlagList=null;
	/**
	 * Server dates for the service, found and my badges; onClick writes them to the database when
	 * the matching icon is tapped, and an empty value means the server sent no entry for that
	 * badge.
	 */
	private String serviceDate="",foundDate="",myDate="";
	private Broadcast broadCast;
	/**
	 * Built by the receiver for each push and posted once parse's response arrives; it is nulled
	 * after posting, so a single response cannot run it twice.
	 */
	private Runnable pushTask;
	/**
	 * Created in getRedFlag and used by getBtnRed and onClick to remember which badge date the
	 * user has already seen.
	 */
	private MyUserDao dao=null;

	/**
	 * These labels serve both as tab indicators and as the tags that onClick and pushTask pass to
	 * setCurrentTabByTag, so each tab's tag and its switch calls must match.
	 */
	private static final String TAB_INDEX="首页";
	private static final String TAB_MANAGE="服务";
	private static final String TAB_SHOP="发现";
	private static final String TAB_MY="我";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		active=true;
		// Base address for the badge request; parse builds its own full address rather than using
		// this field.
		svalue="http://app.portal-host.example/unicom2";
		spu = new SharedPreferencesUtil(MainActivity.this);
		infoMap = spu.getData("userInfo", MODE_PRIVATE);
		insertMap=new HashMap<String, Object>();
		app = (MyApp) getApplication();
		// Restores the values that onSaveInstanceState wrote into MyApp; this has to run before
		// initView, because getRedFlag reads app.getUuid() for its "mid" parameter.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setUuid(savedInstanceState.getString("mid"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setUuid(savedInstanceState.getString("mid"));
			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}
		// initView also sends the badge request, so the icon views and the restored MyApp fields
		// must already be in place when it is called.
		initView();
		appver="2.8";
		loginType = "1";
		// Tabs are added in a fixed order: home, service, found, my. The found and my tabs carry
		// FLAG_ACTIVITY_CLEAR_TOP on their content intents.
		mth = this.getTabHost();
		if (loginType.equals("1")) {
			TabHost.TabSpec indexs = mth.newTabSpec(TAB_INDEX).setIndicator(TAB_INDEX);
			indexs.setContent(new Intent(this, IndexActivity.class));
			mth.addTab(indexs);
		} else {
			TabHost.TabSpec indexs = mth.newTabSpec(TAB_INDEX).setIndicator(TAB_INDEX);
			indexs.setContent(new Intent(this, OutUserIndexActivity.class));
			mth.addTab(indexs);
		}
		TabHost.TabSpec serviceNew = mth.newTabSpec(TAB_MANAGE).setIndicator(TAB_MANAGE);
		serviceNew.setContent(new Intent(this,ManageNewActivity.class));
		mth.addTab(serviceNew);
		TabHost.TabSpec founds = mth.newTabSpec(TAB_SHOP).setIndicator(TAB_SHOP);
		founds.setContent(new Intent(this, FoundActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mth.addTab(founds);
		TabHost.TabSpec mys = mth.newTabSpec(TAB_MY).setIndicator(TAB_MY);
		mys.setContent(new Intent(this, MyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mth.addTab(mys);
		// The receiver is registered before any saved push is rebroadcast below, so that broadcast
		// has a listener to reach.
		IntentFilter filter=new IntentFilter();
		filter.addAction("666");
		broadCast=new Broadcast();
		LocalBroadcastManager.getInstance(this).registerReceiver(broadCast, filter);
		// Push content stored under "pushinfo" is removed from preferences before it is
		// rebroadcast, so each stored push is handled only on the first onCreate that finds it.
		String content=spu.getValue("pushinfo");
		if(!StringUtils.isEmpty(content)){
			Intent intentcast = new Intent();
			intentcast.putExtra("content", content);
			intentcast.setAction("666");
			spu.remove("pushinfo", MODE_PRIVATE);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intentcast);
		}
	}

	/**
	 * Handles the local "666" broadcast whose "content" extra is a JSON string carrying a pushid;
	 * it requests the message details and prepares the task that acts on them.
	 */
	class Broadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("666")){
				String customContentString = intent.getExtras().getString("content");
				// parse only starts the request; its handler runs later on the main looper, so the
				// pushTask assigned just below is already set when onSuccess checks it.
				parse(customContentString);

				//推送详情返回后执行
				pushTask = new Thread(){
					// The Thread object is used only as a Runnable given to Handler.post, so run()
					// executes on the main thread, where the icon and tab changes below are
					// allowed.
					@Override
					public void run() {
						super.run();
						// Location "1" selects the home tab; type "0" maps the url code to an app
						// screen, and any other type opens the url as a web page.
						if (location.equals("1")) {
							found.setImageResource(R.drawable.found_normal);
							index.setImageResource(R.drawable.index_active);
							service.setImageResource(R.drawable.server_normal);
							my.setImageResource(R.drawable.my_normal);
							mth.setCurrentTabByTag(TAB_INDEX);
							if (type.equals("0")){
								Intent intent = new Intent();
								// Each url code picks an activity class and sometimes adds empty
								// or fixed extras; for example url "30008" opens
								// FlowOrderNewActivity with flow "0".
								if (url.equals("30001")) {
									intent.setClass(MainActivity.this, MyAccountActivity.class);
									intent.putExtra("chargeS", "");
									intent.putExtra("remainS", "");
								}
								else if (url.equals("30002")) {
									intent.setClass(MainActivity.this, HFInfoActivity.class);
								}
								else if (url.equals("30003")) {
									intent.setClass(MainActivity.this, HistoryHFActivity.class);
								}
								else if (url.equals("30004")) {
									intent.setClass(MainActivity.this, RechargeActivity.class);
								}
								else if (url.equals("30005")) {
									intent.setClass(MainActivity.this, MyTCActivity.class);
								}
								else if (url.equals("30006")) {
									intent.setClass(MainActivity.this, GJIndexActivity.class);
								}
								else if (url.equals("30007")) {
									intent.setClass(MainActivity.this, ZZActivity.class);
								}
								else if (url.equals("30008")) {
									intent.setClass(MainActivity.this, FlowOrderNewActivity.class);
									intent.putExtra("flow", "0");
								}
								else if (url.equals("30009")) {
									intent.setClass(MainActivity.this, MapActivity.class);
								}
								else if (url.equals("30010")) {
									intent.setClass(MainActivity.this, GWActivity.class);
								}
								else if (url.equals("30011")) {
									intent.setClass(MainActivity.this, ComplaintAndAdviceActivity.class);
								}
								else if (url.equals("10000")) {
									intent.setClass(MainActivity.this, RechargeActivity.class);
								}
								else if (url.equals("10001")) {
									intent.setClass(MainActivity.this, ZZActivity.class);
									intent.putExtra("sType", "");
								}
								else if (url.equals("10002")) {
									intent.setClass(MainActivity.this, FlowOrderNewActivity.class);
									intent.putExtra("sType", "");
									intent.putExtra("flow", "0");
								}
								else if (url.equals("10003")) {
									intent.setClass(MainActivity.this, GJIndexActivity.class);
									intent.putExtra("sType", "");
									intent.putExtra("sType1", "");
								}
								else if (url.equals("10004")) {
									intent.setClass(MainActivity.this, MoneryIndexActivity.class);
									intent.putExtra("creValue", "");
									intent.putExtra("amount", "");
									intent.putExtra("nextCreValue", "");
								}
								// A url matching none of the codes leaves the intent without a
								// component, so nothing is started and only the tab switch takes
								// effect.
								if (intent.getComponent() != null) {
									startActivity(intent);
								}
							}
							else {
								// Only urls starting with "http" open the page view; the title and
								// share fields from parse are passed through as extras.
								if (url.startsWith("http")){
									Intent it = new Intent(MainActivity.this,ExerciseInfo2Activity.class);
									it.putExtra("outUrl", url);
									it.putExtra("eid", "");
									it.putExtra("title", title);
									it.putExtra("content", "");
									it.putExtra("sharestate", sharestate);
									it.putExtra("shareurl", shareurl);
									it.putExtra("sharecontext",sharecontext);
									it.putExtra("shareicon", shareicon);
									it.putExtra("sharetitle", sharetitle);
									startActivity(it);
								}  
							}
						}
						// Location "2" does the same for the service tab with its own "200xx"
						// codes; the "10000" to "10004" codes open the same screens as under
						// location "1".
						if (location.equals("2")) {
							found.setImageResource(R.drawable.found_normal);
							index.setImageResource(R.drawable.index_normal);
							service.setImageResource(R.drawable.server_active);
							my.setImageResource(R.drawable.my_normal);
							mth.setCurrentTabByTag(TAB_MANAGE);
							if (type.equals("0")){
								Intent intent = new Intent();
								if (url.equals("20001")) {
									intent.setClass(MainActivity.this, MapActivity.class);
								}
								else if (url.equals("20002")) {
									intent.setClass(MainActivity.this, GWActivity.class);
								}
								else if (url.equals("20003")) {
									intent.setClass(MainActivity.this, FlowOrderNewActivity.class);
									intent.putExtra("flow", "0");
								}
								else if (url.equals("20004")) {
									intent.setClass(MainActivity.this, ZZActivity.class);
								}
								else if (url.equals("20005")) {
									intent.setClass(MainActivity.this, GJIndexActivity.class);
								}
								else if (url.equals("20006")) {
									intent.setClass(MainActivity.this, HFInfoActivity.class);
								}
								else if (url.equals("20007")) {
									intent.setClass(MainActivity.this, HistoryHFActivity.class);
								}
								else if (url.equals("20008")) {
									intent.setClass(MainActivity.this, HotLineActivity.class);
								}
								else if (url.equals("20009")) {
									intent.setClass(MainActivity.this, FindPasswordActivity.class);
									intent.putExtra("type", "2");
								}
								else if (url.equals("20010")) {
									intent.setClass(MainActivity.this, ComplaintAndAdviceActivity.class);
								}
								else if (url.equals("10000")) {
									intent.setClass(MainActivity.this, RechargeActivity.class);
								}
								else if (url.equals("10001")) {
									intent.setClass(MainActivity.this, ZZActivity.class);
									intent.putExtra("sType", "");
								}
								else if (url.equals("10002")) {
									intent.setClass(MainActivity.this, FlowOrderNewActivity.class);
									intent.putExtra("sType", "");
									intent.putExtra("flow", "0");
								}
								else if (url.equals("10003")) {
									intent.setClass(MainActivity.this, GJIndexActivity.class);
									intent.putExtra("sType", "");
									intent.putExtra("sType1", "");
								}
								else if (url.equals("10004")) {
									intent.setClass(MainActivity.this, MoneryIndexActivity.class);
									intent.putExtra("creValue", "");
									intent.putExtra("amount", "");
									intent.putExtra("nextCreValue", "");
								}
								if (intent.getComponent() != null) {
									startActivity(intent);
								}
							}
							else {
								if (url.startsWith("http")){
									Intent it = new Intent(MainActivity.this,ExerciseInfo2Activity.class);
									it.putExtra("outUrl", url);
									it.putExtra("eid", "");
									it.putExtra("title", title);
									it.putExtra("content", "");
									it.putExtra("sharestate", sharestate);
									it.putExtra("shareurl", shareurl);
									it.putExtra("sharecontext",sharecontext);
									it.putExtra("shareicon", shareicon);
									it.putExtra("sharetitle", sharetitle);
									startActivity(it);
								}
							}
						}
						// Location "3" switches to the found tab; with type "0" nothing more
						// happens, and otherwise an "http" url opens the page view.
						if (location.equals("3")) {
							found.setImageResource(R.drawable.found_active);
							index.setImageResource(R.drawable.index_normal);
							service.setImageResource(R.drawable.server_normal);
							my.setImageResource(R.drawable.my_normal);
							mth.setCurrentTabByTag(TAB_SHOP);
							if (!type.equals("0")){
								if (url.startsWith("http")){
									Intent it = new Intent(MainActivity.this,ExerciseInfo2Activity.class);
									it.putExtra("outUrl", url);
									it.putExtra("eid", "");
									it.putExtra("title", title);
									it.putExtra("content", "");
									it.putExtra("sharestate", sharestate);
									it.putExtra("shareurl", shareurl);
									it.putExtra("sharecontext",sharecontext);
									it.putExtra("shareicon", shareicon);
									it.putExtra("sharetitle", sharetitle);
									startActivity(it);
								}  
							}
						}
						// Location "0" also shows the found tab; it starts ExerciseActivity first
						// and then the page view, which opens without checking the url prefix and
						// lands on top of the exercise list.
						if (location.equals("0")) {
							found.setImageResource(R.drawable.found_active);
							index.setImageResource(R.drawable.index_normal);
							service.setImageResource(R.drawable.server_normal);
							my.setImageResource(R.drawable.my_normal);
							mth.setCurrentTabByTag(TAB_SHOP);
							Intent intent = new Intent();
							intent.setClass(MainActivity.this, ExerciseActivity.class);
							startActivity(intent);
							Intent it = new Intent(MainActivity.this,ExerciseInfo2Activity.class);
							it.putExtra("outUrl", url);
							it.putExtra("eid", "");
							it.putExtra("title", title);
							it.putExtra("content", "");
							it.putExtra("sharestate", sharestate);
							it.putExtra("shareurl", shareurl);
							it.putExtra("sharecontext",sharecontext);
							it.putExtra("shareicon", shareicon);
							it.putExtra("sharetitle", sharetitle);
							startActivity(it);
						}
						// Location "4" switches to the my tab and opens MyMessageActivity whatever
						// the type and url are.
						if (location.equals("4")) {
							found.setImageResource(R.drawable.found_normal);
							index.setImageResource(R.drawable.index_normal);
							service.setImageResource(R.drawable.server_normal);
							my.setImageResource(R.drawable.my_active);
							mth.setCurrentTabByTag(TAB_MY);
							Intent aIntent = new Intent();
							aIntent.setClass(MainActivity.this, MyMessageActivity.class);
							startActivity(aIntent);
						}
						// Clearing these fields after dispatch means a later response without
						// these values cannot replay an earlier push target.
						location = "";
						url = "";
						type = "";
						title="";
						sharetitle="";
						sharecontext="";
						shareurl="";
						shareicon="";
					}
				};

			}
		}
		
	}

	/**
	 * 读取红点
	 */
	private void getRedFlag(){
		// Signs a request for the badge states, parses the listed entries into IndexRedFlag
		// objects, and passes them to getBtnRed.
		dao=new MyUserDao(MainActivity.this);
		redFlagList=new ArrayList<IndexRedFlag>();
		String url=svalue+"/interface/indexmenu";
		// A TreeMap keeps the signed parameters sorted by key, giving SignUtil a fixed order;
		// "mid" is sent but left out of the signed set.
		SortedMap<String, String> p=new TreeMap<String, String>();
		p.put("phonenum",(String) infoMap.get("phoneNum"));
		p.put("apptype", "2");
		p.put("custid", (String) infoMap.get("custid"));
		p.put("appversion", "2.8");
		RequestParams rParams=new RequestParams();
		// This request is signed with the "md5" value from the saved profile, while parse signs
		// with MyApp's returnstr.
		rParams.put("signstr",SignUtil.getParamsStr(p, (String) infoMap.get("md5")));
		rParams.put("phonenum",(String) infoMap.get("phoneNum"));
		rParams.put("apptype", "2");
		rParams.put("custid", (String) infoMap.get("custid"));
		rParams.put("appversion", "2.8");
		rParams.put("mid", app.getUuid());
		AsyncHttpClient client=new AsyncHttpClient();
		// With a 5000 ms timeout, a slow server hits onFailure, which does nothing, so the badges
		// keep whatever visibility the layout gives them.
		client.setTimeout(5000);
		client.get(url,rParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject obj=JSONObject.parseObject(content);
					// Only an intcode of "200" is handled; any exception from parsing or from
					// getBtnRed is swallowed, which stops processing of the remaining entries
					// without any message.
					if (obj.getString("intcode").equals("200")) {
						JSONArray array=obj.getJSONArray("content");
						// Each entry contributes its mid as id, its redenddate as date and its
						// redflag, in server order.
						for (int i = 0; i < array.size(); i++) {
							IndexRedFlag vo=new IndexRedFlag();
							JSONObject js=array.getJSONObject(i);
							vo.setId(js.getString("mid"));
							vo.setData(js.getString("redenddate"));
							vo.setRedflag(js.getString("redflag"));
							redFlagList.add(vo);
						}
						// Called on the response thread after the whole list is built, so the
						// badge visibility is set once per response.
						getBtnRed(redFlagList);
					}
				} catch (Exception e) {
				}

			}

			// A failed request leaves redFlagList empty and getBtnRed is not called.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				
			}
		});
	}

	/**
	 * 根据服务器返回信息判断，出现运营推广小红点
	 * @param list
	 * @throws Exception
	 */
	public void getBtnRed(List<IndexRedFlag> list) throws Exception{
		// Sets the visibility of one of the three badges for each entry whose id is "10002"
		// (service), "10003" (found) or "10004" (my); other ids are ignored, and a null or empty
		// list changes nothing.
		if (list!=null&&list.size()>0) {
			RedFlagId red;
			for (int i = 0; i < list.size(); i++) {
				IndexRedFlag vo=list.get(i);
				// The stored record holds the date the user last acknowledged by tapping that
				// icon; null means the icon has never been tapped with a date recorded.
				red=dao.selectById(vo.getId());
				// The server date is kept even when no badge is shown, so onClick can record it as
				// seen later.
				if (vo.getId().equals("10002")) {
					serviceDate=vo.getData();
					// When redflag is "1", a missing record always shows the badge; otherwise the
					// badge shows only if ComparisonTime.getTimeNew accepts the date and the
					// stored date differs from it.
					if (vo.getRedflag().equals("1")) {
						if (red!=null) {
							if (ComparisonTime.getTimeNew(vo.getData())) {
								if (!vo.getData().equals(red.getRedenddate())) {
									serviceImage.setVisibility(View.VISIBLE);
								}
							}else {
								serviceImage.setVisibility(View.GONE);
							}
						}else {
							serviceImage.setVisibility(View.VISIBLE);
						}
					}else { 
						// When redflag is anything else, the badge is changed only when
						// ComparisonTime.getTimeNew accepts the date. Example: date D, no stored
						// record, badge shown; after the user taps, D is stored, so the next
						// response with D hides it.
						if (ComparisonTime.getTimeNew(vo.getData())) {
							if (red!=null) {
								if (!vo.getData().equals(red.getRedenddate())) {
									serviceImage.setVisibility(View.VISIBLE);
								}else {
									serviceImage.setVisibility(View.GONE);
								}
							}else {
								serviceImage.setVisibility(View.VISIBLE);
							}
						}
					}
				}else if (vo.getId().equals("10003")) {
					// The found badge follows the same rules as the service badge, using foundDate
					// and the "10003" record.
					foundDate=vo.getData();
					if (vo.getRedflag().equals("1")) {
						if (red!=null) {
							if (ComparisonTime.getTimeNew(vo.getData())) {
								if (!vo.getData().equals(red.getRedenddate())) {
									foundImage.setVisibility(View.VISIBLE);
								}
							}else {
								foundImage.setVisibility(View.GONE);
							}
						}else {
							foundImage.setVisibility(View.VISIBLE);
						}
					}else { 
						if (ComparisonTime.getTimeNew(vo.getData())) {
							if (red!=null) {
								if (!vo.getData().equals(red.getRedenddate())) {
									foundImage.setVisibility(View.VISIBLE);
								}else {
									foundImage.setVisibility(View.GONE);
								}
							}else {
								foundImage.setVisibility(View.VISIBLE);
							}
						}
					}	
				}else if (vo.getId().equals("10004")) {
					// The my badge follows similar rules but differs in which cases set GONE: it
					// is hidden when a flagged date equals the stored one, and left unchanged in
					// that case when unflagged.
					myDate=vo.getData();
					if (vo.getRedflag().equals("1")) {
						if (red!=null) {
							if (ComparisonTime.getTimeNew(vo.getData())) {
								if (!vo.getData().equals(red.getRedenddate())) {
									myImage.setVisibility(View.VISIBLE);
								}else {
									myImage.setVisibility(View.GONE);
								}
							}else {
								myImage.setVisibility(View.GONE);
							}
						}else {
							myImage.setVisibility(View.VISIBLE);
						}
					}else {
						if (ComparisonTime.getTimeNew(vo.getData())) {
							if (red!=null) {
								if (!vo.getData().equals(red.getRedenddate())) {
									myImage.setVisibility(View.VISIBLE);
								}
							}else {
								myImage.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**初始化控件
	 * 
	 */
	private void initView(){
		// The four ImageViews act as the tab bar: onClick maps each one to a tab tag and swaps its
		// drawable between its active and normal images.
		index=(ImageView) findViewById(R.id.main_home);
		service=(ImageView) findViewById(R.id.main_service);
		found=(ImageView) findViewById(R.id.main_found);
		my=(ImageView) findViewById(R.id.main_my);
		
		// These are the red badge overlays that getBtnRed shows and onClick hides.
		serviceImage=(ImageView) findViewById(R.id.service_tubiao);
		foundImage=(ImageView) findViewById(R.id.found_tubiao);
		myImage=(ImageView) findViewById(R.id.my_tubiao);

		index.setOnClickListener(this);
		service.setOnClickListener(this);
		found.setOnClickListener(this);
		my.setOnClickListener(this);
		// Starting the badge request here means it runs once per onCreate, after the badge views
		// it updates have been found.
		getRedFlag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, so it cannot fire into a destroyed
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCast);
		active=false;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent so getIntent returns the newest one; no push or tab
		// handling runs here.
		setIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the MyApp user fields into the bundle under the keys that onCreate reads back
		// when the activity is recreated.
		outState.putString("id", ((MyApp) getApplication()).getId());
		outState.putString("phone", ((MyApp) getApplication()).getPhone());
		outState.putString("appver", ((MyApp) getApplication()).getAppver());
		outState.putString("returnstr", ((MyApp) getApplication()).getReturnstr());
		outState.putString("mid", ((MyApp) getApplication()).getUuid());
		outState.putString("nickname", ((MyApp) getApplication()).getNickname());
		outState.putString("photo",app.getPhoto());
	}

	/**
	 * 点击后退键调用此方法
	 */
	@Override
	public void onBackPressed() {
		// After the default back handling, the analytics session is closed and the process exits,
		// so back from this screen ends the whole app rather than only this activity.
		super.onBackPressed();
		MobclickAgent.onKillProcess(this);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		System.exit(0);
	}

	/**
	 * 读取推送消息详情
	 * @param customContentString
	 */
	private void parse(String customContentString) {
		// The broadcast content must be JSON holding a "pushid"; that id is the only value taken
		// from the push itself, and the details come from the server.
		JSONObject jsonObject = JSONObject.parseObject(customContentString.toString());
		String url="http://app.portal-host.example/unicom2/interface/getpushmsg";
		SortedMap<String, String> p = new TreeMap<String, String>();
		p.put("pushid", jsonObject.getString("pushid"));
		p.put("phonenum", (String) infoMap.get("phoneNum"));
		p.put("apptype", "2");
		p.put("custid", (String) infoMap.get("custid"));
		p.put("appversion", "2.8");
		RequestParams requestParams = new RequestParams();
		// Signed with MyApp's returnstr over the sorted parameters, all of which are also sent as
		// plain query parameters.
		requestParams.put("signstr",SignUtil.getParamsStr(p,((MyApp) getApplication()).getReturnstr()));
		requestParams.put("pushid", jsonObject.getString("pushid"));
		requestParams.put("phonenum", (String) infoMap.get("phoneNum"));
		requestParams.put("apptype", "2");
		requestParams.put("custid", (String) infoMap.get("custid"));
		requestParams.put("appversion", "2.8");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				JSONObject object = JSONObject.parseObject(content);
				// Only an intcode of "200" fills the push fields and runs the pending task; any
				// other code leaves pushTask set, and the next broadcast replaces it.
				if (object.getString("intcode").equals("200")) {
					JSONObject object2 = object.getJSONObject("content");
					location = object2.getString("location");
					type = object2.getString("type");
					MainActivity.this.url = object2.getString("url");
					title = object2.getString("title");
					sharetitle = object2.getString("sharetitle");
					sharestate = object2.getString("isshare");
					shareurl = object2.getString("shareurl");
					sharecontext = object2.getString("sharecontext");
					shareicon = object2.getString("shareicon");
					// Posting through a Handler queues the dispatch on the main looper instead of
					// running it inside this callback.
					if (pushTask != null) {
						new Handler().post(pushTask);
						pushTask = null;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				Toast.makeText(MainActivity.this, "链接超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each case highlights the tapped icon, switches to its tab, records the badge date as
		// seen and hides that badge; the home icon has no badge, so it only switches tab.
		switch (v.getId()) {
		case R.id.main_home:
			found.setImageResource(R.drawable.found_normal);
			index.setImageResource(R.drawable.index_active);
			service.setImageResource(R.drawable.server_normal);
			my.setImageResource(R.drawable.my_normal);
			mth.setCurrentTabByTag(TAB_INDEX);
			break;
		case R.id.main_service:
			found.setImageResource(R.drawable.found_normal);
			index.setImageResource(R.drawable.index_normal);
			service.setImageResource(R.drawable.server_active);
			my.setImageResource(R.drawable.my_normal);
			if (loginType.equals("1")) {
				mth.setCurrentTabByTag(TAB_MANAGE);
			}
			else{
				Toast.makeText(MainActivity.this,"请用网内用户登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent(MainActivity.this,LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
			}
			// Recording the server date lets getBtnRed find an equal stored date next time and
			// keep the badge hidden; an insert is made when no record exists and an update only
			// when the date changed.
			if (!serviceDate.equals("")) {
				if (dao.selectById("10002") == null) {
					dao.getInsert("10002", serviceDate);
				} else {
					try {
						if (!dao.selectById("10002").getRedenddate().equals(serviceDate)) {
							dao.updateMsg("10002", serviceDate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The badge is hidden at once on every tap, even when no server date was received.
			serviceImage.setVisibility(View.GONE);
			break;
		case R.id.main_found:
			found.setImageResource(R.drawable.found_active);
			index.setImageResource(R.drawable.index_normal);
			service.setImageResource(R.drawable.server_normal);
			my.setImageResource(R.drawable.my_normal);
			if (loginType.equals("1")) {
				mth.setCurrentTabByTag(TAB_SHOP);
			}
			else{
				Toast.makeText(MainActivity.this,"请用网内用户登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent(MainActivity.this,LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
			}
			// Same bookkeeping for the found badge under id "10003".
			if (!foundDate.equals("")) {
				if (dao.selectById("10003") == null) {
					dao.getInsert("10003", foundDate);
				} else {
					try {
						if (!dao.selectById("10003").getRedenddate().equals(foundDate)) {
							dao.updateMsg("10003", foundDate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			foundImage.setVisibility(View.GONE);
			break;
		case R.id.main_my:
			found.setImageResource(R.drawable.found_normal);
			index.setImageResource(R.drawable.index_normal);
			service.setImageResource(R.drawable.server_normal);
			my.setImageResource(R.drawable.my_active);
			if (loginType.equals("1")) {
				mth.setCurrentTabByTag(TAB_MY);
			}
			else{
				Toast.makeText(MainActivity.this,"请用网内用户登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent(MainActivity.this,LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
			}
			// Same bookkeeping for the my badge under id "10004".
			if (!myDate.equals("")) {
				if (dao.selectById("10004") == null) {
					dao.getInsert("10004", myDate);
				} else {
					try {
						if (!dao.selectById("10004").getRedenddate().equals(myDate)) {
							dao.updateMsg("10004", myDate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			myImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}


	}
}
