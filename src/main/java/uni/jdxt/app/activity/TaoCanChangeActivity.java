/*
 * Shows three swipeable pages of plan listings, each a ListView, filled from one HTTP GET made in
 * onCreate. Each entry in the response's pfList goes by its packageType into one of three lists,
 * and each list backs its own adapter. Tapping a row copies that entry's fields into an Intent for
 * TaoCanChangeYeWuActivity. Three tab labels and a sliding cursor image follow the selected page.
 * InitImageView must run before MyOnPageChangeListener is built, because the listener copies
 * offset once, when it is constructed.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.TaoCanChangeAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.model.TaoCanChange;
import uni.jdxt.app.view.ProgressHUD;

public class TaoCanChangeActivity extends Activity {

	private ViewPager viewPager; // 用来放置界面切换
	private List<View> views; // Tab页面列表
	private View view1, view2, view3;// 各个页面
	private ImageView imageView;
	/**
	 * Width in pixels of one tab, set in InitImageView to a third of the screen width; for
	 * example, 1080 gives 360.
	 */
	private int offset = 0;
	/**
	 * Page the cursor was last moved to. The next cursor animation starts from this page's
	 * position.
	 */
	private int currIndex = 0;
	private String userPhone;// 号码
	private ProgressHUD dialog;
	private ImageButton flowOrderReturnBtn;	
	private TextView textView1, textView2, textView3;

	// 数据源，A、B、C三种计划
	private ArrayList<TaoCanChange> tcMoneyA;
	/**
	 * Each list is filled only by the response handler in onCreate and read by index in the
	 * matching row-click listener.
	 */
	private ArrayList<TaoCanChange> tcMoneyB;
	private ArrayList<TaoCanChange> tcMoneyC;

	/**
	 * Each adapter wraps one of the lists above by reference. The handler appends to those same
	 * lists and then notifies, so the lists must never be swapped for new objects.
	 */
	private TaoCanChangeAdapter view1Adapter;
	private TaoCanChangeAdapter view2Adapter;
	private TaoCanChangeAdapter view3Adapter;

	private String tcName = "";
	private String businessType = "";

	// 当前应用版本
	private String appver;
	// 服务器地址
	private String svalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tc_change);
		svalue = "http://app.example/unicom2";
		PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
        // The version name is sent to the server as pfvo.appVersion in the query below.
        appver =packInfo.versionName;
        
		// 接受业务类型
		Intent sType = getIntent();
		// The sType extra is required. It is placed into the query as pfvo.businessType exactly as
		// received.
		String mtype = sType.getExtras().getString("sType");

		InitImageView();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		flowOrderReturnBtn = (ImageButton) findViewById(R.id.flow_order_return_btn);
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));

		// 将要分页显示的View装入数组中
		views = new ArrayList<View>();
		LayoutInflater mLi = getLayoutInflater();

		// All three pages inflate the same layout, so each ListView is looked up through its own
		// page view; the activity's findViewById cannot tell them apart.
		view1 = mLi.inflate(R.layout.activity_tc_change_list, null);
		view2 = mLi.inflate(R.layout.activity_tc_change_list, null);
		view3 = mLi.inflate(R.layout.activity_tc_change_list, null);

		ListView list1 = (ListView) view1.findViewById(R.id.tc_change_listview);
		ListView list2 = (ListView) view2.findViewById(R.id.tc_change_listview);
		ListView list3 = (ListView) view3.findViewById(R.id.tc_change_listview);

		tcMoneyA = new ArrayList<TaoCanChange>();
		tcMoneyB = new ArrayList<TaoCanChange>();
		tcMoneyC = new ArrayList<TaoCanChange>();

		// The adapters start on empty lists, so the pages show nothing until the response arrives.
		view1Adapter = new TaoCanChangeAdapter(this, tcMoneyA);
		list1.setAdapter(view1Adapter);
		list1.setOnItemClickListener(new TaoCanChangeOnItemClickListenerA());

		view2Adapter = new TaoCanChangeAdapter(this, tcMoneyB);
		list2.setAdapter(view2Adapter);
		list2.setOnItemClickListener(new TaoCanChangeOnItemClickListenerB());

		view3Adapter = new TaoCanChangeAdapter(this, tcMoneyC);
		list3.setAdapter(view3Adapter);
		list3.setOnItemClickListener(new TaoCanChangeOnItemClickListenerC());

		// 界面分页
		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new FlowOrderPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 联网获取数据
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		// The query always asks for pfvo.type=1 and adds the business type and app version from
		// above.
		String url_userInfo = svalue + "/Action/interQueryPackageFlowForList?pfvo.type=1&" + "pfvo.businessType="
				+ mtype+ "&pfvo.appVersion="
				+ appver;
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		client_userInfo.get(url_userInfo, new AsyncHttpResponseHandler() {

			// 开始请求
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			// 结束请求
			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			// 请求url成功时被调用
			@Override
			public void onSuccess(String response) {

				try {
					// If any step in this block throws, control jumps to the catch below. Entries
					// added before the throw stay in the lists.
					JSONObject object1 = JSONObject.parseObject(response);
					JSONArray jsonArray = object1.getJSONArray("pfList");
					// A response with an empty pfList only shows a toast. A response with no
					// pfList at all throws inside this try, so the dialog is dismissed and an
					// error toast is shown.
					if(jsonArray.size()<1){
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG)
						.show();
					}else{
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject order = (JSONObject) jsonArray.get(i);
							
							order.getString("type");
							String packageType = order.getString("packageType");
							// fastjson's getIntValue returns 0 when the key is missing.
							int pid = order.getIntValue("pid");
							// getInteger returns null for a missing key, which concatenates as
							// "null". A monthCast of 58 becomes "58", and then "58元" below.
							String monthCast = order.getInteger("monthCast") + "";
							String tcMoney = monthCast + "元";
							String tcMoneyDetail = order.getString("name");
							// 通话
							String pInternalVoiceCallMinutes = order.getString("pInternalVoiceCallMinutes");
							// 流量
							String pInternalFlow = order.getString("pInternalFlow");
							// 短信
							String pShortMessageNum = order.getString("pShortMessageNum");
							// 彩铃免费
							String ringFree = order.getString("ringFree");
							// 允许办理通话
							String exInternalVoiceCallNum = order.getString("exInternalVoiceCallNum");
							// 允许办理流量
							String exInternalFlowNum = order.getString("exInternalFlowNum");
							// 允许办理视频通话
							String exInternalVideoPhoneNum = order.getString("exInternalVideoPhoneNum");					

							// 按套餐类型归入A、B、C计划
							if (packageType.equals("2")) {
								tcMoneyA.add(new TaoCanChange(pid, tcMoney, tcMoneyDetail, pInternalVoiceCallMinutes,
										pInternalFlow,pShortMessageNum, ringFree, exInternalVoiceCallNum,
										exInternalFlowNum, exInternalVideoPhoneNum));
							} else if (packageType.equals("1")) {
								tcMoneyB.add(new TaoCanChange(pid, tcMoney, tcMoneyDetail, pInternalVoiceCallMinutes,
										pInternalFlow,pShortMessageNum, ringFree, exInternalVoiceCallNum,
										exInternalFlowNum, exInternalVideoPhoneNum));
							} else if (packageType.equals("0")) {
								tcMoneyC.add(new TaoCanChange(pid, tcMoney, tcMoneyDetail, pInternalVoiceCallMinutes,
										pInternalFlow,pShortMessageNum, ringFree, exInternalVoiceCallNum,
										exInternalFlowNum, exInternalVideoPhoneNum));
							}

							// All three adapters are notified after every entry, not once after
							// the loop.
							view1Adapter.notifyDataSetChanged();
							view2Adapter.notifyDataSetChanged();
							view3Adapter.notifyDataSetChanged();
						}
					}

					// Runs on the success path, whether pfList had entries or not.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(getApplicationContext(), "数据解析失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}

			// 请求失败时被调用
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				// Network or HTTP failure: the dialog is dropped and a timeout toast is shown. The
				// lists stay empty.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});

		// 返回按钮
		flowOrderReturnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Moves the cursor image and recolours the tab labels whenever a page is selected, by either a
	 * swipe or a tab click.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Copied once, when the listener is constructed, so later changes to offset are not seen
		 * here.
		 */
		int one = offset;

		public void onPageSelected(int arg0) {
			// The animation runs from the old tab's x to the new tab's x. With one = 360, going
			// from page 0 to page 2 moves the cursor from 0 to 720.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// setFillAfter keeps the cursor at its end position. The next animation starts from
			// the position computed from currIndex, so the two must agree.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// The selected tab gets the blue colour and the other two get grey. Exactly one of
			// these three blocks runs for the three pages.
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(0xFF1E90FF);
				textView2.setTextColor(0xFF646E76);
				textView3.setTextColor(0xFF646E76);
			}
			if (viewPager.getCurrentItem() == 1) {
				textView2.setTextColor(0xFF1E90FF);
				textView1.setTextColor(0xFF646E76);
				textView3.setTextColor(0xFF646E76);
			}
			if (viewPager.getCurrentItem() == 2) {
				textView3.setTextColor(0xFF1E90FF);
				textView1.setTextColor(0xFF646E76);
				textView2.setTextColor(0xFF646E76);
			}
		}

		/**
		 * Scroll progress is not used. The cursor only jumps when a page is selected.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Tab-label click handler. setCurrentItem fires onPageSelected, so the animation and colours
	 * follow the same path as a swipe.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Pages are View objects built ahead of time. The key object for each page is the View itself,
	 * so isViewFromObject compares identity.
	 */
	public class FlowOrderPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public FlowOrderPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page's view from the pager when the page is destroyed. The list keeps the
		 * view, so instantiateItem can add it back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page's prebuilt view to the container and returns that same view as the
			// page's key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Finds the cursor image, works out the tab width from the screen width, and places the cursor
	 * under the first tab.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer division drops any remainder; a width of 1081 also gives 360.
		offset = screenW / 3;// 3等份,即3个tab
		Matrix matrix = new Matrix();
		// The cursor image starts under the first tab.
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	// C计划点击跳转
	private class TaoCanChangeOnItemClickListenerC implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			int pid = tcMoneyC.get(arg2).pid;
			String money = tcMoneyC.get(arg2).tcMoney;
			String tcDetail = tcMoneyC.get(arg2).tcMoneyDetail;
			String pInternalVoiceCallMinutes = tcMoneyC.get(arg2).pInternalVoiceCallMinutes;
			String pInternalFlow = tcMoneyC.get(arg2).pInternalFlow;
			String pShortMessageNum = tcMoneyC.get(arg2).pShortMessageNum;
			String ringFree = tcMoneyC.get(arg2).ringFree;
			String exInternalVoiceCallNum = tcMoneyC.get(arg2).exInternalVoiceCallNum;
			String exInternalFlowNum = tcMoneyC.get(arg2).exInternalFlowNum;
			String exInternalVideoPhoneNum = tcMoneyC.get(arg2).exInternalVideoPhoneNum;

			// The extra keys here must match what TaoCanChangeYeWuActivity reads. tcKind carries
			// the plan label, and the other extras mirror the TaoCanChange fields.
			Intent intent = new Intent();
			intent.putExtra("pid", pid);
			intent.putExtra("tcMoney", money);
			intent.putExtra("tcKind", "C计划");
			intent.putExtra("tcMoneyDetail", tcDetail);
			intent.putExtra("pInternalVoiceCallMinutes", pInternalVoiceCallMinutes);
			intent.putExtra("pInternalFlow", pInternalFlow);
			intent.putExtra("pShortMessageNum", pShortMessageNum);
			intent.putExtra("ringFree", ringFree);
			intent.putExtra("exInternalVoiceCallNum", exInternalVoiceCallNum);
			intent.putExtra("exInternalFlowNum", exInternalFlowNum);
			intent.putExtra("exInternalVideoPhoneNum", exInternalVideoPhoneNum);
			intent.setClass(TaoCanChangeActivity.this, TaoCanChangeYeWuActivity.class);
			startActivity(intent);
		}
	}

	// B计划点击跳转
	private class TaoCanChangeOnItemClickListenerB implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			int pid = tcMoneyB.get(arg2).pid;
			String money = tcMoneyB.get(arg2).tcMoney;
			String tcDetail = tcMoneyB.get(arg2).tcMoneyDetail;
			String pInternalVoiceCallMinutes = tcMoneyB.get(arg2).pInternalVoiceCallMinutes;
			String pInternalFlow = tcMoneyB.get(arg2).pInternalFlow;
			String pShortMessageNum = tcMoneyB.get(arg2).pShortMessageNum;
			String ringFree = tcMoneyB.get(arg2).ringFree;
			String exInternalVoiceCallNum = tcMoneyB.get(arg2).exInternalVoiceCallNum;
			String exInternalFlowNum = tcMoneyB.get(arg2).exInternalFlowNum;
			String exInternalVideoPhoneNum = tcMoneyB.get(arg2).exInternalVideoPhoneNum;

			Intent intent = new Intent();
			intent.putExtra("pid", pid);
			intent.putExtra("tcMoney", money);
			intent.putExtra("tcKind", "B计划");
			intent.putExtra("tcMoneyDetail", tcDetail);
			intent.putExtra("pInternalVoiceCallMinutes", pInternalVoiceCallMinutes);
			intent.putExtra("pInternalFlow", pInternalFlow);
			intent.putExtra("pShortMessageNum", pShortMessageNum);
			intent.putExtra("ringFree", ringFree);
			intent.putExtra("exInternalVoiceCallNum", exInternalVoiceCallNum);
			intent.putExtra("exInternalFlowNum", exInternalFlowNum);
			intent.putExtra("exInternalVideoPhoneNum", exInternalVideoPhoneNum);
			intent.setClass(TaoCanChangeActivity.this, TaoCanChangeYeWuActivity.class);
			startActivity(intent);

		}

	}

	// A计划点击跳转
	private class TaoCanChangeOnItemClickListenerA implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			int pid = tcMoneyA.get(arg2).pid;
			String money = tcMoneyA.get(arg2).tcMoney;
			String tcDetail = tcMoneyA.get(arg2).tcMoneyDetail;
			String pInternalVoiceCallMinutes = tcMoneyA.get(arg2).pInternalVoiceCallMinutes;
			String pInternalFlow = tcMoneyA.get(arg2).pInternalFlow;
			String pShortMessageNum = tcMoneyA.get(arg2).pShortMessageNum;
			String ringFree = tcMoneyA.get(arg2).ringFree;
			String exInternalVoiceCallNum = tcMoneyA.get(arg2).exInternalVoiceCallNum;
			String exInternalFlowNum = tcMoneyA.get(arg2).exInternalFlowNum;
			String exInternalVideoPhoneNum = tcMoneyA.get(arg2).exInternalVideoPhoneNum;

			Intent intent = new Intent();
			intent.putExtra("pid", pid);
			intent.putExtra("tcMoney", money);
			intent.putExtra("tcKind", "A计划");
			intent.putExtra("tcMoneyDetail", tcDetail);
			intent.putExtra("pInternalVoiceCallMinutes", pInternalVoiceCallMinutes);
			intent.putExtra("pInternalFlow", pInternalFlow);
			intent.putExtra("pShortMessageNum", pShortMessageNum);
			intent.putExtra("ringFree", ringFree);
			intent.putExtra("exInternalVoiceCallNum", exInternalVoiceCallNum);
			intent.putExtra("exInternalFlowNum", exInternalFlowNum);
			intent.putExtra("exInternalVideoPhoneNum", exInternalVideoPhoneNum);
			intent.setClass(TaoCanChangeActivity.this, TaoCanChangeYeWuActivity.class);
			startActivity(intent);

		}

	}
}
