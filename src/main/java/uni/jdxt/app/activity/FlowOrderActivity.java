/*
 * Shows data-flow packages on three swipeable pages (local, in-province and inland), fills them
 * from one GET request, and opens a detail screen when a row is tapped. onCreate builds the three
 * page views, their adapters over three shared lists and the pager, then picks the start page from
 * the "flow" extra and sends the request. The response handler sorts each returned package into
 * one of the lists by packageType and refreshes the adapters. A cursor image slides by one third
 * of the screen width per page; the start-up animation and the page change listener drive it and
 * share currIndex and offset. Session values on the application object are saved and restored when
 * the activity is recreated.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.FlowOrderAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.FlowProvince;
import uni.jdxt.app.view.ProgressHUD;

public class FlowOrderActivity extends Activity {

	private MyApp app;
	private ImageButton flowOrderReturnBtn;
	/**
	 * These lists are shared by the adapters, the response handler and the row click listeners.
	 * flowLocal backs page 0, flowProvince page 1 and flowInland page 2, so a tapped row's
	 * position indexes straight into its list.
	 */
	private ArrayList<FlowProvince> flowProvince, flowInland, flowLocal;
	private FlowOrderAdapter view0Adapter, view1Adapter, view2Adapter;
	private String sType, svalue, appver;
	private ViewPager viewPager;
	private TextView textView0, textView1, textView2;
	private ImageView imageView;
	private List<View> views;
	private View view0, view1, view2;
	/**
	 * One third of the screen width in pixels, set by InitImageView; it stays 0 until then.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits on. Animations start from it and then overwrite it with the
	 * new page.
	 */
	private int currIndex = 0;
	/**
	 * Progress overlay for the request. Every dismissal also sets it to null, so the null checks
	 * here and in the callbacks stay in step.
	 */
	private ProgressHUD dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_order);
		svalue = "http://app.backend.example/unicom2";
		app = (MyApp) getApplication();
		// Restores the values written by onSaveInstanceState, so the request URL below still has
		// phone, id and version after the activity is recreated.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}

		appver = app.getAppver();
		Bundle bundle = getIntent().getExtras();
		sType = app.getSutype();
		// Chooses the start page: 1 and 2 pick those pages and any other number picks page 0. The
		// extra must hold a decimal number, since Integer.valueOf throws otherwise.
		String flowType = bundle.getString("flow");
		
		// Must run before the start-up animation and before MyOnPageChangeListener is built,
		// because both read offset. While offset is still 0 the cursor would not move.
		InitImageView();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		flowOrderReturnBtn = (ImageButton) findViewById(R.id.flow_order_return_btn);
		textView0 = (TextView) findViewById(R.id.text0);
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView0.setOnClickListener(new MyOnClickListener(0));
		textView1.setOnClickListener(new MyOnClickListener(1));
		textView2.setOnClickListener(new MyOnClickListener(2));
		
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view0 = inflater.inflate(R.layout.activity_flow_order_list, null);
		view1 = inflater.inflate(R.layout.activity_flow_order_list, null);
		view2 = inflater.inflate(R.layout.activity_flow_order_list, null);

		ListView listview0 = (ListView) view0.findViewById(R.id.flow_order_listview);
		ListView listview1 = (ListView) view1.findViewById(R.id.flow_order_listview);
		ListView listview2 = (ListView) view2.findViewById(R.id.flow_order_listview);

		flowLocal = new ArrayList<FlowProvince>();
		flowProvince = new ArrayList<FlowProvince>();
		flowInland = new ArrayList<FlowProvince>();
		
		// Each adapter is built on one of the lists that the response handler fills later;
		// notifyDataSetChanged is what makes the new rows appear.
		view0Adapter = new FlowOrderAdapter(this, flowLocal);
		view1Adapter = new FlowOrderAdapter(this, flowProvince);
		view2Adapter = new FlowOrderAdapter(this, flowInland);
		
		listview0.setAdapter(view0Adapter);
		listview0.setOnItemClickListener(new flowLocalOnItemClickListener0());
		
		listview1.setAdapter(view1Adapter);
		listview1.setOnItemClickListener(new FlowProvinceOnItemClickListener1());
		
		listview2.setAdapter(view2Adapter);
		listview2.setOnItemClickListener(new FlowInlandOnItemClickListener2());

		// Insertion order fixes the page indexes (0 local, 1 in-province, 2 inland), which must
		// match the tab labels and the start page choice.
		views.add(view0);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new FlowOrderPagerAdapter(views)); 
		
		Animation animation = null;
		// With a 1080 px screen, offset is 360. Flow 1 slides the cursor from 0 to 360, flow 2
		// from 360 to 720, and any other value leaves it at 0. currIndex is set to match, so the
		// first swipe animates from the right spot.
		if (Integer.valueOf(flowType) == 1) {
			textView1.setTextColor(0xff1e90ff);
			textView0.setTextColor(0xff646e76);
			textView2.setTextColor(0xff646e76);
			animation = new TranslateAnimation(offset * 0, offset * 1, 0, 0);
			currIndex = 1;
			viewPager.setCurrentItem(1);
		} else if (Integer.valueOf(flowType) == 2) {
			textView2.setTextColor(0xff1e90ff);
			textView1.setTextColor(0xff646e76);
			textView0.setTextColor(0xff646e76);
			animation = new TranslateAnimation(offset * 1, offset * 2, 0, 0);
			currIndex = 2;
			viewPager.setCurrentItem(2);
		} else {
			textView0.setTextColor(0xff1e90ff);
			textView1.setTextColor(0xff646e76);
			textView2.setTextColor(0xff646e76);
			animation = new TranslateAnimation(offset * 0, offset * 0, 0, 0);
			currIndex = 0;
			viewPager.setCurrentItem(0);
		}
		
		// Fill-after keeps the cursor at its end position when the 300 ms run ends, instead of
		// jumping back.
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Shown only if no overlay is already up; each result callback below dismisses it.
		if (dialog == null) {
			dialog = ProgressHUD.show(FlowOrderActivity.this, "", true, true,
					null);
		}
		
		// 发http请求，获取数据，这里发送的是get请求
		String url = (svalue + "/Action/interQueryPackageFlowForList?type=0" + "&businesstype=" + sType
						+ "&phonenum=" + app.getPhone() + "&custid=" + app.getId()+"&apptype=2&appversion="+appver);
		// The query string is built from the session values restored above. All package types come
		// back in one response and are split into pages on the client.
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		client_userInfo.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject data = JSONObject.parseObject(response);
							// Only intcode 200 counts as success. Any other code goes to the else
							// branch, and a missing intcode or a parse error throws into the
							// catch; both end in the same no-data toast.
							if(data.getString("intcode").equals("200")){
								JSONArray jsonArray = data.getJSONArray("pfList");
								if(jsonArray.size()<1){
									Toast.makeText(getApplicationContext(), "暂无数据",
											Toast.LENGTH_LONG).show();
								}else {
									// Each entry is copied into a new FlowProvince and appended to
									// one list by packageType: 3 goes to page 1, 4 to page 2 and 5
									// to page 0. Entries with other values are dropped.
									for (int i = 0; i < jsonArray.size(); i++) {
										JSONObject jsonObject = (JSONObject) jsonArray.get(i);
										jsonObject.getString("type");
										String packageType = jsonObject.getString("packageType");
										int pid = jsonObject.getIntValue("pid");
										// monthCast is joined with the currency suffix, so 30
										// becomes "30" followed by that suffix, which is the price
										// text passed on to the detail screen.
										Integer money = jsonObject.getInteger("monthCast");	
										String flowMoney = money+"元";
										String flowDetail = jsonObject.getString("name");
										String package3gFlow = jsonObject.getString("package3gFlow");
										String exProvinceFlowPrice = jsonObject.getString("exProvinceFlowPrice");
										String internalRoamFlowPrice = jsonObject.getString("internalRoamFlowPrice");
										String entryIntForce = jsonObject.getString("entryIntForce");
										String remark = jsonObject.getString("remark");										
										if(packageType.equals("3")){   // 省内
											FlowProvince f = new FlowProvince();
											f.setPid(pid);
											f.setPackage3gFlow(package3gFlow);
											f.setMoney(flowMoney);
											f.setFlowMoneyDetail(flowDetail);
											f.setExProvinceFlowPrice(exProvinceFlowPrice);
											f.setInternalRoamFlowPrice(internalRoamFlowPrice);
											f.setEntryIntForce(entryIntForce);
											f.setRemark(remark);
											flowProvince.add(f);
										}else if(packageType.equals("4")){   // 内地
											FlowProvince f = new FlowProvince();
											f.setPid(pid);
											f.setPackage3gFlow(package3gFlow);
											f.setMoney(flowMoney);
											f.setFlowMoneyDetail(flowDetail);
											f.setExProvinceFlowPrice(exProvinceFlowPrice);
											f.setInternalRoamFlowPrice(internalRoamFlowPrice);
											f.setEntryIntForce(entryIntForce);
											f.setRemark(remark);
											flowInland.add(f);
										}else if(packageType.equals("5")){   // 本地
											FlowProvince f = new FlowProvince();
											f.setPid(pid);
											f.setPackage3gFlow(package3gFlow);
											f.setMoney(flowMoney);
											f.setFlowMoneyDetail(flowDetail);
											f.setExProvinceFlowPrice(exProvinceFlowPrice);
											f.setInternalRoamFlowPrice(internalRoamFlowPrice);
											f.setEntryIntForce(entryIntForce);
											f.setRemark(remark);
											flowLocal.add(f);
										}
										
										// All three adapters are refreshed after every entry,
										// whichever list it joined.
										view0Adapter.notifyDataSetChanged();
										view1Adapter.notifyDataSetChanged();
										view2Adapter.notifyDataSetChanged();
									}
								}
								// The overlay is cleared once the loop ends, even if every entry
								// had an unknown type and all pages stay empty.
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;				
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
								Toast.makeText(getApplicationContext(), "暂无数据",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Any exception during parsing or list building ends here. Lists may
							// still hold the entries added before the failure.
							Toast.makeText(getApplicationContext(), "暂无数据",
									Toast.LENGTH_LONG).show();
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;						
						}
					}

					// Only logs to standard output; the overlay is handled in onCreate and in the
					// result callbacks.
					public void onStart() {
						super.onStart();
						System.out.println("onStart");
					}

					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3) {
						// On a network or HTTP failure the overlay is removed and a short toast is
						// shown. No retry is made, so the lists stay empty.
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}

				});

		// Closes only this screen.
		flowOrderReturnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlowOrderActivity.this.finish();
			}
		});
	}


	/**
	 * Tapping a row on page 0 passes all eight fields that the response handler set on that
	 * package as extras, under the same names, to the detail screen.
	 */
	private class flowLocalOnItemClickListener0 implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int pid = flowLocal.get(position).pid;
			String money = flowLocal.get(position).money;
			String remark = flowLocal.get(position).remark;
			String package3gFlow = flowLocal.get(position).package3gFlow;
			String flowMoneyDetail = flowLocal.get(position).flowMoneyDetail;
			String exProvinceFlowPrice = flowLocal.get(position).exProvinceFlowPrice;
			String internalRoamFlowPrice = flowLocal.get(position).internalRoamFlowPrice;
			String entryIntForce = flowLocal.get(position).entryIntForce;
			Intent intent = new Intent();
			intent.setClass(FlowOrderActivity.this,FlowOrderProvinceActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("money", money);
			intent.putExtra("package3gFlow", package3gFlow);
			intent.putExtra("flowMoneyDetail", flowMoneyDetail);
			intent.putExtra("exProvinceFlowPrice", exProvinceFlowPrice);
			intent.putExtra("internalRoamFlowPrice", internalRoamFlowPrice);
			intent.putExtra("entryIntForce", entryIntForce);
			intent.putExtra("remark", remark);
			startActivity(intent);
		}
	}
	
	/**
	 * Same as the page 0 listener but reads flowProvince. All three listeners open the same detail
	 * screen, so their extra keys must stay identical.
	 */
	private class FlowProvinceOnItemClickListener1 implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			int pid = flowProvince.get(position).pid;
			String money = flowProvince.get(position).money;
			String remark = flowProvince.get(position).remark;
			String package3gFlow = flowProvince.get(position).package3gFlow;
			String flowMoneyDetail = flowProvince.get(position).flowMoneyDetail;
			String exProvinceFlowPrice = flowProvince.get(position).exProvinceFlowPrice;
			String internalRoamFlowPrice = flowProvince.get(position).internalRoamFlowPrice;
			String entryIntForce = flowProvince.get(position).entryIntForce;
			Intent intent = new Intent();
			intent.setClass(FlowOrderActivity.this,FlowOrderProvinceActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("money", money);
			intent.putExtra("package3gFlow", package3gFlow);
			intent.putExtra("flowMoneyDetail", flowMoneyDetail);
			intent.putExtra("exProvinceFlowPrice", exProvinceFlowPrice);
			intent.putExtra("internalRoamFlowPrice", internalRoamFlowPrice);
			intent.putExtra("entryIntForce", entryIntForce);
			intent.putExtra("remark", remark);
			startActivity(intent);
		}
	}

	/**
	 * Page 2 version, reading flowInland.
	 */
	private class FlowInlandOnItemClickListener2 implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			int pid = flowInland.get(position).pid;
			String money = flowInland.get(position).money;
			String remark = flowInland.get(position).remark;
			String package3gFlow = flowInland.get(position).package3gFlow;
			String flowMoneyDetail = flowInland.get(position).flowMoneyDetail;
			String exProvinceFlowPrice = flowInland.get(position).exProvinceFlowPrice;
			String internalRoamFlowPrice = flowInland.get(position).internalRoamFlowPrice;
			String entryIntForce = flowInland.get(position).entryIntForce;
			Intent intent = new Intent();
			intent.setClass(FlowOrderActivity.this,FlowOrderProvinceActivity.class);
			intent.putExtra("pid", pid);
			intent.putExtra("money", money);
			intent.putExtra("package3gFlow", package3gFlow);
			intent.putExtra("flowMoneyDetail", flowMoneyDetail);
			intent.putExtra("exProvinceFlowPrice", exProvinceFlowPrice);
			intent.putExtra("internalRoamFlowPrice", internalRoamFlowPrice);
			intent.putExtra("entryIntForce", entryIntForce);
			intent.putExtra("remark", remark);
			startActivity(intent);
		}
	}

/**
	 * ViewPager适配器
	 */
	public class FlowOrderPagerAdapter extends PagerAdapter {	
		/**
		 * Holds the three page views inflated once in onCreate; the pager adds and removes them
		 * but never inflates them again.
		 */
		private List<View> mListViews;
		public FlowOrderPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		/**
		 * Removes the view from the pager when it pages away; the view stays in mListViews and is
		 * reused when its page returns.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView(mListViews.get(position));
		}
		/**
		 * Returns the view itself as the page key, which is why isViewFromObject can compare by
		 * identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) { 
			container.addView(mListViews.get(position),0);
			return mListViews.get(position);
		}
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page this tab label jumps to. The page change listener then moves the cursor and
		 * recolors the labels.
		 */
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Copied from offset when the listener is built, so the listener must be built after
		 * InitImageView; later changes to offset are not seen here.
		 */
		int one = offset;// 页卡1 -> 页卡2 偏移量
		public void onPageScrollStateChanged(int arg0) {}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		public void onPageSelected(int arg0) {
			// Going from page 0 to page 2 with one = 360 slides the cursor from 0 to 720.
			// currIndex is updated right after, so the next swipe starts from 720.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Exactly one label takes the highlight color, chosen from the pager's current item;
			// the other two get the plain color.
			if(viewPager.getCurrentItem()==0){
				textView0.setTextColor(0xff1e90ff);
				textView1.setTextColor(0xff646e76);
				textView2.setTextColor(0xff646e76);
			}
			if(viewPager.getCurrentItem()==1){
				textView1.setTextColor(0xff1e90ff);
				textView2.setTextColor(0xff646e76);
				textView0.setTextColor(0xff646e76);
			}
			if(viewPager.getCurrentItem()==2){
				textView2.setTextColor(0xff1e90ff);
				textView1.setTextColor(0xff646e76);
				textView0.setTextColor(0xff646e76);	
			}
		}
	}

	/**
	 * 以屏幕宽度的1/3作为滑动条偏移量，并设置初始位置
	 */
	private void InitImageView() {
		// Must find the cursor view before offset is used anywhere, since the animations run on
		// this view.
		imageView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer division: both a 1080 px and a 1081 px screen give 360.
		offset = (screenW / 3);
		Matrix matrix = new Matrix();
		// Shifts the cursor image inside its view by one offset; the translate animations then
		// move the whole view on top of that shift.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * Saves the three session values that onCreate reads back when the activity is recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}
	
	protected void onResume() { 
		super.onResume();
		// Paired with the call in onPause so the analytics library can record the time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
