/*
 * Shows a row of app-category tabs whose list comes from a server, with each tab hosting
 * HotAppActivity2 for one category id. onCreate reads the stored user info, prepares the TabHost
 * and calls getApplyTypeInfo, which sends a signed GET request; only a successful response reaches
 * addIntent, which builds the tabs. Each indicator comes from createTabView, which appends its
 * cursor image and label to imageList and tvList, so position i in both lists matches tab i. The
 * tab-change listener relies on that match to highlight the selected tab. onResume and onPause
 * report the screen to Umeng analytics.
 */
package uni.jdxt.app.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.ApplyType;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

/**
 * A TabActivity, so each tab's content is a full Activity started through this activity's local
 * activity manager rather than a plain View.
 */
public class ApplyIndexActivity extends TabActivity {
	private MyApp app;
	private ImageButton returnBtn;
	private TabHost tabHost;
	/**
	 * Parallel lists filled only by createTabView, one entry per tab indicator in the order tabs
	 * are added; in the shown code nothing removes entries, so index i here and in tvList both
	 * belong to tab i.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<TextView> tvList = new ArrayList<TextView>();
	/**
	 * Stays null until a response with intcode "200" arrives, and is replaced by a fresh list on
	 * each such response.
	 */
	private List<ApplyType> listType;
	// 当前的版本号
	private String appver = "";
	// 渠道code
	private String pcode = "3010";

	// 追溯时间错
	private String timeStamp = "";
	// 存储信息Map
	private Map<String, ?> infoMap = null;

	/**
	 * The order matters: the layout must be set before findViewById, and tabHost.setup must run
	 * before getApplyTypeInfo, because its callback adds tabs that start activities through the
	 * local activity manager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden whenever this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_apply_index);
		// 获取系统当前时间戳（秒级）
		timeStamp = System.currentTimeMillis() + "";
		// Keeps the first ten digits of the millisecond clock, which turns it into seconds for
		// current clock values, e.g. "1234567890123" becomes "1234567890".
		timeStamp = timeStamp.substring(0, 10);

		// 初始化信息
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);

		// The version string goes into both the signed map and the plain request parameters as
		// appversion, so it must stay identical in both places.
		appver = "2.8";

		returnBtn = (ImageButton) findViewById(R.id.found_apply_detail_return_btn);
		// The top-left return button just closes this screen and returns to the caller.
		returnBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabHost = getTabHost();
		// Passing the local activity manager lets tabs use Intents as content; without this call
		// addTab with setContent(Intent) cannot host the activities.
		tabHost.setup(this.getLocalActivityManager());
		getApplyTypeInfo();
	}

	/**
	 * Fetches the category list from commontypelist; nothing else in onCreate builds tabs, so when
	 * this request fails the screen stays without tabs and only a toast is shown.
	 */
	private void getApplyTypeInfo() {
		// 首先必须获取应用分类列表
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		// A TreeMap keeps the signed fields sorted by key; the map and the stored md5 value go to
		// SignUtil.getParamsStr, whose result is sent as signstr. Values read from infoMap are
		// cast to String, and a key absent from the stored user info puts null here.
		map1.put("phonenum", (String) infoMap.get("phoneNum"));
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", appver);// appversion:应用版本号
		map1.put("serialno", "1005");
		map1.put("pcode", pcode);// 渠道
		// The same fields are sent again as plain parameters, plus mid, which is not part of the
		// signed map; any change to a signed value must be made in map1 and here alike.
		RequestParams params1 = new RequestParams();
		params1.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", (String) infoMap.get("phoneNum"));
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("apptype", "2");
		params1.put("appversion", appver);
		params1.put("serialno", "1005");
		params1.put("pcode", pcode);
		AsyncHttpClient client1 = new AsyncHttpClient();
		// AsyncHttpClient runs the request off the main thread and delivers onSuccess and
		// onFailure through the handler created here on the main thread, so the callbacks may
		// touch views and start activities directly.
		client1.get("http://app.appserver.example/unicom2/interface/commontypelist", params1, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				try {
					// Calling equals on getString means a response without intcode throws a
					// NullPointerException, which the catch below turns into the load-failure
					// toast.
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONArray ary = data.getJSONArray("content");
						// Each content element must carry id and name; the id later becomes the
						// appType extra of a tab and the name its label.
						listType = new ArrayList<ApplyType>();
						for (int i = 0; i < ary.size(); i++) {
							JSONObject obj = ary.getJSONObject(i);
							ApplyType apptype = new ApplyType();
							apptype.setId(obj.getString("id"));
							apptype.setName(obj.getString("name"));

							listType.add(apptype);

						}
						
						// Tabs are built only after the whole list is parsed; an exception thrown
						// while adding tabs is also caught below.
						addIntent();
				
					} else if (data.getString("intcode").equals("999999")) {
						Toast.makeText(ApplyIndexActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
						Intent it = new Intent(ApplyIndexActivity.this,LoginActivity.class);
					    it.putExtra("type", "1");
					    it.putExtra("cometo", "2");
					    startActivity(it); 
					    ApplyIndexActivity.this.finish();
					    
					} else {
						// Any other intcode shows the server's msg text as it was sent.
						LToast.show(ApplyIndexActivity.this, data.getString("msg"));
					}
				} catch (Exception e) {
					LToast.show(ApplyIndexActivity.this, "数据加载失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				LToast.show(ApplyIndexActivity.this, "连接网络超时！");
			}
		});

	}
	
	/**
	 * Builds one tab per entry of listType, in list order, and sets up highlighting so exactly one
	 * indicator is shown as selected.
	 */
	private void addIntent() {
		for(int i=0;i<listType.size();i++){
			 // The tab tag is the decimal index, "0", "1" and so on, which the listener parses
			 // back to an int; each setIndicator argument comes from createTabView, so every loop
			 // pass adds one entry to imageList and tvList.
			 tabHost.addTab(tabHost.newTabSpec(i+"")
                      .setIndicator(createTabView(listType.get(i).getName()))
                     
                      .setContent(new Intent(this,HotAppActivity2.class)
                              .putExtra("appType", listType.get(i).getId())));
		}
		
		// When content was an empty array no tabs exist and no indicators were created, so this
		// returns before the get(0) calls below could fail, and no listener is attached.
		if (imageList.isEmpty()) {
			LToast.show(this, "暂无分类数据");
			return;
		}
		// The initial highlight is set by hand: tab 0 gets the selected color and a visible
		// cursor, every other tab the normal color and a hidden cursor.
		imageList.get(0).setVisibility(View.VISIBLE);
		tvList.get(0).setTextColor(0xFF1E90FF);
		for (int j = 1; j < imageList.size(); j++) {
			imageList.get(j).setVisibility(View.INVISIBLE);
			tvList.get(j).setTextColor(0xFF646E76);
		}
		tabHost.setCurrentTab(0);
		
		// Attached only after the first tab is made current, so the initial state above comes from
		// the explicit setup and not from this listener.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Resets each tab to the normal style, then restyles the one whose index equals
				// the parsed tag; for tabId "2" with four tabs, indices 0, 1 and 3 end up normal
				// and index 2 highlighted.
				for (int i = 0; i < tvList.size(); i++) {
					tvList.get(i).setTextColor(0xFF646E76);
					imageList.get(i).setVisibility(View.INVISIBLE);
					if (i == Integer.parseInt(tabId)) {
						tvList.get(i).setTextColor(0xFF1E90FF);
						imageList.get(i).setVisibility(View.VISIBLE);
					}

				}

			}
		});
	}

	/**
	 * Builds a fixed set of ten category tabs with named tags instead of server data; it assumes
	 * imageList and tvList were empty beforehand, so the ten createTabView calls fill indices 0 to
	 * 9.
	 */
	private void setupIntent() {
		tabHost = getTabHost();
		// Calling setup again on the same TabHost prepares it for Intent content, as in onCreate.
		tabHost.setup(this.getLocalActivityManager());

		// Each Intent opens HotAppActivity2 with its own fixed appType value; which tab gets which
		// Intent is set by the addTab calls below.
		Intent select = new Intent(this, HotAppActivity2.class);
		select.putExtra("appType", "10100");
		Intent popular = new Intent(this, HotAppActivity2.class);
		popular.putExtra("appType", "10103");
		Intent nearby = new Intent(this, HotAppActivity2.class);
		nearby.putExtra("appType", "10101");
		Intent city = new Intent(this, HotAppActivity2.class);
		city.putExtra("appType", "10102");
		Intent life = new Intent(this, HotAppActivity2.class);
		life.putExtra("appType", "10180");
		Intent travel = new Intent(this, HotAppActivity2.class);
		travel.putExtra("appType", "10163");
		Intent media = new Intent(this, HotAppActivity2.class);
		media.putExtra("appType", "10075");
		Intent info = new Intent(this, HotAppActivity2.class);
		info.putExtra("appType", "10164");
		Intent spot = new Intent(this, HotAppActivity2.class);
		spot.putExtra("appType", "10181");
		Intent other = new Intent(this, HotAppActivity2.class);
		other.putExtra("appType", "10182");

		// The addTab order fixes each tab's index, and the listener below hardcodes that order:
		// hot_tab is 0, game_tab is 1, and so on up to other_tab at 9.
		tabHost.addTab(tabHost.newTabSpec("hot_tab").setIndicator(createTabView("热门")).setContent(select));
		tabHost.addTab(tabHost.newTabSpec("game_tab").setIndicator(createTabView("游戏")).setContent(popular));
		tabHost.addTab(tabHost.newTabSpec("video_tab").setIndicator(createTabView("视频")).setContent(nearby));
		tabHost.addTab(tabHost.newTabSpec("tool_tab").setIndicator(createTabView("工具")).setContent(city));
		tabHost.addTab(tabHost.newTabSpec("shejiao_tab").setIndicator(createTabView("社交")).setContent(life));
		tabHost.addTab(tabHost.newTabSpec("shiyong_tab").setIndicator(createTabView("实用")).setContent(travel));
		tabHost.addTab(tabHost.newTabSpec("yuedu_tab").setIndicator(createTabView("阅读")).setContent(media));
		tabHost.addTab(tabHost.newTabSpec("xuexi_tab").setIndicator(createTabView("学习")).setContent(info));
		tabHost.addTab(tabHost.newTabSpec("bibei_tab").setIndicator(createTabView("装机必备")).setContent(spot));
		tabHost.addTab(tabHost.newTabSpec("other_tab").setIndicator(createTabView("其它")).setContent(other));

		// Same initial state as in addIntent, written out for exactly ten indicators; fewer than
		// ten entries in the lists would throw IndexOutOfBoundsException here.
		imageList.get(0).setVisibility(View.VISIBLE);
		imageList.get(1).setVisibility(View.INVISIBLE);
		imageList.get(2).setVisibility(View.INVISIBLE);
		imageList.get(3).setVisibility(View.INVISIBLE);
		imageList.get(4).setVisibility(View.INVISIBLE);
		imageList.get(5).setVisibility(View.INVISIBLE);
		imageList.get(6).setVisibility(View.INVISIBLE);
		imageList.get(7).setVisibility(View.INVISIBLE);
		imageList.get(8).setVisibility(View.INVISIBLE);
		imageList.get(9).setVisibility(View.INVISIBLE);
		tvList.get(0).setTextColor(0xFF1E90FF);
		tvList.get(1).setTextColor(0xFF646E76);
		tvList.get(2).setTextColor(0xFF646E76);
		tvList.get(3).setTextColor(0xFF646E76);
		tvList.get(4).setTextColor(0xFF646E76);
		tvList.get(5).setTextColor(0xFF646E76);
		tvList.get(6).setTextColor(0xFF646E76);
		tvList.get(7).setTextColor(0xFF646E76);
		tvList.get(8).setTextColor(0xFF646E76);
		tvList.get(9).setTextColor(0xFF646E76);
		tabHost.setCurrentTab(0);
		// Tags are compared ignoring case, and each branch highlights the index that tag was added
		// at and resets the other nine; an unknown tag matches no branch and changes nothing.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equalsIgnoreCase("hot_tab")) {
					tvList.get(0).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(0).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("game_tab")) {
					tvList.get(1).setTextColor(0xFF1E90FF);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(1).setVisibility(View.VISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("video_tab")) {
					tvList.get(2).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(2).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("tool_tab")) {
					tvList.get(3).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(3).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("shejiao_tab")) {
					tvList.get(4).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(4).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("shiyong_tab")) {
					tvList.get(5).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(5).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("yuedu_tab")) {
					tvList.get(6).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(6).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("xuexi_tab")) {
					tvList.get(7).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(7).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("bibei_tab")) {
					tvList.get(8).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					tvList.get(9).setTextColor(0xFF646E76);
					imageList.get(8).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
					imageList.get(9).setVisibility(View.INVISIBLE);
				} else if (tabId.equalsIgnoreCase("other_tab")) {
					tvList.get(9).setTextColor(0xFF1E90FF);
					tvList.get(1).setTextColor(0xFF646E76);
					tvList.get(2).setTextColor(0xFF646E76);
					tvList.get(0).setTextColor(0xFF646E76);
					tvList.get(4).setTextColor(0xFF646E76);
					tvList.get(5).setTextColor(0xFF646E76);
					tvList.get(6).setTextColor(0xFF646E76);
					tvList.get(7).setTextColor(0xFF646E76);
					tvList.get(8).setTextColor(0xFF646E76);
					tvList.get(3).setTextColor(0xFF646E76);
					imageList.get(9).setVisibility(View.VISIBLE);
					imageList.get(1).setVisibility(View.INVISIBLE);
					imageList.get(2).setVisibility(View.INVISIBLE);
					imageList.get(0).setVisibility(View.INVISIBLE);
					imageList.get(4).setVisibility(View.INVISIBLE);
					imageList.get(5).setVisibility(View.INVISIBLE);
					imageList.get(6).setVisibility(View.INVISIBLE);
					imageList.get(7).setVisibility(View.INVISIBLE);
					imageList.get(8).setVisibility(View.INVISIBLE);
					imageList.get(3).setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * Inflates one indicator layout with no parent, then records its cursor image and label in the
	 * shared lists as a side effect; calling this for anything other than a new tab would shift
	 * the index match the listeners depend on.
	 */
	private View createTabView(String name) {
		View tabView = this.getLayoutInflater().inflate(R.layout.apply_tabhost_tab, null);
		ImageView im = (ImageView) tabView.findViewById(R.id.cursor);
		imageList.add(im);
		TextView tv = (TextView) tabView.findViewById(R.id.text);
		tv.setText(name);
		tvList.add(tv);
		return tabView;
	}

	/**
	 * Starts this package's launcher activity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is
	 * already in the task, the activities above it are closed and the task returns to it.
	 */
	private void restartApplication() {
	    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Umeng counts a session between each onResume and the matching onPause, so both calls
        // must stay in place for the statistics to pair up.
        MobclickAgent.onResume(this);
    }
    
    @Override  
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
	
}
