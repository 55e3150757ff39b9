/*
 * Shows the app's home screen: account balance, package, data usage and points summaries above a
 * rotating advert banner and a row of shortcut buttons. onCreate restores the app-wide id, phone
 * and version, binds the views, then fires independent asynchronous POSTs. Each response fills one
 * section and reveals its hidden container only when the reply's intcode is "200". Values kept
 * from those replies (charge, remain, flowS) are handed to the screens opened from here. The
 * banner is driven by a background thread that posts page indexes to a main-thread handler every
 * three seconds; onStop ends that thread and onRestart fetches again and starts a new one.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.UseInfoDao;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.model.UseInfo;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 功能描述：应用首页
 *
 */
public class IndexPageActivity extends Activity implements OnClickListener {
	private String tcname = "";
	private String flagname = "";
	private String creValue = "";
	private String nextCreValue = "";
	/**
	 * Set from the fare reply and passed to MyAccountActivity; an empty string until that reply
	 * arrives.
	 */
	private String charge = "";
	private String remain = "";
	private boolean flag = false;

	/**
	 * Holds the whole remaining-flow JSON reply, stored only on intcode "200", so FlowActivity and
	 * MyTCActivity can parse it themselves.
	 */
	private String flowS = "";

	private ViewPager viewPager; // android-support-v4中的滑动组件
	private List<View> advPics; // 滑动的图片集合
	private ArrayList<Exercise> advList;

	private ImageButton moneyBut,phoneBut,tousuBut,mapBut,moreBut;
	private RelativeLayout hfLinear,myFlowRela,myVip,myMonery;
	private RelativeLayout tcLinear;
	private ProgressHUD dialog;
	private TextView monery,hfNow,hfRest,myTC,flowUsed,flowRest;
	private double rest,chare;
	private String userPhone,type,sType;
	private ArrayList<String> countList,titleList;
	/**
	 * Sized to the number of adverts; only its length is used, as the upper bound for the carousel
	 * index in whatOption.
	 */
	private ImageView[] imageViews = null;// 引导点的集合
	private ImageView imageView = null;
	/**
	 * Index of the banner page to show next; the carousel thread advances it and the page listener
	 * overwrites it on the UI thread, hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * False while a finger is down or moving on the banner so auto-advance pauses; volatile
	 * because the UI thread writes it and the carousel thread reads it.
	 */
	private volatile boolean isContinue = true;
	/**
	 * The carousel loop keeps running only while this field points at its own thread, so setting
	 * it to null or to a new thread stops the old loop.
	 */
	private volatile Thread carouselThread;
	private String amount = "";
	private final int REQUEST_CODE = 1;
	private MyApp app;
	private String appver;
	private ImageButton update;
	private LinearLayout item1_visibleLayout,item2_visibleLayout,item3_visibleLayout,item4_visibleLayout;
	private ListView listView;
	private String svalue;
	private RelativeLayout accept_logtxt_Layout;
	private String userFlag="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_page);
		// Base address for every request below; advert image paths are also resolved against it.
		svalue="http://app.service.example/unicom2";
		
		app = (MyApp) getApplication();
		// Puts back the values saved in onSaveInstanceState when the activity is recreated, before
		// any request reads them from app.
		if(savedInstanceState!= null){
			//恢复数据
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}
		// Read after the restore so the requests send the restored version.
		appver = app.getAppver();
		
		initViews();
		myFlowRela.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(IndexPageActivity.this,FlowActivity.class);
				it.putExtra("flowS", flowS);
				it.putExtra("userFlag", userFlag);
				it.putExtra("sType", sType);
				startActivity(it);
			}
		});

		myVip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		if(!TextUtils.isEmpty(app.getPdes())){
			item2_visibleLayout.setVisibility(View.VISIBLE);
			myTC.setText(app.getPdes());
		}
		// Reads the stored user rows; the loop leaves userPhone holding the name from the last
		// row.
		SQLiteDatabase db = openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
		try {
			Cursor c = db.rawQuery("SELECT * FROM user", null);
			while (c.moveToNext()) {
				c.getInt(c.getColumnIndex("_id"));
				userPhone = c.getString(c.getColumnIndex("name"));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			db.close();
		}
		// The phone held by app replaces the value read from the table; this is the phone later
		// written with each ordered package row.
		userPhone = app.getPhone();
		
		getPhoneFare();
		myMonery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(IndexPageActivity.this,MoneryIndexActivity.class);
				it.putExtra("creValue", creValue);
				it.putExtra("amount", amount);
				it.putExtra("nextCreValue", nextCreValue);
				// Started for a result so onActivityResult can refresh the points figure when this
				// screen returns.
				startActivityForResult(it, REQUEST_CODE);
			}
		});
		
		// getOrderedTCInfo recreates its table at once and fills it later from the reply, so it
		// can run in any order relative to the other requests.
		getOrderedTCInfo();
		getPhoneFlow();
		getMyRiches();
		initViewPager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monery_but:
			Intent it1 = new Intent(IndexPageActivity.this,
					RechargeActivity.class);
			startActivity(it1);
			break;
		case R.id.phone_but:
			Intent it2 = new Intent(IndexPageActivity.this,
					HotLineActivity.class);
			startActivity(it2);
			break;
		case R.id.tousu_but:
			Intent it3 = new Intent(IndexPageActivity.this,
					ComplaintAndAdviceActivity.class);
			startActivity(it3);
			break;
		case R.id.map_but:
			Intent it4 = new Intent(IndexPageActivity.this,
					MapActivity.class);
			startActivity(it4);
			break;
		case R.id.more_but:
			Intent it5 = new Intent();
			it5.setClass(IndexPageActivity.this, ServerActivity.class);
			it5.putExtra("flag",true);
			startActivity(it5);
			break;
		case R.id.hf_linear:
			Intent it7 = new Intent(IndexPageActivity.this,
					MyAccountActivity.class);
			it7.putExtra("chargeS", charge);
			it7.putExtra("remainS", remain);
			startActivity(it7);
			break;
		case R.id.tc_linear:

			Intent it6 = new Intent(IndexPageActivity.this, MyTCActivity.class);
			it6.putExtra("flowS", flowS);
			it6.putExtra("userFlag", userFlag);
			startActivity(it6);
			break;
		case R.id.accept_logtxt_Layout:
			startActivity(new Intent(IndexPageActivity.this, LogActivity.class));
			break;
		default:

			break;
		}
	}

	/**
	 * Called from onCreate and onRestart; each call builds fresh view and advert lists and a new
	 * carousel thread.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		advPics = new ArrayList<View>();
		advList = new ArrayList<Exercise>();
		String url_adlist = svalue
				+ "/interface/unicomappadlist?phonenum="
				+ app.getPhone() + "&custid=" + app.getId()
				+ "&apptype=2" + "&appversion=" + appver;

		AsyncHttpClient client_adlist = new AsyncHttpClient();
		client_adlist.post(url_adlist, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// 开始执行前
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// 连接接口失败

			}

			@Override
			public void onSuccess(String response) {
				// 请求接口成功，并获取到数据

				try {
					JSONObject data = JSONObject.parseObject(response);

					// With any other code the pager is left without an adapter and no carousel
					// thread is started.
					if (data.getString("intcode").equals("200")) {

						JSONArray content = data.getJSONArray("content");

						// Entry i becomes page i and advList item i, so the click handler can find
						// a page's advert by position.
						for (int i = 0; i < content.size(); i++) {
							JSONObject json = content.getJSONObject(i);

							ImageView img = new ImageView(
									IndexPageActivity.this);

							img.setScaleType(ScaleType.CENTER_CROP);

							// Picasso loads the picture asynchronously, so pages may show empty
							// until their images arrive.
							Picasso.with(IndexPageActivity.this)
									.load(svalue + "/"
											+ json.getString("adpic"))
									.into(img);

							advPics.add(img);

							Exercise adv = new Exercise();
							adv.setId(json.getIntValue("id"));
							adv.setOutUrl(json.getString("adurl"));
							adv.setTitle(json.getString("name"));

							advList.add(adv);
						}

						// Allocated only after the loop so its length equals the final page count.
						imageViews = new ImageView[advPics.size()];
						
						viewPager.setAdapter(new AdvAdapter(advPics));
						viewPager.setOnPageChangeListener(new GuidePageChangeListener());
						// Down and move pause the carousel; up and every other action resume it.
						// Returning false lets the pager still handle the swipe.
						viewPager.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									isContinue=false;
									break;
								case MotionEvent.ACTION_MOVE:
									isContinue=false;
									break;
								case MotionEvent.ACTION_UP:
									isContinue=true;
									break;
								default:
									isContinue=true;
									break;
								}
								return false;
							}
						});
						// Each pass posts the current index to viewHandler, then whatOption
						// advances it and sleeps. With three adverts the pages shown are 0, 1, 2,
						// 0, 1 and so on, three seconds apart.
						carouselThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Exits once onStop clears the field or a later initViewPager
								// replaces it with another thread.
								while (carouselThread == Thread.currentThread()) {
									if(isContinue) {
										viewHandler.sendEmptyMessage(what.get());
										whatOption();
									}
								} 
							} 
						});
						carouselThread.start();
					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
			}
		});

	}

	/**
	 * Runs on the carousel thread. With three adverts, incrementing from 2 gives 3, which is above
	 * the last index 2, so it wraps to 0. The three-second sleep sets the rotation period; an
	 * interrupt only cuts one sleep short.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > (imageViews.length - 1)) {
			// 轮播到最后一张后回到第一张
			what.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs where setCurrentItem must be called; the
	 * message's what field carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Makes the carousel loop's identity check fail, so the thread ends after its current
		// sleep.
		carouselThread = null;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			// The points figure is fetched again only when the child screen returns result code 5.
			if (resultCode == 5) {
				getMyRiches();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the prebuilt image views. instantiateItem adds the view and returns it as its key, so
	 * isViewFromObject is an identity check and destroyItem removes the same view.
	 */
	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Returns without action when the position has no matching advert entry.
					if (position >= advList.size()) {
						return;
					}
					Exercise ex = advList.get(position);

					// Adverts whose address contains "inweb" open an in-app screen chosen by the
					// text after "inweb="; for example "...?inweb=10002" leaves "10002" and opens
					// FlowOrderNewActivity with flow "0". A code not listed below does nothing.
					if (ex.getOutUrl().contains("inweb")) {

						int i = ex.getOutUrl().indexOf("inweb=");

						i = i + "inweb=".length();

						String inweb = ex.getOutUrl().substring(i);

						if (inweb.equals("10000")) { // 充值界面

							Intent it = new Intent(IndexPageActivity.this,
									RechargeActivity.class);
							startActivity(it);

						} else if (inweb.equals("10001")) { // 赠送界面

							Intent it = new Intent(IndexPageActivity.this,
									ZZActivity.class);
							it.putExtra("sType", sType);
							startActivity(it);

						} else if (inweb.equals("10002")) { // 订购流量界面

							Intent it = new Intent(IndexPageActivity.this,
									FlowOrderNewActivity.class);
							it.putExtra("sType", sType);
							it.putExtra("flow", "0");
							startActivity(it);

						} else if (inweb.equals("10003")) { // 购机界面

							Intent it = new Intent(IndexPageActivity.this,
									GJIndexActivity.class);
							// type goes out under the key "sType" and sType under "sType1".
							it.putExtra("sType", type);
							it.putExtra("sType1", sType);
							startActivity(it);

						} else if (inweb.equals("10004")) {

							Intent it = new Intent(IndexPageActivity.this,
									MoneryIndexActivity.class);
							it.putExtra("creValue", creValue);
							it.putExtra("amount", amount);
							it.putExtra("nextCreValue", nextCreValue);
							startActivity(it);
						}

					} else {

						// Any other address opens ExerciseInfoActivity, with the advert title
						// reused as title, content and global title.
						Intent it = new Intent(IndexPageActivity.this,
								ExerciseInfoActivity.class);
						it.putExtra("outUrl", ex.getOutUrl());
						it.putExtra("shareUrl", ex.getOutUrl());
						it.putExtra("eid", ex.getId() + "");
						it.putExtra("title", ex.getTitle());
						it.putExtra("content", ex.getTitle());
						it.putExtra("globalTitle", ex.getTitle());
						startActivity(it);
					}

				}
			});
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Copies the page the user lands on into what, so the carousel continues from there instead of
	 * jumping back.
	 */
	private final class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			what.getAndSet(position);
		}
	}

	/**
	 * Saves the three values that onCreate restores into app.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//用bundle保存
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}

	/**
	 * Sends the fare request as form parameters. On intcode "200" with content, fills charge and
	 * remain and shows them in yuan. The section is revealed on "200" even without content,
	 * keeping whatever text it had.
	 */
	private void getPhoneFare() {
		// 实时话费信息接口
		String url_hf = svalue
				+ "/interface/actualphonefare";
		RequestParams params_hf = new RequestParams();
		params_hf.put("phonenum", app.getPhone());
		params_hf.put("custid", app.getId());
		params_hf.put("apptype","2");
		params_hf.put("operationtype", "1");
		params_hf.put("appversion", appver);

		AsyncHttpClient client_hf = new AsyncHttpClient();
		client_hf.post(url_hf, params_hf, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// 请求接口成功，并获取到数据

				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONObject obj = data.getJSONObject("content");
						if(obj!=null){
							charge = obj.getString("charge");
							hfNow.setText(charge + "元");
							remain = obj.getString("remain");
							hfRest.setText(remain + "元");
						}
						item1_visibleLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// 连接接口失败
			}
		});

	}
	
	/**
	 * Requests fare figures from the group interface, shows charge and remain, and stores them
	 * with the other content fields in the "fareinfo" preferences. On failure it dismisses and
	 * clears the progress dialog if one is set.
	 */
	private void getPhoneFareInfo() {
		// 实时话费信息接口
		String url = svalue + "/interface/groupinterface";
		RequestParams params = new RequestParams();
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		params.put("apptype", "2");
		params.put("appversion", appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// 连接接口失败

						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}

					@Override
					public void onSuccess(String response) {
						// 请求接口成功，并获取到数据

						try {
							JSONObject data = JSONObject.parseObject(response);

							if (data.getString("intcode").equals("200")) {

								JSONObject content = data
										.getJSONObject("content");

								charge = content.getString("charge");
								hfNow.setText(charge + "元");

								remain = content.getString("remain");
								hfRest.setText(remain + "元");

								item1_visibleLayout.setVisibility(View.VISIBLE);

								// commit writes synchronously, so the stored values are in place
								// once this returns.
								Editor e = getSharedPreferences("fareinfo",
										MODE_PRIVATE).edit();
								e.putString("charge", charge);
								e.putString("remain", remain);
								e.putString("num", content.getString("num"));
								e.putString("avaint",content.getString("avaint"));
								e.putString("psdes", content.getString("psdes"));
								e.putString("octime", content.getString("octime"));
								e.commit();

							}
						} catch (Exception e) {

						}
					}
				});

	}
	
	private void getPhonePlans() {
	}

	/**
	 * Stores the raw reply in flowS, then parses it with UseInfoDao and looks for entries of type
	 * 99, which decide the flow texts.
	 */
	private void getPhoneFlow() {
		String url = svalue + "/interface/remainflow?phonenum="
				+ app.getPhone() + "&custid=" + app.getId()
				+ "&apptype=2&appversion=" + appver;
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler(){
			@Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                super.onFailure(statusCode, headers, bytes, error);
                }
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = JSONObject.parseObject(response);
					if (json.getString("intcode").equals("200")) {
						flowS = response;
						UseInfoDao dao = new UseInfoDao();
						ArrayList<UseInfo> list = new ArrayList<UseInfo>();
						list = dao.getUseInfo(flowS);
						if (list != null) {
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									UseInfo use = new UseInfo();
									use = list.get(i);
									if (use.getType() == 99) {
										// When that entry's total is 0, the reply is parsed again
										// and the figures of the type 4 entry are shown instead.
										if(use.getAll()==0){
											UseInfoDao daon = new UseInfoDao();
											ArrayList<UseInfo> listn = new ArrayList<UseInfo>();
											listn = daon.getUseInfo(flowS);
											for (int j = 0; j < listn.size(); j++) {
												UseInfo usen = new UseInfo();
												usen = listn.get(j);
												if (usen.getType() == 4) {
													// The "0.00" pattern gives two decimals, e.g. 1234.5
													// is shown as "1234.50MB".
													DecimalFormat df=new DecimalFormat("0.00");
													flowUsed.setText(df.format(usen.getUsed())+ "MB");
													flowRest.setText(df.format(usen.getRest()) + "MB");
												}
											}
										}else{
											DecimalFormat df=new DecimalFormat("0.00");
											flowUsed.setText(df.format(use.getUsed()) + "MB");
											flowRest.setText(df.format(use.getRest()) + "MB");
										}
										
										// The flow section is revealed once any type 99 entry is
										// found, whichever branch set the figures.
										item3_visibleLayout.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Shows the crevalue field followed by "个" and reveals the points section. It is also called
	 * from onActivityResult and onRestart to refresh the figure.
	 */
	private void getMyRiches() {
		String url = svalue+"/interface/myinfo/myriches";
		RequestParams params = new RequestParams();
		params.put("phonenum", app.getPhone());
		params.put("custid", app.getId());
		params.put("apptype", "2");
		params.put("appversion", appver);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}
			@Override
			public void onSuccess(String response) {
				
				try {
					JSONObject data = JSONObject.parseObject(response);

					if (data.getString("intcode").equals("200")) {

						JSONObject content = data.getJSONObject("content");
						item4_visibleLayout.setVisibility(View.VISIBLE);
						monery.setText(content.getString("crevalue") + "个");
					}

				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Must run before any listener or request touches the view fields; onCreate calls it right
	 * after setting the layout.
	 */
	private void initViews() {
		moneyBut = (ImageButton) findViewById(R.id.monery_but);
		phoneBut = (ImageButton) findViewById(R.id.phone_but);
		tousuBut = (ImageButton) findViewById(R.id.tousu_but);
		mapBut = (ImageButton) findViewById(R.id.map_but);
		moreBut = (ImageButton) findViewById(R.id.more_but);
		myFlowRela = (RelativeLayout) findViewById(R.id.flow_linear);
		myVip = (RelativeLayout) findViewById(R.id.vip_linear);
		myMonery = (RelativeLayout) findViewById(R.id.monery_linear);
		monery = (TextView) findViewById(R.id.monery_text);
		moneyBut.setOnClickListener(this);
		phoneBut.setOnClickListener(this);
		tousuBut.setOnClickListener(this);
		mapBut.setOnClickListener(this);
		moreBut.setOnClickListener(this);

		tcLinear = (RelativeLayout) findViewById(R.id.tc_linear);
		hfLinear = (RelativeLayout) findViewById(R.id.hf_linear);
		tcLinear.setOnClickListener(this);
		hfLinear.setOnClickListener(this);

		hfNow = (TextView) findViewById(R.id.hf_now);
		hfRest = (TextView) findViewById(R.id.hf_rest);
		myTC = (TextView) findViewById(R.id.my_tc);
		flowUsed = (TextView) findViewById(R.id.flow_used);
		flowRest = (TextView) findViewById(R.id.flow_rest);

		item1_visibleLayout=(LinearLayout) findViewById(R.id.item1_visibleLayout);
		item2_visibleLayout=(LinearLayout) findViewById(R.id.item2_visibleLayout);
		item3_visibleLayout=(LinearLayout) findViewById(R.id.item3_visibleLayout);
		item4_visibleLayout=(LinearLayout) findViewById(R.id.item4_visibleLayout);
		accept_logtxt_Layout = (RelativeLayout) findViewById(R.id.accept_logtxt_Layout);
		accept_logtxt_Layout.setOnClickListener(this);
	}

	/**
	 * Refreshes fare, points and flow and rebuilds the banner; the old carousel thread was already
	 * told to stop in onStop. Ordered packages are not fetched again here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getPhoneFare();
		getMyRiches();
		getPhoneFlow();
		initViewPager();
	}

	/**
	 * Drops and recreates the usertc table synchronously, so afterwards it holds only the rows
	 * from the latest reply. Each package in the reply is then inserted with userPhone, its number
	 * and its description.
	 */
	private void getOrderedTCInfo() {
		SQLiteDatabase db1 = openOrCreateDatabase("unicom.db",Context.MODE_PRIVATE, null);
		db1.execSQL("DROP TABLE IF EXISTS usertc");
		db1.execSQL("CREATE TABLE usertc (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR,tcid VARCHAR,tcname VARCHAR)");
		db1.close();
		// 订购套餐接口
		String url_dg = svalue
				+ "/interface/preferentialproduct?phonenum=" + app.getPhone()
				+ "&querytype=2" + "&apptype=2" + "&custid="
				+ app.getId() + "&appversion=" + appver;
		AsyncHttpClient client_dg = new AsyncHttpClient();
		client_dg.post(url_dg, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// 开始执行前
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// 连接接口失败

			}

			@Override
			public void onSuccess(String response) {
				// 请求接口成功，并获取到数据

				try {
					JSONObject data = JSONObject.parseObject(response);

					if (data.getString("intcode").equals("200")) {

						JSONArray content = data.getJSONArray("content");
						
						for (int i = 0; i < content.size(); i++) {
							JSONObject item = content.getJSONObject(i);
							String tcname = item.getString("cgdes");
							String tcid = item.getString("cgnum");
							
							// Each row opens and closes the database on its own, so a failure
							// partway leaves the rows inserted so far.
							SQLiteDatabase db = openOrCreateDatabase("unicom.db",Context.MODE_PRIVATE, null);
							db.execSQL("INSERT INTO usertc VALUES (NULL,?,?,?)", new Object[] {userPhone,tcid,tcname });
							db.close();
						}
					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
			}

		});
	}
	
}
